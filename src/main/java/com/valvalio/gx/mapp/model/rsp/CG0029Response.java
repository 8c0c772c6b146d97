/*
 * Returns rows of string pairs held in LinkedHashMap, whose insertion order keeps each row's
 * columns in the order they were put in.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * GX 查询用户资料表
 * 每行为 标签 -> 值。
 */
public class CG0029Response extends GXCBody {

    private List<LinkedHashMap<String, String>> dataList;

    public List<LinkedHashMap<String, String>> getDataList() {
        return dataList;
    }

    public void setDataList(List<LinkedHashMap<String, String>> dataList) {
        this.dataList = dataList;
    }
}
