/*
 * Contract for changing a bound phone number. The view supplies the new phone, the SMS code and
 * the reason text, and gets callbacks for the verify code, success and the image thumbnail. The
 * presenter handles image upload and delete, code requests and submission.
 */
package com.valvalio.easybuy.mvp.contract;

import android.graphics.Bitmap;
import android.net.Uri;

import com.valvalio.easybuy.mvp.model.UploadInfo;

public interface ChangePhoneContract {

	interface Presenter extends BasePresenter {

		void setUser(String user);

		void uploadImage(Uri uri);

		void deleteImage();

		void querySmsVerifyCode();

		UploadInfo getUploadInfo();

		void submit();
	}

	interface View extends BaseView<Presenter> {

		String getPhoneText();
		
		String getSmsVerifyCodeText();

		String getResonText();

		void onGetVerifyCode();

		void onChangeSuccessful();

		void refreshThumbnail(Bitmap bitmap);
	}
}
