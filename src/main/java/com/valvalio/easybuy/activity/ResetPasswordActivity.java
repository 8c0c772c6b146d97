/*
 * Lets a user reset the login password through SMS verification, as the View half of
 * ResetPasswordContract. It collects the account, the masked phone and the SMS code, and the
 * presenter does the network work. Entering or leaving the account field triggers a phone lookup,
 * whose result comes back through setPhone. The change-phone button is a two-step flow. Local
 * validation runs first, then checkChangePhoneStatus, whose success callback opens
 * ChangePhoneActivity. Submit and the verify button validate locally before delegating to the
 * presenter. Errors reset the SMS widget and show the header message.
 */
package com.valvalio.easybuy.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.mvp.contract.ResetPasswordContract;
import com.valvalio.easybuy.mvp.presenter.ResetPasswordPresenter;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.easybuy.utils.HandlerErroUtil;
import com.valvalio.easybuy.utils.PhoneUtils;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.SmsVerifyLayout;
import com.valvalio.gx.mapp.model.GXCHeader;

public class ResetPasswordActivity extends BaseActivity implements ResetPasswordContract.View, View.OnClickListener,
        SmsVerifyLayout.OnVerifyListener{

    private TextView accountTextView;//账号
    private TextView phoneTextView;//手机号

    private SmsVerifyLayout smsVerifyLayout;//短信验证码

    private Button submitBtn;//提交按钮
    private TextView changePhoneTextView;//变更手机号按钮

    private ResetPasswordContract.Presenter resetPasswordPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        setTitle("找回密码");

        // The activity is passed both as context and as the contract view the presenter calls back
        // into.
        resetPasswordPresenter = new ResetPasswordPresenter(this, this);

        initView();

        // An account passed in from the previous screen is shown and its phone is looked up at
        // once. Otherwise the user must type one.
        String account = getIntent().getStringExtra("user");
        if(!TextUtils.isEmpty(account)) {
            accountTextView.setText(account);
            resetPasswordPresenter.queryPhone();
        }
    }

    private void initView() {
        accountTextView = (TextView) findViewById(R.id.username_edit);
        phoneTextView = (TextView) findViewById(R.id.phone_edit);
        smsVerifyLayout = (SmsVerifyLayout) findViewById(R.id.sms_verify_layout);

        submitBtn = (Button) findViewById(R.id.submit);
        changePhoneTextView = (TextView) findViewById(R.id.change_phone);

        // Losing focus with a non-empty account re-runs the phone lookup, so edits to the account
        // refresh the phone.
        accountTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && !TextUtils.isEmpty(accountTextView.getText())){
                    resetPasswordPresenter.queryPhone();
                }
            }
        });

        submitBtn.setOnClickListener(this);
        changePhoneTextView.setOnClickListener(this);
        smsVerifyLayout.setOnVerifyListener(this);
    }

    @Override
    public String getAccountText() {
        return accountTextView.getText().toString();
    }

    @Override
    public String getPhoneText() {
        return phoneTextView.getText().toString();
    }

    @Override
    public void setPhone(String phone) {
        // The view only ever holds the masked form, e.g. "138****5678".
        phone = maskPhone(phone);
        phoneTextView.setText(phone);
    }

    @Override
    public String getSmsVerifyCodeText() {
        return smsVerifyLayout.getVerifyText();
    }

    @Override
    public void showChangePhone() {
        // Only an empty account is rejected here. The presenter decides whether a phone change is
        // allowed and then calls onCheckedChangePhoneStatus.
        String account = getAccountText();
        if(TextUtils.isEmpty(account)){
            ToastUtil.show(ResetPasswordActivity.this, "账号不能为空");
            return;
        }
        resetPasswordPresenter.checkChangePhoneStatus();
    }

    public void gotoChangePhone() {
        // Reads the phone from the presenter rather than phoneTextView, which shows only the
        // masked number.
        String phone = resetPasswordPresenter.getPhoneText();
        String account = getAccountText();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("user", account);
        launch(ChangePhoneActivity.class, bundle);
    }

    @Override
    public void showError(GXCHeader header, String def) {
        // Passing false tells the SMS widget the code request did not succeed; this is done for
        // every error, not only SMS ones.
        smsVerifyLayout.onGetVerifyCode(false);
        HandlerErroUtil.showError(this, header, def);
    }

    @Override
    public void onGetVerifyCode() {
        smsVerifyLayout.onGetVerifyCode(true);
    }

    @Override
    public void onResetSuccessful() {
        DialogAnotherUtil.showOkAlertDialog(this, "恭喜您，登录密码重置成功!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onCheckedChangePhoneStatus() {
        gotoChangePhone();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.change_phone:{
                showChangePhone();
                break;
            }
            case R.id.submit:{
                submit();
                break;
            }
        }
    }

    /**
     * Hides characters 4 to 7. "13812345678" becomes "138****5678", and "12345" (length 4 to 7)
     * becomes "123****". Strings shorter than 4 are returned unchanged, and null or empty becomes
     * "".
     */
    private String maskPhone(String phone){
        if(!TextUtils.isEmpty(phone)){
            if(phone.length() >= 4){
                if(phone.length() > 7){
                    phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
                }else{
                    phone = phone.substring(0, 3) + "****";
                }
            }
        }else{
            phone = "";
        }
        return phone;
    }

    private void submit() {

        if (!checkSubmit()) return;

        resetPasswordPresenter.submit();
    }

    private boolean checkSubmit(){
        // Checks the displayed phone with PhoneUtils.checkPhone, which reports its own message,
        // then requires a non-empty SMS code.
        String phone = getPhoneText();

        if(!PhoneUtils.checkPhone(this, phone)){
            return false;
        }

        String smsVerifyCode = getSmsVerifyCodeText();
        if(TextUtils.isEmpty(smsVerifyCode)){
            ToastUtil.show(this, "短信验证码不能为空");
            return false;
        }

        return true;
    }

    @Override
    public void onVerifyButtonPressed() {
        // Only emptiness is checked before the presenter requests a code; the result arrives
        // through onGetVerifyCode or showError.
        String phone = getPhoneText();
        if(TextUtils.isEmpty(phone)){
            ToastUtil.show(this, "手机号码不能为空");
            return;
        }
        resetPasswordPresenter.querySmsVerifyCode();
    }
}
