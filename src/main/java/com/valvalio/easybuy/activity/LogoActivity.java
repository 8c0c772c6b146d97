/*
 * Runs the launch screen: it gets privacy-policy consent and then chains the startup steps as
 * messages to MyHandler, which runs each step on the main thread. On the first launch a dialog
 * asks for consent. Once consent is stored, mainProcess starts a promo-info request and an
 * ad-picture request, then asks for permissions. After that come the update check, the H5 update
 * and checkAndStart. checkAndStart then either opens a message list or logs in (by session or as a
 * guest) and finishes at AdsActivity or MainActivity. Fields such as startNow, hasCookie, username
 * and m0067Response are written by earlier steps and read by later ones.
 */
package com.valvalio.easybuy.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.database.AdItem;
import com.valvalio.easybuy.h5.bridge.UpdateH5Utilts;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AdsHelper;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.CommonUtils;
import com.valvalio.easybuy.utils.ConnectivityUtil;
import com.valvalio.easybuy.utils.Constants;
import com.valvalio.easybuy.utils.DesEncrypt;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.LoginValidate;
import com.valvalio.easybuy.utils.ObjectSaveUtil;
import com.valvalio.easybuy.utils.PermissionUtil;
import com.valvalio.easybuy.utils.PrefUtility;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomDialog;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0060Request;
import com.valvalio.gx.mapp.model.req.CG0067Request;
import com.valvalio.gx.mapp.model.rsp.CG0031Response;
import com.valvalio.gx.mapp.model.rsp.CG0060Response;
import com.valvalio.gx.mapp.model.rsp.CG0067Response;

import java.util.ArrayList;
import java.util.List;

public class LogoActivity extends BaseActivity {

    /**
     * Codes for MyHandler; each step ends by posting the code of the next one, sometimes after a
     * delay.
     */
    private static final int MSG_GO_MESSAGE = 0x1;
    private static final int MSG_GO_ADS = 0x2;
    private static final int MSG_GO_LOGINGUEST = 0x3;
    private static final int MSG_GO_MAIN = 0x4;
    private static final int MSG_CHECK_UPDATE = 0x5;
    private static final int MSG_GET_STARTPIC = 0x6;
    private static final int MSG_UPDATE_H5 = 0x7;//	更新H5

    private static final int MSG_CHECK_PERMISSION = 0x08;

    /**
     * The one consent dialog on screen; each button dismisses it and clears it before showing the
     * next dialog or moving on.
     */
    private Dialog mAlertDialog;
    private LinearLayout pb_login;
    private View logoLayout;

    private Handler mHandler;

    /**
     * Set by mainProcess for a deep-link launch; it makes checkAndGoAds go to the main screen with
     * no delay and no ads.
     */
    private boolean startNow;
    /**
     * True only on the path where a saved login with a session id was found; goMain passes it on
     * as "fromcookie".
     */
    private boolean hasCookie;

    private long startTime;

    private String username;
    private String password;
    /**
     * Stays null until the CG0067 callback runs, and stays null if that request fails; goAds and
     * goMain forward whatever it holds at that moment.
     */
    private CG0067Response m0067Response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtility.getInstance().setShutdown(false);
        super.onCreate(savedInstanceState);
        LogUtil.v("start---------");
        startTime = System.currentTimeMillis();
        // Created on the onCreate thread, so every MSG_* step runs on the main thread in the order
        // posted.
        mHandler = new MyHandler();

        initView();
        initProtocol();
    }

    private void initProtocol() {
        // The pref stays "0" until the user agrees; any other stored value skips the dialog and
        // goes straight to mainProcess.
        if (!"0".equals(PrefUtility.get("agree_protocol", "0"))) {
            mainProcess();
            return;
        }
        String text = "尊敬的用户，感谢您一直以来对沃易购的信任！我们依据最新的监管要求更新了" +
                "《隐私权政策》" +
                "，特向您说明如下：" +
                "\n1、为向您提供交易基本功能，我们会收集、使用必要信息；" +
                "\n2、我们会采取先进的安全措施保护您的信息安全；" +
                "\n3、未经您同意，我们不会从第三方处获取、共享或向其提供您的信息；" +
                "\n4、您可以查询、修改、删除您的个人信息，我们也提供账户注销的渠道。";
        SpannableStringBuilder spanString = new SpannableStringBuilder();
        spanString.append(text);
        ClickableSpan span = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                PromotionParseUtil.parsePromotionUrl(widget.getContext(), "http://m.shop.example/appprivacy.html", true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        // indexOf finds the first occurrence of the bracketed policy title, and only that range
        // becomes clickable.
        spanString.setSpan(span, text.indexOf("《隐私权政策》"), text.indexOf("《隐私权政策》") + "《隐私权政策》".length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        View v = View.inflate(this, R.layout.dialog_protocol_view, null);
        TextView messageView = (TextView) v.findViewById(R.id.weg_protocol_text);
        messageView.setText(spanString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        builder.setContentView(v);
        builder.setTitle("温馨提示");

        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                }
                // Consent is saved before mainProcess runs, so later launches skip the dialog.
                PrefUtility.put("agree_protocol", "1");
                mainProcess();
            }
        });

        builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                }
                showNotAgree();
            }
        });
        // Not cancelable, so back or an outside tap cannot close it; the user must pick one of the
        // two buttons.
        builder.setCancelable(false);
        mAlertDialog = builder.show();
    }

    private void showNotAgree() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("您要同意隐私协议才可以继续使用沃易购");
        builder.setMessage("若您不同意本隐私权政策，很遗憾我们将无法为您提供服务");
        builder.setPositiveButton("关闭并退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                }
                // Closing here finishes the launch screen without starting any startup step.
                finish();
            }
        });
        builder.setNegativeButton("查看协议", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                }
                // Choosing to view the policy shows the consent dialog again rather than going on,
                // so startup waits until the user agrees.
                initProtocol();
            }
        });
        builder.setCancelable(false);
        builder.setTitleSingleLine(false);
        builder.setMessageTextSize(13);
        mAlertDialog = builder.show();
    }

    private void mainProcess() {
        // Swipe-back is turned off so the launch screen cannot be swiped away partway through
        // startup.
        getSwipeBackLayout().setEnableGesture(false);
        Uri data = getIntent().getData();
        if (data != null && TextUtils.equals("asiainfowoego", data.getScheme())) {
            startNow = true;
        }
        // The CG0067 request runs in parallel; its result only matters if it arrives before goAds
        // or goMain reads m0067Response.
        request0067();
        mHandler.sendEmptyMessage(MSG_GET_STARTPIC);
        // Queued after MSG_GET_STARTPIC; this starts the chain: permission, update check, H5
        // update, login, ads or main.
        mHandler.sendEmptyMessage(MSG_CHECK_PERMISSION);
        startMyService();
    }

    private void testLogin() {

        AppUtility.setInstance((AppUtility) ObjectSaveUtil.readObj(this));
        if (AppUtility.getInstance().getSessionId() == null) {
            launch(LoginActivity.class);
        }
    }

    private void getStartPicInfo() {
        CG0060Request CG0060Request = new CG0060Request();
        mJsonService.requestCG0060(this, CG0060Request, false, new JsonService.CallBack<CG0060Response>() {

            @Override
            public void oncallback(CG0060Response result) {
                // Lets AdsHelper compare the server's ad picture URLs with local ads; the
                // background URL is saved for the login screen.
                new AdsHelper(LogoActivity.this).checkAds(result.getAdPicUrls());

                PrefUtility.put("loginBgUrl", result.getBgPicUrl());
            }

            @Override
            protected boolean getNetWorkError() {
                return true;
            }

            @Override
            public void onErro(GXCHeader header) {
                // On error AdsHelper is called with null instead of a URL list.
                new AdsHelper(LogoActivity.this).checkAds(null);
            }
        });
    }

    private void updateH5() {
        UpdateH5Utilts h5 = new UpdateH5Utilts(getApplicationContext());
        h5.setUpdateListener(new UpdateH5Utilts.UpdateListener() {
            @Override
            public void onUpdated(boolean updated) {
                if (updated) {
                    // Startup goes on whether or not the H5 content changed.
                    checkAndStart();
                } else {
                    checkAndStart();
                }
            }
        });
        h5.deployAndUpdate();
    }

    private void checkAndStart() {
        // A launch from a notification skips login and goes to the message list.
        if (isFromNotify()) {
            mHandler.sendEmptyMessage(MSG_GO_MESSAGE);
        } else {
            AppUtility.setInstance((AppUtility) ObjectSaveUtil.readObj(this));
            // The saved AppUtility is reloaded from storage first; it counts as logged in only if
            // it is flagged logged in and also has a session id.
            if (AppUtility.getInstance().isLogin() && AppUtility.getInstance().getSessionId() != null) {
                AppUtility.getInstance().setShutdown(false);
                hasCookie = true;
                checkAndGoAds();
                // The session is checked again with the server while the ads-or-main delay is
                // already running.
                new LoginValidate().againRequest002(this, mJsonService);
            } else {
                AppUtility.setInstance(null);
                mHandler.sendEmptyMessage(MSG_GO_LOGINGUEST);
            }

        }
    }

    private void goMessage() {
        // An index of 0 opens the type "1" list; any other value, such as 2, opens the type "0"
        // list.
        int index = getIntent().getIntExtra("index", 0);
        Intent intent = new Intent();
        CG0031Response.MessageType data = new CG0031Response.MessageType();
        if (index == 0) {
            data.setTypeName("物流通知");
            data.setTypeId("1");
        } else {
            data.setTypeName("优惠促销");
            data.setTypeId("0");
        }
        intent.putExtra("fromcookie", true);
        intent.putExtra("data", data);
        intent.setClass(this, MessageListActivity.class);
        launch_slideright2left(intent);
        finish();
    }

    protected void initView() {
        setContentViewHasNoTitle(R.layout.logo);
        logoLayout = findViewById(R.id.logo_bg);
        pb_login = (LinearLayout) findViewById(R.id.pb_login);
    }

    private void loginGuest() {
        // username was read from prefs by checkUpdate, which always runs earlier in the chain; the
        // password is passed as an empty string here.
        new LoginValidate().login(this, mJsonService, username, "", false, false, false, new LoginValidate.LoginCallback() {

            @Override
            public void loginsuccess(String member_id, String code_id) {
                onLoginsuccess();
            }

            @Override
            public void loginFailed(GXCHeader header) {
                LogUtil.e("guest login error");
                // A network error does not block startup and still goes on to ads or main; any
                // other failure shows the retry dialog.
                if (header != null && TextUtils.equals(header.getRespCode(), "network_error")) {
                    checkAndGoAds();// 登录失败继续去广告页
                } else {
                    onLoginFailed(header, MSG_GO_LOGINGUEST);
                }
            }

            @Override
            public void onUpdateSeesion() {
            }
        });
    }

    private void onLoginsuccess() {
        LogUtil.d("login success");
        checkAndGoAds();
    }

    private void onLoginFailed(GXCHeader header, final int index) {
        DialogAnotherUtil.showCustomAlertDialogWithMessage(this, "提示", "连接服务错误", "重试", "退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry posts the same step code again; for a guest login that runs loginGuest
                // once more.
                mHandler.sendEmptyMessage(index);
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    private void checkAndGoAds() {
        LogUtil.d("checkAndGoAds");
        // With startNow the delay is 0 ms; otherwise the logo shows for 2000 ms before the next
        // screen.
        long delay = startNow ? 0 : 2000;
        List<AdItem> items = new AdsHelper(LogoActivity.this).checkDownloaded();
        // Ads show only on a normal launch (no deep link, no notification) when needShowAds
        // agrees.
        if (startNow || isFromNotify() || !needShowAds(items)) {
            mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, delay);
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_GO_ADS, delay);
        }
    }

    private boolean isFromNotify() {
        return getIntent().getBooleanExtra("notify", false);
    }

    // 判断今天是否展示过广告
    // items 本地广告列表
    private boolean needShowAds(List<AdItem> items) {
        if (items == null) {
            return false;
        }
        // A single local ad is shown on every launch, whatever the saved date.
        if (items.size() == 1) {
            return true;
        }
        // 判断今天是否已经显示过
        long showTime = PrefUtility.getLong("ads_time", Long.valueOf(0));
        // For any other list size, including empty, ads show unless "ads_time" equals today's
        // value from CommonUtils.getTodayMillis.
        return showTime != CommonUtils.getTodayMillis();
    }

    // items 本地广告列表
    private void goAds(List<AdItem> items) {
        LogUtil.d("goAds");
        LogUtil.d("consuming time: " + ((System.currentTimeMillis() - startTime) / 1000f) + "s");
        // Today's value is stored before launching, so later launches today skip ads unless
        // exactly one ad is stored.
        PrefUtility.put("ads_time", Long.valueOf(CommonUtils.getTodayMillis()));
        // The list is copied into an ArrayList because Bundle.putSerializable needs a
        // Serializable, which the List interface is not.
        ArrayList<AdItem> data = new ArrayList<AdItem>();
        if (items != null) {
            data.addAll(items);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putSerializable("act_info", m0067Response);
        launch(AdsActivity.class, bundle);
        finish();
    }

    private void goMain(boolean fromCookie) {
        LogUtil.d("goMain");
        LogUtil.d("consuming time: " + ((System.currentTimeMillis() - startTime) / 1000f) + "s");
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("fromcookie", fromCookie);
        intent.putExtra("act_info", m0067Response);
        // The deep-link Uri is passed on so MainActivity can handle it.
        intent.setData(getIntent().getData());
        launch_slideright2left(intent);
        finish();
    }

    private void checkUpdate() {
        username = PrefUtility.get("username", "");
        // The password is stored DES-encrypted in prefs and decrypted here before the update
        // request.
        password = DesEncrypt.decryptDES(PrefUtility.get("password", ""), "DES_KEY_");

        new LoginValidate().request11(this, mJsonService, username, password, false, new LoginValidate.UpdateCallback() {

            @Override
            public void toLowerCancle(String member_id, String code_id) {
                // If the user cancels the update, the app exits.
                finish();// 取消更新，退出应用
            }

            @Override
            public void checkSeccuss(String member_id, String code_id) {
                // Success and failure both move on to the H5 update step.
                mHandler.sendEmptyMessage(MSG_UPDATE_H5);
            }

            @Override
            public void onFailed(GXCHeader header) {
                mHandler.sendEmptyMessage(MSG_UPDATE_H5);
            }
        });
    }

    /**
     * 启动服务
     */
    private void startMyService() {
        ConnectivityUtil.startService(LogoActivity.this);
    }

    private void request0067() {
        CG0067Request request = new CG0067Request();
        mJsonService.requestCG0067(this, request, false, new JsonService.CallBack<CG0067Response>() {
            @Override
            public void oncallback(CG0067Response result) {
                // Only a successful response is stored; errors leave m0067Response null.
                m0067Response = result;
            }

            @Override
            protected boolean getNetWorkError() {
                return true;
            }

            @Override
            public void onErro(GXCHeader header) {
                // ignore error
            }
        });
    }

    private void requestPermissions() {
        // Only a true result moves on here; otherwise the next step comes from
        // onRequestPermissionsResult with PERMISSION_REQUEST_ALL.
        if (PermissionUtil.requestAllPermissions(this, Constants.PERMISSION_REQUEST_ALL)) {
            mHandler.sendEmptyMessage(MSG_CHECK_UPDATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case Constants.PERMISSION_REQUEST_ALL:
                onAllPermission(permissions, grantResults);
                break;
        }
    }

    private void onAllPermission(String[] permissions, int[] grantResults) {
        boolean ok = true;
        // Stops at the first permission not granted; one denial is enough to show the warning.
        for (int i = 0, len = permissions.length; i < len; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                ok = false;
                break;
            }
        }
        if (!ok) {
            ToastUtil.show(this, "您未允许全部权限，将有部分功能受限");
        }
        // Startup goes on even if permissions were denied, with only a toast shown.
        mHandler.sendEmptyMessage(MSG_CHECK_UPDATE);
    }

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GO_MESSAGE:
                    goMessage();
                    break;
                case MSG_GO_ADS:
                    // The downloaded ad list is read again when the delayed message runs, not
                    // taken from checkAndGoAds.
                    List<AdItem> items = new AdsHelper(LogoActivity.this).checkDownloaded();
                    goAds(items);
                    break;
                case MSG_GO_LOGINGUEST:
                    loginGuest();
                    break;
                case MSG_GO_MAIN:
                    goMain(hasCookie);
                    break;
                case MSG_CHECK_UPDATE:
                    checkUpdate();
                    break;
                case MSG_GET_STARTPIC:
                    getStartPicInfo();
                    break;
                case MSG_UPDATE_H5:
                    updateH5();
                    break;
                case MSG_CHECK_PERMISSION:
                    requestPermissions();
                    break;
            }
        }

    }
}
