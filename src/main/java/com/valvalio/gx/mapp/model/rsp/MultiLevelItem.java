/*
 * A menu node that nests: childList holds the next level as more MultiLevelItem objects, so a menu
 * of any depth is one tree of this type. selected is plain state that a screen sets and reads.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * 分级菜单条目（CG0041），childList 为下一级菜单，expand 中带 url
 */
public class MultiLevelItem extends GXCBody {

    private String id;
    private String name;
    // 是否选中（界面状态）
    private boolean selected;
    /**
     * Each child is itself a MultiLevelItem, so code that walks the whole menu recurses through
     * this field.
     */
    private List<MultiLevelItem> childList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<MultiLevelItem> getChildList() {
        return childList;
    }

    public void setChildList(List<MultiLevelItem> childList) {
        this.childList = childList;
    }
}
