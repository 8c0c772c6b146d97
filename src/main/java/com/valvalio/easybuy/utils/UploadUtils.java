/*
 * Uploads a bitmap as Base64, or deletes an uploaded image by id, posting to endpoints built from
 * the base request URL and reporting the outcome through UploadCallback. Each request shows a
 * progress dialog. Cancelling that dialog sets the callback's id to -1, and the response handler
 * then returns without calling back, so a cancelled request reports nothing. The handlers read a
 * JSON reply with a boolean "flag", plus "imageId" on upload success or "msg" on failure.
 */
package com.valvalio.easybuy.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valvalio.easybuy.json.IdAjaxCallback;
import com.valvalio.easybuy.json.RequestURL;
import com.valvalio.easybuy.views.CustomProgressDialog;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadUtils {

	public interface UploadCallback {
		/**
		 * 文件上传结果
		 * 
		 * @param flag
		 *            true：上传成功；false:上传失败
		 * @param fileId
		 *            如果上传成功，该参数记录上传文件的Id；否则是失败原因
		 */
		void onUploadResult(boolean flag, String fileId);
		
		/**
		 * 文件删除结果
		 * 
		 * @param flag
		 *            true：删除成功；false:删除失败
		 * @param msg
		 *            如果删除失败，该参数记录删除失败原因
		 */
		void onDeleteResult(boolean flag, String msg);
	}

	/**
	 * 上传图片
	 * 
	 * @param bitmap
	 *            上传的图片
	 */
	public static void uploadImage(Context context,Bitmap bitmap,
			UploadCallback uploadCallback) {
		// The endpoint is the base URL with "json.do" swapped for the upload path; a base URL
		// without "json.do" is left unchanged.
		String url = RequestURL.getURL().replace("json.do", "upload/uploadImageFromApp.do");

		Map<String ,Object> param = new HashMap<String ,Object>();
		param.put("image", BitmapBase64Util.bitmapToBase64(bitmap));
		
		final ImageUploadCallback callback = new ImageUploadCallback(uploadCallback);
		// Id 1 marks a live request; only the -1 set by the cancel listener suppresses the result.
		callback.setId(1);
		
		CustomProgressDialog dialog = DialogUtil.getCustomerProgressDialog(context);
		dialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				callback.setId(-1);
			}
		});
		new AQuery(context).progress(dialog).ajax(url, param, JSONObject.class, callback);
	}
	
	/**
	 * 删除图片
	 * 
	 * @param imageId
	 *            要删除的图片Id
	 */
	public static void deleteImage(Context context,String imageId,
			UploadCallback uploadCallback) {
		String url = RequestURL.getURL().replace("json.do", "upload/deleteImage.do");

		Map<String ,Object> param = new HashMap<String ,Object>();
		param.put("imageId", imageId);
		
		final DeleteCallback callback = new DeleteCallback(uploadCallback);
		callback.setId(1);
		
		// The delete request uses the dialog from DialogAnotherUtil, while the upload uses the one
		// from DialogUtil.
		CustomProgressDialog dialog = DialogAnotherUtil.getCustomerProgressDialog(context);
		dialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				callback.setId(-1);
			}
		});
		new AQuery(context).progress(dialog).ajax(url, param, JSONObject.class, callback);
	}

	private static class ImageUploadCallback extends IdAjaxCallback<JSONObject>{
		private UploadCallback uploadCallback;
		
		public ImageUploadCallback(UploadCallback uploadCallback){
			this.uploadCallback = uploadCallback;
		}
		
		@Override
		public void callback(String url, JSONObject json, AjaxStatus status) {
			// -1 means the progress dialog was cancelled, so the reply is dropped.
			if(getId() == -1){
				return;
			}
			
			String errorMsg = null;
			// Any status other than 200, a false flag, or a JSONException falls through to the
			// failure report below.
			if (status.getCode() == 200){
				try {
					boolean flag = json.getBoolean("flag");
					if(flag){
						String imageId = json.getString("imageId");
						if(uploadCallback != null){
							uploadCallback.onUploadResult(true, imageId);
						}
						
						// Only this branch reports success, and returning here skips the failure
						// path.
						return;
					}else{
						errorMsg = json.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			LogUtil.i("upload: status = " + status.getCode() + ", msg = " + errorMsg);
			
			// With no server message, as with a non-200 status or a reply lacking "msg", the fixed
			// failure text is reported instead.
			if(TextUtils.isEmpty(errorMsg)){
				errorMsg = "上传图片失败！";
			}
			if(uploadCallback != null){
				uploadCallback.onUploadResult(false, errorMsg);
			}
		}
	}
	
	private static class DeleteCallback extends IdAjaxCallback<JSONObject>{
		private UploadCallback uploadCallback;
		
		public DeleteCallback(UploadCallback uploadCallback){
			this.uploadCallback = uploadCallback;
		}
		
		@Override
		public void callback(String url, JSONObject json, AjaxStatus status) {
			if(getId() == -1){
				return;
			}
			
			String errorMsg = null;
			// Stays false unless a 200 reply parses with flag true, so errors and unreadable JSON
			// are reported as failures.
			boolean flag = false;
			// A status other than 200 reports a failure, as an unreadable reply does.
			if (status.getCode() == 200){
				try {
					flag = json.getBoolean("flag");
					if(!flag){
						errorMsg = json.getString("msg");
						LogUtil.e("delete image failed: " + errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// The fixed text is filled in even on success, so onDeleteResult always receives a
			// non-empty message, including when flag is true.
			if(TextUtils.isEmpty(errorMsg)){
				errorMsg = "删除图片失败";
			}
			if(uploadCallback != null){
				uploadCallback.onDeleteResult(flag, errorMsg);
			}
		}
	}
}
