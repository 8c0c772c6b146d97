/*
 * Carries the filter conditions and sub-categories for a product list as a map from a group key to
 * a list of FilterCondition trees. Each condition has an id, name and parent id, the request
 * parameter it maps to, flags for children and single choice, a selected state, and its child
 * conditions. The nested class extends GXCBody and refers to itself for its children.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;
import java.util.Map;

/**
 * GX 商品筛选条件 / 子分类
 * filterMap 的 key 为 "filters"、"sub_filters"。
 */
public class CG000302Response extends GXCBody {

    /**
     * The map holds at most the two keys named in the class comment, "filters" and "sub_filters".
     * A lookup of a missing key returns null, so a caller checks for that.
     */
    private Map<String, List<FilterCondition>> filterMap;

    public Map<String, List<FilterCondition>> getFilterMap() {
        return filterMap;
    }

    public void setFilterMap(Map<String, List<FilterCondition>> filterMap) {
        this.filterMap = filterMap;
    }

    /**
     * 筛选条件，childConditions 为其下的可选项
     */
    public static class FilterCondition extends GXCBody {

        private String id;
        private String name;
        private String parentId;
        // 对应的请求参数名，如 fq_catList、fq_brandId
        private String type;
        // "1" 有下级
        private String hasChildren;
        // "1" 单选
        private String singleChoice;
        // 是否选中
        private boolean selected;
        private List<FilterCondition> childConditions;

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

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        /**
         * type names the request parameter this condition sets, such as fq_brandId. Choosing a
         * condition under that group adds its id as the value of that parameter.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * hasChildren and singleChoice are the strings "1" for yes. Any other value, including
         * null, counts as no when compared with "1".
         */
        public String getHasChildren() {
            return hasChildren;
        }

        public void setHasChildren(String hasChildren) {
            this.hasChildren = hasChildren;
        }

        public String getSingleChoice() {
            return singleChoice;
        }

        public void setSingleChoice(String singleChoice) {
            this.singleChoice = singleChoice;
        }

        /**
         * selected is a primitive boolean that reads false when never set.
         */
        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * childConditions holds the same type, so the conditions form a tree that can nest to any
         * depth. A leaf may carry null or an empty list.
         */
        public List<FilterCondition> getChildConditions() {
            return childConditions;
        }

        public void setChildConditions(List<FilterCondition> childConditions) {
            this.childConditions = childConditions;
        }
    }
}
