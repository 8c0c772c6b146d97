// Stand-in for IndexBar (mcxtzhang, com.mcxtzhang:indexlib): not served by any package registry reachable
// here. Small working own code: a letter index bar for a RecyclerView list, with sticky letter titles.
package com.mcxtzhang.indexlib.IndexBar.helper;

import com.github.promeg.pinyinhelper.Pinyin;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Gives items their pinyin and letter tag (TinyPinyin, with the dictionaries Pinyin was set up with) and sorts them. */
public class IndexBarDataHelperImpl {

    /** Sets each item's baseIndexPinyin and baseIndexTag. */
    public IndexBarDataHelperImpl convert(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            String target = bean.getTarget();
            String pinyin = target == null ? "" : Pinyin.toPinyin(target, "").toUpperCase();
            bean.setBaseIndexPinyin(pinyin);
            String tag = pinyin.length() > 0 ? pinyin.substring(0, 1) : "#";
            bean.setBaseIndexTag(tag.matches("[A-Z]") ? tag : "#");
        }
        return this;
    }

    /** Converts, then sorts by tag ("#" last) and pinyin. */
    public IndexBarDataHelperImpl sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return this;
        }
        convert(datas);
        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean lhs, BaseIndexPinyinBean rhs) {
                boolean lhsHash = "#".equals(lhs.getBaseIndexTag());
                boolean rhsHash = "#".equals(rhs.getBaseIndexTag());
                if (lhsHash != rhsHash) {
                    return lhsHash ? 1 : -1;
                }
                return lhs.getBaseIndexPinyin().compareTo(rhs.getBaseIndexPinyin());
            }
        });
        return this;
    }

    /** The tags the items have, in list order, each once. */
    public List<String> getSortedIndexDatas(List<? extends BaseIndexPinyinBean> datas) {
        List<String> indexes = new ArrayList<String>();
        if (datas != null) {
            for (BaseIndexPinyinBean bean : datas) {
                String tag = bean.getBaseIndexTag();
                if (!indexes.contains(tag)) {
                    indexes.add(tag);
                }
            }
        }
        return indexes;
    }
}
