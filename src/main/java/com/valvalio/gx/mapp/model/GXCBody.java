/*
 * Base class for request and response bodies. It holds an optional map of extra key-value pairs,
 * which stays null until it is set or its first item is written.
 */
package com.valvalio.gx.mapp.model;

import com.valvalio.gx.mapp.model.core.IBody;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * 报文体基类：各业务请求、响应都继承它；expand 为附加信息。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GXCBody implements IBody {

    private static final long serialVersionUID = 1L;

    private Map<String, Object> expand;

    public Map<String, Object> getExpand() {
        return expand;
    }

    @SuppressWarnings("unchecked")
    public void setExpand(Map<String, ?> expand) {
        // Stores the given map itself without copying it, so later setExpandItem writes go into
        // the caller's map. An unmodifiable map would make those writes throw.
        this.expand = (Map<String, Object>) expand;
    }

    public Object getExpandItem(String key) {
        return expand == null ? null : expand.get(key);
    }

    public void setExpandItem(String key, Object value) {
        // The map is created lazily, so getExpand returns null until the first write.
        if (expand == null) {
            expand = new HashMap<String, Object>();
        }
        expand.put(key, value);
    }
}
