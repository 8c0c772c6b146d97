/*
 * Sends JSON from the H5 bridge to a server through AQuery. The JSON is DES-encrypted under the
 * key name MAPP_DESKEY and posted as one form field named msg, and a non-null reply is decrypted
 * the same way before the caller's CallBack sees it. When HandlerErroUtil.handlerStatus reports a
 * failure, the request is resent once automatically. After that the caller either gets
 * onCallback(false, ...) or, if its CallBack returns false from getNetWorkError, a retry/cancel
 * dialog that resends the same body. requestFile fetches by fileId from a URL derived from
 * RequestURL and passes the raw reply on. Every request shares one AQuery and one ajaxCallback
 * field, and cancle() asks AQuery to cancel its running ajax calls.
 */
package com.valvalio.easybuy.h5.bridge.json;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.valvalio.easybuy.activity.BaseActivity;
import com.valvalio.easybuy.json.RequestURL;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.DESUtils;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.HandlerErroUtil;
import com.valvalio.easybuy.utils.LogUtil;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class H5JsonService {

    private static final String UTF_8 = "UTF-8";
    /**
     * Form field name that carries the encrypted JSON in every body built by createHttpEntiry.
     */
    private static final String BASIC_NAME = "msg";

    /**
     * Bound to the constructor's context, which also decides how progress is shown for every
     * request of this instance.
     */
    private AQuery    mAQuery;
    private Context   mContext;

    public H5JsonService(Context context) {
        this.mContext = context;
        this.mAQuery = new AQuery(context);
    }

    public AQuery getAquery() {
        return mAQuery;
    }

    public void cancle() {
        mAQuery.ajaxCancel();
    }

    /**
     * Overwritten by each new request; the retry paths inside request resend with whatever
     * callback this field holds at that moment.
     */
    private AjaxCallback<String> ajaxCallback;

    /**
     * isShowToast only matters on the second failure; requestH5, the one caller here, always
     * passes false.
     */
    private void request(final String requestURL, final String json, final boolean isShowProgress, final boolean isShowToast,
            final CallBack callback) {

        try {
            if(isShowProgress) {
                showProgressDialog(mContext);
            }
            ajaxCallback = new AjaxCallback<String>() {

                // one automatic retry before the error is reported
                private int submitIndex = 2;

                public void callback(String url, String object, AjaxStatus status) {

                    LogUtil.e(" statusCode = " + status.getCode());
                    // Progress is hidden on every response before success or failure is decided,
                    // and shown again only if a resend follows.
                    if(isShowProgress) {
                        dismissProgressDialog(mContext);
                    }
                    // Counts responses: 2 becomes 1 on the first failure (automatic resend) and 0
                    // on the second (report). Failures after a dialog retry give -1 or lower, so
                    // the toast test submitIndex == 0 holds on the second failure only.
                    submitIndex--;

                    // A true result marks a failed response; false means success and goes to
                    // onCallBack.
                    if (HandlerErroUtil.handlerStatus(mContext, status, isShowToast && submitIndex == 0)) {
                         if(isShowProgress) {
                             dismissProgressDialog(mContext);
                         }
                        LogUtil.e("erro code = " + status.getCode() + " duration = " + status.getDuration() + " url = "
                                + requestURL);
                        if(submitIndex > 0) {
                            LogUtil.e("submitIndex = " + submitIndex + "  retrcy");
                            try {
                                if(isShowProgress) {
                                    showProgressDialog(mContext);
                                }
                                // Resends the same JSON, encrypted again; return skips error
                                // reporting until that attempt answers.
                                mAQuery.ajax(requestURL, createHttpEntiry(json), String.class,
                                        ajaxCallback);
                                return;
                            }
                            catch (UnsupportedEncodingException e) {
                                // If encoding fails here, control falls through to the error
                                // reporting below instead of retrying.
                                if(isShowProgress) {
                                    dismissProgressDialog(mContext);
                                }
                                LogUtil.e(e);
                            }
                        }

                        // The default CallBack returns true, so the caller gets the HTTP code at
                        // once; an override returning false gets the retry dialog instead.
                        if (callback.getNetWorkError()) {
                            callback.onCallback(false, null, "Server response code:" + status.getCode());
                            
                        }
                        else {
                            DialogAnotherUtil.dismissDialog();
                            // Title and message both read "network connection error", with buttons
                            // "retry" and "cancel".
                            DialogAnotherUtil.showCustomAlertDialogWithMessage(mContext,
                                    "网络连接错误", "网络连接错误", "重试", "取消",
                                    new android.content.DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            try {
                                                if(isShowProgress) {
                                                    showProgressDialog(mContext);
                                                }
                                                // A dialog retry leaves submitIndex at 0 or below,
                                                // so a further failure skips the automatic resend
                                                // and shows this dialog again; the user can retry
                                                // any number of times.
                                                mAQuery.ajax(requestURL,
                                                        createHttpEntiry(json),
                                                        String.class,
                                                        ajaxCallback);
                                            }
                                            catch (UnsupportedEncodingException e) {
                                                
                                                if(isShowProgress) {
                                                    dismissProgressDialog(mContext);
                                                }
                                                LogUtil.e(e);
                                            }
                                            
                                        }
                                    },
                                    new android.content.DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            if(isShowProgress) {
                                                dismissProgressDialog(mContext);
                                            }
                                            
                                            // Cancel ends the exchange with a failure whose
                                            // message reads "network connection error...".
                                            callback.onCallback(false, null, "网络连接错误...");
                                        }
                                    });
                        }

                    }
                    else {

                        // Success path: the reply text is decrypted before the caller sees it.
                        onCallBack(callback, true, object, null);
                    }
                }
            };
            // Headers are set on the callback object rather than in the request map, so a resend
            // through the same object sends the session cookie again.
            ajaxCallback.header("Cookie", AppUtility.getInstance().getSessionId());
            ajaxCallback.header("x-client-version", "6.6.2");
            mAQuery.ajax(requestURL, createHttpEntiry(json), String.class, ajaxCallback);
        }
        catch (UnsupportedEncodingException e) {
            
            // Encoding failure before the first send: progress is hidden and the caller's CallBack
            // is never invoked.
            if(isShowProgress) {
                dismissProgressDialog(mContext);
            }
            LogUtil.e(e);
        }
    }

    /**
     * Uses the activity's own progress bar when it has one, otherwise a DialogUtil progress
     * dialog; dismissProgressDialog makes the same choice, so both need the same context.
     */
    private void showProgressDialog(Context context) {
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            if(baseActivity.hasProgressBar()) {
                baseActivity.showProgressBar(View.VISIBLE);
            }
            else {
                DialogUtil.showCustomerProgressDialog(context);
            }
        }
        else {
            DialogUtil.showCustomerProgressDialog(context);
        }
    }

    private void dismissProgressDialog(Context context) {
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            if(baseActivity.hasProgressBar()) {
                baseActivity.showProgressBar(View.GONE);
            }
            else {
                DialogUtil.dismissDialog();
            }
        }
        else {
            DialogUtil.dismissDialog();
        }
    }

    /**
     * Decrypts with the key name createHttpEntiry used for encryption; a null reply skips
     * decryption and reaches the caller as null.
     */
    private void onCallBack(CallBack callback, boolean status, String object, String message) {
        if (object != null) {
            object = DESUtils.decrypt(object, "MAPP_DESKEY");
        }
        callback.onCallback(status, object, message);

    }

    /**
     * Entry point for H5 pages; it never requests the error toast.
     */
    public void requestH5(String requestURL, String json, boolean isShowProgress, CallBack callback) {

        request(requestURL, json, isShowProgress, false, callback);
    }

    /**
     * On success onCallback gets true, the decrypted text and a null message; on failure it gets
     * false, a null object and a message.
     */
    public static abstract class CallBack {

        public abstract void onCallback(boolean status, String object, String message);

        /**
         * Override to return false to get the retry dialog instead of an immediate failure
         * callback.
         */
        protected boolean getNetWorkError() {
            return true;
        }

    }

    /**
     * Plain fetch with no encryption, decryption, automatic retry or dialog.
     */
    public void requestFile(String fileId, boolean isShowProgress,final CallBack callback) {

        try {
            // Every "json" in the base URL becomes "file", so a base ending in json.do ends in
            // file.do. Then ?fileId= and the id are appended exactly as given.
            final String fileUrl = RequestURL.getURL().replace("json", "file") + "?fileId=" + fileId; 
            if(isShowProgress) {
                showProgressDialog(mContext);
            }
            ajaxCallback = new AjaxCallback<String>() {

                public void callback(String url, String object, AjaxStatus status) {

                    LogUtil.e(" statusCode = " + status.getCode());
                    if(isShowProgress) {
                        dismissProgressDialog(mContext);
                    }
                    // The toast flag is fixed to false for file fetches.
                    if (HandlerErroUtil.handlerStatus(mContext, status, false)) {
                         if(isShowProgress) {
                             dismissProgressDialog(mContext);
                         }
                        LogUtil.e("erro code = " + status.getCode() + " duration = " + status.getDuration() + " url = "
                                + fileUrl);
                        callback.onCallback(false,null, "Server response code:" + status.getCode());
                    
                    }
                    else {
                        // Success hands over the raw reply text.
                        callback.onCallback(true,object,null);
                    }
                }
            };
            String sessionId = AppUtility.getInstance().getSessionId();
            // The map is passed where AQuery takes request parameters, so sessionId goes out as a
            // form parameter rather than an HTTP header.
            Map<String, Object> headers = new HashMap<String, Object>();
            headers.put("sessionId", sessionId);
            mAQuery.ajax(fileUrl, headers, String.class, ajaxCallback);
        }
        catch (Exception e) {
            
            // Any exception while setting up the call only hides progress and prints the trace;
            // the CallBack is not invoked.
            if(isShowProgress) {
                dismissProgressDialog(mContext);
            }
            e.printStackTrace();
        }
    
    }
    
    
    /**
     * 创建HttpEntiry
     */
    private Map<String, Object> createHttpEntiry(final String json) throws UnsupportedEncodingException {

        // Encrypts the whole JSON string, then the form entity url-encodes it as msg=<ciphertext>
        // in UTF-8.
        String value = DESUtils.encrypt(json, "MAPP_DESKEY");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(BASIC_NAME, value));
        HttpEntity entity = new UrlEncodedFormEntity(params, UTF_8);
        Map<String, Object> hashMap = new HashMap<String, Object>();
        // AQuery treats a %entity key as the raw request body, so the call posts this form entity
        // instead of building parameters from the map.
        hashMap.put("%entity", entity);
        return hashMap;

    }
}
