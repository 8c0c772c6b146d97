/*
 * Lets the user edit their profile, which arrives as a string map in the arguments and is copied
 * into the fields. The avatar can be replaced by a camera shot or a picked image. The chosen
 * picture is decoded, sent as Base64 to an upload endpoint, and the returned image id is stored in
 * avatarId. Saving then sends the text fields, a two-part do-not-disturb flag and that id, and on
 * success finishes the activity with RESULT_OK. The avatar popup's buttons come back through this
 * fragment's own onClick.
 */
package com.valvalio.easybuy.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.IdAjaxCallback;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.json.RequestURL;
import com.valvalio.easybuy.utils.BitmapBase64Util;
import com.valvalio.easybuy.utils.BitmapUtil;
import com.valvalio.easybuy.utils.ChooseShopCartPopUtil;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.HandlerErroUtil;
import com.valvalio.easybuy.utils.Helper;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomProgressDialog;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0057Request;
import com.valvalio.gx.mapp.model.rsp.CG0057Response;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditUserBasicInfoFragment extends Fragment implements View.OnClickListener {
	private static final int OPENCAMERA_RESULTCODE = 100;
	private static final int FILECHOOSER_RESULTCODE = 101;
	
	private EditText etUserName;
	private EditText etUserWx;
	private EditText etUserQQ;
	private EditText etUserMail;
	private CheckBox disturbSms;
	private CheckBox disturbEmail;
	private TextView tvEditInfoOldPhone;
	private TextView tvUpdate;
	private Button btnSave;
	private Button btnCancel;
	private ImageView avatarView;
	private String avatarId;
	
	private File photo;
	private JsonService mJsonService;
	private AQuery aq;
	private Bitmap bitmap;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_edit_userbasicinfo, container, false);
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One fixed file is shared by openCamera, which hands it to the camera as the output
		// target, and onActivityResult, which reads it back, so each capture overwrites the last
		// one.
		photo = new File(Environment.getExternalStorageDirectory(), "/easybuy/cache/woego_p_upload.jpg");
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		aq = new AQuery(getActivity());
		initView(view);
		// The arguments must hold a HashMap under "userInfoMap", or this cast and the lookups in
		// initText fail.
		initText((HashMap<String, String>) getArguments().getSerializable("userInfoMap"));
	}
	
	private void initView(View view) {
		etUserName = (EditText) view.findViewById(R.id.et_edit_userinfo_name);
		etUserMail = (EditText) view.findViewById(R.id.et_edit_userinfo_mail);
		etUserQQ = (EditText) view.findViewById(R.id.et_edit_userinfo_qq);
		etUserWx = (EditText) view.findViewById(R.id.et_edit_userinfo_wx);
		disturbSms = (CheckBox) view.findViewById(R.id.sms_checkbox);
		disturbEmail = (CheckBox) view.findViewById(R.id.email_checkbox);
		tvEditInfoOldPhone = (TextView) view.findViewById(R.id.et_edit_userinfo_phone);
		tvUpdate = (TextView) view.findViewById(R.id.tv_edit_userinfo_update);
		btnSave = (Button) view.findViewById(R.id.btn_editinfo_save);
		btnCancel = (Button) view.findViewById(R.id.btn_editinfo_cancel);
		avatarView = (ImageView) view.findViewById(R.id.et_edit_userinfo_avatar);
		
		tvUpdate.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		avatarView.setOnClickListener(this);
	}
	
	private void initText(HashMap<String, String> userInfoMap) {
		// Values that StringUtil.isNullString flags are shown as empty text rather than as the raw
		// stored value.
		etUserName.setText(StringUtil.isNullString(userInfoMap.get("联系人")) ? "" : userInfoMap.get("联系人"));
		etUserWx.setText(StringUtil.isNullString(userInfoMap.get("微信号")) ? "" : userInfoMap.get("微信号"));
		etUserQQ.setText(StringUtil.isNullString(userInfoMap.get("QQ")) ? "" : userInfoMap.get("QQ"));
		etUserMail.setText(StringUtil.isNullString(userInfoMap.get("邮箱")) ? "" : userInfoMap.get("邮箱"));
		tvEditInfoOldPhone.setText(StringUtil.isNullString(userInfoMap.get("联系电话")) ? "" : userInfoMap.get("联系电话"));
		initDisturb(userInfoMap);
		initAvatar(userInfoMap);
	}
	
	private void initAvatar(HashMap<String, String> userInfoMap) {
		// Keeping the incoming id means a save without a new picture resends the current avatar
		// id.
		avatarId = userInfoMap.get("头像ID");
		String avatar = userInfoMap.get("头像");
		if (TextUtils.isEmpty(avatar)) {
			avatarView.setImageResource(R.drawable.default_avatar_2);
			return;
		}
		// The remote avatar is loaded with memory and file caching on, and the default avatar is
		// the fallback if loading fails.
		aq.id(avatarView).image(avatar, true, true, 0, R.drawable.default_avatar_2, null, 0);
	}
	
	private void initDisturb(HashMap<String, String> userInfoMap) {
		String disturbFlag = StringUtil.isNullString(userInfoMap.get("免打扰")) ? "" : userInfoMap.get("免打扰");
		boolean smsDisturb = false;
		boolean emailDisturb = false;
		if (!TextUtils.isEmpty(disturbFlag)) {
			try {
				// The flag has the form "sms|email", each "1" or "0", e.g. "1|0" checks only SMS.
				// With no second part, strings[1] throws after smsDisturb is set, so "1" checks SMS and
				// leaves email unchecked.
				String[] strings = disturbFlag.split("\\|");
				smsDisturb = strings[0].equals("1");
				emailDisturb = strings[1].equals("1");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		disturbSms.setChecked(smsDisturb);
		disturbEmail.setChecked(emailDisturb);
	}
	
	@Override
	public void onClick(View v) {
		// The add_nomal, add_jyh and add_cancel ids belong to the popup opened by choosePic, which
		// receives this fragment as its click listener, so each of those cases hides the popup
		// first.
		switch (v.getId()) {
			case R.id.btn_editinfo_save:
				if (checkInput()) {
					request0057();
				}
				break;
			case R.id.btn_editinfo_cancel:
				getActivity().finish();
				break;
			case R.id.tv_edit_userinfo_update:
				// The phone editor replaces this fragment in the same container and receives the
				// phone number currently displayed.
				EditUserPhoneFragment fragment = new EditUserPhoneFragment();
				Bundle args = new Bundle();
				args.putString("oldPhone", tvEditInfoOldPhone.getText().toString());
				fragment.setArguments(args);
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.fragment_container, fragment)
						.commit();
				break;
			case R.id.et_edit_userinfo_avatar:
				choosePic();
				break;
			case R.id.add_nomal:
				ChooseShopCartPopUtil.hidPop();
				selectImage();
				break;
			case R.id.add_jyh:
				ChooseShopCartPopUtil.hidPop();
				openCamera();
				break;
			case R.id.add_cancel:
				ChooseShopCartPopUtil.hidPop();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera writes to the photo file through EXTRA_OUTPUT, so the result is read from
		// that file, not from the intent. It is read only when the capture returned RESULT_OK.
		if (requestCode == OPENCAMERA_RESULTCODE) {
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			upload(Uri.fromFile(photo));
		} else if (requestCode == FILECHOOSER_RESULTCODE) {
			// If the chooser returns no data the uri is null; upload stops whenever getImage
			// yields no bitmap.
			Uri uri = data == null ? null : data.getData();
			upload(uri);
		}
	}
	
	/**
	 * 获取bitmap
	 */
	private Bitmap getImage(Uri uri) {
		
		ContentResolver resolver = getActivity().getContentResolver();
		InputStream in = null;
		// Clearing the field first means a failed decode leaves it null, so no earlier picture
		// lingers for MyAjaxCallback to display.
		bitmap = null;
		try {
			in = resolver.openInputStream(uri);
			// The options come from BitmapUtil for a 600 by 600 bound, so large images are decoded
			// at reduced size; the stream is closed in finally whether or not decoding throws.
			bitmap = BitmapFactory.decodeStream(in, null, BitmapUtil.decodeThumbBitmapFromUri(getActivity(), uri, 600, 600));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * 选择照片后要上传
	 */
	private void upload(Uri uri) {
		// getImage also stores the result in the bitmap field, which is the copy MyAjaxCallback
		// shows after a successful upload.
		Bitmap bitmap = getImage(uri);
		if (bitmap == null) {
			return;
		}
		String url = RequestURL.getURL();
		// The upload address is derived from the JSON endpoint, so ".../json.do" becomes
		// ".../upload/uploadImageFromApp.do".
		url = url.replace("json.do", "upload/uploadImageFromApp.do");
		
		Map<String, Object> headmap = new HashMap<>();
		String bitmapToBase64 = BitmapBase64Util.bitmapToBase64(bitmap);
		headmap.put("image", bitmapToBase64);
		
		// The callback's id acts as a cancel marker: it starts at 1, and cancelling the progress
		// dialog sets it to -1 so a late response is ignored.
		final MyAjaxCallback cb = new MyAjaxCallback();
		cb.setId(1);
		CustomProgressDialog progress = DialogUtil.getCustomerProgressDialog(getActivity());
		progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cb.setId(-1);
			}
		});
		// The progress dialog stays up for the duration of the request, and the image travels as
		// the "image" parameter.
		aq.progress(progress).ajax(url, headmap, JSONObject.class, cb);
	}
	
	/**
	 * 头像弹框
	 */
	private void choosePic() {
		ChooseShopCartPopUtil.showPopAtBotoom(getActivity(), getActivity().getWindow().getDecorView(), "拍照", "我的相册", "文件选择", this);
	}
	
	/**
	 * 打开相机
	 */
	private void openCamera() {
		Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
		// From Android N on, a plain file URI cannot be handed to another app, so the file is
		// exposed through FileProvider with read permission granted; older versions take the file
		// URI directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri contentUri = FileProvider.getUriForFile(getActivity(),
					"com.valvalio.easybuy.fileprovider", photo);
			it.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
			it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		}
		this.startActivityForResult(it, OPENCAMERA_RESULTCODE);
	}
	
	/**
	 * 选择图片
	 */
	private void selectImage() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		this.startActivityForResult(Intent.createChooser(i, "完成操作需要使用"),
				FILECHOOSER_RESULTCODE);
	}
	
	/**
	 * 修改个人基本信息请求
	 */
	private void request0057() {
		CG0057Request request = new CG0057Request();
		request.setContactName(etUserName.getText().toString());
		request.setWeixin(etUserWx.getText().toString());
		request.setQQ(etUserQQ.getText().toString());
		request.setEmail(etUserMail.getText().toString());
		request.setDisturbFlag(createDisturbFlag());
		// This is either the id received at start or the one returned by the latest successful
		// upload.
		request.setStaffAvatar(avatarId);
		mJsonService = new JsonService(getActivity());
		mJsonService.requestCG0057(getActivity(), request, true, new JsonService.CallBack<CG0057Response>() {
			@Override
			public void oncallback(CG0057Response response) {
				ToastUtil.show(getActivity(), "修改成功");
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
			
			@Override
			public void onErro(GXCHeader gxcHeader) {
				// On failure the request dialog is dismissed here and the server's message from
				// the header is shown.
				DialogUtil.dismissDialog();
				ToastUtil.show(getActivity(), gxcHeader.getRespMsg());
			}
		});
	}
	
	/**
	 * Builds the same "sms|email" form that initDisturb parses, e.g. SMS checked and email
	 * unchecked gives "1|0".
	 */
	private String createDisturbFlag() {
		StringBuilder disturbFlag = new StringBuilder();
		disturbFlag.append(disturbSms.isChecked() ? "1" : "0");
		disturbFlag.append("|");
		disturbFlag.append(disturbEmail.isChecked() ? "1" : "0");
		return disturbFlag.toString();
	}
	
	private boolean checkInput() {
		String mail = etUserMail.getText().toString();
		// An empty email is allowed; only a non-empty one must pass Helper.isEmail.
		if (!"".equals(mail) && !Helper.isEmail(mail)) {
			ToastUtil.show(getActivity(), "请输入正确的邮箱号");
			return false;
		}
		return true;
	}
	
	/**
	 * Handles the avatar upload reply and does nothing once the request has been cancelled.
	 */
	private class MyAjaxCallback extends IdAjaxCallback<JSONObject> {
		@Override
		public void callback(String url, JSONObject json, AjaxStatus status) {
			
			if (getId() == -1) {
				return;
			}
			// The reply is read only when handlerStatusDialog returns false. A true flag stores
			// imageId for the next save and shows the decoded bitmap. A false flag uses the
			// server's msg, and a JSON error or empty msg falls back to a generic failure message.
			if (!HandlerErroUtil.handlerStatusDialog(getActivity(), status, true)) {
				String msg = null;
				try {
					if (json.getBoolean("flag")) {
						avatarId = json.getString("imageId");
						avatarView.setImageBitmap(bitmap);
						return;
					} else {
						msg = json.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (TextUtils.isEmpty(msg)) {
					msg = "上传图片失败！";
				}
				DialogAnotherUtil.showOkAlertDialog(getActivity(), msg, null);
			}
		}
	}
}
