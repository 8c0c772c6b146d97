/*
 * Shows the member centre page: the user's name, a star row for their level, a score total and a
 * grid of menu entries that open other activities. onCreateView builds the page urls, creates the
 * JsonService, inflates the layout and wires every clickable view to this fragment. onClick then
 * picks the target activity and its extras by view id. request028 fetches the score through the
 * JsonService and hands the reply to fillData. It depends on mView and service, so it only works
 * once onCreateView has run.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.MobileOrderActivity;
import com.valvalio.easybuy.activity.SignActivity;
import com.valvalio.easybuy.activity.ViewPointActivity;
import com.valvalio.easybuy.activity.ViewWebActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.views.TitleBar;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0028Request;
import com.valvalio.gx.mapp.model.rsp.CG0028Response;

public class BuyerInfoFragment3 extends BaseFragment implements
		View.OnClickListener {

	public static BuyerInfoFragment3 newInstance() {
		BuyerInfoFragment3 fragment = new BuyerInfoFragment3();
		return fragment;
	}

	private View mView;
	private JsonService service;
	private String HEADER;// 链接头
	private String sixCommitmentsUrl;// 六项承诺
	private String membershipUrl;// 会员权益
	private String privilegesUrl;// 我的特权

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the three member page urls before any view exists, because onClick reads them for the
		// hy_menu04 to hy_menu06 taps.
		initWebHeader();
		service = new JsonService(getActivity());
		mView = inflater.inflate(R.layout.buyer_info_layout3, null);
		initStaffData(mView);
		final TitleBar titleBar = (TitleBar) mView.findViewById(R.id.title_bar);
		titleBar.getLeftButtonView().setVisibility(View.INVISIBLE);
		titleBar.getRightButtonView().setVisibility(View.INVISIBLE);
		titleBar.setTitle("会员中心");
		TableRow row0 = (TableRow) mView.findViewById(R.id.row0);// 一行
		TableRow row1 = (TableRow) mView.findViewById(R.id.row1);// 一行
		// Every direct child of both rows gets this fragment as its click listener, so the hy_menu
		// ids inside them reach the switch in onClick.
		initTablowLayout(row0);
		initTablowLayout(row1);
		mView.findViewById(R.id.redpackagezone_id).setOnClickListener(this);
		mView.findViewById(R.id.scoremall_id).setOnClickListener(this);
		return mView;
	}

	/**
	 * Joins the shared path prefix with each page name. For example, sixCommitmentsUrl becomes
	 * "/memberCenter/memberSixCommitment?FROM_ID=app", and all three urls carry the same FROM_ID
	 * query.
	 */
	private void initWebHeader() {
		HEADER = "/memberCenter/";
		sixCommitmentsUrl = HEADER + "memberSixCommitment?FROM_ID=app";
		membershipUrl = HEADER + "memberShip?FROM_ID=app";
		privilegesUrl = HEADER + "memberMyPribilege?FROM_ID=app";
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id alone, so a view given this listener whose id is not listed falls
		// to default and nothing happens.
		switch (v.getId()) {
		case R.id.hy_menu01:
			launch(SignActivity.class);
			break;
		case R.id.hy_menu02:
			// hy_menu02 and hy_menu03 open the same activity; only the datatype extra, "jf" or
			// "hb", differs between them.
			Bundle scoreArgs = new Bundle();
			scoreArgs.putString("datatype", "jf");
			launch(ViewPointActivity.class, scoreArgs);
			break;
		case R.id.hy_menu03:
			Bundle couponArgs = new Bundle();
			couponArgs.putString("datatype", "hb");
			launch(ViewPointActivity.class, couponArgs);
			break;
		case R.id.hy_menu04:
			// The three web entries differ only in url and title, and each sets unlogin to true
			// for ViewWebActivity.
			Bundle sixCommitmentsArgs = new Bundle();
			sixCommitmentsArgs.putString("url", sixCommitmentsUrl);
			sixCommitmentsArgs.putString("title", "六项承诺");
			sixCommitmentsArgs.putBoolean("unlogin", true);
			launch(ViewWebActivity.class, sixCommitmentsArgs);
			break;
		case R.id.hy_menu05:
			Bundle membershipArgs = new Bundle();
			membershipArgs.putString("url", membershipUrl);
			membershipArgs.putString("title", "会员权益");
			membershipArgs.putBoolean("unlogin", true);
			launch(ViewWebActivity.class, membershipArgs);
			break;
		case R.id.hy_menu06:
			Bundle privilegesArgs = new Bundle();
			privilegesArgs.putString("url", privilegesUrl);
			privilegesArgs.putString("title", "我的特权");
			privilegesArgs.putBoolean("unlogin", true);
			launch(ViewWebActivity.class, privilegesArgs);
			break;
		case R.id.scoremall_id:// 积分商城
			Bundle scoreMallArgs = new Bundle();
			// The category id "-300" is handed to MobileOrderActivity as a string extra.
			scoreMallArgs.putString("catId", "-300");
			launch(MobileOrderActivity.class, scoreMallArgs);
			break;
		default:
			break;
		}
	}

	private void initStaffData(View view) {
		TextView nameTextView = (TextView) view.findViewById(R.id.name_tv);
		// Shows the stored user name, or an empty string when StringUtil.isNullString flags it, so
		// the layout's own text is replaced in both cases.
		nameTextView.setText(StringUtil.isNullString(AppUtility.getInstance()
				.getUserName()) ? "" : AppUtility.getInstance().getUserName());
		initStar(view);
	}

	private void initStar(View view) {
		// Stars are only ever switched to VISIBLE, never hidden. A null level or "0" shows star0,
		// and "1" to "4" show that many vip stars cumulatively, so "3" turns on vip_star1,
		// vip_star2 and vip_star3. Any other value leaves every star as the layout defines it.
		String level = AppUtility.getInstance().getLevel();
		if (level == null) {
			view.findViewById(R.id.star0).setVisibility(View.VISIBLE);
		} else if ("0".equals(level)) {
			view.findViewById(R.id.star0).setVisibility(View.VISIBLE);
		} else if ("1".equals(level)) {
			view.findViewById(R.id.vip_star1).setVisibility(View.VISIBLE);
		} else if ("2".equals(level)) {
			view.findViewById(R.id.vip_star1).setVisibility(View.VISIBLE);
			view.findViewById(R.id.vip_star2).setVisibility(View.VISIBLE);
		} else if ("3".equals(level)) {
			view.findViewById(R.id.vip_star1).setVisibility(View.VISIBLE);
			view.findViewById(R.id.vip_star2).setVisibility(View.VISIBLE);
			view.findViewById(R.id.vip_star3).setVisibility(View.VISIBLE);
		} else if ("4".equals(level)) {
			view.findViewById(R.id.vip_star1).setVisibility(View.VISIBLE);
			view.findViewById(R.id.vip_star2).setVisibility(View.VISIBLE);
			view.findViewById(R.id.vip_star3).setVisibility(View.VISIBLE);
			view.findViewById(R.id.vip_star4).setVisibility(View.VISIBLE);
		}
	}

	private void fillData(CG0028Response rsp) {
		((TextView) mView.findViewById(R.id.score_num)).setText(rsp
				.getPoint() == null ? "0" : "" + rsp.getPoint());
	}

	private void initTablowLayout(final TableRow view) {
		// Only direct children are wired; views nested inside a child keep whatever listener they
		// already have.
		int count = view.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = view.getChildAt(i);
			child.setOnClickListener(this);
		}
	}

	public void request028() {
		// Sends an empty CG0028Request through the service created in onCreateView. A successful
		// reply goes to fillData, which writes the score into score_num.
		service.requestCG0028(getActivity(), createRequest028(),
				true, new JsonService.CallBack<CG0028Response>() {
					@Override
					public void oncallback(CG0028Response t) {
						fillData(t);
					}

					@Override
					public void onErro(GXCHeader header) {

					}
				});
	}

	private CG0028Request createRequest028() {
		CG0028Request request = new CG0028Request();

		return request;
	}

	/**
	 * Lists text rows with icons, where iconRes is indexed by the same position as contents, so it
	 * needs at least as many entries. Each row is tagged with its text, and its clicks go to the
	 * fragment's onClick, which dispatches on view id.
	 */
	class myAdapter extends BaseAdapter {

		private int[] iconRes;
		private String[] contents;

		public myAdapter(String[] contents, int[] iconRes) {
			this.contents = contents;
			this.iconRes = iconRes;
		}

		@Override
		public int getCount() {
			return this.contents.length;
		}

		@Override
		public String getItem(int position) {
			return contents[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is offered. A reused row gets its
			// background, icon, text, listener and tag set again below, so no state from its last
			// position carries over.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						BuyerInfoFragment3.this.getActivity()).inflate(
						R.layout.account_list_item, null);
			}
			convertView.setBackgroundResource(R.drawable.gray_white_seclector);
			ImageView iv = (ImageView) convertView.findViewById(R.id.item_iv);
			TextView tv = (TextView) convertView.findViewById(R.id.item_tv);
			iv.setBackgroundResource(iconRes[position]);
			tv.setText(getItem(position));
			convertView.setOnClickListener(BuyerInfoFragment3.this);
			convertView.setTag(getItem(position));
			return convertView;
		}

	}

}
