/*
 * Response body listing mobile devices as a list of insertion-ordered String-to-String maps, one
 * map per entry, shared by reference through the accessors.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 获取手机设备列表
 */
public class CG0035Response extends GXCBody {

    private List<LinkedHashMap<String,String>> dataList;

    public List<LinkedHashMap<String, String>> getDataList() {
        return dataList;
    }

    public void setDataList(List<LinkedHashMap<String, String>> dataList) {
        this.dataList = dataList;
    }
}
