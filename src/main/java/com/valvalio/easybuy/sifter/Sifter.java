/*
 * Runs its conditions in the order they were added, passing each the previous result. With no
 * conditions it returns the argument itself. Conditions that edit in place, such as
 * BrandCondition, change the caller's group too.
 */
package com.valvalio.easybuy.sifter;

import com.valvalio.easybuy.shopping.PhoneGroup;

import java.util.ArrayList;
import java.util.List;

/***
 * Sift the data by the conditions
 *
 */
public class Sifter implements Condition
{
    private List<Condition> mConditions; 
    
    public Sifter()
    {
        mConditions = new ArrayList<Condition>();
    }
    
    public void addCondition(Condition c)
    {
        mConditions.add(c);
    }
    
    @Override
    public PhoneGroup filter(PhoneGroup group)
    {
        PhoneGroup newGroup = group;
        
        for (Condition c : mConditions)
        {
            newGroup = c.filter(newGroup);
        }
        return newGroup;
    }
    
}
