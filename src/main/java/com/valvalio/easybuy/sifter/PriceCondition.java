package com.valvalio.easybuy.sifter;

import com.valvalio.easybuy.shopping.Phone;
import com.valvalio.easybuy.shopping.PhoneGroup;

import java.util.Iterator;

/** Keep the phones whose price falls into one of the given ranges */
public class PriceCondition implements Condition
{
    
    private Range[] mRanges;
    
    public PriceCondition(Range[] rs)
    {
        mRanges = rs;
    }
    
    @Override
    public PhoneGroup filter(PhoneGroup group)
    {
        // Builds a new group with no name or model. The input group is left unchanged.
        PhoneGroup filtered = new PhoneGroup();
        
        Phone phone;
        // Ranges form the outer loop, so results are ordered by range. A phone inside two
        // overlapping ranges is added once, under the first range that includes it.
        for (int i = 0; i < mRanges.length; i++)
        {
            Range r = mRanges[i];
            for (Iterator<Phone> it = group.iterator(); it.hasNext();)
            {
                phone = it.next();
                boolean seen = false;
                for (int j = 0; j < i && !seen; j++)
                {
                    seen = mRanges[j].include(phone.getPrice());
                }
                if (!seen && r.include(phone.getPrice()))
                {
                    filtered.add(phone);
                }
            }
        }
        return filtered;
    }
    
}
