/*
 * Holds the phone groups of a shopping cart and totals them. addGroup merges a new group into an
 * existing one with the same name and model, so groupCount counts distinct name/model pairs while
 * count and charge add up every phone in every group.
 */
package com.valvalio.easybuy.shopping;

import java.util.ArrayList;
import java.util.List;

public class Cart implements Figureable
{
    
    private List<PhoneGroup> mGroups;
    
    public Cart()
    {
        mGroups = new ArrayList<PhoneGroup>();
    }
    
    @Override
    public int count()
    {
        int count = 0;
        for (PhoneGroup group : mGroups)
        {
            count = count + group.count();
        }
        return count;
    }
    
    @Override
    public int groupCount()
    {
        return mGroups.size();
    }
    
    @Override
    public double charge()
    {
        double total = 0.0;
        
        for (PhoneGroup group : mGroups)
        {
            total = total + group.charge();
        }
        return total;
    }
    
    public void addGroup(PhoneGroup group)
    {
        // contains uses PhoneGroup.equals, so groups ("X","A") with 2 and 3 phones end up as one
        // group of 5; the second group object itself is not stored.
        if (mGroups.contains(group))
        {
            for (PhoneGroup g : mGroups)
            {
                if (g.equals(group))
                {
                    g.addGroup(group);
                    return;
                }
            }
        }
        else
        {
            mGroups.add(group);
        }
        
    }
    
    public void clear()
    {
        // Groups are kept by reference, so this also empties group objects the caller still holds.
        for (PhoneGroup group : mGroups)
        {
            group.clear();
        }
        mGroups.clear();
    }
    
    public void removeOneFromGroup(int groupIndex)
    {
        // Takes out the group's first phone; the group stays in the list even when its count drops
        // to zero.
        mGroups.get(groupIndex).remove();
    }
    
    public void removeGroup(int groupIndex)
    {
        mGroups.remove(groupIndex);
    }
    
    @Override
    public String toString()
    {
        
        return mGroups.toString();
    }
}
