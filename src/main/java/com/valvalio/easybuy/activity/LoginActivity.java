/*
 * Collects an account and password, checks them through LoginValidate, and decides what happens
 * after a successful login. A success either goes straight to loginsuccess or, when the login
 * info's channel agreement flag is "0", first shows an agreement popup. The popup's confirm button
 * opens LoginProtocolActivity for result, and dismissing it logs the user out and re-enters as a
 * guest. onActivityResult closes that loop: a returned tag of 0 logs out and any other tag
 * completes the login. Credentials are kept in preferences under "username" and "password", the
 * password DES-encrypted, and read back on the next launch to prefill the form.
 */
package com.valvalio.easybuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.database.RecentsDBProvider;
import com.valvalio.easybuy.h5.bridge.action.HActionHandler;
import com.valvalio.easybuy.h5.bridge.json.HRequest;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.Constants;
import com.valvalio.easybuy.utils.DesEncrypt;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.LoginValidate;
import com.valvalio.easybuy.utils.ObjectSaveUtil;
import com.valvalio.easybuy.utils.PrefUtility;
import com.valvalio.easybuy.utils.ProgressDialogUtil;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.ToastLoginPw;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.androidquery.AQuery;

import java.util.HashSet;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key for a Bundle the caller passes in; loginsuccess hands the same Bundle back
     * unchanged in the RESULT_OK intent so the caller can resume its request.
     */
    public static final String PARAM_REQUEST_DATA = "request_data";

    private EditText et_username,et_password;
    private Button bt_login;
    private View bt_account;

    /**
     * Snapshot of the fields taken when the login button is pressed; the later saves re-read the
     * EditTexts instead of using these.
     */
    private String username, password;

    /**
     * Mirrors the "is_save_2" preference, which defaults to true, so even a first launch takes the
     * prefill path (with empty stored values).
     */
    private boolean auto_save;
    private View forgetPWView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cleared each time this screen is created; AppUtility is a shared singleton, so the flag
        // is reset for the whole app, not just here.
        AppUtility.getInstance().hasCheckSign = false;

        setContentView(R.layout.login2);
        setTitle("沃易购登录");
        initView();

        showLoginBg();
        // Swipe-back is turned off so the login screen cannot be dismissed by gesture.
        getSwipeBackLayout().setEnableGesture(false);
    }

    private void initView() {
        et_username = (EditText) findViewById(R.id.username_edit);
        et_password = (EditText) findViewById(R.id.passwd_edit);
        bt_login = (Button) findViewById(R.id.login_btn);
        bt_account = findViewById(R.id.account_btn);
        forgetPWView = findViewById(R.id.forget_password);

        // 获取应用是否自动登录
        auto_save = PrefUtility.getBoolean("is_save_2", true);

        if (auto_save) {
            // 如果开启了自动登录
            String mUserName = PrefUtility.get("username", "");
            String mPassword = PrefUtility.get("password", "");
            et_username.setText(mUserName);
            et_username.setSelection(mUserName.length());
            et_password.setText(DesEncrypt.decryptDES(mPassword, "ailkeasy"));
            // 隐藏键盘
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    hideSoftInput();
                }

            }, 100);
        }

        bt_login.setOnClickListener(this);
        bt_account.setOnClickListener(this);
        forgetPWView.setOnClickListener(this);

    }

    /**
     * Uses a background URL saved under "loginBgUrl" when present, loading it with file caching on
     * and memory caching off and showing the bundled login_bg_1 as preset and fallback; with no
     * URL only the bundled image is shown.
     */
    private void showLoginBg(){
        AQuery aQuery = new AQuery(this);
        if(!"".equals(PrefUtility.get("loginBgUrl", ""))){
            aQuery.id(R.id.iv_login_bg).image(
                    PrefUtility.get("loginBgUrl", ""), false, true, 0,R.drawable.login_bg_1, aQuery.getCachedImage(R.drawable.login_bg_1), 0);
        }else {
            aQuery.id(R.id.iv_login_bg).image( R.drawable.login_bg_1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                login();
                break;

            case R.id.account_btn:
                register();
                break;
            case R.id.forget_password:
                resetPassword();
                break;

            default:
                break;
        }
    }

    private void login() {
        // Disabled until the attempt ends so repeated taps cannot start parallel logins; each
        // early return and loginFailed re-enable it, and toastDialog re-enables it when the
        // agreement popup is shown.
        bt_login.setClickable(false);
        username = et_username.getText().toString();
        password = et_password.getText().toString();

        // 用户名或密码为空时提示
        if (username.equals("")) {
            ToastUtil.show(LoginActivity.this, "账号" + getString(R.string.cannot_be_null));
            bt_login.setClickable(true);
            return;
        }
        if (password.equals("")) {
            ToastUtil.show(LoginActivity.this, "密码" + getString(R.string.cannot_be_null));
            bt_login.setClickable(true);
            return;
        }

        new LoginValidate().login(this, mJsonService, username, password, false,
                true, true, new LoginValidate.LoginCallback() {
                    @Override
                    public void loginsuccess(String userId, String loginName) {
                        // A flag of "0" means the agreement must be shown before finishing; null,
                        // empty or any other value finishes the login at once. The popup text is
                        // the server's txtPrompt, falling back to the built-in notice when that is
                        // empty.
                        if(!TextUtils.isEmpty(AppUtility.getInstance().getLoginInfo().getChnlAgreementFlag())
                                   && "0".equals(AppUtility.getInstance().getLoginInfo().getChnlAgreementFlag())){
                            String dialogMsg="";
                            dialogMsg = !TextUtils.isEmpty(AppUtility.getInstance().getLoginInfo().getTxtPrompt()) ? AppUtility.getInstance().getLoginInfo().getTxtPrompt() : "尊敬的沃易购用户，感谢您使用沃易购平台！为了更好的维护您的权利与义务，现请您认真阅读并了解以下最新协议内容。如您之前已经签约，现因部分条款发生改变，请您再次认真阅读并了解。给您带来不便之处敬请谅解！";
                            toastDialog(dialogMsg);
                        }else{
                            LoginActivity.this.loginsuccess();
                        }
                    }

                    @Override
                    public void loginFailed(GXCHeader header) {
                        LoginActivity.this.loginFailed(header);
                    }

                    @Override
                    public void onUpdateSeesion() {
                        // Marks the inherited login state as soon as the session is refreshed,
                        // independently of the success or failure callbacks.
                        mHasLogin=true;
                    }
                });
    }

    // 注册
    private void register() {
        // The sign-up page is a web page whose URL comes from the current login info; any
        // exception while building the launch is caught and only printed.
        try {
            Bundle bundle=new Bundle();
            bundle.putString("url", AppUtility.getInstance().getLoginInfo().getChnlwebappsignupUrl());
            launch(RegisterViewWebActivity.class,bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetPassword(){
       Bundle bundle = new Bundle();
        // Passes whatever is typed in the account field so the reset screen receives it.
        bundle.putString("user",et_username.getText().toString());
        launch(ResetPasswordActivity.class,bundle);
    }

    /**
     * Unlocks the form and clears the session id. The server message is shown in a dialog only
     * when a header exists and its code is not "network_error", so a null header or a network
     * failure produces no dialog here.
     */
    private void loginFailed(GXCHeader header) {
        DialogAnotherUtil.dismissDialog();
        et_username.setEnabled(true);
        et_password.setEnabled(true);
        bt_login.setClickable(true);
        if (null!=header&&!TextUtils.equals(header.getRespCode(), "network_error")){
            DialogAnotherUtil.showOkAlertDialog(this, header.getRespMsg(), null);
        }
        AppUtility.getInstance().setSessionId(null);
    }

    /* 登录成功 */
    private void loginsuccess() {
        DialogAnotherUtil.dismissDialog();
        hideSoftInput();
        // An "is_first" value of "1" forces a password change: this screen finishes and
        // ChangePasswdActivity gets the phone number, and nothing is saved to preferences on that
        // path.
        String isFirst = (String) AppUtility.getInstance()
                .getLoginInfo().getExpandItem("is_first");
        if ("1".equals(isFirst)) {
            String phone = (String) AppUtility.getInstance()
                    .getLoginInfo().getExpandItem("phone");
            Intent intent = new Intent(LoginActivity.this,
                    ChangePasswdActivity.class);
            intent.putExtra("is_first", true);
            intent.putExtra("phone", phone);
            launch_slideright2left(intent);
            finish();
        } else {

            // Both flags are forced to true on every successful login, so the next launch prefills
            // the form regardless of earlier settings.
            Boolean is_save = true;

            // 保存用户到配置文件中
            PrefUtility.put("is_save_2", is_save);
            PrefUtility.put("is_auto_login", is_save);
            String mInputName = et_username.getText().toString().trim();
            String mInputPassword = et_password.getText().toString();

            // 保存到配置文件
            PrefUtility.put("username", mInputName);
            PrefUtility.put("password",
                    DesEncrypt.encryptDES(mInputPassword, "ailkeasy"));

            LogUtil.e("login success");
            // goTarget runs before the result is set; it may start another screen, and this
            // activity still finishes with RESULT_OK afterwards.
            goTarget();

            Bundle bundle = getIntent().getParcelableExtra(PARAM_REQUEST_DATA);

            Intent intent = new Intent();
            intent.putExtra(PARAM_REQUEST_DATA, bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Tries three targets in order and uses only the first present: a serialized HRequest under
     * "h5_target" run through HActionHandler, then a ready Intent under "target", then a
     * "target_url" string parsed as a promotion link. With none of them, nothing is launched.
     */
    private void goTarget() {
        Intent intent = getIntent();
        if (goH5Target((HRequest) intent.getSerializableExtra("h5_target"))){
            return;
        }

        Intent target = intent.getParcelableExtra("target");
        if (target != null) {
            launch(target);
            return;
        }

        String targetUrl = intent.getStringExtra("target_url");
        if (!TextUtils.isEmpty(targetUrl)) {
            PromotionParseUtil.parsePromotionUrl(this, targetUrl);
        }
    }

    private boolean goH5Target(HRequest request){
        if (request == null){
            return false;
        }
        HActionHandler.executeH5Request(this,request,null);
        return true;
    }

    /**
     * 显示登录协议
     */
    public void toastDialog(String msg) {
        ProgressDialogUtil.dismissProgressDialog(LoginActivity.this);
        // Confirm opens the protocol page for result with request code Constants.PROTOCOL and
        // saves the credentials at once, before the user has accepted; the answer arrives in
        // onActivityResult. Dismiss logs out straight away.
        ToastLoginPw toastLoginPw = new ToastLoginPw(this, new ToastLoginPw.DialogListener() {
            @Override
            public void SureListener() {
                Intent intent = new Intent(LoginActivity.this,LoginProtocolActivity.class);
                startActivityForResult(intent,Constants.PROTOCOL);
                String mInputName = et_username.getText().toString().trim();
                String mInputPassword = et_password.getText().toString();

                // 保存到配置文件
                PrefUtility.put("username", mInputName);
                PrefUtility.put("password",
                        DesEncrypt.encryptDES(mInputPassword, "ailkeasy"));
            }

            @Override
            public void DismissListener() {
                logout();
            }
        });

        toastLoginPw.showAtLocation(msg);

        bt_login.setClickable(true);

    }

    /**
     * Order matters: the singleton is reset and then persisted in its reset state, the saved
     * password is blanked while the username is kept, push tags are replaced with an empty set,
     * recents are cleared, and finally loginGuest uses the kept username.
     */
    private void logout() {
        AppUtility.setInstance(null);
        ObjectSaveUtil.saveObj(getApplicationContext(), AppUtility.getInstance());
        PrefUtility.put("password", "");
        HashSet<String> sets = new HashSet<String>();
        JPushInterface.setTags(getApplicationContext(), 1, sets);
        RecentsDBProvider.getInstance(getApplicationContext()).clear();
        loginGuest();
    }

    /**
     * 游客登录
     */
    private void loginGuest() {
        // Logs in with the stored username, an empty password and a fresh JsonService; every
        // callback is empty, so the outcome is not reported back to this screen.
        String name = PrefUtility.get("username", "");
        JsonService jsonService = new JsonService(this);
        new LoginValidate().login(this, jsonService, name, "", true,
                false, false, new LoginValidate.LoginCallback() {
                    @Override
                    public void loginsuccess(String userId, String loginName) {
                    }

                    @Override
                    public void loginFailed(GXCHeader header) {

                    }

                    @Override
                    public void onUpdateSeesion() {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so neither logout nor loginsuccess runs for
        // it.
        if(resultCode != RESULT_OK){
            return;
        }

        // The protocol page returns tag 0 for back or its left button and 1 after the agreement is
        // accepted; a result without the tag extra is ignored.
        if(requestCode == Constants.PROTOCOL && data.hasExtra(LoginProtocolActivity.TAGNAME)){
            int tag = data.getIntExtra(LoginProtocolActivity.TAGNAME,0);

            if(tag == 0){
               logout();
            }else {
               loginsuccess();
            }
        }
    }

}
