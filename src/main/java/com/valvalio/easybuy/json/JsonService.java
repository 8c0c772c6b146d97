/*
 * Sends typed business requests to one server endpoint and returns decoded replies through a
 * CallBack. Each requestXxx method only picks a business code, a class and two flags, then calls
 * request. request attaches activity parameters, builds an encrypted form body through
 * createHttpEntiry and createDataPackage, and posts it with AQuery. Replies are decrypted, parsed
 * into a GXCDatapackage and checked in onCallBack before the caller's oncallback or onErro runs. A
 * failed transport call is repeated once automatically, then a dialog offers a manual resend or a
 * cancel, and cancel reports the failure as an error.
 */
package com.valvalio.easybuy.json;

import android.content.Context;
import android.content.DialogInterface;

import com.valvalio.easybuy.activity.BaseActivity;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.DESUtils;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.easybuy.utils.HandlerErroUtil;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.ProgressDialogUtil;
import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.GXCDatapackage;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0001Request;
import com.valvalio.gx.mapp.model.req.CG0002Request;
import com.valvalio.gx.mapp.model.req.CG000301Request;
import com.valvalio.gx.mapp.model.req.CG000302Request;
import com.valvalio.gx.mapp.model.req.CG0003Request;
import com.valvalio.gx.mapp.model.req.CG0004Request;
import com.valvalio.gx.mapp.model.req.CG0005Request;
import com.valvalio.gx.mapp.model.req.CG0006Request;
import com.valvalio.gx.mapp.model.req.CG0007Request;
import com.valvalio.gx.mapp.model.req.CG0008Request;
import com.valvalio.gx.mapp.model.req.CG0009Request;
import com.valvalio.gx.mapp.model.req.CG00100Request;
import com.valvalio.gx.mapp.model.req.CG0010Request;
import com.valvalio.gx.mapp.model.req.CG0011Request;
import com.valvalio.gx.mapp.model.req.CG0013Request;
import com.valvalio.gx.mapp.model.req.CG00140Request;
import com.valvalio.gx.mapp.model.req.CG0014Request;
import com.valvalio.gx.mapp.model.req.CG0015Request;
import com.valvalio.gx.mapp.model.req.CG0016Request;
import com.valvalio.gx.mapp.model.req.CG00185Request;
import com.valvalio.gx.mapp.model.req.CG00186Request;
import com.valvalio.gx.mapp.model.req.CG00187Request;
import com.valvalio.gx.mapp.model.req.CG0018Request;
import com.valvalio.gx.mapp.model.req.CG0019Request;
import com.valvalio.gx.mapp.model.req.CG0020Request;
import com.valvalio.gx.mapp.model.req.CG0021Request;
import com.valvalio.gx.mapp.model.req.CG0022Request;
import com.valvalio.gx.mapp.model.req.CG0024Request;
import com.valvalio.gx.mapp.model.req.CG0025Request;
import com.valvalio.gx.mapp.model.req.CG0026Request;
import com.valvalio.gx.mapp.model.req.CG0027Request;
import com.valvalio.gx.mapp.model.req.CG0028Request;
import com.valvalio.gx.mapp.model.req.CG0029Request;
import com.valvalio.gx.mapp.model.req.CG0030Request;
import com.valvalio.gx.mapp.model.req.CG0031Request;
import com.valvalio.gx.mapp.model.req.CG0032Request;
import com.valvalio.gx.mapp.model.req.CG0034Request;
import com.valvalio.gx.mapp.model.req.CG0035Request;
import com.valvalio.gx.mapp.model.req.CG0036Request;
import com.valvalio.gx.mapp.model.req.CG0037Request;
import com.valvalio.gx.mapp.model.req.CG0038Request;
import com.valvalio.gx.mapp.model.req.CG0039Request;
import com.valvalio.gx.mapp.model.req.CG0040Request;
import com.valvalio.gx.mapp.model.req.CG0042Request;
import com.valvalio.gx.mapp.model.req.CG0043Request;
import com.valvalio.gx.mapp.model.req.CG0044Request;
import com.valvalio.gx.mapp.model.req.CG0045Request;
import com.valvalio.gx.mapp.model.req.CG0046Request;
import com.valvalio.gx.mapp.model.req.CG0048Request;
import com.valvalio.gx.mapp.model.req.CG0049Request;
import com.valvalio.gx.mapp.model.req.CG0050Request;
import com.valvalio.gx.mapp.model.req.CG0052Request;
import com.valvalio.gx.mapp.model.req.CG0053Request;
import com.valvalio.gx.mapp.model.req.CG0054Request;
import com.valvalio.gx.mapp.model.req.CG0055Request;
import com.valvalio.gx.mapp.model.req.CG0056Request;
import com.valvalio.gx.mapp.model.req.CG0057Request;
import com.valvalio.gx.mapp.model.req.CG0058Request;
import com.valvalio.gx.mapp.model.req.CG0059Request;
import com.valvalio.gx.mapp.model.req.CG0060Request;
import com.valvalio.gx.mapp.model.req.CG0061Request;
import com.valvalio.gx.mapp.model.req.CG0062Request;
import com.valvalio.gx.mapp.model.req.CG0063Request;
import com.valvalio.gx.mapp.model.req.CG0066Request;
import com.valvalio.gx.mapp.model.req.CG0067Request;
import com.valvalio.gx.mapp.model.req.CG0068Request;
import com.valvalio.gx.mapp.model.req.CG0070Request;
import com.valvalio.gx.mapp.model.req.CG0073Request;
import com.valvalio.gx.mapp.model.req.CG0074Request;
import com.valvalio.gx.mapp.model.req.CG0075Request;
import com.valvalio.gx.mapp.model.req.CG0078Request;
import com.valvalio.gx.mapp.model.req.CG0079Request;
import com.valvalio.gx.mapp.model.req.CG0080Request;
import com.valvalio.gx.mapp.model.req.CG0081Request;
import com.valvalio.gx.mapp.model.req.CG0082Request;
import com.valvalio.gx.mapp.model.req.CG0086Request;
import com.valvalio.gx.mapp.model.req.CG0091Request;
import com.valvalio.gx.mapp.model.req.CG0092Request;
import com.valvalio.gx.mapp.model.req.CG0093Request;
import com.valvalio.gx.mapp.model.req.CG0094Request;
import com.valvalio.gx.mapp.model.req.CG0095Request;
import com.valvalio.gx.mapp.model.req.CG0096Request;
import com.valvalio.gx.mapp.model.req.CG0097Request;
import com.valvalio.gx.mapp.model.req.CG0098Request;
import com.valvalio.gx.mapp.model.req.CG0099Request;
import com.valvalio.gx.mapp.model.req.CG0116Request;
import com.valvalio.gx.mapp.model.req.CG0160Request;
import com.valvalio.gx.mapp.model.req.CG0161Request;
import com.valvalio.gx.mapp.model.req.CGBASISRequest;
import com.valvalio.gx.mapp.model.req.CGSIGNRequest;
import com.valvalio.gx.mapp.model.req.CGerrorRequest;
import com.valvalio.gx.mapp.model.rsp.CG0001Response;
import com.valvalio.gx.mapp.model.rsp.CG0002Response;
import com.valvalio.gx.mapp.model.rsp.CG000301Response;
import com.valvalio.gx.mapp.model.rsp.CG000302Response;
import com.valvalio.gx.mapp.model.rsp.CG0003Response;
import com.valvalio.gx.mapp.model.rsp.CG0004Response;
import com.valvalio.gx.mapp.model.rsp.CG0005Response;
import com.valvalio.gx.mapp.model.rsp.CG0006Response;
import com.valvalio.gx.mapp.model.rsp.CG0007Response;
import com.valvalio.gx.mapp.model.rsp.CG0008Response;
import com.valvalio.gx.mapp.model.rsp.CG0009Response;
import com.valvalio.gx.mapp.model.rsp.CG00100Response;
import com.valvalio.gx.mapp.model.rsp.CG0011Response;
import com.valvalio.gx.mapp.model.rsp.CG0012Response;
import com.valvalio.gx.mapp.model.rsp.CG0013Response;
import com.valvalio.gx.mapp.model.rsp.CG00140Response;
import com.valvalio.gx.mapp.model.rsp.CG0014Response;
import com.valvalio.gx.mapp.model.rsp.CG00185Response;
import com.valvalio.gx.mapp.model.rsp.CG00186Response;
import com.valvalio.gx.mapp.model.rsp.CG00187Response;
import com.valvalio.gx.mapp.model.rsp.CG0018Response;
import com.valvalio.gx.mapp.model.rsp.CG0019Response;
import com.valvalio.gx.mapp.model.rsp.CG0022Response;
import com.valvalio.gx.mapp.model.rsp.CG0023Response;
import com.valvalio.gx.mapp.model.rsp.CG0024Response;
import com.valvalio.gx.mapp.model.rsp.CG0025Response;
import com.valvalio.gx.mapp.model.rsp.CG0026Response;
import com.valvalio.gx.mapp.model.rsp.CG0027Response;
import com.valvalio.gx.mapp.model.rsp.CG0028Response;
import com.valvalio.gx.mapp.model.rsp.CG0029Response;
import com.valvalio.gx.mapp.model.rsp.CG0030Response;
import com.valvalio.gx.mapp.model.rsp.CG0031Response;
import com.valvalio.gx.mapp.model.rsp.CG0034Response;
import com.valvalio.gx.mapp.model.rsp.CG0035Response;
import com.valvalio.gx.mapp.model.rsp.CG0036Response;
import com.valvalio.gx.mapp.model.rsp.CG0037Response;
import com.valvalio.gx.mapp.model.rsp.CG0039Response;
import com.valvalio.gx.mapp.model.rsp.CG0040Response;
import com.valvalio.gx.mapp.model.rsp.CG0041Response;
import com.valvalio.gx.mapp.model.rsp.CG0042Response;
import com.valvalio.gx.mapp.model.rsp.CG0043Response;
import com.valvalio.gx.mapp.model.rsp.CG0044Response;
import com.valvalio.gx.mapp.model.rsp.CG0045Response;
import com.valvalio.gx.mapp.model.rsp.CG0046Response;
import com.valvalio.gx.mapp.model.rsp.CG0048Response;
import com.valvalio.gx.mapp.model.rsp.CG0049Response;
import com.valvalio.gx.mapp.model.rsp.CG0050Response;
import com.valvalio.gx.mapp.model.rsp.CG0052Response;
import com.valvalio.gx.mapp.model.rsp.CG0053Response;
import com.valvalio.gx.mapp.model.rsp.CG0054Response;
import com.valvalio.gx.mapp.model.rsp.CG0055Response;
import com.valvalio.gx.mapp.model.rsp.CG0056Response;
import com.valvalio.gx.mapp.model.rsp.CG0057Response;
import com.valvalio.gx.mapp.model.rsp.CG0058Response;
import com.valvalio.gx.mapp.model.rsp.CG0059Response;
import com.valvalio.gx.mapp.model.rsp.CG0060Response;
import com.valvalio.gx.mapp.model.rsp.CG0061Response;
import com.valvalio.gx.mapp.model.rsp.CG0062Response;
import com.valvalio.gx.mapp.model.rsp.CG0063Response;
import com.valvalio.gx.mapp.model.rsp.CG0066Response;
import com.valvalio.gx.mapp.model.rsp.CG0067Response;
import com.valvalio.gx.mapp.model.rsp.CG0068Response;
import com.valvalio.gx.mapp.model.rsp.CG0070Response;
import com.valvalio.gx.mapp.model.rsp.CG0073Response;
import com.valvalio.gx.mapp.model.rsp.CG0074Response;
import com.valvalio.gx.mapp.model.rsp.CG0075Response;
import com.valvalio.gx.mapp.model.rsp.CG0078Response;
import com.valvalio.gx.mapp.model.rsp.CG0079Response;
import com.valvalio.gx.mapp.model.rsp.CG0082Response;
import com.valvalio.gx.mapp.model.rsp.CG0086Response;
import com.valvalio.gx.mapp.model.rsp.CG0091Response;
import com.valvalio.gx.mapp.model.rsp.CG0092Response;
import com.valvalio.gx.mapp.model.rsp.CG0093Response;
import com.valvalio.gx.mapp.model.rsp.CG0094Response;
import com.valvalio.gx.mapp.model.rsp.CG0095Response;
import com.valvalio.gx.mapp.model.rsp.CG0096Response;
import com.valvalio.gx.mapp.model.rsp.CG0097Response;
import com.valvalio.gx.mapp.model.rsp.CG0098Response;
import com.valvalio.gx.mapp.model.rsp.CG0099Response;
import com.valvalio.gx.mapp.model.rsp.CG0116Response;
import com.valvalio.gx.mapp.model.rsp.CG0160Response;
import com.valvalio.gx.mapp.model.rsp.CG0161Response;
import com.valvalio.gx.mapp.model.rsp.CGBASISResponse;
import com.valvalio.gx.mapp.model.rsp.CGSIGNResponse;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class JsonService implements IService {

    /**
     * Form field name that carries the whole encrypted envelope, so each request body holds
     * exactly this one field and nothing else.
     */
    private static final String BASIC_NAME = "msg";
    /**
     * Charset name handed to UrlEncodedFormEntity. Its constructor declares
     * UnsupportedEncodingException for an unknown charset, which is why createHttpEntiry and every
     * send site must handle that exception.
     */
    private static final String UTF_8 = "UTF-8";
    /**
     * One AQuery bound to the constructor's context. It runs the first post, the automatic retry
     * and the dialog resend, and cancle acts on it.
     */
    private AQuery mAQuery;
    /**
     * Converter used only to serialize outgoing envelopes. onCallBack creates its own new
     * JsonConverter for parsing, so reads and writes never share this instance.
     */
    private JsonConverter mConverter = new JsonConverter();
    /**
     * Holds the callback built by the most recent request call. Each call overwrites it, so after
     * overlapping requests it refers only to the newest one, while older callbacks keep running
     * through their own references.
     */
    private AjaxCallback<String> cb;

    /**
     * The context is used only to construct the AQuery. Per-request dialogs and parameters come
     * from the context passed to each request call instead.
     */
    public JsonService(Context ctx) {
        mAQuery = new AQuery(ctx);

    }

    /**
     * Returns the same AQuery that runs these requests, so anything a caller does with it affects
     * their sends and cancellation too.
     */
    public AQuery getAquery() {
        return mAQuery;
    }

    /**
     * Delegates to AQuery's ajaxCancel on the shared instance. Nothing here dismisses the progress
     * dialog or notifies a CallBack.
     */
    @Override
    public void cancle() {
        mAQuery.ajaxCancel();
    }

    /**
     * Core send path. The body may be mutated (expand map, params entry) before sending. erro is
     * the class chosen by the wrappers, but onCallBack parses every reply as GXCDatapackage.
     * isShowProgress pairs each show with a dismiss on every outcome. isShowToast only matters on
     * the last automatic attempt and in header checks.
     */
    public void request(GXCBody datapackage, String method, final CallBack<?> callBack, final Class erro,
            final Context context, final boolean isShowProgress, final boolean isShowToast) {

        try {
            // Activity parameters are injected only when the context is a BaseActivity, the body
            // is non-null and that activity returns a non-null map. Otherwise the body is sent
            // exactly as given.
            if (context instanceof BaseActivity && datapackage != null
                    && ((BaseActivity) context).getParamsMap() != null) {
                // The expand map is created lazily so that a body built without one can still
                // receive the params entry.
                if (datapackage.getExpand() == null) {
                    datapackage.setExpand(new HashMap<String, Object>());
                }
                // An existing params entry is never overwritten, so a caller that set its own
                // value keeps it. Because the body object itself is changed, later sends of the
                // same body, including retries, carry the same entry.
                if (datapackage.getExpand().get("params") == null) {
                    datapackage.getExpand().put("params", ((BaseActivity) context).getParamsMap());
                }

            }
            // Shown before the post. Each callback invocation dismisses it first and shows it
            // again only if it resends, so at most one show is outstanding per attempt.
            if (isShowProgress) {
                showProgressDialog(context);
            }
            // A new callback object per request, so its retry counter starts fresh for every
            // request call. Retries reuse the same object, so the counter persists across attempts
            // of one request.
            cb = new AjaxCallback<String>() {

                // one automatic retry before the error dialog is shown
                private int submitIndex = 2;

                // Runs once per finished post, including automatic and dialog retries, because
                // they pass this same object back to AQuery. It ends in exactly one of three ways:
                // a resend, the error dialog (or silence if getNetWorkError is true), or
                // onCallBack.
                @Override
                public void callback(String url, String object, AjaxStatus status) {
                    LogUtil.e(" statusCode = " + status.getCode());
                    if (isShowProgress) {
                        dismissProgressDialog(context);
                    }
                    // Decrementing before the check drives the retry policy. First failure: 2
                    // becomes 1, no toast, automatic retry. Second failure: 1 becomes 0, toast if
                    // isShowToast, then dialog. A failure after a dialog resend: 0 becomes -1, so
                    // no toast and no automatic retry, and the dialog appears again.
                    submitIndex--;
                    // When handlerStatus returns true the status is treated as a transport
                    // failure. When it returns false the response text goes to onCallBack for
                    // decryption and header checks. Toast display is left to that helper, gated by
                    // the counter.
                    if (HandlerErroUtil.handlerStatus(context, status, isShowToast && submitIndex == 0)) {
                        if (isShowProgress) {
                            dismissProgressDialog(context);
                        }
                        // 记录服务器性能的一些指标
                        LogUtil.e("erro code = " + status.getCode() + " duration = " + status.getDuration() + " url = "
                                + RequestURL.getURL());

                        // The automatic retry rebuilds the entity, so the current body state is
                        // serialized and encrypted again. The return skips the dialog, so the user
                        // sees nothing but the progress indicator during the retry.
                        if (submitIndex > 0) {
                            LogUtil.e("submitIndex = " + submitIndex + "  retrcy");
                            try {
                                if (isShowProgress) {
                                    showProgressDialog(context);
                                }
                                mAQuery.ajax(RequestURL.getURL(), createHttpEntiry(datapackage, method), String.class,
                                        this);
                                return;
                            } catch (UnsupportedEncodingException e) {
                                if (isShowProgress) {
                                    dismissProgressDialog(context);
                                }
                                LogUtil.e(e);
                            }
                        }
                        // A CallBack that overrides getNetWorkError to return true suppresses the
                        // dialog after the retry is exhausted. In that case neither oncallback nor
                        // onErro is called for this failure.
                        if (callBack.getNetWorkError()) {
                            return;
                        }
                        // Captured because inside the listener below, this would refer to the
                        // listener, not to the AjaxCallback that must be passed back to AQuery.
                        final AjaxCallback<String> self = this;
                        // Any dialog already shown through DialogAnotherUtil is closed first, so
                        // repeated failures do not stack alert dialogs.
                        DialogAnotherUtil.dismissDialog();
                        // The first listener is the retry button and the second the cancel button.
                        // The callback only hears about the failure if the user presses cancel.
                        DialogAnotherUtil.showCustomAlertDialogWithMessage(context, "网络连接错误", "网络连接错误", "重试", "取消",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        // The resend reuses self, so its counter continues from 0.
                                        // A further failure therefore skips the automatic retry
                                        // and goes straight back to this dialog.
                                        try {
                                            if (isShowProgress) {
                                                showProgressDialog(context);
                                            }
                                            mAQuery.ajax(RequestURL.getURL(), createHttpEntiry(datapackage, method),
                                                    String.class, self);
                                        } catch (UnsupportedEncodingException e) {
                                            if (isShowProgress) {
                                                dismissProgressDialog(context);
                                            }
                                            LogUtil.e(e);
                                        }
                                    }

                                }, new DialogInterface.OnClickListener() {

                                    // Cancel closes the progress dialog and ends the request with
                                    // an error.
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        if (isShowProgress) {
                                            dismissProgressDialog(context);
                                        }
                                        // A synthetic header with respCode network_error lets
                                        // onErro tell a transport failure apart from a server
                                        // header error (real header) and from a local decode
                                        // failure (null header).
                                        GXCHeader header = new GXCHeader();
                                        header.setRespCode("network_error");
                                        callBack.onErro(header);

                                    }
                                });

                    } else {
                        // Success path of the transport. The cast is unchecked; the reply body is
                        // handed over as whatever GXCBody the parser produced.
                        onCallBack(context, (CallBack<GXCBody>) callBack, erro, object, isShowProgress, isShowToast);
                    }
                }

            };
            // The session id is read from AppUtility when the request is built, so a session
            // change affects only requests started afterwards.
            cb.header("Cookie", AppUtility.getInstance().getSessionId());
            // Client version header sent with every request built here; it is a fixed literal, not
            // read from the package at runtime.
            cb.header("x-client-version", "6.6.2");
            // RequestURL.getURL() is read on every send, so the automatic retry and dialog resend
            // use the URL current at that moment, not the one from the first attempt.
            mAQuery.ajax(RequestURL.getURL(), createHttpEntiry(datapackage, method), String.class, cb);
        } catch (UnsupportedEncodingException e) {
            if (isShowProgress) {
                dismissProgressDialog(context);
            }
            LogUtil.e(e);
        }

    }

    /**
     * Thin wrapper so every show in this class goes through ProgressDialogUtil with the request's
     * own context.
     */
    private void showProgressDialog(Context context) {
        ProgressDialogUtil.showProgressDialog(context);
    }

    /**
     * Counterpart of showProgressDialog. Several failure paths call it more than once, and each
     * such call goes through ProgressDialogUtil with the same context.
     */
    private void dismissProgressDialog(Context context) {
        ProgressDialogUtil.dismissProgressDialog(context);
    }

    /**
     * Turns the raw response text into a CallBack outcome. A null body, failed decryption or
     * failed parse gives onErro(null). A rejected header gives onErro(header). A 0001 response
     * code gives no call at all. Anything else passes the body to oncallback.
     */
    private void onCallBack(Context context, CallBack callBack, Class erro, String obj, boolean isShowProgress,
            boolean isShowToast) {
        // A null response string skips decryption entirely and reports a local failure with a null
        // header.
        if (obj != null) {
            // Decrypted with the same key string createHttpEntiry encrypts with. A null result is
            // treated as unreadable and reported with a null header.
            String json = DESUtils.decrypt(obj, "MAPP_DESKEY");
            if (json == null) {
                callBack.onErro(null);
                return;
            }
            GXCDatapackage datapackage = null;
            try {
                // GXCDatapackage is loaded through the context's class loader before parsing. If
                // that lookup fails, the exception is only logged and the null package takes the
                // failure branch below.
                Class clazz = context.getClassLoader().loadClass(GXCDatapackage.class.getName());
                datapackage = (GXCDatapackage) new JsonConverter().readJsonStringToObject(json, clazz);
            } catch (ClassNotFoundException e) {
                LogUtil.e(e);
            }

            // Covers both a failed class lookup and a converter that returned null for the JSON.
            if (datapackage == null) {
                if (isShowProgress) {
                    dismissProgressDialog(context);
                }
                callBack.onErro(null);
                return;
            } else {
                GXCHeader header = (GXCHeader) datapackage.getHeader();

                // When handlerHeader returns true the header counts as a server-side error and is
                // passed on whole, so onErro can inspect its response code. Toasts for it depend
                // on isShowToast.
                if (HandlerErroUtil.handlerHeader(context, header, isShowToast)) {
                    if (isShowProgress) {
                        dismissProgressDialog(context);
                    }
                    callBack.onErro(header);
                } else {
                    // A response code of 0001 ends the request silently. Neither oncallback nor
                    // onErro runs, so callers that wait on a result must not depend on one for
                    // this code.
                    if (header != null && "0001".equals(header.getRespCode())) {
                        return;
                    }
                    // The body is cast to GXCBody only. Callers with a more specific type argument
                    // receive it through the unchecked CallBack cast made in request.
                    callBack.oncallback((GXCBody) datapackage.getBody());
                }
            }

        } else {
            callBack.onErro(null);
        }

    }

    /**
     * Caller-side result handler. onErro receives a null header for local failures, a
     * network_error header for a cancelled retry dialog, and the server header for rejected
     * replies. Some outcomes call neither method: a 0001 code, or a network failure when
     * getNetWorkError is true.
     */
    public static abstract class CallBack<T extends GXCBody> {

        public abstract void oncallback(T t);

        public abstract void onErro(GXCHeader header);

        /**
         * Default false keeps the retry dialog. Overriding it to return true makes network
         * failures silent after the automatic retry is exhausted.
         */
        protected boolean getNetWorkError() {
            return false;
        }

    }

    /**
     * Business codes for these wrappers come from the BIZCODE array that JsonService inherits from
     * IService. Indexes are fixed per method and do not follow the numeric part of the method
     * name, so check BIZCODE before reordering or moving one.
     */
    @Override
    public void requestCG0001(Context context, CG0001Request reqBean, boolean isShowProgres, CallBack<CG0001Response> callBack) {
        this.request(reqBean, BIZCODE[0], callBack, CG0001Response.class, context, isShowProgres, false);
    }
    
    /**
     * Same shape as requestCG0001. Toasts are off, so only the progress flag is caller-controlled.
     */
    @Override
    public void requestCG0002(Context context, CG0002Request reqBean, boolean isShowProgres, CallBack<CG0002Response> callBack) {
        this.request(reqBean, BIZCODE[1], callBack, CG0002Response.class, context, isShowProgres, false);
    }

    /**
     * Unlike the two above, server errors for this code are allowed to toast.
     */
    @Override
    public void requestCG0003(Context context, CG0003Request reqBean, boolean isShowProgres,
            CallBack<CG0003Response> callBack) {
        this.request(reqBean, BIZCODE[2], callBack, CG0003Response.class, context, isShowProgres, true);
    }

    /**
     * Uses a literal business code instead of a BIZCODE index, so renaming the code only requires
     * a change here.
     */
    @Override
    public void requestCG000301(Context context, CG000301Request reqBean, boolean isShowProgres,
            CallBack<CG000301Response> callBack) {
        this.request(reqBean, "cg000301", callBack, CG000301Response.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG000302(Context context, CG000302Request reqBean, boolean isShowProgres,
            CallBack<CG000302Response> callBack) {
        this.request(reqBean, "cg000302", callBack, CG000302Response.class, context, isShowProgres, false);
    }

    /**
     * CG0004 and CG0005 always show progress and toasts; callers cannot turn either off.
     */
    @Override
    public void requestCG0004(Context context, CG0004Request reqBeen, CallBack<CG0004Response> callBack) {
        this.request(reqBeen, BIZCODE[3], callBack, CG0004Response.class, context, true, true);
    }

    @Override
    public void requestCG0005(Context context, CG0005Request reqBeen, CallBack<CG0005Response> callBack) {
        this.request(reqBeen, BIZCODE[4], callBack, CG0005Response.class, context, true, true);
    }

    @Override
    public void requestCG0006(Context context, CG0006Request reqBeen, boolean isShowProgres,
            CallBack<CG0006Response> callBack) {
        this.request(reqBeen, BIZCODE[5], callBack, CG0006Response.class, context, isShowProgres, true);
    }

    /**
     * The only wrapper in this class whose interface method exposes both the progress and the
     * toast flag to the caller.
     */
    @Override
    public void requestCG0007(Context context, CG0007Request reqBeen, boolean isShowProgres, boolean isShowToast,
            CallBack<CG0007Response> callBack) {
        this.request(reqBeen, BIZCODE[6], callBack, CG0007Response.class, context, isShowProgres, isShowToast);
    }

    @Override
    public void requestCG0008(Context context, CG0008Request reqBeen, boolean isShowProgres,
            CallBack<CG0008Response> callBack) {
        this.request(reqBeen, BIZCODE[7], callBack, CG0008Response.class, context, isShowProgres, true);
    }

    @Override
    public void requestCG0009(Context context, CG0009Request reqBeen, boolean isShowProgres,
            CallBack<CG0009Response> callBack) {
        this.request(reqBeen, BIZCODE[8], callBack, CG0009Response.class, context, isShowProgres, true);
    }

    /**
     * The reply is delivered as a plain GXCBody, so the caller gets no typed response fields.
     */
    @Override
    public void requestCG0010(Context context, CG0010Request reqBeen, boolean isShowProgres, CallBack<GXCBody> callBack) {
        this.request(reqBeen, BIZCODE[9], callBack, GXCBody.class, context, isShowProgres, true);
    }

    /**
     * The fixed key is set on the request object itself before sending, so the caller's instance
     * is changed. A null request skips this and is sent with a null body, which also skips
     * parameter injection.
     */
    @Override
    public void requestCG0011(Context context, CG0011Request reqBeen, boolean isShowProgres, CallBack<CG0011Response> callBack) {
        if(reqBeen!=null){
            reqBeen.setKey("gx_mobile_android");
        }
        this.request(reqBeen, BIZCODE[10], callBack, CG0011Response.class, context, isShowProgres, false);

    }

    /**
     * Accepts any GXCBody as the request, so no dedicated request type constrains what is sent
     * under this code.
     */
    @Override
    public void requestCG0012(Context context, GXCBody reqBeen, boolean isShowProgres, CallBack<CG0012Response> callBack) {
        this.request(reqBeen, BIZCODE[11], callBack, CG0012Response.class, context, isShowProgres, false);
    }

    /**
     * Interface version with toasts always on; the overload below lets callers choose.
     */
    @Override
    public void requestCG0013(Context context, CG0013Request reqBeen, boolean isShowProgres,
            CallBack<CG0013Response> callBack) {
        this.request(reqBeen, BIZCODE[12], callBack, CG0013Response.class, context, isShowProgres, true);
    }

    /**
     * Same business code and reply type as the overridden version above, with the toast flag
     * passed through.
     */
    public void requestCG0013(Context context, CG0013Request reqBeen, boolean isShowProgres,
            CallBack<CG0013Response> callBack, boolean isShow) {
        this.request(reqBeen, BIZCODE[12], callBack, CG0013Response.class, context, isShowProgres, isShow);
    }

    @Override
    public void requestCG0014(Context context, CG0014Request reqBeen, boolean isShowProgres,
            CallBack<CG0014Response> callBack) {
        this.request(reqBeen, BIZCODE[13], callBack, CG0014Response.class, context, isShowProgres, true);
    }

    /**
     * CG0015 and CG0016 always show progress and toasts and deliver replies as plain GXCBody.
     */
    @Override
    public void requestCG0015(Context context, CG0015Request reqBeen, CallBack<GXCBody> callBack) {
        this.request(reqBeen, BIZCODE[14], callBack, GXCBody.class, context, true, true);
    }

    @Override
    public void requestCG0016(Context context, CG0016Request reqBeen, CallBack<GXCBody> callBack) {
        this.request(reqBeen, BIZCODE[15], callBack, GXCBody.class, context, true, true);
    }

    /**
     * From here the BIZCODE index stops matching its neighbours' pattern in places; for example
     * CG0018 uses index 17 while CG0028 uses index 28.
     */
    @Override
    public void requestCG0018(Context context, CG0018Request reqBeen, boolean isShowProgres,
            CallBack<CG0018Response> callBack) {
        this.request(reqBeen, BIZCODE[17], callBack, CG0018Response.class, context, isShowProgres, true);

    }

    @Override
    public void requestCG0019(Context context, CG0019Request reqBeen, boolean isShowProgres,
            CallBack<CG0019Response> callBack) {
        this.request(reqBeen, BIZCODE[18], callBack, CG0019Response.class, context, isShowProgres, true);

    }

    /**
     * Sends CG0020 but types the reply as CG0005Response, so both codes share one response model.
     */
    @Override
    public void requestCG0020(Context context, CG0020Request reqBeen, boolean isShowProgres,
            CallBack<CG0005Response> callBack) {
        this.request(reqBeen, BIZCODE[19], callBack, CG0005Response.class, context, isShowProgres, true);
    }

    /**
     * Reply delivered as plain GXCBody with toasts on.
     */
    @Override
    public void requestCG0021(Context context, CG0021Request reqBeen, boolean isShowProgres, CallBack<GXCBody> callBack) {
        this.request(reqBeen, BIZCODE[20], callBack, GXCBody.class, context, isShowProgres, true);

    }

    @Override
    public void requestCG0022(Context context, CG0022Request reqBeen, boolean isShowProgres,
            CallBack<CG0022Response> callBack) {
        this.request(reqBeen, BIZCODE[21], callBack, CG0022Response.class, context, isShowProgres, true);
    }

    /**
     * Takes a bare GXCBody like requestCG0012, with toasts enabled.
     */
    @Override
    public void requestCG0023(Context context, GXCBody reqBeen, boolean isShowProgres,
            CallBack<CG0023Response> callBack) {
        this.request(reqBeen, BIZCODE[22], callBack, CG0023Response.class, context, isShowProgres, true);
    }

    @Override
    public void requestCG0024(Context context, CG0024Request reqBeen, boolean isShowProgres,
            CallBack<CG0024Response> callBack) {
        this.request(reqBeen, BIZCODE[23], callBack, CG0024Response.class, context, isShowProgres, true);
    }

    /**
     * CG0025 and CG0026 always show progress and toasts.
     */
    @Override
    public void requestCG0025(Context context, CG0025Request reqBeen, CallBack<CG0025Response> callBack) {
        this.request(reqBeen, BIZCODE[24], callBack, CG0025Response.class, context, true, true);
    }

    @Override
    public void requestCG0026(Context context, CG0026Request reqBeen, CallBack<CG0026Response> callBack) {
        this.request(reqBeen, BIZCODE[25], callBack, CG0026Response.class, context, true, true);
    }

    @Override
    public void requestCG0027(Context context, CG0027Request reqBeen, boolean isShowProgres,
            final CallBack<CG0027Response> callBack) {
        request(reqBeen, BIZCODE[26], callBack, CG0027Response.class, context, isShowProgres, true);
    }

    /**
     * Sends with no progress dialog and no toasts, so the user sees no indicator unless the
     * transport fails and the retry dialog appears.
     */
    @Override
    public void requestError(Context context, CGerrorRequest reqBeen, final CallBack<GXCBody> callBack) {
        this.request(reqBeen, BIZCODE[27], callBack, GXCBody.class, context, false, false);
    }

    @Override
    public void requestCG0028(Context context, CG0028Request reqBeen, boolean isShowProgres,
            final CallBack<CG0028Response> callBack) {
        this.request(reqBeen, BIZCODE[28], callBack, CG0028Response.class, context, isShowProgres, true);

    }

    @Override
    public void requestCG0029(Context context, CG0029Request reqBeen, boolean isShowProgres,
            final CallBack<CG0029Response> callBack) {
        this.request(reqBeen, BIZCODE[29], callBack, CG0029Response.class, context, isShowProgres, true);
    }

    @Override
    public void requestCG0030(Context context, CG0030Request reqBeen, boolean isShowProgres,
            final CallBack<CG0030Response> callBack) {
        this.request(reqBeen, BIZCODE[30], callBack, CG0030Response.class, context, isShowProgres, true);
    }

    @Override
    public void requestCG0031(Context context, CG0031Request reqBeen, boolean isShowProgres,
            final CallBack<CG0031Response> callBack) {
        this.request(reqBeen, BIZCODE[31], callBack, CG0031Response.class, context, isShowProgres, true);

    }

    /**
     * Toasts off and the reply delivered as plain GXCBody.
     */
    @Override
    public void requestCG0032(Context context, CG0032Request reqBeen, boolean isShowProgres, CallBack<GXCBody> callBack) {
        this.request(reqBeen, BIZCODE[32], callBack, GXCBody.class, context, isShowProgres, false);
    }

    /**
     * Takes a bare GXCBody and reuses CG0006Response as its reply type.
     */
    @Override
    public void requestCG0033(Context context, GXCBody reqBeen, boolean isShowProgres,
            CallBack<CG0006Response> callBack) {
        this.request(reqBeen, BIZCODE[33], callBack, CG0006Response.class, context, isShowProgres, true);
    }

    @Override
    public void requestCG0034(Context context, CG0034Request reqBeen, boolean isShowProgres,
            CallBack<CG0034Response> callBack) {
        this.request(reqBeen, BIZCODE[34], callBack, CG0034Response.class, context, isShowProgres, true);
    }

    /**
     * Uses its own BIZCODE slot, 35, between CG0034 and CG0035, which shifts the later codes by
     * one index.
     */
    @Override
    public void sign(Context context, CGSIGNRequest reqBeen, boolean isShowProgres, CallBack<CGSIGNResponse> callBack) {
        this.request(reqBeen, BIZCODE[35], callBack, CGSIGNResponse.class, context, isShowProgres, true);
    }

    @Override
    public void requestCG0035(Context context, CG0035Request reqBeen, boolean isShowProgres,
            CallBack<CG0035Response> callBack) {
        this.request(reqBeen, BIZCODE[36], callBack, CG0035Response.class, context, isShowProgres, true);
    }

    @Override
    public void requestCG0036(Context context, CG0036Request reqBeen, boolean isShowProgres,
            CallBack<CG0036Response> callBack) {
        // Toasts disabled for this code even though neighbouring wrappers enable them.
        this.request(reqBeen, BIZCODE[37], callBack, CG0036Response.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG0037(Context context, CG0037Request reqBeen, boolean isShowProgres,
            CallBack<CG0037Response> callBack) {
        this.request(reqBeen, BIZCODE[38], callBack, CG0037Response.class, context, isShowProgres, true);
    }

    /**
     * Like requestCG0020, the reply is typed as CG0005Response.
     */
    @Override
    public void requestCG0038(Context context, CG0038Request reqBeen, boolean isShowProgres,
            CallBack<CG0005Response> callBack) {
        this.request(reqBeen, BIZCODE[39], callBack, CG0005Response.class, context, isShowProgres, true);
    }

    @Override
    public void requestCG0039(Context context, CG0039Request reqBeen, boolean isShowProgres,
            CallBack<CG0039Response> callBack) {
        this.request(reqBeen, BIZCODE[40], callBack, CG0039Response.class, context, isShowProgres, true);
    }

    @Override
    public void requestCG0040(Context context, CG0040Request reqBeen, boolean isShowProgres,
            CallBack<CG0040Response> callBack) {
        this.request(reqBeen, BIZCODE[41], callBack, CG0040Response.class, context, isShowProgres, true);
    }

    /**
     * Bare GXCBody request with a dedicated CG0041Response reply.
     */
    @Override
    public void requestCG0041(Context context, GXCBody reqBeen, boolean isShowProgres,
            CallBack<CG0041Response> callBack) {
        this.request(reqBeen, BIZCODE[42], callBack, CG0041Response.class, context, isShowProgres, true);
    }

    @Override
    public void requestCG0042(Context context, CG0042Request reqBeen, boolean isShowProgres,
            CallBack<CG0042Response> callBack) {
        this.request(reqBeen, BIZCODE[43], callBack, CG0042Response.class, context, isShowProgres, true);
    }

    @Override
    public void requestCG0043(Context context, CG0043Request reqBeen, boolean isShowProgres,
            CallBack<CG0043Response> callBack) {
        // Toasts disabled.
        this.request(reqBeen, BIZCODE[44], callBack, CG0043Response.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG0044(Context context, CG0044Request reqBeen, boolean isShowProgres,
            CallBack<CG0044Response> callBack) {
        this.request(reqBeen, BIZCODE[45], callBack, CG0044Response.class, context, isShowProgres, true);

    }

    @Override
    public void requestCG0045(Context context, CG0045Request reqBeen, boolean isShowProgres,
            CallBack<CG0045Response> callBack) {

        this.request(reqBeen, BIZCODE[46], callBack, CG0045Response.class, context, isShowProgres, true);
    }

    @Override
    public void requestCG0046(Context context, CG0046Request reqBeen, boolean isShowProgres,
            CallBack<CG0046Response> callBack) {

        this.request(reqBeen, BIZCODE[47], callBack, CG0046Response.class, context, isShowProgres, true);

    }

    /**
     * Reuses the CG0046 request and response types but sends its own business code, BIZCODE index
     * 48.
     */
    @Override
    public void requestCG0047(Context context, CG0046Request reqBeen, boolean isShowProgres,
            CallBack<CG0046Response> callBack) {
        this.request(reqBeen, BIZCODE[48], callBack, CG0046Response.class, context, isShowProgres, true);
    }

    @Override
    public void requestCG0048(Context context, CG0048Request reqBeen, boolean isShowProgres,
            CallBack<CG0048Response> callBack) {
        this.request(reqBeen, BIZCODE[49], callBack, CG0048Response.class, context, isShowProgres, true);

    }

    @Override
    public void requestCG0049(Context context, CG0049Request reqBeen, boolean isShowProgres,
            CallBack<CG0049Response> callBack) {
        this.request(reqBeen, BIZCODE[50], callBack, CG0049Response.class, context, isShowProgres, true);
    }

    @Override
    public void requestCG0050(Context context, CG0050Request reqBeen, boolean isShowProgres,
            CallBack<CG0050Response> callBack) {
        // Toasts disabled. The next wrapper, requestCG0052, uses index 53.
        this.request(reqBeen, BIZCODE[51], callBack, CG0050Response.class, context, isShowProgres, false);

    }

    @Override
    public void requestCG0052(Context context, CG0052Request reqBeen, boolean isShowProgres,
            CallBack<CG0052Response> callBack) {
        this.request(reqBeen, BIZCODE[53], callBack, CG0052Response.class, context, isShowProgres, true);
    }

    @Override
    public void requestCG0053(Context context, CG0053Request reqBeen, boolean isShowProgres,
            CallBack<CG0053Response> callBack) {
        // These wrappers call request without this, which behaves the same as the qualified calls
        // above.
        request(reqBeen, BIZCODE[54], callBack, CG0053Response.class, context, isShowProgres, true);
    }

    @Override
    public void requestCG0054(Context context, CG0054Request reqBeen, boolean isShowProgres,
            CallBack<CG0054Response> callBack) {
        request(reqBeen, BIZCODE[55], callBack, CG0054Response.class, context, isShowProgres, true);

    }

    @Override
    public void requestCG0055(Context context, CG0055Request reqBeen, boolean isShowProgres,
            CallBack<CG0055Response> callBack) {
        request(reqBeen, BIZCODE[56], callBack, CG0055Response.class, context, isShowProgres, true);
    }

    @Override
    public void requestCG0056(Context context, CG0056Request reqBeen, boolean isShowProgres,
            CallBack<CG0056Response> callBack) {
        request(reqBeen, BIZCODE[57], callBack, CG0056Response.class, context, isShowProgres, true);
    }

    @Override
    public void requestCG0057(Context context, CG0057Request reqBeen, boolean isShowProgres,
            CallBack<CG0057Response> callBack) {
        request(reqBeen, BIZCODE[58], callBack, CG0057Response.class, context, isShowProgres, true);
    }

    @Override
    public void requestCG0058(Context context, CG0058Request reqBeen, boolean isShowProgres,
            CallBack<CG0058Response> callBack) {
        request(reqBeen, BIZCODE[59], callBack, CG0058Response.class, context, isShowProgres, true);

    }

    @Override
    public void requestCG0059(Context context, CG0059Request reqBeen, boolean isShowProgres,
            CallBack<CG0059Response> callBack) {
        request(reqBeen, BIZCODE[60], callBack, CG0059Response.class, context, isShowProgres, true);

    }

    @Override
    public void requestCG0060(Context context, CG0060Request reqBeen, boolean isShowProgres,
            CallBack<CG0060Response> callBack) {
        // CG0060 and CG0061 turn toasts off.
        request(reqBeen, BIZCODE[61], callBack, CG0060Response.class, context, isShowProgres, false);

    }

    @Override
    public void requestCG0061(Context context, CG0061Request reqBeen, boolean isShowProgres,
            CallBack<CG0061Response> callBack) {
        request(reqBeen, BIZCODE[62], callBack, CG0061Response.class, context, isShowProgres, false);

    }

    @Override
    public void requestCG0062(Context context, CG0062Request reqBeen, boolean isShowProgres,
            CallBack<CG0062Response> callBack) {
        request(reqBeen, BIZCODE[63], callBack, CG0062Response.class, context, isShowProgres, true);
    }

    @Override
    public void requestCG0063(Context context, CG0063Request reqBeen, boolean isShowProgres,
            CallBack<CG0063Response> callBack) {
        request(reqBeen, BIZCODE[64], callBack, CG0063Response.class, context, isShowProgres, true);
    }

    @Override
    public void requestCG0066(Context context, CG0066Request reqBeen, boolean isShowProgres,
            CallBack<CG0066Response> callBack) {
        // CG0066 to CG0068 use BIZCODE indexes 67 to 69 with toasts off.
        request(reqBeen, BIZCODE[67], callBack, CG0066Response.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG0067(Context context, CG0067Request reqBeen, boolean isShowProgres,
            CallBack<CG0067Response> callBack) {
        request(reqBeen, BIZCODE[68], callBack, CG0067Response.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG0068(Context context, CG0068Request reqBeen, boolean isShowProgres,
            CallBack<CG0068Response> callBack) {
        request(reqBeen, BIZCODE[69], callBack, CG0068Response.class, context, isShowProgres, false);

    }

    /**
     * From here every business code is a lowercase literal, not a BIZCODE index, and most wrappers
     * keep toasts off.
     */
    @Override
    public void requestCG0070(Context context, CG0070Request reqBeen, boolean isShowProgres,
            CallBack<CG0070Response> callBack) {
        request(reqBeen, "cg0070", callBack, CG0070Response.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG0073(Context context, CG0073Request reqBeen, boolean isShowProgres,
            CallBack<CG0073Response> callBack) {
        request(reqBeen, "cg0073", callBack, CG0073Response.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG0074(Context context, CG0074Request reqBeen, boolean isShowProgres,
            CallBack<CG0074Response> callBack) {
        request(reqBeen, "cg0074", callBack, CG0074Response.class, context, isShowProgres, false);

    }

    @Override
    public void requestCG0075(Context context, CG0075Request reqBeen, boolean isShowProgres,
            CallBack<CG0075Response> callBack) {
        request(reqBeen, "cg0075", callBack, CG0075Response.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG0078(Context context, CG0078Request reqBeen, boolean isShowProgres,
            CallBack<CG0078Response> callBack) {
        request(reqBeen, "cg0078", callBack, CG0078Response.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG0079(Context context, CG0079Request reqBeen, boolean isShowProgres,
            CallBack<CG0079Response> callBack) {
        request(reqBeen, "cg0079", callBack, CG0079Response.class, context, isShowProgres, false);
    }

    /**
     * Reply delivered as plain GXCBody.
     */
    @Override
    public void requestCG0080(Context context, CG0080Request reqBeen, boolean isShowProgres,
            CallBack<GXCBody> callBack) {
        request(reqBeen, "cg0080", callBack, GXCBody.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG0081(Context context, CG0081Request reqBeen, boolean isShowProgres,
            CallBack<CG0025Response> callBack) {
        request(reqBeen, "cg0081", callBack, GXCBody.class, context, isShowProgres, false);
    }

    /**
     * From here to CG0161 the class passed to request is GXCBody.class whatever the callback type.
     * onCallBack parses every reply as GXCDatapackage either way.
     */
    @Override
    public void requestCG0082(Context context, CG0082Request reqBeen, boolean isShowProgres,
            CallBack<CG0082Response> callBack) {
        request(reqBeen, "cg0082", callBack, GXCBody.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG0086(Context context, CG0086Request reqBeen, boolean isShowProgres,
            CallBack<CG0086Response> callBack) {
        request(reqBeen, "cg0086", callBack, GXCBody.class, context, isShowProgres, false);
    }

    /**
     * CG0087 to CG0090 share CGBASISRequest and CGBASISResponse and differ only in the literal
     * business code.
     */
    @Override
    public void requestCG0087(Context context, CGBASISRequest reqBeen, boolean isShowProgres,
            CallBack<CGBASISResponse> callBack) {
        request(reqBeen, "cg0087", callBack, GXCBody.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG0088(Context context, CGBASISRequest reqBeen, boolean isShowProgres,
            CallBack<CGBASISResponse> callBack) {
        request(reqBeen, "cg0088", callBack, GXCBody.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG0089(Context context, CGBASISRequest reqBeen, boolean isShowProgres,
            CallBack<CGBASISResponse> callBack) {
        request(reqBeen, "cg0089", callBack, GXCBody.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG0090(Context context, CGBASISRequest reqBeen, boolean isShowProgres,
            CallBack<CGBASISResponse> callBack) {
        request(reqBeen, "cg0090", callBack, GXCBody.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG0091(Context context, CG0091Request reqBeen, boolean isShowProgres,
            CallBack<CG0091Response> callBack) {
        request(reqBeen, "cg0091", callBack, GXCBody.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG0092(Context context, CG0092Request reqBeen, boolean isShowProgres,
            CallBack<CG0092Response> callBack) {
        request(reqBeen, "cg0092", callBack, GXCBody.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG0093(Context context, CG0093Request reqBeen, boolean isShowProgres,
            CallBack<CG0093Response> callBack) {
        request(reqBeen, "cg0093", callBack, GXCBody.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG0094(Context context, CG0094Request reqBeen, boolean isShowProgres,
            CallBack<CG0094Response> callBack) {
        request(reqBeen, "cg0094", callBack, GXCBody.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG0095(Context context, CG0095Request reqBeen, boolean isShowProgres,
            CallBack<CG0095Response> callBack) {
        request(reqBeen, "cg0095", callBack, GXCBody.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG0096(Context context, CG0096Request reqBeen, boolean isShowProgres,
            CallBack<CG0096Response> callBack) {
        request(reqBeen, "cg0096", callBack, GXCBody.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG0097(Context context, CG0097Request reqBeen, boolean isShowProgres,
            CallBack<CG0097Response> callBack) {

        // The only literal-coded wrapper with toasts on.
        request(reqBeen, "cg0097", callBack, GXCBody.class, context, isShowProgres, true);
    }

    @Override
    public void requestCG0098(Context context, CG0098Request reqBeen, boolean isShowProgres,
            CallBack<CG0098Response> callBack) {
        request(reqBeen, "cg0098", callBack, GXCBody.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG0099(Context context, CG0099Request reqBeen, boolean isShowProgres,
            CallBack<CG0099Response> callBack) {
        request(reqBeen, "cg0099", callBack, GXCBody.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG00100(Context context, CG00100Request reqBeen, boolean isShowProgres,
            CallBack<CG00100Response> callBack) {
        // The business code has five digits, so its literal must match it exactly.
        request(reqBeen, "cg00100", callBack, GXCBody.class, context, isShowProgres, false);
    }
    
    @Override
    public void requestCG00140(Context context, CG00140Request reqBeen, boolean isShowProgres,
    		CallBack<CG00140Response> callBack) {
    	// Same pattern as above: literal code, toasts off, GXCBody as the class argument.
    	request(reqBeen, "cg00140", callBack, GXCBody.class, context, isShowProgres, false);
    }
   
    @Override
    public void requestCG0160(Context context, CG0160Request reqBeen, boolean isShowProgres,
    		CallBack<CG0160Response> callBack) {
    	// CG0160 and CG0161 follow the same literal-code pattern with toasts off.
    	request(reqBeen, "cg0160", callBack, GXCBody.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG0161(Context context, CG0161Request reqBeen, boolean isShowProgres,
    		CallBack<CG0161Response> callBack) {
    	request(reqBeen, "cg0161", callBack, GXCBody.class, context, isShowProgres, false);
    }
    @Override
    public void requestCG0116(Context context, CG0116Request reqBeen, boolean isShowProgres,
            CallBack<CG0116Response> callBack) {
        // Literal code, toasts off.
        request(reqBeen, "cg0116", callBack, GXCBody.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG00185(Context context, CG00185Request reqBeen, boolean isShowProgres,
                               CallBack<CG00185Response> callBack) {
        // CG00185 to CG00187 pass their own response classes rather than GXCBody.class.
        request(reqBeen, "cg00185", callBack, CG00185Response.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG00186(Context context, CG00186Request reqBeen, boolean isShowProgres,
                               CallBack<CG00186Response> callBack) {
        request(reqBeen, "cg00186", callBack, CG00186Response.class, context, isShowProgres, false);
    }

    @Override
    public void requestCG00187(Context context, CG00187Request reqBeen, boolean isShowProgres,
                               CallBack<CG00187Response> callBack) {
        request(reqBeen, "cg00187", callBack, CG00187Response.class, context, isShowProgres, false);
    }

    /**
     * Builds the POST payload: createDataPackage wraps the body, the envelope is written to JSON,
     * encrypted, then form-encoded as one msg field. For example, ciphertext X becomes the UTF-8
     * form body msg=X with X URL-encoded, stored in a map under one key. It is rebuilt on every
     * send, so retries re-serialize the body's current state.
     */
    private Map<String, Object> createHttpEntiry(GXCBody datapackage, String method) throws UnsupportedEncodingException {
        String msg = mConverter.writeObjectToJsonString(createDataPackage(datapackage, method));
        // Encrypted with the same key string onCallBack decrypts with, so both directions must
        // change together.
        msg = DESUtils.encrypt(msg, "MAPP_DESKEY");
        List<BasicNameValuePair> valus = new ArrayList<BasicNameValuePair>();
        valus.add(new BasicNameValuePair(BASIC_NAME, msg));
        // The charset argument is what makes this constructor throw UnsupportedEncodingException,
        // which propagates to each send site.
        UrlEncodedFormEntity mEntity = new UrlEncodedFormEntity(valus, UTF_8);
        Map<String, Object> params = new HashMap<String, Object>();
        // AQuery treats the %entity key as a ready-made request entity and posts it as the body
        // instead of encoding the map's entries as form fields.
        params.put("%entity", mEntity);
        return params;

    }

    /**
     * Wraps a body in a fresh envelope with a new header per send. Only the business code and mode
     * 1 are set, so any other header fields stay at their defaults. A null body is placed as is.
     */
    private GXCDatapackage createDataPackage(GXCBody body, String method) {

        GXCDatapackage datapackage = new GXCDatapackage();
        datapackage.setBody(body);

        GXCHeader eaHeader = new GXCHeader();
        eaHeader.setBizCode(method);
        eaHeader.setMode("1");
        datapackage.setHeader(eaHeader);
        return datapackage;

    }

}
