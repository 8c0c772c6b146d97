// Stand-in for TinyPinyin's Android city lexicon (com.github.promeg:tinypinyin-lexicons-android-cncity):
// that artifact is not served by any package registry reachable here. The served
// io.github.biezhi:TinyPinyin jar holds the same lexicon in its java variant, which this class hands on to.
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinMapDict;

import java.util.Map;

/** 中国城市词典 (Chinese city names with their pinyin), for Pinyin.newConfig().with(...). */
public final class CnCityDict extends PinyinMapDict {
    private static volatile CnCityDict singleton;

    private CnCityDict() {
    }

    public static CnCityDict getInstance(Context context) {
        if (singleton == null) {
            synchronized (CnCityDict.class) {
                if (singleton == null) {
                    singleton = new CnCityDict();
                }
            }
        }
        return singleton;
    }

    @Override
    public Map<String, String[]> mapping() {
        return com.github.promeg.tinypinyin.lexicons.java.cncity.CnCityDict.getInstance().mapping();
    }
}
