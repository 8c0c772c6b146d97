/*
 * Performs the native actions behind the webview open call from one Context, which must be a
 * BaseActivity wherever it is cast to launch screens. Beyond simple launches, it checks login
 * before bank card binding, routes message details by type and clears image caches after
 * confirmation. It also runs an update flow: it asks the server for versions, offers a download
 * when the installed version is older, saves the package in the cache directory, and installs it
 * only if its package name and signatures match the running app.
 */
package com.valvalio.easybuy.h5.bridge.action.webview;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvalio.easybuy.activity.BaseActivity;
import com.valvalio.easybuy.activity.ExpressGoodsListActivity;
import com.valvalio.easybuy.activity.LoginActivity;
import com.valvalio.easybuy.activity.PayWebActivity;
import com.valvalio.easybuy.activity.ViewPolicyActivity;
import com.valvalio.easybuy.activity.ViewWebActivity;
import com.valvalio.easybuy.h5.bridge.json.HRequest;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.json.JsonService.CallBack;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.CommonUtils;
import com.valvalio.easybuy.utils.Constants;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.Helper;
import com.valvalio.easybuy.utils.LaunchHelper;
import com.valvalio.easybuy.utils.PrefUtility;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.utils.Version;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0011Request;
import com.valvalio.gx.mapp.model.rsp.CG0006Response;
import com.valvalio.gx.mapp.model.rsp.CG0011Response;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

public class WebOpenUtils {
	private Context mContext;

	public WebOpenUtils(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * 打开网页
	 */
	public void go2Web(String title, String url) {
		Intent intent = new Intent(mContext, ViewWebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("unlogin", true);
		((BaseActivity) mContext).launch(intent);
	}

	/**
	 * Without a login, opens the login screen for a result under Constants.REQUEST_LOGIN instead
	 * of binding; with a login, fetches a payment url and opens it in PayWebActivity.
	 */
	public void bindBankCard() {
		if (!AppUtility.getInstance().isLogin()) {
			((BaseActivity) mContext).launchForResult(LoginActivity.class,
					Constants.REQUEST_LOGIN, null);
		} else {
			// Set before the request is sent, so it is recorded even if the request fails.
			PrefUtility.put("hasClickBindUrl", true);
			final JsonService jsonService = new JsonService(mContext);
			jsonService.requestCG0033(mContext, null, true,
					new CallBack<CG0006Response>() {
						@Override
						public void oncallback(CG0006Response response) {
							Intent it = new Intent(mContext,
									PayWebActivity.class);
							it.putExtra("payurl", response.getPayUrl());
							it.putExtra("flag", true);
							((BaseActivity) mContext).launch(it);

						}

						@Override
						public void onErro(GXCHeader head) {
						}
					});
		}

	}

	/**
	 * 消息详情
	 * @param params
	 */
	public void go2MessageDetail(HRequest.Params params) {
		// Without an init map there is nothing to route on, so it returns silently.
		Map<String, Object> initMap = params.getInit();
		if (initMap == null) {
			return;
		}
		Integer messageType = (Integer) initMap.get("type");
		// A missing type counts as 0 and takes the non-tracking branch.
		if (messageType == null) {
			messageType = 0;
		}

		String messageUrl = (String) initMap.get("message");
		LaunchHelper helper = new LaunchHelper(mContext);

		// Type 1 is a tracking message whose text holds fields joined by "&&", and the first field
		// is passed on as the id, so "A1&&x" opens the express list with id "A1".
		if (messageType == 1) {
			if (messageUrl != null) {
				String[] param = messageUrl.split("&&");
				// Happens when the text is only separators, such as "&&", which splits to an empty
				// array.
				if (param.length < 1) {
					DialogUtil.showOkAlertDialog(mContext, "提示", "数据错误，无法查看物流！",null);
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("id", param[0]);
				helper.launch(ExpressGoodsListActivity.class, bundle);
			}
		} else {
			if (!TextUtils.isEmpty(messageUrl)) {

				// Text with a slash or a dot is treated as a url and handed to the promotion
				// parser; anything else is taken as a policy id.
				if (messageUrl.contains("/")||messageUrl.contains(".")) {
					PromotionParseUtil.parsePromotionUrl(mContext, messageUrl);
				} else {
					Intent intent = new Intent(mContext,ViewPolicyActivity.class);
					intent.putExtra("id", messageUrl);

					String title = params.getTitle();
					if (TextUtils.isEmpty(title)) {
						title = "消息详情";
					}
					intent.putExtra("title", title);
					helper.launch(intent);
				}
			}
		}
	}
	
	/**
	 * 清除缓存
	 */
	public void clearCache() {
		// Clearing runs only on the confirm button; the cancel listener does nothing.
		DialogUtil.showYesNoAlertDialog(mContext,
				"确定清除缓存！",new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						BitmapAjaxCallback.clearCache();
						// After the in-memory bitmap cache, AQuery's file cache is cleaned in the
						// background with both size arguments at zero.
						AQUtility.cleanCacheAsync(mContext, 0, 0);
					}
				}, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {}
				});
	}

	
	/**
	 * 检查更新
	 */
	public void checkUpdate() {
		final CG0011Request req = new CG0011Request();
		req.setKey("gx_mobile_android");
		req.setVersion(Helper.getVersionName(mContext));

		JsonService jsonService = new JsonService(mContext);
		jsonService.requestCG0011(mContext, req, true,
				new CallBack<CG0011Response>() {
					@Override
					public void oncallback(
							final CG0011Response t) {
						// An update is offered only when the response and both version fields are
						// present and the installed Version compares below the required one or the
						// latest one; being below the latest alone is enough.
						if (t != null
								&& t.getVersion() != null
								&& t.getRequiredVersion() != null
								&& (new Version(Helper.getVersionName(
										mContext))
										.compareTo(new Version(
												t.getRequiredVersion())) < 0 || new Version(Helper.getVersionName(
										mContext))
										.compareTo(new Version(
												t.getVersion())) < 0)) {
							DialogUtil.showYesNoAlertDialog(mContext,
									"有新版本需要升级吗？", t.getRemark(), new OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											update(t.getDownload());
										}
									}, new OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											
										}
									});
						} else {
							// Also reached for a null response or a missing version field, so the
							// up-to-date toast appears in those cases too.
							String msg = "当前已是最新版本 v" + Helper.getVersionName(mContext);
							ToastUtil.show(mContext, msg);
						}
					}
					@Override
					public void onErro(GXCHeader head) {
					}
				});
	}
	
	/**
	 * Removes a leftover temp/temp.apk under the cache directory before downloading to that path
	 * with a progress dialog.
	 */
	private void update(final String updateUrl) {
		DialogUtil.dismissDialog();
		File cacheDir = mContext.getCacheDir();
		File target = new File(cacheDir, "temp/temp.apk");
		if (target.exists()) {
			target.delete();
		}
		ProgressDialog dialog = DialogUtil.getCustomerProgressBarDialog(mContext, "新版本正在升级");
		new AQuery(mContext).progress(dialog).download(updateUrl, target, new AjaxCallback<File>() {
			@Override
			public void callback(String url, File object, AjaxStatus status) {
				// A null file means no download arrived, so nothing is installed.
				if (null != object) {
					openFile(object);
				}
			}
		});
	}
	
	/**
	 * A package that fails the signature check is deleted, not installed.
	 */
	private void openFile(File object) {
		if (!isSignedLikeInstalledApp(object)) {
			object.delete();
			return;
		}
		CommonUtils.installApk(mContext, object);
	}

	/**
	 * True only when the archive parses with at least one signature, names this app's package, and
	 * has a signature array equal element by element to the installed app's; a failed lookup of
	 * the app's own package gives false.
	 */
	private boolean isSignedLikeInstalledApp(File apk) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			return mContext.getPackageName().equals(archive.packageName)
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
