package com.valvalio.easybuy.sifter;

import com.valvalio.easybuy.shopping.Phone;
import com.valvalio.easybuy.shopping.PhoneGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Filter out the phones whose brand is not one of the given brands */
public class BrandCondition implements Condition
{
    
    private List<String> mBrands;
    
    /**
     * Copies the brands into a list. A null entry matches phones whose brand is null.
     */
    public BrandCondition(String[] brands)
    {
        mBrands = new ArrayList<String>();
        
        for (int i = 0, n = brands.length; i < n; i++)
        {
            mBrands.add(brands[i]);
        }
    }
    
    @Override
    public PhoneGroup filter(PhoneGroup group)
    {
        String brand;
        // Remove every phone whose brand is not in the list
        for (Iterator<Phone> it = group.iterator(); it.hasNext();)
        {
            brand = it.next().getBrand();
            // Exact, case-sensitive match.
            if (!mBrands.contains(brand))
            {
                it.remove();
            }
        }
        return group;
    }
    
}
