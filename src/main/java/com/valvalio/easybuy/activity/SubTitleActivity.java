/*
 * Shows a list of labeled menu rows whose labels and icons come from the launching intent, and
 * handles each tap by comparing the row's label text. onCreate builds the adapter from the
 * "content" and "icons" extras, and onItemClick maps known labels to other screens, web pages,
 * dialogs, bank-card binding, an update check or a nested copy of this activity with a fixed
 * sub-menu. Bank-card binding shares the "hasClickBindUrl" preference with the adapter: getView
 * shows a red badge until bindBankCard sets that preference. When the user is not logged in,
 * binding goes through login first and resumes in onActivityResult. The update check compares
 * version names and can download and install a new package.
 */
package com.valvalio.easybuy.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.CommonUtils;
import com.valvalio.easybuy.utils.Constants;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.Helper;
import com.valvalio.easybuy.utils.PrefUtility;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.utils.Version;
import com.valvalio.easybuy.views.BadgeView;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0011Request;
import com.valvalio.gx.mapp.model.rsp.CG0006Response;
import com.valvalio.gx.mapp.model.rsp.CG0011Response;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;

public class SubTitleActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private PullToRefreshListView listView;
	/**
	 * Kept as a field so bindBankCard can redraw the rows after it changes the badge preference.
	 */
	private BaseAdapter adapter;
	private String HEADER;
	/**
	 * Set by initWebHeader in onCreate; read only by the member-center branches of onItemClick.
	 */
	private String sixCommitmentsUrl, membershipUrl, privilegesUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pull_refresh_list);
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Pull-to-refresh is turned off, so the widget acts as a plain list.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		// getCount uses the content array's length, and getView indexes the icon array by the same
		// position, so the icons array must be at least as long as the content array; a missing
		// "content" extra fails on the first getCount.
		adapter = new AccountListAdapter(getIntent().getStringArrayExtra("content"),getIntent().getIntArrayExtra("icons"));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// Appending "" turns a missing title extra into the text "null" instead of passing null.
		setTitle(getIntent().getStringExtra("title")+"");
		initWebHeader();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != RESULT_OK)
			return;
		// 登录返回后继续绑定银行卡
		if (requestCode == Constants.REQUEST_LOGIN) {
			// A successful login starts the binding flow again, so the user does not have to tap
			// the row a second time.
			bindBankCard();
		}
	}

	/**
	 * Stored in each row view's tag. itemValue holds the label last bound to that row, so
	 * onItemClick reads it instead of relying on the click position.
	 */
	class ViewHolder {
		TextView tv;
		ImageView iv;
		BadgeView badge;
		String itemValue;
	}

	class AccountListAdapter extends BaseAdapter {
		private String[] contents;
		private int[] iconRes;

		public AccountListAdapter(String[] strings,int[] res) {
			this.contents = strings;
			this.iconRes = res;
		}

		@Override
		public int getCount() {
			return contents.length;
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
			ViewHolder holder;
			// A new row view gets its badge built and attached to the text view once; recycled
			// views reuse the holder from their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(SubTitleActivity.this).inflate(R.layout.account_list_item, null);
				convertView.setBackgroundResource(R.drawable.gray_white_seclector);
				holder = new ViewHolder();
				holder.iv = (ImageView) convertView.findViewById(R.id.item_iv);
				holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
				holder.badge = new BadgeView(SubTitleActivity.this, holder.tv);
				holder.badge.setTextColor(Color.WHITE);
				holder.badge.setBackgroundResource(R.drawable.shape_circle_red);
				holder.badge.setBadgePosition(2);
				holder.badge.setTextSize(8f);
				holder.badge.setText(" ");
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A recycled view may have shown a different row, so the label, icon, text and badge
			// state are all set again on every bind.
			holder.itemValue = getItem(position);
			holder.iv.setBackgroundResource(iconRes[position]);
			holder.tv.setText(getItem(position));
			/* 未点过绑定银行卡时显示红点 */
			if ("绑定银行卡".equals(getItem(position)) && !PrefUtility.getBoolean("hasClickBindUrl", false))
				holder.badge.show();
			else
				holder.badge.hide();
			return convertView;
		}

	}

	private void initWebHeader() {
		// Each URL is the shared prefix plus a page name and a FROM_ID=app query, for example
		// "/memberCenter/memberShip?FROM_ID=app".
		HEADER = "/memberCenter/";
		sixCommitmentsUrl = HEADER + "memberSixCommitment?FROM_ID=app";
		membershipUrl = HEADER + "memberShip?FROM_ID=app";
		privilegesUrl = HEADER + "memberMyPribilege?FROM_ID=app";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The branch is chosen from the label bound to the tapped row. A label that matches no
		// branch does nothing.
		ViewHolder holder = (ViewHolder) view.getTag();
		String itemValue = holder.itemValue;

		if ("我的账户".equals(itemValue)) {
			Bundle bundle = new Bundle();
			bundle.putString("datatype", "ACCOUNTINFO");
			launch(ShowDataInfoActivity.class, bundle);
		} else if ("我的积分".equals(itemValue)) {
			Bundle bundle = new Bundle();
			bundle.putString("datatype", "jf");
			launch(ViewPointActivity.class, bundle);
		} else if ("绑定银行卡".equals(itemValue)) {
			bindBankCard();
		} else if ("个人信息维护".equals(itemValue)) {
			Bundle bundle = new Bundle();
			bundle.putString("datatype", "USERINFO");
			launch(ShowDataInfoActivity.class, bundle);
		} else if ("收货地址管理".equals(itemValue)) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("isView", true);
			launch(LocationRecActivity.class, bundle);
		} else if ("修改密码".equals(itemValue)) {
			launch(ChangePasswdActivity.class);
		} else if ("检查更新".equals(itemValue)) {
			checkUpdate();
		} else if ("关于我们".equals(itemValue)) {
			DialogUtil.showOkAlertDialog(this, getString(R.string.about_us_title), getString(R.string.about_us_content), null);
		}else if ("清除缓存".equals(itemValue)) {
			// Only the positive button clears anything: it empties the bitmap cache and starts
			// AQuery's asynchronous cache cleanup.
			DialogUtil.showYesNoAlertDialog(this, "确定清除缓存！", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					BitmapAjaxCallback.clearCache();
					AQUtility.cleanCacheAsync(SubTitleActivity.this, 0, 0);
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		} else if ("全部订单".equals(itemValue)) {
			launch(MyOrderNewActivity.class);
		} else if ("交易会订单".equals(itemValue)) {
			Bundle bundle = new Bundle();
			bundle.putString("ordertype", "FAIR");
			launch(MyOrderActivity.class, bundle);
		} else if ("终端订单".equals(itemValue)) {
			Bundle bundle = new Bundle();
			bundle.putString("ordertype", "100");
			launch(MyOrderActivity.class, bundle);
		} else if ("卡包订单".equals(itemValue)) {
			Bundle bundle = new Bundle();
			bundle.putString("ordertype", "900");
			launch(MyOrderActivity.class, bundle);
		} else if ("交易会余款待支付订单".equals(itemValue)) {
			// Reuses the FAIR order list and adds a paystatus value.
			Bundle bundle = new Bundle();
			bundle.putString("ordertype", "FAIR");
			bundle.putString("paystatus", "1");
			launch(MyOrderActivity.class, bundle);
		} else if("佣金查询".equals(itemValue)) {
			// go2Web sets the same title, url and unlogin extras that the member-center branches
			// put in a Bundle.
			go2Web("佣金查询", "yjcx");
		} else if("二次充值".equals(itemValue)) {
			go2Web("二次充值", "eccz");
		} else if ("六项承诺".equals(itemValue)) {
			Bundle bundle = new Bundle();
			bundle.putString("url", sixCommitmentsUrl);
			bundle.putString("title", "六项承诺");
			bundle.putBoolean("unlogin", true);
			launch(ViewWebActivity.class, bundle);
		} else if ("会员权益".equals(itemValue)) {
			Bundle bundle = new Bundle();
			bundle.putString("url", membershipUrl);
			bundle.putString("title", "会员权益");
			bundle.putBoolean("unlogin", true);
			launch(ViewWebActivity.class, bundle);
		} else if ("我的特权".equals(itemValue)) {
			Bundle bundle = new Bundle();
			bundle.putString("url", privilegesUrl);
			bundle.putString("title", "我的特权");
			bundle.putBoolean("unlogin", true);
			launch(ViewWebActivity.class, bundle);
		} else if("客户服务".equals(itemValue)) {
			launch(FeedBackActivity.class);
		}  else if("系统更新".equals(itemValue)) {
			// Opens another copy of this activity with three labels paired by index with three
			// icons, so the arrays match as getView requires.
			String[] content_1 = { "检查更新", "关于我们","清除缓存"};
			Intent intent = new Intent(SubTitleActivity.this,SubTitleActivity.class);
			intent.putExtra("content", content_1);
			intent.putExtra("icons", new int[]{R.drawable.jcgx,R.drawable.gywm,R.drawable.qchc});
			intent.putExtra("title", "系统更新");
			launch(intent);
		}else if("消息设置".equals(itemValue)) {
			launch(MessageSettingActivity.class);
		}
	}

	/**
	 * Builds the intent directly instead of through a Bundle; the extras are the same ones
	 * ViewWebActivity receives from the member-center branches.
	 */
	private void go2Web(String title,String url){
		Intent intent = new Intent(this, ViewWebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("unlogin", true);
		launch(intent);
	}
	private void bindBankCard() {
		// Without a login, this starts LoginActivity for a result, and onActivityResult calls this
		// method again after a successful login.
		if (!AppUtility.getInstance().isLogin()) {
			launchForResult(LoginActivity.class, Constants.REQUEST_LOGIN, null);
		} else {
			/* 点击绑定银行卡后消除红点 */
			PrefUtility.put("hasClickBindUrl", true);
			// Runs getView again so the badge disappears right away instead of on the next scroll.
			adapter.notifyDataSetChanged();

			// On success, opens PayWebActivity with the returned pay URL and the flag extra set to
			// true; the error callback is empty, so no screen opens on error.
			mJsonService.requestCG0033(this, null, true, new JsonService.CallBack<CG0006Response>() {
				@Override
				public void oncallback(CG0006Response cg0006Response) {
					Intent intent = new Intent(SubTitleActivity.this, PayWebActivity.class);
					intent.putExtra("payurl", cg0006Response.getPayUrl());
					intent.putExtra("flag", true);
					launch(intent);
				}

				@Override
				public void onErro(GXCHeader gicHeader) {
				}
			});
		}
	}
	
	private void checkUpdate() {
		// The request names the app by a fixed key and sends the running version name.
		CG0011Request Request = new CG0011Request();
		Request.setKey("gx_mobile_android");
		Request.setVersion(Helper.getVersionName(this));
		JsonService service = new JsonService(this);
		service.requestCG0011(this, Request, true, new JsonService.CallBack<CG0011Response>() {
			@Override
			public void oncallback(final CG0011Response MD0011Response) {
				// A prompt appears only when the response and both of its version strings are
				// non-null and the running version compares lower than either the required or the
				// latest version. For example, running 1.0 with required 1.0 and latest 1.1 makes
				// the second comparison negative, so the dialog shows. Every other case, including
				// a null response, shows the already-latest toast.
				if (MD0011Response != null && MD0011Response.getVersion() != null
						&& MD0011Response.getRequiredVersion() != null
						&& (new Version(Helper.getVersionName(SubTitleActivity.this)).compareTo(
							new Version(MD0011Response.getRequiredVersion())) < 0
							|| new Version(Helper.getVersionName(SubTitleActivity.this)).compareTo(
									new Version(MD0011Response.getVersion())) < 0)) {
					// The response's remark is the dialog message, and the positive button starts
					// the download from the response's download URL.
					DialogUtil.showYesNoAlertDialog(SubTitleActivity.this, "有新版本需要升级吗？", MD0011Response.getRemark(),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									update(MD0011Response.getDownload());
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
				} else {
					ToastUtil.show(SubTitleActivity.this, "当前版本已是最新.");
				}
			}

			@Override
			public void onErro(GXCHeader gicHeader) {
			}
		});

	}

	private void update(String url) {
		// Closes the dialog DialogUtil is currently showing before the progress dialog opens.
		DialogUtil.dismissDialog();

		// 清掉缓存的旧版本，确定下载文件的名字
		File cacheDir = this.getCacheDir();
		// Every update downloads to the same fixed path under the cache directory, so a package
		// left from an earlier update is deleted first.
		File apk = new File(cacheDir, "temp/" + "temp" + ".apk");
		if (apk.exists()) {
			apk.delete();
		}

		// 显示提示进度对话框
		ProgressDialog pd = DialogUtil.getCustomerProgressBarDialog(this, "新版本正在升级");
		AQuery aQuery = new AQuery(this);
		// AQuery shows the progress dialog during the download. The callback's file is null when
		// no file was obtained, and then nothing is installed.
		aQuery.progress(pd).download(url, apk, new AjaxCallback<File>() {
			@Override
			public void callback(String url, File apk, AjaxStatus status) {
				if (apk != null) {
					openFile(apk);
				}
			}
		});
	}

	/**
	 * Passes the downloaded file to CommonUtils.installApk, which starts the installation.
	 */
	private void openFile(File apk) {
		// 运行apk安装程序
		CommonUtils.installApk(this, apk);
	}
}
