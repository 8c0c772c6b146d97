/*
 * Lets a user change the account phone in two stages, and the save button's label tells which
 * stage is active. First a code sent to the old number by request0046 is checked by
 * sendVerifyCode; on success the form switches to the new-number row and the save button is
 * relabeled "保存". Then request0046 sends a code to the new number, and sendCG0058Request submits
 * that code with the new phone. mLastToken and timer are shared by all these calls: each code
 * request stores its returned token for the next call, and the countdown locks the get-code button
 * for 60 seconds.
 */
package com.valvalio.easybuy.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.HandlerErroUtil;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0046Request;
import com.valvalio.gx.mapp.model.req.CG0058Request;
import com.valvalio.gx.mapp.model.rsp.CG0046Response;
import com.valvalio.gx.mapp.model.rsp.CG0058Response;

public class EditUserPhoneFragment extends Fragment implements View.OnClickListener {

	private TextView tvOldPhone;
	private EditText etNewPhone;
	private EditText etSmsCode;
	private Button btnSave;
	private Button btnCancel;
	private Button btnGetCode;
	private TextView tvNextPicCode;
	private TableRow trOldPhone;
	private TableRow trNewPhone;
	private TextView tvEditPhoneTips;

	/**
	 * Token passed with each code, verify and CG0058 request. Each successful code request
	 * replaces it, and it is set back to "1" after the old number is verified.
	 */
	private String mLastToken = "1";
	private CG0046Response mVerifyCodeResponse;
	private String mPhone;
	private JsonService mJsonService;

	/**
	 * 60-second countdown that ticks once per second and shows the remaining seconds on the
	 * get-code button; the button stays disabled until onFinish enables it again.
	 */
	private CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			long time = millisUntilFinished / 1000;
			String v = ".";
			// The suffix cycles with the seconds: 58 s gives 58 % 3 = 1, so "..", 57 gives "...",
			// and 56 keeps the default ".".
			switch ((int) (time % 3)) {
			case 0:
				v = "...";
				break;
			case 1:
				v = "..";
				break;
			case 2:

				break;
			}
			btnGetCode.setText(time + "秒" + v);
		}

		@Override
		public void onFinish() {
			btnGetCode.setText(R.string.get_verify_code);
			btnGetCode.setEnabled(true);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_edit_userphone, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		mJsonService = new JsonService(getActivity());
	}

	@Override
	public void onDestroyView() {
		// Stops the countdown so onTick and onFinish no longer write to the button once the view
		// is torn down.
		timer.cancel();
		super.onDestroyView();
	}

	private void initView(View view) {
		tvOldPhone = (TextView) view.findViewById(R.id.tv_edit_userinfo_old_phone);
		// Requires the fragment to have arguments. An "oldPhone" value that StringUtil treats as
		// null is shown as empty text, which later makes request0046 skip the code request.
		String oldPhone = StringUtil.isNullString(getArguments().getString("oldPhone")) ? "" : getArguments()
				.getString("oldPhone");
		tvOldPhone.setText(oldPhone);
		btnSave = (Button) view.findViewById(R.id.btn_editinfo_save);
		btnCancel = (Button) view.findViewById(R.id.btn_editinfo_cancel);
		btnGetCode = (Button) view.findViewById(R.id.btn_editinfo_getcode);
		tvNextPicCode = (TextView) view.findViewById(R.id.tv_userinfo_nextpic);
		tvEditPhoneTips = (TextView) view.findViewById(R.id.tv_edit_phone_tips);
		etSmsCode = (EditText) view.findViewById(R.id.et_edit_userinfo_smscode);
		etNewPhone = (EditText) view.findViewById(R.id.et_edit_userinfo_new_phone);
		trOldPhone = (TableRow) view.findViewById(R.id.tr_old_phone);
		trNewPhone = (TableRow) view.findViewById(R.id.tr_new_phone);
		tvNextPicCode.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
		// The two tips are joined as HTML, and the link movement method makes the anchor in the
		// first tip clickable.
		String str = tip1 + "<br/>" + tip2;
		Spanned tip = Html.fromHtml(str);
		tvEditPhoneTips.setText(tip);
		tvEditPhoneTips.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private static final String tip1 = "若您的联系电话为空或者联系电话无法接受短信验证码，使用电脑登录网页版或点击"
			+ "<a href=\"http://www.shop.example\">www.shop.example</a>直接进入商城首页。";

	private static final String tip2 = "修改方法：点击界面顶端用户名->修改或绑定手机号码->点击“旧号码无法接受短信”->填写资料并提交申请->等待客服人员回访并完成修改。";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_editinfo_save:
			// "保存" is set only after the old number passes verification. In that stage the button
			// submits the new phone; before it, the same button verifies the old number's code.
			if ("保存".equals(btnSave.getText().toString())) {
				if (checkNewPhone()) {
					sendCG0058Request();
				}
			} else {
				if (checkSmsCodeInput()) {
					// 校验旧号码收到的短信验证码
					sendVerifyCode(false);
				}
			}
			break;
		case R.id.tv_userinfo_nextpic:

			break;
		case R.id.btn_editinfo_cancel:
			getActivity().finish();
			break;
		case R.id.btn_editinfo_getcode:

			// Sends a code to the number for the current stage; the token it returns is used by
			// the next verify or submit call.
			request0046();
			break;
		}
	}

	private boolean checkSmsCodeInput() {
		// 提示输入短信验证码
		if ("".equals(etSmsCode.getText().toString())) {
			ToastUtil.show(getActivity(), "验证码不能为空");
			return false;
		}
		return true;
	}

	private boolean checkNewPhone() {
		// 判断新手机号码是否正确
		// 请填写新的手机号
		if ("".equals(etNewPhone.getText().toString())) {
			ToastUtil.show(getActivity(), "请填写新的手机号");
			return false;
		}
		// Only the length is checked, so any text of exactly 11 characters passes.
		if (etNewPhone.getText().length() != 11) {
			ToastUtil.show(getActivity(), "请填正确的手机号码");
			return false;
		}
		// 判断短信验证码是否输入
		if ("".equals(etSmsCode.getText().toString())) {
			ToastUtil.show(getActivity(), "短信验证码不能为空");
			return false;
		}

		if ("".equals(etSmsCode.getText().toString())) {
			ToastUtil.show(getActivity(), "短信验证码不能为空");
			return false;
		}
		return true;
	}

	private void sendCG0058Request() {
		CG0058Request request = new CG0058Request();
		// The token comes from the last code request, which in this stage was the one for the new
		// number.
		request.setTocken(mLastToken);
		request.setInputSecurityCode(etSmsCode.getText().toString());
		request.setPhone(etNewPhone.getText().toString());
		mJsonService.requestCG0058(getActivity(), request, true, new JsonService.CallBack<CG0058Response>() {
			@Override
			public void oncallback(CG0058Response response) {
				ToastUtil.show(getActivity(), "修改成功");
				getActivity().setResult(Activity.RESULT_OK);
				// RESULT_OK tells the calling activity that the phone was changed before this
				// screen closes.
				getActivity().finish();
			}

			@Override
			public void onErro(GXCHeader header) {
				ToastUtil.show(getActivity(), "修改失败：" + header.getRespMsg());
			}
		});
	}

	
	/**
	 * 校验输入的短信验证码
	 * @param verifyNewPhone 是否校验新的手机号
	 */
	private void sendVerifyCode(final boolean verifyNewPhone) {
		// With false, the code is checked against the old phone shown on screen; with true,
		// against the typed new phone.
		String oldphone = verifyNewPhone ? etNewPhone.getText().toString() : tvOldPhone.getText().toString();
		CG0046Request request = new CG0046Request();
		request.setPhoneNo(oldphone);
		request.setBusiType("11");
		request.setLastTocken(mLastToken);
		request.setInputSecurityCode(etSmsCode.getText().toString());
		mJsonService.requestCG0047(getActivity(), request, true, new JsonService.CallBack<CG0046Response>() {
			@Override
			public void oncallback(CG0046Response response) {

				ToastUtil.show(getActivity(), "验证成功");
				// Switches the form to the new-number stage. Resetting the token, timer and button
				// lets the user request a fresh code for the new number right away.
				trOldPhone.setVisibility(View.GONE);
				trNewPhone.setVisibility(View.VISIBLE);
				etSmsCode.setText("");
				mLastToken = "1";
				timer.cancel();
				btnGetCode.setEnabled(true);
				btnGetCode.setText(R.string.get_verify_code);
				btnSave.setText("保存");
				// Makes the new-phone field editable, focuses it and asks the keyboard to open on
				// it.
				etNewPhone.setFocusable(true);
				etNewPhone.setFocusableInTouchMode(true);
				etNewPhone.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etNewPhone, InputMethodManager.SHOW_IMPLICIT);
			}

			@Override
			public void onErro(GXCHeader header) {
				HandlerErroUtil.showError(getActivity(), header, "短信验证码无效");
			}
		});
	}

	private void request0046() {

		// Picks the number by stage: the typed new phone once the label is "保存", otherwise the old
		// phone shown.
		if ("保存".equals(btnSave.getText().toString())) {
			mPhone = etNewPhone.getText().toString();
		} else {
			mPhone = tvOldPhone.getText().toString();
		}

		// An empty number sends nothing and shows no message.
		if ("".equals(mPhone)) {
			return;
		}

		CG0046Request request046 = new CG0046Request();
		request046.setPhoneNo(mPhone);
		request046.setBusiType("11");
		request046.setLastTocken(mLastToken);
		mJsonService.requestCG0046(getActivity(), request046, true, new JsonService.CallBack<CG0046Response>() {
			@Override
			public void oncallback(CG0046Response response) {
				mVerifyCodeResponse = response;
				mLastToken = mVerifyCodeResponse.getTocken();
				// The button is disabled only after the server accepts the request, so a failed
				// request leaves it usable for a retry.
				timer.start();
				btnGetCode.setEnabled(false);
			}

			@Override
			public void onErro(GXCHeader header) {
				Log.i("sky", "======" + header.getRespMsg());
				HandlerErroUtil.showError(getActivity(), header, "获取验证码失败");
			}
		});
	}

}
