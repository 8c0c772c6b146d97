/*
 * Loads the current user's record through a CG0029 request with data type "USERINFO", page 1 and
 * size 10. The first returned record fills the header lines and avatar, and a list shows its other
 * fields. A "修改" title button, or an automatic jump when launched with "from" equal to "sign",
 * opens EditUserInfoActivity with that record. A RESULT_OK return from the editor clears the list
 * and requests the data again. A separate button opens LogOffInfoActivity.
 */
package com.valvalio.easybuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0029Request;
import com.valvalio.gx.mapp.model.rsp.CG0029Response;
import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息模块
 * 
 */
public class UserInfoActivity extends BaseActivity {
	/**
	 * Holds the first record of the latest response. It is replaced on every successful fill and
	 * sent, serialized, to the editor.
	 */
	private LinkedHashMap<String, String> userInfos = new LinkedHashMap<String, String>();
	private List<LinkedHashMap<String, String>> mDataList;

	/**
	 * Never changed in this class, so the adapter's "USERINFO" and "POINTRULES" tests always
	 * resolve the same way here.
	 */
	private String dataType = "USERINFO";

	private Integer page = 1;
	private Integer size = 10;

	private CustomerListView listView;

	private TextView line1Tv;
	private TextView line2Tv;
	private TextView line3Tv;
	private ImageView avatarView;
	private Button logOffBtn;

	private String from;
	/**
	 * Request code matched in onActivityResult to recognise the editor's return.
	 */
	private final int EDITEUSERINFOREQUEST = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewHasNOContent(R.layout.mobile_detail_userinfo);
		listView = (CustomerListView) findViewById(R.id.custome_listview);
		line1Tv = (TextView) findViewById(R.id.line1);
		line2Tv = (TextView) findViewById(R.id.line2);
		line3Tv = (TextView) findViewById(R.id.line3);
		avatarView = (ImageView) findViewById(R.id.avatar);
		logOffBtn = (Button) findViewById(R.id.logoff);
		logOffBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoActivity.this, LogOffInfoActivity.class);
				launch_slideright2left(intent);
			}
		});
		if (mDataList == null) {
			mDataList = new ArrayList<LinkedHashMap<String, String>>();
		}

		from = getIntent().getStringExtra("from");

		setTitle("个人信息");
		request029(true);
	}

	private void showEditUserIinfo() {
		Intent intent = new Intent(UserInfoActivity.this, EditUserInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("userInfoMap", userInfos);
		intent.putExtras(bundle);
		startActivityForResult(intent, EDITEUSERINFOREQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == EDITEUSERINFOREQUEST && resultCode == RESULT_OK) {
			// The list is emptied before the new request so stale records do not linger if the
			// reload fails.
			mDataList.clear();
			request029(true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 信息
	 * 
	 */
	private void request029(boolean ifShowProgressDialog) {
		mJsonService.requestCG0029(this, createRequest029(), ifShowProgressDialog, new JsonService.CallBack<CG0029Response>() {

			@Override
			public void oncallback(CG0029Response response) {
				fillData(response);

				// A "sign" launch jumps straight into editing once data arrives. from is cleared
				// so reloads after editing do not reopen the editor.
				if ("sign".equals(from)) {
					showEditUserIinfo();

					from = null;
				}
			}

			@Override
			public void onErro(GXCHeader headerJson) {
				// On a failed request the no-content view is shown; fields filled earlier are left
				// as they were.
				showNoContent(View.VISIBLE);
			}

		});
	}

	private CG0029Request createRequest029() {
		CG0029Request request = new CG0029Request();
		request.setDataType(dataType);
		request.setPage(page);
		request.setSize(size);
		return request;
	}

	private void fillData(CG0029Response response) {
		// An empty or missing result only shows a toast and leaves the header, list and title
		// button untouched.
		if (response == null || response.getDataList() == null || response.getDataList().size() == 0) {
			ToastUtil.show(UserInfoActivity.this, "没有更多数据");
		} else {

			// The edit button is added only after a non-empty record exists, so the editor never
			// opens with an empty map from this button.
			mTitleBar.setRightAsCustom("修改", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showEditUserIinfo();
				}
			});

			mDataList = response.getDataList();
			// Only the first record is displayed, even if the response holds several.
			userInfos = mDataList.get(0);

			setAvatar();
			line1Tv.setText(userInfos.get("登陆工号"));
			line2Tv.setText("渠道码：" + userInfos.get("渠道编码"));
			line3Tv.setText(userInfos.get("渠道名称"));

			listView.setAdapter(new DetailAdapter(userInfos));
		}
	}

	private void setAvatar() {
		String url = userInfos.get("头像");
		// A null or empty "头像" value shows the default avatar without a network call.
		if (TextUtils.isEmpty(url)) {
			avatarView.setImageResource(R.drawable.default_avatar_2);
			return;
		}
		AQuery aq = new AQuery(this);
		// The two true flags turn on AQuery's memory and file caches, and default_avatar_2 is the
		// fallback image.
		aq.id(avatarView).image(url, true, true, 0, R.drawable.default_avatar_2, null, 0);
	}

	private class DetailAdapter extends BaseAdapter {

		private Map<String, String> mSubData;
		private List<String> titleList;

		public DetailAdapter(Map<String, String> map) {
			mSubData = map;
			titleList = buildKeyList(mSubData);
		}

		/**
		 * Key order follows the map's iteration order; for the LinkedHashMap passed from fillData
		 * that is insertion order.
		 */
		private List<String> buildKeyList(Map<String, String> map) {
			List<String> list = new ArrayList<String>();
			for (String s : map.keySet()) {
				Object o = map.get(s);
				// empty values are hidden except for user info
				if (!(o instanceof Map) && StringUtil.isNullString((String) o) && !"USERINFO".equals(dataType)) {
					continue;
				}
				// These keys are always dropped from the list; several of them already feed the
				// header and avatar.
				if ("TITLE".equals(s) || "SORT".equals(s) || "ID".equals(s) || "免打扰".equals(s)
						|| "头像ID".equals(s) || "头像".equals(s) || "登陆工号".equals(s) || "渠道编码".equals(s)
						|| "渠道名称".equals(s)) {
					continue;
				}
				list.add(s);
			}
			return list;
		}

		@Override
		public int getCount() {
			return titleList.size();
		}

		@Override
		public String getItem(int position) {
			String key = getTitle(position);
			return mSubData.get(key);
		}

		public String getTitle(int position) {
			return titleList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused, so every row is inflated afresh.
			View view = View.inflate(UserInfoActivity.this, R.layout.mobile_detail_list_item, null);
			// In this class dataType is "USERINFO", so the name column always gets weight 0.6.
			if ("POINTRULES".equals(dataType)) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.findViewById(R.id.item_name)
						.getLayoutParams();
				lp.weight = 0.4f;
			} else {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.findViewById(R.id.item_name)
						.getLayoutParams();
				lp.weight = 0.6f;
			}
			String title = getTitle(position);
			// Text up to the first underscore is cut off, so "01_姓名" shows as "姓名". A key without
			// an underscore is shown whole.
			int sindex = title.indexOf("_");
			if (sindex != -1) {
				title = title.substring(sindex + 1);
			}
			((TextView) view.findViewById(R.id.item_name)).setText(title + ":");

			String value = getItem(position);
			((TextView) view.findViewById(R.id.item_value)).setText(value);
			return view;
		}
	}

}
