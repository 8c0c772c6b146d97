/*
 * Response body holding product management rules as a map from a String key to an
 * insertion-ordered String-to-String map, shared by reference through the getter and setter.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 获取产品管理规则的响应实体类
 */
public class CG0019Response extends GXCBody {

	private Map<String, LinkedHashMap<String,String>> productManageMap;

    public Map<String, LinkedHashMap<String,String>> getProductManageMap() {
        return productManageMap;
    }

    public void setProductManageMap(Map<String, LinkedHashMap<String,String>> productManageMap) {
        this.productManageMap = productManageMap;
    }
}
