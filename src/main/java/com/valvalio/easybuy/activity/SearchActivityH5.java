/*
 * Opens the search fragment with a keyword and a filter map taken from the launch intent. The
 * keyword comes from the "key" extra, or else from the "q" page parameter. Every page parameter is
 * copied into the map before "instock" is set to "1", so that value wins over a page value of the
 * same name.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.SearchFragmentH5;
import com.valvalio.easybuy.fragment.SearchFragmentH5Builder;

import java.util.HashMap;
import java.util.Map;

public class SearchActivityH5 extends BaseActivity {
	private SearchFragmentH5 fragment;
	private String key;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentViewHasNoTitle(R.layout.content_frame);
		key = getIntent().getStringExtra("key");

		// always search in-stock items only
		Map<String, String> instock = new HashMap<String, String>();
		instock.put("instock", "1");

		HashMap<String, String> map = new HashMap<String, String>();
		Map<String, String> params = this.getParamsMap();
		boolean hasParams = false;
		if (params != null) {
			if (key == null) {
				key = params.get("q");
			}
			map.putAll(params);
			// A null or empty params map leaves hasParams false, but the map still gets "instock".
			if (params.size() != 0) {
				hasParams = true;
			}
		}
		map.putAll(instock);
		fragment = SearchFragmentH5Builder.newSearchFragmentH5(hasParams, key, map);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}
}
