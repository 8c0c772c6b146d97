/*
 * Shows one web or local H5 page in a BridgeWebView and passes messages between the page and
 * native code. onCreate reads the intent extras, applies the navigation settings, and either opens
 * login first or loads the page. Web view events come back through a Handler: page-finished sets
 * the title and sends the ready call with this page's id and init data, and JS prompts go to
 * HActionHandler. Results from login, child web pages and a barcode scan return through
 * onActivityResult. Long-pressing an image opens a popup to share it or save it to the gallery.
 */
package com.valvalio.easybuy.h5.bridge;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.BaseActivity;
import com.valvalio.easybuy.activity.LoginActivity;
import com.valvalio.easybuy.activity.ShareActivity;
import com.valvalio.easybuy.h5.bridge.action.BaseActionCallback;
import com.valvalio.easybuy.h5.bridge.action.HActionHandler;
import com.valvalio.easybuy.h5.bridge.json.Navigation;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.json.RequestURL;
import com.valvalio.easybuy.share.ShareInfo;
import com.valvalio.easybuy.share.ShareUtil;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.Constants;
import com.valvalio.easybuy.utils.Density;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.LoginConfig;
import com.valvalio.easybuy.utils.LoginValidate;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.MaskableImageView;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

/**
 * H5 webview
 * 
 * 
 */
public class WebActivity extends BaseActivity {

	/**
	 * Remote address; when present it wins over h5Url.
	 */
	private String url;
	/**
	 * Path inside the local H5 bundle; init gives it a leading slash.
	 */
	private String h5Url;
	private BridgeWebView webview;
	private Handler mHandler;
	private ArrayList<Navigation> navigations;
	private Map<String, Object> init;
	private String title;
	/**
	 * Identifies this page in the ready call: the "id" extra, or a random UUID when that extra is
	 * empty.
	 */
	private String webId;
	private boolean goHome;
	/**
	 * When false, the remote url is opened through a session POST instead of a direct load.
	 */
	private boolean isLogin = true;

	private static final int MSG_GO_LOGINGUEST = 3;
	private static final int MSG_RELOAD_URL = 4;

	/**
	 * Holds the hit-test extra of the image last chosen for sharing, set just before ShareActivity
	 * starts.
	 */
	public static String dataUrlSchemeImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bridge_webview);
		init();
		// Handles the silent guest login and the reload that follows it, so callbacks from other
		// threads reach the UI thread.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_GO_LOGINGUEST:
					loginGuestSilent();
					break;
				case MSG_RELOAD_URL:
					loadUrl();
					break;
				}
			};
		};
		loginOrLoad();
	}

	private void init() {
		goHome = getIntent().getBooleanExtra("goHome", false);
		if (StringUtil.isNullString(getIntent().getStringExtra("id"))) {
			webId = UUID.randomUUID().toString();
		} else {
			webId = getIntent().getStringExtra("id");
		}
		isLogin = getIntent().getBooleanExtra("isLogin", true);
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		h5Url = getIntent().getStringExtra("h5Url");
		// For example "h5/index.html" becomes "/h5/index.html", which keeps the file URL in
		// loadUrl well formed when joined to the bundle path.
		if (!TextUtils.isEmpty(h5Url) && !h5Url.startsWith("/")) {
			h5Url = "/" + h5Url;
		}
		init = (Map<String, Object>) getIntent().getSerializableExtra("init");
		initNavigation();
		webview = (BridgeWebView) findViewById(R.id.webview);
		webview.setOverrideUrlListener(new OverrideUrlListener() {
			@Override
			public boolean onOverrideUrl(WebView view, String url) {
				// A URL containing "sessionLogout" is always consumed. Without a login the guest
				// session is renewed silently; with a login the user is sent to LoginActivity.
				// Other URLs go to the promotion parser, and when it does not handle them,
				// returning false lets the web view load them.
				if (url != null && url.contains("sessionLogout")) {
					ToastUtil.show(WebActivity.this, "您的用户信息已经过期，请重新登录!");
					if (!AppUtility.getInstance().isLogin()) {
						mHandler.sendEmptyMessage(MSG_GO_LOGINGUEST);
					} else {
						launch(LoginActivity.class);
					}
				} else if (!PromotionParseUtil.parsePromotionUrl(
						WebActivity.this, url, false)) {
					return false;
				}
				return true;
			}
		});
		webview.setHandler(new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Runs on every finished page, so the title is set again and the ready call is
				// repeated after each navigation.
				case BridgeConstants.MSG_PAGEFINISHED:
					setWebTitle(webview);
					ready();
					break;
				case BridgeConstants.MSG_RECEIVEDERROR:
					break;
				case BridgeConstants.MSG_JSPROMPT:
					// For a JS prompt, msg.obj carries the page's request as a string.
					String data = (String) msg.obj;
					handleH5Request(data);
					break;
				}
			};

		});
		webview.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				com.tencent.smtt.sdk.WebView.HitTestResult result = ((com.tencent.smtt.sdk.WebView) v)
						.getHitTestResult();
				int type = result.getType();
				// 如果是图片类型就新开窗口显示
				if (type == com.tencent.smtt.sdk.WebView.HitTestResult.IMAGE_TYPE)
					initPopupWindow(result, v);
			}
		});

	}

	private void initPopupWindow(final WebView.HitTestResult result, View v) {
		final PopupWindow popupWindow = new PopupWindow(WebActivity.this);
		View view = LayoutInflater.from(WebActivity.this).inflate(R.layout.popup_window_layout, null);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(true);
		popupWindow.setContentView(view);
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		view.findViewById(R.id.item_share_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String extra = result.getExtra();
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.title = "";
				shareInfo.url = "";
				// Share type "01" with empty title and url; the image reaches ShareActivity
				// through dataUrlSchemeImage, not through the bundle.
				shareInfo.shareType = "01";
				dataUrlSchemeImage = extra;
				Bundle bundle = new Bundle();
				bundle.putParcelable("shareInfo", shareInfo);
				WebActivity.this.launch(ShareActivity.class, bundle);
				popupWindow.dismiss();
			}
		});
		view.findViewById(R.id.item_save_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String extra = result.getExtra();
				// Saves under DCIM/woego on external storage; the download runs on SaveImage's
				// background thread.
				String savePath = Environment.getExternalStorageDirectory()
						.toString() + "/"+ Environment.DIRECTORY_DCIM +"/woego";
				new SaveImage().execute(extra, savePath);
				popupWindow.dismiss();
			}
		});
	}

	// 管理导航
	private void initNavigation() {
		// Only "title" and "left" entries are acted on; when several share a type, the last one in
		// the list decides.
		navigations = (ArrayList<Navigation>) getIntent().getSerializableExtra(
				"navigation");
		if (navigations != null) {
			for (final Navigation navigation : navigations) {
				if (TextUtils.equals(navigation.getItemType(), "title")) {
					showTitleBar(!navigation.isHidden());
				} else if (TextUtils.equals(navigation.getItemType(), "left")) {
					showLeftView(!navigation.isHidden());
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tells the page it is visible again; onPause sends its event before super.onPause so the
		// page hears it while the activity is still active.
		webview.loadJScript("publish", "onResume", null);
	}

	@Override
	public void onPause() {
		webview.loadJScript("publish", "onPause", null);
		super.onPause();
	}

	private String getLoadUrl() {
		if (!StringUtil.isNullString(url)) {
			return url;
		}
		return h5Url;
	}

	private void loginOrLoad() {
		// LoginConfig decides from the target URL whether login is required. After a login,
		// loading resumes in onActivityResult.
		if (LoginConfig.h5NeedLogin(getLoadUrl())
				&& !AppUtility.getInstance().isLogin()) {
			goLogin();
		} else {
			loadUrl();
		}
	}

	private void goLogin() {
		launchForResult(LoginActivity.class, Constants.REQUEST_LOGIN, null);
	}

	private void loadUrl() {
		if (!StringUtil.isNullString(url)) {// 网络地址
			if (isLogin) {
				webview.loadUrl(url);
			} else {
				// The session id and target URL are POSTed as UTF-8 form data to the request URL,
				// with every "json" in it replaced by "unLoginVm" (e.g. ".../json" becomes
				// ".../unLoginVm"). If both url and h5Url are empty, nothing is loaded.
				String postData = "sessionId="
						+ AppUtility.getInstance().getSessionIdEN()
						+ "&destUrl=" + url;
				String postUrl = RequestURL.getURL().replace("json", "unLoginVm");
				LogUtil.e("postUrl = " + postUrl);
				webview.postUrl(postUrl, EncodingUtils.getBytes(postData, "UTF-8"));
			}
		} else if (!StringUtil.isNullString(h5Url)) {// 本地h5包
			String fileUrl = "file://" + UpdateH5Utilts.getH5Path() + h5Url;
			webview.loadUrl(fileUrl);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case Constants.REQUEST_LOGIN:// 登录请求
			// Declining or failing login closes the page, since it needs a session.
			if (resultCode == RESULT_OK) {// 登录成功
				loadUrl();
			} else {// 登录失败
				finish();
			}
			break;
		case Constants.REQUEST_WEB_VIEW:
			publishEvent(resultCode, data);
			break;
		// A barcode scan result opens a new page with the barcode in its init map under "imei".
		// The scan type picks the transfer or return page; any other type starts it with neither
		// url nor h5Url, so its loadUrl loads nothing.
		case 5:
			if (data != null) {
				HashMap<String, String> map = new HashMap<String, String>();

				String barcode = data.getStringExtra("barcode");
				String scanType = data.getStringExtra("scanType");
				map.put("imei", barcode);
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("init", map);
				if("transfer".equals(scanType)){//移货
					intent.putExtra("h5Url", "/h5/modules/stock/transfer.html");
				}else if("reback".equals(scanType)){//退货
					intent.putExtra("h5Url", "/h5/modules/stock/reback.html");
				}

				launch(intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Passes a child page's result to the page as a named event; without data or an eventName,
	 * nothing is sent. Success means resultCode was RESULT_OK.
	 */
	private void publishEvent(int resultCode, Intent data) {
		if (data == null) {
			return;
		}

		String eventName = data.getStringExtra("eventName");
		if (eventName == null) {
			return;
		}

		String remark = data.getStringExtra("msg");
		@SuppressWarnings("unchecked")
		HashMap<String, String> params = (HashMap<String, String>) data
				.getSerializableExtra("data");

		boolean isSuccess = resultCode == RESULT_OK;
		webview.publishEvent(eventName, isSuccess, remark, params);
	}

	/**
	 * With a bitmap, the text button is replaced by an image button that keeps the same id and
	 * layout params, made square by copying height into width. With text, the text button is set
	 * too. Both call the same page event.
	 */
	public void setRightButton(Bitmap bm, String text, final String onClickName) {
		if (bm != null) {
			TextView rightButton = mTitleBar.getRightButtonView();
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightButton
					.getLayoutParams();
			params.width = params.height;
			params.rightMargin = params.leftMargin = Density.dip2px(5);
			mTitleBar.removeView(rightButton);

			MaskableImageView ivButton = new MaskableImageView(this);
			ivButton.setId(R.id.right_button);
			ivButton.setLayoutParams(params);
			ivButton.setImageBitmap(bm);
			ivButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			mTitleBar.addView(ivButton);

			ivButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					webview.loadJScript("publish", onClickName, null);
				}
			});
		}

		if (text != null) {
			mTitleBar.setRightButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					webview.loadJScript("publish", onClickName, null);
				}
			}, text);
		}
	}

	public void showRightButton(boolean isShow) {
		if (isShow) {
			mTitleBar.getRightButtonView().setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the button's space, so the title layout does not shift.
			mTitleBar.getRightButtonView().setVisibility(View.INVISIBLE);
		}
	}

	private void setWebTitle(WebView webView) {
		// The intent title wins; otherwise the page's own title is used, with a fixed default when
		// that is empty.
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		} else {
			String t = webView.getTitle();
			setTitle(TextUtils.isEmpty(t) ? "沃易购" : t);
		}
	}

	// 通知H5页面已经接受完成
	public void ready() {
		webview.requestReady(webId, init);
	}

	// 处理h5请求
	private void handleH5Request(String data) {
		HActionHandler.executeH5Request(this, data,
				new BaseActionCallback(webview));
	}

	@Override
	public void onBackPressed() {
		// Steps back through web history first; when none is left, a goHome page opens the home
		// screen instead of just closing.
		if (webview.canGoBack()) {
			webview.goBack();
		} else if (goHome) {
			gotoHomePage(0);
		} else {
			super.onBackPressed();
		}
	}

	private void loginGuestSilent() {
		// Logs in as a guest with empty credentials; on success the page reloads through
		// MSG_RELOAD_URL.
		new LoginValidate().login(this, new JsonService(this), "", "", false,
				false, false, new LoginValidate.LoginCallback() {

					@Override
					public void loginsuccess(String loginType, String userName) {
						mHandler.sendEmptyMessage(MSG_RELOAD_URL);
					}

					@Override
					public void onUpdateSeesion() {

					}

					@Override
					public void loginFailed(GXCHeader header) {
						onLoginFailed(header);
					}
				});
	}

	private void onLoginFailed(GXCHeader header) {
		DialogAnotherUtil.showCustomAlertDialogWithMessage(
				WebActivity.this,
				"提示",
				"连接服务错误",
				"重试",
				null,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Retry posts MSG_GO_LOGINGUEST again, so guest login repeats until it
						// succeeds or the dialog is dismissed.
						mHandler.sendEmptyMessage(MSG_GO_LOGINGUEST);
					}
				}, null, true);
	}
	//------------------------------图片平台保存----------------------------------------

	public class SaveImage extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			Toast.makeText(WebActivity.this, "正在下载...", Toast.LENGTH_SHORT).show();
		}

		/**
		 * params[0] is the image URL and params[1] the target folder. The returned message is
		 * shown by onPostExecute whether or not the download worked.
		 */
		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			String savePath = params[1];

			// 下载图片
			Map<String, Object> downloadInfo = ShareUtil.downloadPicFromURL(WebActivity.this, url, savePath);
			// Assumes the "success" entry is always a Boolean; unboxing a missing entry would
			// throw.
			if ((Boolean) downloadInfo.get("success")) {
				File file = (File)downloadInfo.get("file");

				// 扫描图片到系统图库
				ShareUtil.scanPhotoAlbum(WebActivity.this, file);
			}
			return (String)downloadInfo.get("msg");
		}

		@Override
		protected void onPostExecute(String result) {
			Toast.makeText(WebActivity.this, result, Toast.LENGTH_SHORT).show();
		}
	}
}
