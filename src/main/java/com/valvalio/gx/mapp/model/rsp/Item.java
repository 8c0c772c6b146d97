/*
 * A generic name/value pair. The no-argument constructor leaves both fields null for setter-based
 * filling, and the two-argument one builds a complete pair in one step.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * 名称/值 对（热搜词、广告图、搜索联想、展示行等通用条目）
 * name 与 value 的含义由使用方决定，如广告图 name 为图片地址、value 为点击地址。
 */
public class Item extends GXCBody {

    private String name;
    private String value;

    public Item() {
    }

    public Item(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
