/*
 * Shows the account manager's name and phone number from AppUtility, using "暂无" for empty values.
 * The call button opens the dialer with that number.
 */
package com.valvalio.easybuy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.ToastUtil;

/**
 * 客户服务：显示为当前用户服务的客户经理及其电话，点“拨打电话”打开拨号界面。
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startpath_activity_feedback);
		setTitle("客户服务");
		String name = AppUtility.getInstance().getManagerName();
		String number = AppUtility.getInstance().getManagerNumber();
		((TextView) findViewById(R.id.feedback_manager_name)).setText(TextUtils.isEmpty(name) ? "暂无" : name);
		((TextView) findViewById(R.id.feedback_manager_number)).setText(TextUtils.isEmpty(number) ? "暂无" : number);
		findViewById(R.id.feedback_call).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The number is read again on click, not taken from the TextView, which may show "暂无". An
		// empty number gives a toast instead of opening the dialer.
		String number = AppUtility.getInstance().getManagerNumber();
		if (TextUtils.isEmpty(number)) {
			ToastUtil.show(this, "暂无客户经理电话");
			return;
		}
		// ACTION_DIAL only prefills the dialer; the user still has to place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		startActivity(intent);
	}
}
