/*
 * Shows and edits the daily do-not-disturb window for push messages. On create it loads the saved
 * window from the server with a CG0055 request. It stores the start and end hours in PrefUtility,
 * renders a label and applies the window to JPush. Tapping the label opens NumberPickerActivity,
 * and a RESULT_OK reply updates the fields, the preferences and JPush again. setSilenceTime reads
 * the hours back from preferences rather than from the fields, so both callers write preferences
 * first.
 */
package com.valvalio.easybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.PrefUtility;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0055Request;
import com.valvalio.gx.mapp.model.rsp.CG0055Response;

public class MessageSettingActivity extends BaseActivity {

	/**
	 * Whole hours in 24-hour form kept as strings; 22 and 7 match the fallbacks in setSilenceTime,
	 * giving a 22:00 to 7:00 window until the server or picker supplies others.
	 */
	protected String startTime = "22";
	protected String endTime = "7";
	private TextView tv_msg_setting_time;
	/**
	 * Server id of the window record; null until the CG0055 callback sets it, then handed to the
	 * picker unchanged.
	 */
	protected String disturbConfigId;
	private JsonService jsonService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_message_setting);
		setTitle("消息设置");
		this.tv_msg_setting_time = (TextView) this.findViewById(R.id.tv_msg_setting_time);

		this.getUserMsgSetting();

		tv_msg_setting_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("startTime", startTime);
				bundle.putString("endTime", endTime);
				bundle.putString("timeTxt", tv_msg_setting_time.getText().toString());
				bundle.putString("disturbConfigId", disturbConfigId);
				// 10010 has to match the request code checked in onActivityResult, or the picked
				// window is never applied.
				launchForResult(NumberPickerActivity.class, 10010, bundle);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			// Cancelled results and other request codes skip this block and only reach the
			// superclass.
			if (10010 == requestCode) {
				// The picker returns the ready-made label as "time" and the hours separately; the
				// hours go to preferences before setSilenceTime, which reads them from there.
				tv_msg_setting_time.setText(data.getStringExtra("time"));
				startTime = data.getStringExtra("startTime");
				endTime = data.getStringExtra("endTime");
				PrefUtility.put("startTime", startTime);
				PrefUtility.put("endTime", endTime);
				setSilenceTime();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getUserMsgSetting() {
		jsonService = new JsonService(this);
		CG0055Request request = new CG0055Request();
		request.setRequestType(0);
		jsonService.requestCG0055(this, request, true, new JsonService.CallBack<CG0055Response>() {

			@Override
			public void oncallback(CG0055Response response) {
				startTime = response.getMsgDisturbConfigVO().getStartTime();
				endTime = response.getMsgDisturbConfigVO().getEndTime();
				disturbConfigId = response.getMsgDisturbConfigVO().getDisturbConfigId();
				PrefUtility.put("startTime", startTime);
				PrefUtility.put("endTime", endTime);
				// Hours compare as numbers, so start 22 and end 7 gives 22 > 7 and the next-day
				// label form, while start 1 and end 6 uses the same-day form; equal hours also
				// take the same-day form.
				if (Integer.valueOf(startTime) > Integer.valueOf(endTime)) {
					tv_msg_setting_time.setText("每日" + startTime + ":00至次日" + endTime + ":00");
				} else {
					tv_msg_setting_time.setText("每日" + startTime + ":00至" + endTime + ":00");
				}
				setSilenceTime();
			}

			// On error the default hours and the existing label stay as they are, and JPush is not
			// updated.
			@Override
			public void onErro(GXCHeader header) {

			}
		});
	}

	private void setSilenceTime() {
		// Minutes are passed as 0, so the window always starts and ends on the hour; missing
		// preference keys fall back to 22 and 7.
		JPushInterface.setSilenceTime(this.getApplicationContext(), Integer.valueOf(PrefUtility.get("startTime", "22")), 0, Integer.valueOf(PrefUtility.get("endTime", "7")), 0);
		
	}

}
