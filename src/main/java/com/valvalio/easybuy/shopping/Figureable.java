/*
 * Count, summed price and group count shared by Cart and PhoneGroup.
 */
package com.valvalio.easybuy.shopping;

public interface Figureable
{
    public int count();
    
    public double charge();
    
    public int groupCount();
}
