/*
 * Contract for resetting a password. The view supplies the account and the SMS code and shows the
 * looked-up phone. The presenter looks up the bound phone, requests codes, submits the reset and
 * checks whether the account's bound phone may change.
 */
package com.valvalio.easybuy.mvp.contract;

public interface ResetPasswordContract {

	interface Presenter extends BasePresenter {

		void queryPhone();
		
		String getPhoneText();

		void querySmsVerifyCode();

		void submit();

		void checkChangePhoneStatus();
	}

	interface View extends BaseView<Presenter> {

		void setPhone(String userPhone);

		String getAccountText();

		String getSmsVerifyCodeText();

		void onGetVerifyCode();

		void onResetSuccessful();

		void onCheckedChangePhoneStatus();

		void showChangePhone();
		
		String getPhoneText();
	}
}
