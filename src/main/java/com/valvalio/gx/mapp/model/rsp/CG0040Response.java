/*
 * Response body for the notice list. Each list entry is an insertion-ordered map from a String key
 * to another insertion-ordered String-to-String map, so each notice holds two nested levels of
 * ordered text pairs.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 获取公告列表
 * <p>Title: CG0040Response</p>
 */
public class CG0040Response extends GXCBody {
    private List<LinkedHashMap<String,LinkedHashMap<String,String>>> sumTables;

    public List<LinkedHashMap<String, LinkedHashMap<String, String>>> getSumTables() {
        return sumTables;
    }

    public void setSumTables(List<LinkedHashMap<String, LinkedHashMap<String, String>>> sumTables) {
        this.sumTables = sumTables;
    }
}
