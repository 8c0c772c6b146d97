// Stand-in for IndexBar (mcxtzhang, com.mcxtzhang:indexlib): not served by any package registry reachable
// here. Small working own code: a letter index bar for a RecyclerView list, with sticky letter titles.
package com.mcxtzhang.indexlib.IndexBar.bean;

import com.mcxtzhang.indexlib.suspension.ISuspensionInterface;

/**
 * An item sorted and grouped by the pinyin of its text (getTarget()): baseIndexPinyin is that pinyin in
 * upper case, baseIndexTag its first letter ("#" when it does not start with A-Z). Both are set by the
 * IndexBar's data helper.
 */
public abstract class BaseIndexPinyinBean implements ISuspensionInterface {
    private String baseIndexTag;
    private String baseIndexPinyin;

    /** The text to index by (e.g. a city name). */
    public abstract String getTarget();

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }
}
