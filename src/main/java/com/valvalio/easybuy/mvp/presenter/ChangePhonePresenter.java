/*
 * Drives the change-phone screen: it uploads a proof image through UploadUtils, requests an SMS
 * code and submits the change with JsonService. The upload callback fills or clears uploadInfo and
 * updates the thumbnail. Each verify-code reply replaces mLastToken, and both the next code
 * request and the submission send it. submit reads uploadInfo.fileId, so an upload must have
 * succeeded first, and setUser should be called beforehand so StaffId carries a value.
 */
package com.valvalio.easybuy.mvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.mvp.contract.ChangePhoneContract;
import com.valvalio.easybuy.mvp.model.UploadInfo;
import com.valvalio.easybuy.utils.BitmapUtil;
import com.valvalio.easybuy.utils.UploadUtils;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0046Request;
import com.valvalio.gx.mapp.model.req.CGBASISRequest;
import com.valvalio.gx.mapp.model.rsp.CG0046Response;
import com.valvalio.gx.mapp.model.rsp.CGBASISResponse;

public class ChangePhonePresenter implements  ChangePhoneContract.Presenter {

    private final Context context;

    private final ChangePhoneContract.View view;

    /**
     * A single callback handles both upload and delete results. It is built in the constructor so
     * it can reach view and uploadInfo.
     */
    private final UploadUtils.UploadCallback uploadCallback;

    private CG0046Response mVerifyCodeResponse;

    /**
     * Starts at "1" and is replaced by the token from each successful code reply. It is sent with
     * every code request and with the submission.
     */
    private String mLastToken = "1";

    private JsonService jsonService;

    private String user;

    private String oldPhone;

    private UploadInfo uploadInfo;

    public ChangePhonePresenter(final Context context, final ChangePhoneContract.View view, String oldPhone) {
        this.context = context;
        this.view = view;
        this.oldPhone = oldPhone;
        uploadCallback = new UploadUtils.UploadCallback() {

            @Override
            public void onUploadResult(boolean successful, String vfsId) {
                // On success vfsId is the server file id, stored for deleteImage and submit. On
                // failure the same argument is shown as the error message and uploadInfo is
                // dropped.
                if (successful) {
                    uploadInfo.fileId = vfsId;
                    view.refreshThumbnail(uploadInfo.bitmap);
                } else {
                    uploadInfo = null;
                    view.showError(null, vfsId);
                }
            }

            @Override
            public void onDeleteResult(boolean successful, String vfsId) {
                // State is cleared and the thumbnail emptied whether or not the delete succeeded.
                uploadInfo = null;
                view.refreshThumbnail(null);
            }

        };
        jsonService = new JsonService(context);
    }

    @Override
    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public void uploadImage(Uri uri) {
        // A new pick replaces any earlier uploadInfo; the earlier server file is not deleted here.
        uploadInfo = new UploadInfo();
        uploadInfo.uri = uri;
        // The bitmap is kept so the thumbnail can be shown once the upload callback reports
        // success.
        Bitmap bitmap = BitmapUtil.decodeFromUri(context, uri, 800, 600);
        uploadInfo.bitmap = bitmap;
        UploadUtils.uploadImage(context, bitmap, uploadCallback);
    }

    @Override
    public void deleteImage() {
        // The delete runs only after a successful upload has set fileId. Otherwise nothing happens
        // and no callback fires.
        if (uploadInfo != null && !TextUtils.isEmpty(uploadInfo.fileId)) {
            UploadUtils.deleteImage(context, uploadInfo.fileId, uploadCallback);
        }
    }

    @Override
    public void querySmsVerifyCode() {
        request0046();
    }

    @Override
    public UploadInfo getUploadInfo() {
        return uploadInfo;
    }

    @Override
    public void submit() {
        request0088();
    }

    /**
     * 手机验证码
     */
    private void request0046() {
        CG0046Request cg0046Request = new CG0046Request();
        // The code goes to the new number typed in the view. ResetPasswordPresenter sends the same
        // business type "11".
        cg0046Request.setPhoneNo(view.getPhoneText());
        cg0046Request.setBusiType("11");
        cg0046Request.setLastTocken(mLastToken);

        jsonService.requestCG0046(context, cg0046Request, true, new JsonService.CallBack<CG0046Response>() {
            @Override
            public void oncallback(CG0046Response data) {
                mVerifyCodeResponse = data;
                // Storing the returned token pairs the code the user enters with this request.
                mLastToken = mVerifyCodeResponse.getTocken();
                view.onGetVerifyCode();
            }

            @Override
            public void onErro(GXCHeader header) {
                view.showError(header, "获取验证码失败");
            }
        });
    }

    private void request0088() {
        CGBASISRequest cgbasisRequest = new CGBASISRequest();
        cgbasisRequest.setExpandItem("LastTocken", mLastToken);
        cgbasisRequest.setExpandItem("InputSecurityCode", view.getSmsVerifyCodeText());
        cgbasisRequest.setExpandItem("NPhoneNum", view.getPhoneText());
        cgbasisRequest.setExpandItem("Reason", view.getResonText());
        // uploadInfo must be non-null here: uploadImage was called, and neither a failed upload
        // nor a delete has cleared it.
        cgbasisRequest.setExpandItem("VfsId", uploadInfo.fileId);

        // The old phone comes from the constructor and StaffId from setUser; user stays null if
        // setUser was never called.
        cgbasisRequest.setExpandItem("OPhoneNum", oldPhone);
        cgbasisRequest.setExpandItem("StaffId", user);

        jsonService.requestCG0088(context, cgbasisRequest, true, new JsonService.CallBack<CGBASISResponse>() {
            @Override
            public void oncallback(CGBASISResponse data) {
                // Success only notifies the view; token and upload state stay as they are.
                view.onChangeSuccessful();
            }

            @Override
            public void onErro(GXCHeader header) {
                view.showError(header, "申请失败");
            }
        });
    }

}
