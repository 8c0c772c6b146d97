/*
 * Shows one piece of server-hosted content in a ViewWebFragment, which is created in onCreate and
 * asked to load in onPostCreate.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.ViewWebFragment;
import com.valvalio.easybuy.fragment.ViewWebFragmentBuilder;

/**
 * 政策/活动/消息详情：extra "id" 是服务器上的内容文件id，由 ViewWebFragment 加载显示；
 * 标题取 extra "title"，没有时为“详情”。
 */
public class ViewPolicyActivity extends BaseActivity {

	private ViewWebFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		String title = getIntent().getStringExtra("title");
		setTitle(TextUtils.isEmpty(title) ? "详情" : title);
		String fileId = getIntent().getStringExtra("id");
		// A missing id becomes an empty string, so the builder never receives null.
		fragment = ViewWebFragmentBuilder.newViewWebFragment(fileId == null ? "" : fileId);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	/** 片段的网页在 onStart 时才建好，之后才能加载内容 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// fragment is always set by onCreate, which runs before onPostCreate.
		fragment.initData();
	}
}
