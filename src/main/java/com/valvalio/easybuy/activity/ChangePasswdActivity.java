/*
 * Changes the login password, using an SMS verification code sent to the account's phone. The
 * screen runs in one of two modes, set by the "is_first" extra. In first-login mode the phone
 * comes from the intent and can be replaced; in normal mode it is loaded by a user-info request.
 * The get-code button requests a code and a token, then starts a 60-second countdown. Submit runs
 * local checks on the passwords and the code, then sends the change request with the latest token;
 * on success it clears the stored password preference and opens the login screen or goes back.
 */
package com.valvalio.easybuy.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.easybuy.utils.HandlerErroUtil;
import com.valvalio.easybuy.utils.PasswordUtils;
import com.valvalio.easybuy.utils.PhoneUtils;
import com.valvalio.easybuy.utils.PrefUtility;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomDialog;
import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0010Request;
import com.valvalio.gx.mapp.model.req.CG0029Request;
import com.valvalio.gx.mapp.model.req.CG0046Request;
import com.valvalio.gx.mapp.model.rsp.CG0029Response;
import com.valvalio.gx.mapp.model.rsp.CG0046Response;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

public class ChangePasswdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Phone the code is sent to, also submitted with the change in first-login mode. It is set
     * only through updatePhone, so it is null until user info loads or when that info has no
     * phone.
     */
    private String mPhone;
    /**
     * Token passed with each code request and with the change request. It starts at this fixed
     * value and is replaced by the token from each successful code response, so a change request
     * carries the token from the latest code sent.
     */
    private String mLastToken = "1";
    /**
     * Filled by checkPasswd as each of its checks passes and read by createRequest010; a failed
     * check can leave values from that attempt here.
     */
    private String mOldPwd;
    private String mNewPwd;

    /**
     * True when the activity was started with the "is_first" extra. That mode picks a different
     * tip, shows the change-phone button and makes leaving need confirmation.
     */
    private boolean isFirst;
    private CG0046Response mVerifyCodeResponse;
    private TextView mPhoneTextView;
    private TextView mTipTextView;
    private EditText mVerifyCodeEdit;
    private EditText mRepeatEdit;
    private EditText mNewEdit;
    private EditText mOldEdit;
    private TextView mChangePhoneBtn;
    private TextView mp_get_code;
    /**
     * Shown with tip2 outside first-login mode; its anchor becomes a tappable link through the
     * LinkMovementMethod set in initView.
     */
    private static final String tip1 = "若您的手机号码无法接收短信验证码，使用电脑登录网页版或点击<a href=\"http://www.shop.example\">www.shop.example</a>直接进入示例商城首页。";
    private static final String tip2 = "修改方法：点击界面顶端用户名->修改或绑定手机号码->点击“旧号码无法接收短信”->填写资料并提交申请->等待客服人员回访并完成修改。";
    private static final String tip3 = "温馨提示：由于您是第一次登录平台，为了保证您的账户安全，请修改登录密码。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_passwd);

        Intent intent = getIntent();
        // Must be read before initView, which picks the tip text and the change-phone button's
        // visibility from it.
        isFirst = intent.getBooleanExtra("is_first", false);
        initView();

        setTitle("修改密码");
        mTitleBar.setRightAsSubmitButton(this);

        // In first-login mode the phone comes from the intent; otherwise it is fetched
        // asynchronously and the label stays empty until the response arrives.
        if (isFirst) {
            mPhone = intent.getStringExtra("phone");
            updatePhone(mPhone);
        } else {
            getUserInfo();
        }

        // Turns off the swipe-back gesture, leaving back navigation to onBackPressed, which asks
        // for confirmation in first-login mode.
        getSwipeBackLayout().setEnableGesture(false);
    }

    private void initView() {
        mOldEdit = (EditText) findViewById(R.id.pwd_old_edit);
        mNewEdit = (EditText) findViewById(R.id.pwd_new_edit);
        mRepeatEdit = (EditText) findViewById(R.id.pwd_repeat_edit);
        mPhoneTextView = (TextView) findViewById(R.id.phone_value);
        mVerifyCodeEdit = (EditText) findViewById(R.id.pwd_verify_code);
        mp_get_code = (TextView) findViewById(R.id.btn_get_verify_code);
        mTipTextView = (TextView) findViewById(R.id.tip);
        // The tips are HTML; the two normal-mode tips are joined with a line break before
        // Html.fromHtml renders them.
        String tip = isFirst ? tip3 : tip1 + "<br/>" + tip2;
        mTipTextView.setText(Html.fromHtml(tip));
        mTipTextView.setMovementMethod(LinkMovementMethod.getInstance());

        mChangePhoneBtn = (TextView) findViewById(R.id.btn_new_phone);

        mChangePhoneBtn.setOnClickListener(this);

        if (isFirst) {
            mChangePhoneBtn.setVisibility(View.VISIBLE);
        } else {
            mChangePhoneBtn.setVisibility(View.GONE);
        }

        mp_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // check46 inside request0046 may stop here when no phone is known yet.
                request0046();

            }
        });

        mNewEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs on every edit, including the clear done by the key listener, so the
                // strength bars always match the field's current text.
                refreshPasswordStrength(s.toString());
            }
        });

        mNewEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                // On losing focus the text is validated with dialogs rather than toasts; the value
                // sits in a local that shadows the field, so only checkPasswd sets the mNewPwd
                // field.
                if (!b) {// 失去焦点
                    String mNewPwd = mNewEdit.getText().toString();
                    if (!checkPasswordLength(mNewPwd, true)) {
                        return;
                    }
                    if (!checkPasswordRules(mNewPwd, true)) {
                        return;
                    }
                } else {//获得焦点
                    // Posting defers the cursor move until the focus change has been handled, so
                    // the cursor lands at the end; the flag is set in the same runnable so the
                    // next key clears the field.
                    Handler localHandler = new Handler();
                    Runnable r = new Runnable() {

                        public void run() {
                            String str = mNewEdit.getText().toString();
                            mNewEdit.setSelection(str.length());//设置光标     
                            clearAllPw = true;
                        }
                    };
                    localHandler.post(r);//可使editText总先setSelection()而可以定位光标    

                }
            }
        });

        mNewEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Returning false below lets the EditText still handle the key after the clear.
                if (clearAllPw) {// 获得焦点后首次按键时清空已输入的密码
                    mNewEdit.setText("");
                    clearAllPw = false;
                }
                return false;
            }
        });
        mWeakPW = (TextView) findViewById(R.id.weak);
        mMidPW = (TextView) findViewById(R.id.middle);
        mStrongPW = (TextView) findViewById(R.id.strong);
    }

    /**
     * Set once focus has reached the new-password field and the cursor is placed; cleared by the
     * first key event that follows.
     */
    private boolean clearAllPw;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_new_phone:
            changePhone();
            break;
        case R.id.right_button:
            // Every local check, including a non-empty code, must pass before the change request
            // is sent; the code itself travels with that request.
            if (checkPasswd()) {
                // 提交
                request010();
            }
            break;
        default:
            break;
        }
    }

    private void changePhone() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_phone_edit_view, null);
        final TextView tv = (TextView) view.findViewById(R.id.edit);
        tv.setHint("请输入新手机号码");
        // The positive button gets a null listener here; its real handler is attached after
        // create.
        builder.setTitle("更换手机号").setContentView(view).setPositiveButton(R.string.positive, null)
                .setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
        final CustomDialog dialog = builder.create();
        View button = dialog.findViewById(R.id.btn_positive);
        // Dismisses only when PhoneUtils.checkPhone accepts the number, so an invalid entry leaves
        // the dialog open; an accepted number replaces mPhone and the label.
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String phone = tv.getText().toString();
                if (PhoneUtils.checkPhone(ChangePasswdActivity.this, phone)) {
                    updatePhone(phone);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    public void request010() {
        // createRequest010 reads mOldPwd and mNewPwd, so this relies on checkPasswd having just
        // succeeded.
        mJsonService.requestCG0010(this, createRequest010(), true, new JsonService.CallBack<GXCBody>() {
            @Override
            public void oncallback(GXCBody body) {
                // 修改成功
                onSucceed();
            }

            @Override
            public void onErro(GXCHeader header) {
                HandlerErroUtil.showError(ChangePasswdActivity.this, header, "修改失败!");
            }
        });
    }

    // 获取短信验证码
    private void request0046() {
        if (!check46()) {
            return;
        }

        CG0046Request request = new CG0046Request();
        request.setPhoneNo(mPhone);
        request.setBusiType("11");
        request.setLastTocken(mLastToken);
        // On success the returned token replaces mLastToken and the button stays disabled until
        // the timer's onFinish; on error the button stays enabled.
        mJsonService.requestCG0046(this, request, true, new JsonService.CallBack<CG0046Response>() {
            @Override
            public void oncallback(CG0046Response body) {
                // 获取成功
                mVerifyCodeResponse = body;
                mLastToken = mVerifyCodeResponse.getTocken();
                timer.start();// 开始计时
                mp_get_code.setEnabled(false);
            }

            @Override
            public void onErro(GXCHeader header) {
                HandlerErroUtil.showError(ChangePasswdActivity.this, header, "获取验证码失败");
            }
        });
    }

    // 验证短信有没效
    private void request0047() {
        if (!check47()) {
            return;
        }
        CG0046Request request = new CG0046Request();
        request.setPhoneNo(mPhone);
        request.setBusiType("11");
        request.setLastTocken(mLastToken);
        request.setInputSecurityCode(mVerifyCodeEdit.getText().toString());
        mJsonService.requestCG0047(this, request, true, new JsonService.CallBack<CG0046Response>() {
            @Override
            public void oncallback(CG0046Response body) {
                // 验证成功
                // 提交修改密码
                request010();
            }

            @Override
            public void onErro(GXCHeader header) {
                HandlerErroUtil.showError(ChangePasswdActivity.this, header, "短信验证码无效");
            }
        });
    }

    private boolean check46() {
        // The message differs by mode: on first login the user can enter a number, otherwise it
        // must be bound through the web version. User info that failed to load is fetched again.
        if (TextUtils.isEmpty(mPhone)) {
            if (isFirst) {
                ToastUtil.show(this, "手机号码不能为空");
            } else if (mPhoneTextView.length() == 0) {
                // 用户信息未获取成功，重新获取
                request029(true);
            } else {
                ToastUtil.show(this, "请登录网页版绑定手机号码");
            }
            // Every empty-phone branch blocks the request, the retry branch too, so the user must
            // tap again once the retried info has loaded.
            return false;
        }
        return true;
    }

    private boolean check47() {
        if (TextUtils.isEmpty(mVerifyCodeEdit.getText())) {
            ToastUtil.show(this, "请输入验证码");
            return false;
        }
        return true;
    }

    /**
     * Includes the phone only in first-login mode, where the user may have entered a new one;
     * reads the code straight from the field at send time.
     */
    private CG0010Request createRequest010() {
        CG0010Request request = new CG0010Request();
        request.setPwd(mOldPwd);
        request.setNewPwd(mNewPwd);
        if (isFirst) {
            request.setInputPhoneNum(mPhone);
        }
        request.setLastTocken(mLastToken);
        request.setInputSecurityCode(mVerifyCodeEdit.getText().toString());
        return request;
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast. The order is: old
     * not empty, new not empty, new differs from old, length, sequence and weakness rules, repeat
     * not empty, repeat matches, code not empty. Example: old "abc123" and new "abc123" fail at
     * the sameness check before the length is looked at.
     */
    private boolean checkPasswd() {
        if ("".equals(mOldEdit.getText().toString())) {
            ToastUtil.show(this, "原密码不能为空!");
            return false;
        }
        mOldPwd = mOldEdit.getText().toString();
        if ("".equals(mNewEdit.getText().toString())) {
            ToastUtil.show(this, "新密码不能为空!");
            return false;
        }
        mNewPwd = mNewEdit.getText().toString();

        if (mNewPwd.equals(mOldPwd)) {
            ToastUtil.show(this, "新密码不能和旧密码一样");
            return false;
        }

        // Length must be checked before the rules, which read charAt(0) and would throw on an
        // empty string.
        if (!checkPasswordLength(mNewPwd, false)) {
            return false;
        }
        if (!checkPasswordRules(mNewPwd, false)) {
            return false;
        }

        if ("".equals(mRepeatEdit.getText().toString())) {
            ToastUtil.show(this, "请再次输入新密码");
            return false;
        }

        if (!mNewPwd.equals(mRepeatEdit.getText().toString())) {
            ToastUtil.show(this, "两次输入的密码不一致");
            return false;
        }
        if (!check47()) {
            return false;
        }
        return true;
    }

    /**
     * Counts down 60 seconds in 1-second steps; each tick shows the remaining whole seconds plus
     * one to three dots, chosen by the seconds mod 3.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String dot = ".";
            long sec = millisUntilFinished / 1000;
            // Example: 59 mod 3 is 2, giving "."; 58 gives ".."; 57 gives "...". The dots cycle as
            // the seconds fall.
            long result = sec % 3;
            if (result == 0) {
                dot = "...";
            } else if (result == 1) {
                dot = "..";
            }
            mp_get_code.setText(sec + "秒" + dot);
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button disabled in request0046's success
            // callback.
            mp_get_code.setText(R.string.get_verify_code);
            mp_get_code.setEnabled(true);
        }
    };

    private void onSucceed() {
        // Clears the stored password preference before the result dialog, so the old password no
        // longer sits in preferences.
        clearPassword();
        DialogAnotherUtil.showOkAlertDialog(this, isFirst ? "密码修改成功，请重新登录!" : "密码修改成功",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // First-login mode opens the login screen and finishes this one; otherwise
                        // onBackPressed runs, which outside that mode is the default back
                        // handling.
                        if (isFirst) {
                            Intent intent = new Intent(ChangePasswdActivity.this, com.valvalio.easybuy.activity.LoginActivity.class);
                            launch_slideright2left(intent);
                            finish();
                        } else {
                            onBackPressed();
                        }
                    }
                });
    }

    private void clearPassword() {
        PrefUtility.put("password", "");
    }

    private void getUserInfo() {
        request029(false);
    }

    private void updatePhone(CG0029Response body) {
        String phone = null;
        // Reads the phone from the first row only, under a fixed map key. A null body, null list
        // or empty list leaves it null, which updatePhone shows as no bound phone.
        if (body != null && body.getDataList() != null && body.getDataList().size() > 0) {
            phone = (String) ((LinkedHashMap) body.getDataList().get(0)).get("联系电话");
        }
        updatePhone(phone);
    }

    private void updatePhone(String phone) {
        mPhone = phone;
        // An empty phone still writes placeholder text, so the label becomes non-empty; check46
        // reads an empty label as user info not loaded yet.
        if (TextUtils.isEmpty(phone)) {
            mPhoneTextView.setText("暂无绑定手机号码");
        } else {
            mPhoneTextView.setText(PhoneUtils.maskPhone(phone));
        }
    }

    private void request029(boolean showDialog) {
        // The first load from onCreate passes false for the dialog flag; the retry from check46
        // passes true.
        mJsonService.requestCG0029(this, createRequest029(), showDialog, new JsonService.CallBack<CG0029Response>() {
            @Override
            public void oncallback(CG0029Response body) {
                updatePhone(body);
            }

            @Override
            public void onErro(GXCHeader header) {
                HandlerErroUtil.showError(ChangePasswdActivity.this, header, "获取用户信息失败");
            }

            @Override
            public boolean getNetWorkError() {
                return true;
            }
        });
    }

    private CG0029Request createRequest029() {
        // Asks for user-info data, page 1, ten rows; updatePhone uses only the first row.
        CG0029Request request = new CG0029Request();
        request.setDataType("USERINFO");
        request.setPage(1);
        request.setSize(10);
        return request;
    }

    private boolean checkPasswordLength(String newPwd, boolean showDialog) {
        // Accepts 6 to 15 characters inclusive. showDialog picks a dialog, used on focus loss,
        // over a toast, used on submit.
        if (TextUtils.isEmpty(newPwd) || newPwd.length() < 6 || newPwd.length() > 15) {
            if (!showDialog) {
                ToastUtil.show(this, "密码长度应该为6-15个字符");
            } else {
                DialogAnotherUtil.showOkAlertDialog(this, "密码长度应该为6-15个字符", null);
            }
            return false;
        }
        return true;
    }

    private boolean checkPasswordRules(String newPwd, boolean showDialog) {
        // Walks the string comparing each char with the one before it, since firstChar takes the
        // previous char at the end of each step. Each flag stays true only if every adjacent pair
        // fits its pattern. newPwd must not be empty.
        int firstChar = newPwd.charAt(0);
        boolean bSame = true;

        boolean bAscO = true;// 升序
        boolean bDescO = true;// 降序

        boolean bAscWord = true;
        boolean bDescWord = true;

        boolean bAscBigCharacter = true;
        boolean bDescBigCharacter = true;

        for (int i = 1; i < newPwd.length(); i++) {
            char curChar = newPwd.charAt(i);
            if (bSame && curChar != firstChar) {
                bSame = false;
            }

            // A pair where either char is not a digit rules out both digit runs; the lowercase and
            // uppercase checks below work the same way. Example: "123456" keeps bAscO, "987654"
            // keeps bDescO and "aaaaaa" keeps bSame, while "a1b2c3" clears every flag.
            if (Character.isDigit(curChar) && Character.isDigit((char) firstChar)) {
                if (bAscO && firstChar + 1 != curChar) {
                    bAscO = false;
                }
                if (bDescO && firstChar - 1 != curChar) {
                    bDescO = false;
                }
            } else {
                bAscO = bDescO = false;
            }

            if (Character.isLowerCase(curChar) && Character.isLowerCase((char) firstChar)) {
                if (bAscWord && firstChar + 1 != curChar) {
                    bAscWord = false;
                }
                if (bDescWord && firstChar - 1 != curChar) {
                    bDescWord = false;
                }
            } else {
                bAscWord = bDescWord = false;
            }

            if (Character.isUpperCase(curChar) && Character.isUpperCase((char) firstChar)) {
                if (bAscBigCharacter && firstChar + 1 != curChar) {
                    bAscBigCharacter = false;
                }
                if (bDescBigCharacter && firstChar - 1 != curChar) {
                    bDescBigCharacter = false;
                }
            } else {
                bAscBigCharacter = bDescBigCharacter = false;
            }

            firstChar = curChar;
        }
        // A flag still true means the whole password is one repeated char or one unbroken
        // ascending or descending run within a single character class, and it is rejected.
        if (bSame || bAscO || bDescO || bAscWord || bDescWord || bAscBigCharacter || bDescBigCharacter) {
            if (!showDialog) {
                ToastUtil.show(this, "密码不允许连号或同号");
            } else {
                DialogAnotherUtil.showOkAlertDialog(this, "密码不允许连号或同号", null);
            }
            return false;
        }

        // Reached only after the sequence rules pass; PasswordUtils makes the weakness test.
        boolean isWeak = PasswordUtils.isWeak(newPwd);// check 口令是否太弱
        if (isWeak) {
            if (!showDialog) {
                ToastUtil.show(this, "您输入的密码过于简单，需由数字、字母以及特殊符号当中两种以上组成");
            } else {
                DialogAnotherUtil.showOkAlertDialog(this, "您输入的密码过于简单，需由数字、字母以及特殊符号当中两种以上组成", null);
            }
            return false;
        }
        return true;
    }

    private static final Pattern PASSWORD = Pattern.compile("^(\\w|\\W){6,20}$");
    private static final Pattern NUMBER = Pattern.compile("^\\d+$");
    private static final Pattern ENGLISH = Pattern.compile("^[A-Za-z]+$");
    private static final Pattern SPECIAL = Pattern.compile("^\\W+$");
    private static final Pattern W = Pattern.compile("\\W");
    private static final Pattern D = Pattern.compile("\\d");
    private static final Pattern A2Z = Pattern.compile("[A-Za-z]");

    private TextView mWeakPW;
    private TextView mMidPW;
    private TextView mStrongPW;

    /**
     * Resets all three bars to the normal colour, then highlights one: 0 for weak, 1 for medium, 2
     * for strong; any other value leaves all three plain.
     */
    private void refreshPasswordStrength(String password) {
        mWeakPW.setBackgroundResource(R.color.pw_strength_bg_n);
        mMidPW.setBackgroundResource(R.color.pw_strength_bg_n);
        mStrongPW.setBackgroundResource(R.color.pw_strength_bg_n);
        int pw = checkPasswordStrength(password);
        switch (pw) {
        case 1:
            // 中
            mMidPW.setBackgroundResource(R.color.pw_strength_bg_s);
            break;
        case 2:
            // 强
            mStrongPW.setBackgroundResource(R.color.pw_strength_bg_s);
            break;
        case 0:
            // 弱
            mWeakPW.setBackgroundResource(R.color.pw_strength_bg_s);
            break;
        }
    }

    private int checkPasswordStrength(String password) {
        return PasswordUtils.checkPasswordStrength(password);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer touch the button after the activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In first-login mode leaving needs confirmation: confirming clears the stored password
        // and finishes, while the negative button does nothing and keeps the user here.
        if (isFirst) {
            DialogAnotherUtil.showYesNoAlertDialog(this, "确定退出吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearPassword();
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        } else {
            super.onBackPressed();
        }
    }

}
