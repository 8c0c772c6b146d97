/*
 * Edits the user's phone number: it gathers the new number, an SMS verification code, a reason and
 * an ID photo, then hands the actual work to a ChangePhoneContract.Presenter. The presenter is
 * built in onCreate from the "phone" and "user" intent extras. It pulls form text through the
 * getter methods and reports back through refreshThumbnail, onGetVerifyCode, onChangeSuccessful
 * and showError. Photos come from ChooseImageHelper and return through onActivityResult into the
 * presenter's upload. Submission is allowed only once a photo has been uploaded and the phone and
 * code checks pass.
 */
package com.valvalio.easybuy.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.mvp.contract.ChangePhoneContract;
import com.valvalio.easybuy.mvp.presenter.ChangePhonePresenter;
import com.valvalio.easybuy.utils.ChooseImageHelper;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.HandlerErroUtil;
import com.valvalio.easybuy.utils.PhoneUtils;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.SmsVerifyLayout;
import com.valvalio.gx.mapp.model.GXCHeader;

public class ChangePhoneActivity extends BaseActivity implements ChangePhoneContract.View, View.OnClickListener ,SmsVerifyLayout.OnVerifyListener{

	/**
	 * Owns the upload state; getUploadInfo() being null is how this screen knows no photo is
	 * uploaded yet.
	 */
	private ChangePhoneContract.Presenter changePhonePresenter ;

	/**
	 * Created after the presenter in onCreate; launches the camera or gallery picker, whose
	 * results come back with request codes 100 or 101.
	 */
	private ChooseImageHelper chooseImageHelper ;
	
	private ImageView photoImageView;
	private View deleteBtn ;
	private View addPicBg;

	private SmsVerifyLayout smsVerifyLayout;
	private TextView reasonTextView ;
	private TextView phoneTextView;
	private Button submitBtn;
	
	private View uploadImageLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		setTitle("修改手机号码");
		initView();
		Intent intent = getIntent() ;
		String phone = intent.getStringExtra("phone");
		String user = intent.getStringExtra("user");
		// The presenter receives both this Context and this View, plus the phone extra, and must
		// exist before any click handler runs.
		changePhonePresenter = new ChangePhonePresenter(this, this,phone);
		changePhonePresenter.setUser(user);
		chooseImageHelper = new ChooseImageHelper(this);
	}
	
	private void initView(){
		initUploadImageLayout();
		reasonTextView=(TextView) findViewById(R.id.reason);
		phoneTextView = (TextView)findViewById(R.id.phone_edit);
		smsVerifyLayout = (SmsVerifyLayout) findViewById(R.id.sms_verify_layout);
		submitBtn = (Button) findViewById(R.id.submit) ;
		submitBtn.setOnClickListener(this);
		smsVerifyLayout.setOnVerifyListener(this);
	}
	
	private void initUploadImageLayout(){
		uploadImageLayout = findViewById(R.id.img1_layout) ;
		photoImageView = (ImageView) uploadImageLayout.findViewById(R.id.image);
		deleteBtn = uploadImageLayout.findViewById(R.id.delete);
		addPicBg = uploadImageLayout.findViewById(R.id.add_pic_bg);

		uploadImageLayout.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		// Starts in the empty state: image and delete button hidden, add-picture background shown.
		refreshThumbnail(null);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode != RESULT_OK)
			return ;
		// 100: photo taken with the camera, 101: picture chosen from the gallery
		if (requestCode == 100) {
			// The camera writes to the helper's own file, so the URI is rebuilt from that file
			// rather than read from data.
			Uri photoUri = Uri.fromFile(chooseImageHelper.getPhotoFile());
			uploadImage(photoUri);
		} else if (requestCode == 101) {
			// A gallery result with no Intent passes a null URI on to the presenter.
			Uri photoUri = data == null? null : data.getData();
			uploadImage(photoUri);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.submit:
			submit();
			break;
		case R.id.img1_layout:
			choosePicture();
			break;
		case R.id.delete:		
			deleteUploadImage();
			break;

		default:
			break;
		}
	}

	@Override
	public String getPhoneText() {
		return phoneTextView.getText().toString();
	}

	@Override
	public String getSmsVerifyCodeText() {
		return smsVerifyLayout.getVerifyText().toString() ;  
	}
	@Override
	public String getResonText() {
		return reasonTextView.getText().toString();
	}

	@Override
	public void refreshThumbnail(Bitmap bitmap) {
		if(bitmap != null){
			photoImageView.setImageBitmap(bitmap);
			photoImageView.setVisibility(View.VISIBLE);
			deleteBtn.setVisibility(View.VISIBLE);
			addPicBg.setVisibility(View.GONE);
		}else{
			photoImageView.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.GONE);
			addPicBg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showError(GXCHeader header, String defaultMsg) {
		HandlerErroUtil.showError(this, header, defaultMsg);
		
	}
	
	@Override
	public void onGetVerifyCode() {
		// Tells the SMS layout the code request succeeded.
		smsVerifyLayout.onGetVerifyCode(true); 		
	}
	
	@Override
	public void onChangeSuccessful() {
		// After the user confirms the dialog, the screen closes via onBackPressed.
		DialogAnotherUtil.showOkAlertDialog(this, "已提交申请", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onBackPressed();
			}
		});	
	}

	@Override
	public void onVerifyButtonPressed() {
		// An invalid number stops here, and no SMS code is requested.
		if(!PhoneUtils.checkPhone(this, getPhoneText() ))
			return ;
		changePhonePresenter.querySmsVerifyCode();
	}
	
	private void choosePicture(){
		// While an upload exists, tapping the area does nothing; the photo must be deleted first.
		if(changePhonePresenter.getUploadInfo() == null){
			chooseImageHelper.showChooseUI("选择照片");
		}
	}

	
	private void submit(){
		if(!checkSubmit()){
			return ;
		}
		changePhonePresenter.submit();
	}

	/**
	 * Checks run in order: photo, then phone, then SMS code; the first failure shows its message
	 * and blocks submit.
	 */
	private boolean checkSubmit(){
		if (changePhonePresenter.getUploadInfo() == null) {
			ToastUtil.show(this,"请上传身份证照片");
			return false ;
		}

		if(!PhoneUtils.checkPhone(this, getPhoneText().toString() ))
			return false ;

		if(TextUtils.isEmpty(getSmsVerifyCodeText())){
			ToastUtil.show(this,"短信验证码不能为空");
			return false;
		}
		return true ;
	}
	
	private void uploadImage(Uri uri){
		changePhonePresenter.uploadImage(uri);
	}
	
	private void deleteUploadImage(){
		// Only the positive button asks the presenter to delete; the negative listener just
		// dismisses.
		DialogUtil.showYesNoAlertDialog(this, "确认删除照片?", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				changePhonePresenter.deleteImage() ;				
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
	}
}
