package com.valvalio.easybuy.sifter;

import com.valvalio.easybuy.shopping.PhoneGroup;

/**
 * This creates the condition which we use to filter the no used message
 *
 */
public interface Condition
{
    
    /**
     * Returns the group after applying the rule. This may be the same object changed in place or a
     * new group.
     */
    public PhoneGroup filter(PhoneGroup group);
    
}
