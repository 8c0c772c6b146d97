/*
 * Keeps per-type search keyword lists as JSON arrays in a private preferences file, one key per
 * type, with an owner key recording which user the history belongs to. update reads the list
 * through getHistory, moves the keyword to the front and trims to MAX_COUNT. clearHistory and
 * checkHistory wipe every type at once. Calling checkHistory before reading ties the stored
 * history to the logged-in user.
 */
package com.valvalio.easybuy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史，按搜索类型分别保存在应用自己的 SharedPreferences（search_history）里，
 * 每类最多 MAX_COUNT 条，最近搜索的排在最前，同一关键字只留一条。
 */
public class SearchHistoryHelper {

	private static final String PREF_NAME = "search_history";
	/** 历史所属用户（用户编码） */
	private static final String KEY_OWNER = "owner";
	/**
	 * The type name is appended to this prefix, so type "goods" is stored under history_goods and
	 * a null type becomes history_null.
	 */
	private static final String KEY_HISTORY_PREFIX = "history_";
	private static final int MAX_COUNT = 10;

	private SharedPreferences mPreferences;

	public SearchHistoryHelper(Activity activity) {
		mPreferences = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 某一搜索类型的历史，最近的在前；没有时返回空列表
	 */
	public List<String> getHistory(String type) {
		List<String> list = new ArrayList<String>();
		// Unparsable JSON is logged, and the entries read before the failure are returned.
		String json = mPreferences.getString(KEY_HISTORY_PREFIX + type, null);
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			LogUtil.e(e);
		}
		return list;
	}

	/**
	 * 记一次搜索：关键字移到（或加到）该类型历史的最前面，超出 MAX_COUNT 的旧记录丢弃
	 */
	public void update(String keyword, String type) {
		// The keyword is trimmed, so "  shoes " and "shoes" are one entry; blank keywords are
		// ignored.
		if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
			return;
		}
		String key = keyword.trim();
		List<String> list = getHistory(type);
		// remove(Object) drops the earlier copy; for example [a, b, c] plus b becomes [b, a, c].
		list.remove(key);
		list.add(0, key);
		// With MAX_COUNT 10, an eleventh keyword pushes out the oldest, last entry.
		while (list.size() > MAX_COUNT) {
			list.remove(list.size() - 1);
		}
		JSONArray array = new JSONArray();
		for (String s : list) {
			array.put(s);
		}
		mPreferences.edit().putString(KEY_HISTORY_PREFIX + type, array.toString()).commit();
	}

	/**
	 * 清空所有类型的搜索历史（保留所属用户）
	 */
	public void clearHistory() {
		// clear() also wipes the owner key, so it is read first and written back.
		String owner = mPreferences.getString(KEY_OWNER, null);
		SharedPreferences.Editor editor = mPreferences.edit().clear();
		if (owner != null) {
			editor.putString(KEY_OWNER, owner);
		}
		editor.commit();
	}

	/**
	 * 历史只属于一个登录用户：已登录且当前用户与保存历史的用户不同时，清空历史并记下当前用户。
	 * 未登录时不处理。
	 */
	public void checkHistory() {
		AppUtility app = AppUtility.getInstance();
		if (!app.isLogin()) {
			return;
		}
		String userCode = app.getUserCode();
		String owner = mPreferences.getString(KEY_OWNER, null);
		// TextUtils.equals treats two nulls as equal, so a logged-in user with a null code and no
		// stored owner keeps the history.
		if (!TextUtils.equals(userCode, owner)) {
			SharedPreferences.Editor editor = mPreferences.edit().clear();
			if (userCode != null) {
				editor.putString(KEY_OWNER, userCode);
			}
			editor.commit();
		}
	}
}
