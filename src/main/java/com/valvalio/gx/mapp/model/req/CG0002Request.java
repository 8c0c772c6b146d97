/*
 * Request body for the static data dictionary, holding a single set of prefixed keys. Because it
 * is a Set, a duplicate key is stored only once.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.Set;

/**
 * <静态数据字典>
 */
public class CG0002Request extends GXCBody {

    /**
     * "VER"+版本号、"LOC"+地区数据版本
     */
    private Set<String> keys;

    public Set<String> getKeys() {
        return keys;
    }

    public void setKeys(Set<String> keys) {
        this.keys = keys;
    }

}
