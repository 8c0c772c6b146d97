/*
 * Inclusive int interval. Range(start) leaves the end at Integer.MAX_VALUE, so Range(1000)
 * includes 1000 and every larger value.
 */
package com.valvalio.easybuy.sifter;

public class Range
{
    private int mStart = Integer.MIN_VALUE;
    
    private int mEnd = Integer.MAX_VALUE;
    
    public Range(int start)
    {
        mStart = start;
    }
    
    public Range(int start, int end)
    {
        mStart = start;
        mEnd = end;
    }
    
    public boolean include(int value)
    {
        return value >= mStart && value <= mEnd;
    }
    
}
