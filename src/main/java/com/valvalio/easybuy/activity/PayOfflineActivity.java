/*
 * Collects up to two payment-proof images and a remark for an order, then submits them. Tapping an
 * empty slot stores its layout id in chooseId and opens a pop-up offering camera or gallery. The
 * chosen image URI goes to UploadActivity, whose returned "fileId" marks the slot as filled and
 * triggers decoding of its thumbnail. Deleting asks for confirmation, posts the slot's fileId to a
 * delete endpoint and clears the slot when the reply arrives. Submitting requires at least one
 * uploaded image and a non-empty remark. It then sends a CG0068 request, and on success the
 * activity returns RESULT_OK and closes.
 */
package com.valvalio.easybuy.activity;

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
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.IdAjaxCallback;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.json.RequestURL;
import com.valvalio.easybuy.utils.BitmapUtil;
import com.valvalio.easybuy.utils.ChooseShopCartPopUtil;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.HandlerErroUtil;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomProgressDialog;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0068Request;
import com.valvalio.gx.mapp.model.rsp.CG0009Response;
import com.valvalio.gx.mapp.model.rsp.CG0068Response;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOfflineActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes that let onActivityResult tell the camera, gallery and upload results apart.
	 */
	private static final int OPENCAMERA_RESULTCODE = 100;
	private static final int FILECHOOSER_RESULTCODE = 101;
	private static final int UPLOAD_RESULTCODE = 102;
	private TextView commentEdit;
	private Button submitBtn;
	private CG0009Response.Order mOrder;
	/**
	 * A single fixed file on external storage; every camera capture writes to it and overwrites
	 * the previous one.
	 */
	private File photo;
	private AQuery aq;
	/**
	 * Holds exactly two slots; index 0 becomes image 1 and index 1 becomes image 2 in
	 * createRequest.
	 */
	private List<UploadInfo> uploadInfoList;
	/**
	 * Layout id of the slot being filled. It is saved across recreation because the activity may
	 * be rebuilt while the camera or chooser is open, and getCurrentInfo depends on it in
	 * onActivityResult.
	 */
	private int chooseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_offline_layout);
		setTitle("线下支付");
		aq = new AQuery(this);
		init();
		if(savedInstanceState != null) {
			// Restored only after init(); 0 stays the default when nothing was saved.
			chooseId = savedInstanceState.getInt("chooseId", chooseId);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("chooseId", chooseId);
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes the chooser pop-up if it is open, and only otherwise leaves the
		// screen.
		if(ChooseShopCartPopUtil.isShow()) {
			ChooseShopCartPopUtil.hidPop();
			return;
		}
		super.onBackPressed();
	}

	private void init() {
		mOrder = (CG0009Response.Order) getIntent().getSerializableExtra("order");
		photo = new File(Environment.getExternalStorageDirectory(), "/easybuy/cache/woego_p_upload.jpg");
		commentEdit = (TextView) findViewById(R.id.comment);
		submitBtn = (Button) findViewById(R.id.submit);
		submitBtn.setOnClickListener(this);
		initUpload();
	}
	
	private void initUpload() {
		View img1Layout = findViewById(R.id.img1_layout);
		View img2Layout = findViewById(R.id.img2_layout);
		View deleteBtn1 = img1Layout.findViewById(R.id.delete);
		View deleteBtn2 = img2Layout.findViewById(R.id.delete);
		img1Layout.setOnClickListener(this);
		img2Layout.setOnClickListener(this);
		deleteBtn1.setOnClickListener(this);
		deleteBtn2.setOnClickListener(this);
		uploadInfoList = new ArrayList<UploadInfo>();
		UploadInfo info = new UploadInfo();
		info.imageLayout = img1Layout;
		info.deleteBtn = deleteBtn1;
		info.imageView = (ImageView)img1Layout.findViewById(R.id.image);
		info.addPicBg = img1Layout.findViewById(R.id.add_pic_bg);
		uploadInfoList.add(info);
		// A fresh slot has no fileId, so this shows the add-picture background and hides the image
		// and delete button.
		refreshThumbnail(info);
		UploadInfo info2 = new UploadInfo();
		info2.imageLayout = img2Layout;
		info2.deleteBtn = deleteBtn2;
		info2.imageView = (ImageView)img2Layout.findViewById(R.id.image);
		info2.addPicBg = img2Layout.findViewById(R.id.add_pic_bg);
		uploadInfoList.add(info2);
		refreshThumbnail(info2);
		// each delete button carries the id of its image layout
		for (UploadInfo uploadInfo : uploadInfoList) {
			uploadInfo.deleteBtn.setTag(uploadInfo.imageLayout.getId());
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.img1_layout:
		case R.id.img2_layout:
			checkPic(id);
			break;
		case R.id.submit:
			submit();
			break;
		case R.id.delete:
			// Both delete buttons share R.id.delete, so the slot is taken from the Integer tag
			// instead of the view id.
			deletePic((Integer) view.getTag());
			break;
		// These ids belong to the pop-up's buttons; they reach this method because choosePic
		// passes this activity as the pop-up's listener.
		case R.id.add_jyh:
			ChooseShopCartPopUtil.hidPop();
			openCamera();
			break;
		case R.id.add_nomal:
			ChooseShopCartPopUtil.hidPop();
			selectImage();
			break;
		case R.id.add_cancel:
			ChooseShopCartPopUtil.hidPop();
			break;
		}
	}

	private void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			Uri imageUri = FileProvider.getUriForFile(this, "com.valvalio.easybuy.fileprovider", photo);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}else{
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));	
		}
	    startActivityForResult(intent, OPENCAMERA_RESULTCODE);
	}
	
	private void selectImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(
				Intent.createChooser(intent, "完成操作需要使用"),
				FILECHOOSER_RESULTCODE);
	}

	private void checkPic(int id) {
		UploadInfo info = getUploadInfo(id);
		// A slot with an uploaded fileId opens the image viewer; an empty or unknown slot opens
		// the chooser.
		if(info != null && info.fileId != null) {
			viewImage(info);
		} else {
			choosePic(id);
		}
	}
	
	private void viewImage(UploadInfo info) {
		Bundle b = new Bundle();
		b.putString("type", "local");
		// fileId is set only after upload() stored picUrl and the thumbnail decode succeeded, so
		// picUrl is not null here.
		b.putString("image", info.picUrl.toString());
		launch(ImageViewActivity.class, b);
	}
	
	private void choosePic(int id) {
		 chooseId = id;
		 ChooseShopCartPopUtil.showPopAtBotoom(this, getWindow().getDecorView(),
		 "拍照", "我的相册","上传凭证", this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, and the slot stays as it was.
		if(resultCode == RESULT_OK) {
			if(requestCode == OPENCAMERA_RESULTCODE) {
				// The camera writes to the photo file, so the URI is rebuilt from that file and
				// the returned intent is not read.
				Uri picUrl = Uri.fromFile(photo);
				upload(picUrl);
			} else if(requestCode == FILECHOOSER_RESULTCODE) {
				// The chooser may return no intent; a null URI is still passed on, and the later
				// decode then fails and leaves the slot empty.
				Uri picUrl = data == null ? null : data.getData();
				upload(picUrl);
			} else if(requestCode == UPLOAD_RESULTCODE) {
				updateThumbnail(data);
			}
		}
	}
	
	private void updateThumbnail(Intent data) {
		UploadInfo info = getCurrentInfo();
		Uri picUrl = info.picUrl;
		ContentResolver cr = this.getContentResolver();
		InputStream input = null;
		try {
			input = cr.openInputStream(picUrl);
			// The third argument holds decode options from BitmapUtil sized for about 600x800. A
			// null URI or a null bitmap throws here, before fileId is set, so the slot stays empty
			// and the error is only logged.
			Bitmap origin = BitmapFactory.decodeStream(input, null, 
					BitmapUtil.decodeThumbBitmapFromUri(this, picUrl, 600, 800));
			LogUtil.d(origin.getWidth() + ":" + origin.getHeight());
			info.bitmap = origin;
			info.deleteBtn.setVisibility(View.VISIBLE);
			// If UploadActivity returns no "fileId", this is null and refreshThumbnail hides the
			// delete button made visible just above.
			info.fileId = data.getStringExtra("fileId"); 
			refreshThumbnail(info);
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			if(input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Which views are visible depends only on whether fileId is set, not on whether a bitmap
	 * exists.
	 */
	private void refreshThumbnail(UploadInfo info) {
		if(info.fileId != null) {
			info.imageView.setImageBitmap(info.bitmap);
			info.imageView.setVisibility(View.VISIBLE);
			info.deleteBtn.setVisibility(View.VISIBLE);
			info.addPicBg.setVisibility(View.GONE);
		} else {
			info.imageView.setVisibility(View.GONE);
			info.deleteBtn.setVisibility(View.GONE);
			info.addPicBg.setVisibility(View.VISIBLE);
		}
	}
	
	private void upload(Uri picUrl) {
		UploadInfo info = getCurrentInfo();
		// picUrl is stored before launching the upload so that updateThumbnail can decode the same
		// image once the upload returns.
		info.picUrl = picUrl;
		Bundle b = new Bundle();
		b.putParcelable("uri", picUrl);
		launchForResult(UploadActivity.class, UPLOAD_RESULTCODE, b);
	}
	
	private void deletePic(final int id) {
		DialogUtil.showYesNoAlertDialog(this, "确认删除照片?", 
			new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					doDeletePic(id);
				}
			},
			new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
	}
	
	private void doDeletePic(int id) {
		UploadInfo info = getUploadInfo(id);
		// The endpoint is built from the base URL, e.g. ".../json.do" becomes
		// ".../upload/deleteImage.do".
		String urlTest = RequestURL.getURL().replace("json.do", "upload/deleteImage.do");
        Map<String, String> params = new HashMap<String, String>();
		params.put("imageId", info.fileId);
		final MyAjaxCallback cb = new MyAjaxCallback();
		// The callback carries the slot's layout id so that it clears the right slot; -1 marks a
		// cancelled request.
		cb.setId(id);
		CustomProgressDialog dialog = DialogAnotherUtil.getCustomerProgressDialog(this);
		// a cancelled request must not clear the picture
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				cb.setId(-1);
			}
		});
		aq.progress(dialog).ajax(urlTest, params, JSONObject.class, cb);
	}
	/**
	 * Returns null if chooseId matches neither slot, for example before any slot was tapped.
	 */
	private UploadInfo getCurrentInfo() {
		for (UploadInfo info : uploadInfoList) {
			if(info.imageLayout.getId() == chooseId) {
				return info;
			}
		}
		return null;
	}
	
	private UploadInfo getUploadInfo(int id) {
		for (UploadInfo info : uploadInfoList) {
			if(info.imageLayout.getId() == id) {
				return info;
			}
		}
		return null;
	}
	
	private void submit() {
		if(!check()) {
			return;
		}
		request0068();
	}
	
	private boolean check() {
		// Passes as long as any one slot holds a fileId; the remark is checked only after that.
		boolean hasUpload = false;
		for (UploadInfo info : uploadInfoList) {
			if(info.fileId != null) {
				hasUpload = true;
			}
		}
		if(!hasUpload) {
			ToastUtil.show(this, "请至少上传一张支付凭证图片");
			return false;
		}
		if(TextUtils.isEmpty(commentEdit.getText())) {
			ToastUtil.show(this, "留言不能为空");
			return false;
		}
		return true;
	}
	
	private CG0068Request createRequest() {
		CG0068Request request = new CG0068Request();
		request.setOrderId(mOrder.getOrdercode());
		request.setShopId(mOrder.getShopid());
		request.setRemark(commentEdit.getText().toString());
		// A fileId "abc" gives the name "abc.jpg"; an empty or null id leaves the name unset.
		UploadInfo info = uploadInfoList.get(0);
		request.setImageId1(info.fileId);
		if(!TextUtils.isEmpty(info.fileId)) {
			request.setImageName1(info.fileId + ".jpg");
		}
		info = uploadInfoList.get(1);
		request.setImageId2(info.fileId);
		if(!TextUtils.isEmpty(info.fileId)) {
			request.setImageName2(info.fileId + ".jpg");
		}
		return request;
	}
	
	private void request0068() {
		CG0068Request request = createRequest();
		mJsonService.requestCG0068(this, request, true, new JsonService.CallBack<CG0068Response>() {
			@Override
			public void oncallback(CG0068Response response) {
				// The success text comes from the response and falls back to a default message
				// when it is empty.
				String message = response.getImeiCheckOpen();
				if(TextUtils.isEmpty(message)) {
					message = "保存成功";
				}
				onSucceed(message);
			}
			@Override
			public void onErro(GXCHeader header) {
				// A null header or a network error shows no dialog here; any other error shows the
				// failure dialog.
				if(header != null && !"network_error".equals(header.getRespCode())) {
					HandlerErroUtil.showErrorDialog(PayOfflineActivity.this, header, "保存失败！", null);
				}
			}
		});
	}
	
	private void onSucceed(String message) {
		DialogAnotherUtil.showOkAlertDialog(this, message, 
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// RESULT_OK is set before onBackPressed, which closes the pop-up if it is open
					// or otherwise finishes the activity.
					setResult(RESULT_OK);
					PayOfflineActivity.this.onBackPressed();
				}
			});
	}
	
	private class MyAjaxCallback extends IdAjaxCallback<JSONObject> {
		@Override
		public void callback(String url, JSONObject json, AjaxStatus status) {
			if(getId() == -1) return;
			// The reply is processed only when the status helper returns false, i.e. it has not
			// taken over the status.
			if(!HandlerErroUtil.handlerStatusDialog(PayOfflineActivity.this, status, true)) {
				try {
					boolean flag = json.getBoolean("flag");
					if(!flag) {
						LogUtil.e("delete image failed: " + json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The slot is cleared even when the server reports flag false or the JSON is
				// invalid; such failures are only logged.
				UploadInfo info = getUploadInfo(getId());
				info.picUrl = null;
				info.bitmap = null;
				info.fileId = null;
				refreshThumbnail(info);
			}
		}
	}
	
	/**
	 * State for one image slot: its views, the local image URI, the decoded thumbnail and the
	 * server fileId, which marks the slot as filled.
	 */
	private static class UploadInfo {
		public View imageLayout;
		public View deleteBtn;
		public ImageView imageView;
		public Uri picUrl;
		public Bitmap bitmap;
		public String fileId;
		public View addPicBg;
	}
}
