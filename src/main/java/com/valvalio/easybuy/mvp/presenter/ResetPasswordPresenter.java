/*
 * Drives the password-reset screen with JsonService calls. It looks up the phone bound to the
 * typed account, requests an SMS code for that phone and submits the code to reset the password,
 * and it separately checks whether the account may change its bound phone. The lookup sets
 * userPhone and resets mLastToken to "1", each code reply replaces the token, and the reset sends
 * both. Until a lookup succeeds, code requests and submit send an empty phone.
 */
package com.valvalio.easybuy.mvp.presenter;

import android.content.Context;

import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.mvp.contract.ResetPasswordContract;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0046Request;
import com.valvalio.gx.mapp.model.req.CGBASISRequest;
import com.valvalio.gx.mapp.model.rsp.CG0046Response;
import com.valvalio.gx.mapp.model.rsp.CGBASISResponse;

public class ResetPasswordPresenter implements ResetPasswordContract.Presenter {

    private final Context context;

    private final ResetPasswordContract.View view;

    private JsonService jsonService;

    private CG0046Response mVerifyCodeResponse;

    /**
     * Starts at "1", goes back to "1" whenever the phone changes, and is replaced by each code
     * reply.
     */
    private String mLastToken = "1";

    /**
     * Empty until a lookup succeeds; a failed lookup sets it back to empty.
     */
    private String userPhone = "";

    public ResetPasswordPresenter(Context context, ResetPasswordContract.View view) {
        this.context = context;
        this.view = view;
        jsonService = new JsonService(context);
    }

    @Override
    public void queryPhone() {
        request0089();
    }

    @Override
    public String getPhoneText() {
        return userPhone;
    }

    @Override
    public void querySmsVerifyCode() {
        request0046();
    }

    @Override
    public void submit() {
        request0087();
    }

    @Override
    public void checkChangePhoneStatus() {
        request0090();
    }

    /**
     * 手机验证码
     */
    private void request0046() {
        CG0046Request cg0046Request = new CG0046Request();
        // Sends the phone found by the account lookup, not text typed by the user, so the code
        // reaches the number bound to the account.
        cg0046Request.setPhoneNo(getPhoneText());
        cg0046Request.setBusiType("11");
        cg0046Request.setLastTocken(mLastToken);

        jsonService.requestCG0046(context, cg0046Request, true, new JsonService.CallBack<CG0046Response>() {
            @Override
            public void oncallback(CG0046Response data) {
                mVerifyCodeResponse = data;
                // The next code request and the reset both carry this token.
                mLastToken = mVerifyCodeResponse.getTocken();
                view.onGetVerifyCode();
            }

            @Override
            public void onErro(GXCHeader header) {
                view.showError(header, "获取验证码失败");
            }
        });
    }

    /**
     * 获取密码, user=userPhone, lastTocken=mLastToken
     */
    private void request0087() {
        CGBASISRequest cgbasisRequest = new CGBASISRequest();
        // The token, the typed code and the looked-up phone must all come from the same code
        // request for the reset to match.
        cgbasisRequest.setExpandItem("LastTocken", mLastToken);
        cgbasisRequest.setExpandItem("InputSecurityCode", view.getSmsVerifyCodeText());
        cgbasisRequest.setExpandItem("InputPhoneNum", userPhone);

        jsonService.requestCG0087(context, cgbasisRequest, true, new JsonService.CallBack<CGBASISResponse>() {

            @Override
            public void oncallback(CGBASISResponse data) {
                view.onResetSuccessful();
            }

            @Override
            public void onErro(GXCHeader header) {
                view.showError(header, "获取密码失败");
            }
        });
    }

    /**
     * 根据账号获取所绑定的手机号码
     */
    private void request0089() {
        CGBASISRequest cgbasisRequest = new CGBASISRequest();
        // The typed account is sent as StaffId, as in the change-phone status check.
        cgbasisRequest.setExpandItem("StaffId", view.getAccountText());

        jsonService.requestCG0089(context, cgbasisRequest, true, new JsonService.CallBack<CGBASISResponse>() {

            @Override
            public void oncallback(CGBASISResponse data) {
                // 用户所绑定的手机号(根据账户)
                String phone = (String) data.getExpandItem("phone");
                // The bound phone is read from the reply's expand items and stored through
                // updatePhone, which also resets the token.
                updatePhone(phone);
            }

            @Override
            public void onErro(GXCHeader header) {
                // A failed lookup clears the phone, so a number from an earlier account is not
                // used for the next code or reset.
                updatePhone("");
                view.showError(header, "无法获取手机号码");
            }
        });
    }

    private void updatePhone(String phone) {
        userPhone = phone;
        // The token goes back to its starting value for the new phone, as on first use.
        mLastToken = "1";
        // Keeps the displayed phone in step with the number that later requests will send.
        view.setPhone(userPhone);
    }

    /**
     * 根据账号判断是否可以修改绑定的手机号
     */
    private void request0090() {
        CGBASISRequest cgbasisRequest = new CGBASISRequest();
        cgbasisRequest.setExpandItem("StaffId", view.getAccountText());

        jsonService.requestCG0090(context, cgbasisRequest, true, new JsonService.CallBack<CGBASISResponse>() {

            @Override
            public void oncallback(CGBASISResponse data) {
                // Success only notifies the view; the reply content is not read.
                view.onCheckedChangePhoneStatus();
            }

            @Override
            public void onErro(GXCHeader header) {
                view.showError(header, "此账号不能修改绑定手机");
            }
        });
    }

}
