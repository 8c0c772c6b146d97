/*
 * Shows a monthly calendar of sign-in dates together with the total number of sign-ins and the
 * current consecutive run. The dates come either from the "dates" intent extra or, when that is
 * absent, from a sign request sent in onResume. fillData marks the days on the CaldroidFragment
 * and computes both counters from the signDates list, which onSignback replaces with the server's
 * "signed" list. A response that flags incomplete user info sends the user to the user-info screen
 * instead.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CGSIGNRequest;
import com.valvalio.gx.mapp.model.rsp.CGSIGNResponse;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SignActivity extends BaseActivity implements View.OnClickListener {

	private CaldroidFragment caldroidFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_layout);
		initFragment(savedInstanceState);
		// A null list here means no dates were passed in, which makes onResume send a sign
		// request.
		signDates = getIntent().getStringArrayListExtra("dates");
		initView(signDates);
		setTitle("签到日历");
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no dates yet, the activity asks the server on every resume until a response sets
		// signDates.
		if (signDates == null)
			sign();
		else
			fillData();
	}

	private SimpleDateFormat format = new SimpleDateFormat("yyyy-mm-dd");

	/**
	 * Total count is the list size; the consecutive count starts at today and walks back one day
	 * at a time until the first unsigned day.
	 */
	private void fillData() {
		((TextView)findViewById(R.id.sign_lj)).setText("" + signDates.size());
		DateTime todayDate = CalendarHelper.convertDateToDateTime(new Date());
		int lx = 0;
		// Dates are compared as zero-padded "YYYY-MM-DD" strings, so the server's entries must use
		// exactly this form to match.
		String todayFormat = todayDate.format("YYYY-MM-DD");
		if (signDates.contains(todayFormat)) {
			caldroidFragment.setBackgroundResourceForDate(R.drawable.circle__red,
					CalendarHelper.convertDateTimeToDate(todayDate));
			findViewById(R.id.sign_btn).setEnabled(false);
			((TextView)findViewById(R.id.sign_btn)).setText("已签到");
			lx++;
		}
		int currentDay = todayDate.getDay();
		// needCount turns off at the first missing day: older signed days are still marked gray
		// but no longer add to the run.
		boolean needCount = true;
		// The walk stops at day 1 of the current month. E.g. today is the 5th and the list holds
		// the 5th, 4th, 3rd and 1st: today gives 1, the 4th and 3rd give 3, the gap on the 2nd
		// stops counting, and the 1st is only marked, so lx = 3. If today is unsigned, the run
		// starts from yesterday.
		for (int i = 1; i < currentDay; i++) {
			todayDate = todayDate.minusDays(1);
			String todayFormat2 = todayDate.format("YYYY-MM-DD");
			if (signDates.contains(todayFormat2)) {
				caldroidFragment.setBackgroundResourceForDate(R.drawable.circle__gray,
						CalendarHelper.convertDateTimeToDate(todayDate));
				if (needCount)
					lx++;
			}
			else {
				needCount = false;
			}
		}
		((TextView)findViewById(R.id.sign_lx)).setText("" + lx);
		// The background marks only appear after the calendar view is refreshed.
		caldroidFragment.refreshView();
	}

	/**
	 * 签到
	 */
	private void sign() {
		CGSIGNRequest gsignRequest = new CGSIGNRequest();
		mJsonService.sign(this, gsignRequest, true, new JsonService.CallBack<CGSIGNResponse>() {

			@Override
			public void oncallback(CGSIGNResponse response) {
				if (response != null) {
					Map<String, Object> map = response.getExpand();
					if (map != null) {
						Object obj = map.get("not_perfect");
						// A "not_perfect" value of "1" means the user info is incomplete; the
						// extras passed on are the same "datatype"/"from" pair that
						// ShowDataInfoActivity reads to open its editor.
						if (TextUtils.equals("1", (String)obj)) {// 未完善信息
							Bundle b = new Bundle();
							ToastUtil.show(SignActivity.this, "您的个人信息未完善，请完善后再签到");
							b.putString("datatype", "USERINFO");
							b.putString("from", "sign");
							launch(UserInfoActivity.class, b);
							finish();
						}
						else
							onSignback(response);
					}
					else
						onSignback(response);
				}
			}

			@Override
			public void onErro(GXCHeader header) {
				// Errors without a header are ignored silently.
				if (header != null) {
					DialogUtil.showOkAlertDialog(SignActivity.this, header.getRespMsg(), null);
				}
			}
		});
	}

	/**
	 * If the response has no expand map, the previous signDates is kept; if the map has no
	 * "signed" entry, an empty list is used so that fillData never sees null.
	 */
	protected void onSignback(CGSIGNResponse response) {
		if (response.getExpand() != null)
			signDates = (List<String>)response.getExpand().get("signed");
		if (signDates == null)
			signDates = new ArrayList<String>();
		fillData();
	}

	private void initView(List<String> signDates) {

	}

	/**
	 * Pressing the sign button sends a new sign request, and its response redraws the calendar
	 * through onSignback.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sign_btn)
			sign();
	}

	private List<String> signDates;

	private void initFragment(Bundle savedInstanceState) {
		caldroidFragment = new CaldroidFragment();
		if (savedInstanceState != null) {
			caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
		}
		else {
			Bundle args = new Bundle();
			Calendar cal = Calendar.getInstance();
			// Calendar.MONTH is zero-based, so 1 is added for the calendar fragment's month
			// argument.
			args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
			args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
			args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
			args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
			caldroidFragment.setArguments(args);
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Replace the calendar with the fragment
		ft.replace(R.id.calendar1, caldroidFragment);
		ft.commit();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (caldroidFragment != null) {
			// The key must match the one read in initFragment so that the month shown survives
			// recreation.
			caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
		}
	}

}
