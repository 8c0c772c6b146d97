/*
 * Search screen whose results come from one of two H5 pages shown in an embedded web fragment. The
 * page is chosen once from the "search_type" parameter. Each search reloads it with the page
 * parameters plus the typed keyword, both when the user searches and each time the screen starts.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.h5.bridge.H5BaseFragment2;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 物联网解决方案搜索界面
 * @filename SearchIotActivityH5.java
 */
public class SearchIotActivityH5 extends BaseActivity implements View.OnClickListener {
	private EditText mEditText;
	private String searchUrl;
	private String key;
	private H5BaseFragment2 fragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentViewHasNoTitle(R.layout.search_iot);
		String searchType = getParamItem("search_type");
		// Any other value, including none, selects the solutions page.
		if(TextUtils.equals("requirements", searchType)){
			searchUrl = "/h5/modules/search/requirements.html";
		}else{
			searchUrl = "/h5/modules/search/solutions.html";
		}
		fragment = H5BaseFragment2.newInstance();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		init();
	}
	
	private void init() {
		findViewById(R.id.search_type).setVisibility(View.GONE);
		mEditText = (EditText) findViewById(R.id.search_edit);
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Searches only for a null event or the key-up action, so a key-down event does
				// not also trigger it; returning false lets default handling go on.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						&& (event == null || event.getAction() == KeyEvent.ACTION_UP)) {
					search();
				}
				return false;
			}
		});
		findViewById(R.id.search_img).setOnClickListener(this);
		findViewById(R.id.left_button).setOnClickListener(this);
	}

	/* ***************************************************************
	 * UI监听器
	 *************************************************************** */
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			onBackPressed();
			break;
		case R.id.search_img:
			search();
			break;
		}
	}

	@Override
	protected void onStart() {
		// Loads results as soon as the screen appears, before anything is typed, and again each
		// time it returns to the foreground.
		super.onStart();
		search();
	}
	
	private void search(){
		String keyword = mEditText.getText().toString();
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, String> paramsMap = getParamsMap();
		// Page params are added first; a typed keyword overrides a "key" param, which is kept while the box is empty.
		if(paramsMap != null){
			param.putAll(paramsMap);
		}
		// Example: params {key: "tv"} with an empty box keep "tv"; typing "fan" sends "fan"; no
		// params and an empty box send an empty key.
		if(!TextUtils.isEmpty(keyword) || !param.containsKey("key")){
			param.put("key", keyword);
		}
		fragment.reload(searchUrl,param);
	}
	
}
