/*
 * Keeps an ordered list of phones under a name and model. equals and hashCode use only name and
 * model, never the phones, and this is what lets Cart merge groups. Groups made with the
 * no-argument constructor have null name and model, so they all equal one another.
 */
package com.valvalio.easybuy.shopping;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhoneGroup implements Figureable
{
    private String mName;
    
    private String mModel;
    
    private List<Phone> mPhones;
    
    public PhoneGroup()
    {
        mPhones = new ArrayList<Phone>();
        
    }
    
    public PhoneGroup(String name, String model)
    {
        mName = name;
        mModel = model;
        mPhones = new ArrayList<Phone>();
    }
    
    public void add(Phone phone)
    {
        mPhones.add(phone);
    }
    
    /**
     * Remove one phone from this group
     */
    public void remove()
    {
        // Removes the earliest-added phone; on an empty group ArrayList throws
        // IndexOutOfBoundsException.
        mPhones.remove(0);
    }
    
    /**
     * Add another phone group to the end of this phone group
     * 
     * @param phoneGroup
     */
    public void addGroup(PhoneGroup phoneGroup)
    {
        // Appends the other group's phone references in their order; the other group keeps its own
        // phones.
        Iterator<Phone> it = phoneGroup.iterator();
        Phone phone;
        while (it.hasNext())
        {
            phone = it.next();
            mPhones.add(phone);
        }
    }
    
    @Override
    public int count()
    {
        return mPhones.size();
    }
    
    @Override
    public int groupCount()
    {
        return 1;
    }
    
    @Override
    public double charge()
    {
        
        double total = 0.0;
        
        // Sums int prices as a double: prices 1999 and 2999 give 4998.0, and an empty group gives
        // 0.0.
        for (Phone phone : mPhones)
        {
            total = total + phone.getPrice();
        }
        
        return total;
    }
    
    public Iterator<Phone> iterator()
    {
        // Iterates the backing list itself, so calling remove on this iterator deletes from the
        // group, which BrandCondition relies on.
        return mPhones.iterator();
    }
    
    public void clear()
    {
        mPhones.clear();
    }
    
    @Override
    public String toString()
    {
        
        return "PhoneGroup " + mPhones.toString();
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mModel == null) ? 0 : mModel.hashCode());
        result = prime * result + ((mName == null) ? 0 : mName.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PhoneGroup other = (PhoneGroup) obj;
        if (mModel == null)
        {
            if (other.mModel != null)
                return false;
        }
        else if (!mModel.equals(other.mModel))
            return false;
        if (mName == null)
        {
            if (other.mName != null)
                return false;
        }
        else if (!mName.equals(other.mName))
            return false;
        return true;
    }
    
}
