/*
 * Response body for the hot-sale activity calendar, holding two maps keyed by Integer, one named
 * for weeks and one for months. Each maps to a String-to-String map, and the two are set
 * independently.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.Map;

/**
 * 热卖活动日历
 */
public class CG0023Response extends GXCBody {

	/**
	 * The field and its accessors keep the spelling weenk.
	 */
	private Map<Integer, Map<String, String>> weenkMap;
	private Map<Integer, Map<String, String>> monthMap;

    public Map<Integer, Map<String, String>> getWeenkMap() {
        return weenkMap;
    }

    public void setWeenkMap(Map<Integer, Map<String, String>> weenkMap) {
        this.weenkMap = weenkMap;
    }

    public Map<Integer, Map<String, String>> getMonthMap() {
        return monthMap;
    }

    public void setMonthMap(Map<Integer, Map<String, String>> monthMap) {
        this.monthMap = monthMap;
    }
}
