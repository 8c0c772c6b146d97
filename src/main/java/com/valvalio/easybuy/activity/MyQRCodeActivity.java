/*
 * Shows the current user's QR code: creation binds the image view, then encodes the user code,
 * user name and data code from AppUtility into a bitmap with the launcher icon, and puts it in
 * that view.
 */
package com.valvalio.easybuy.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.valvalio.barcode.decoding.QRCodeUtil;
import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.AppUtility;

/**
 * 功能描述：二维码页面
 */
public class MyQRCodeActivity extends BaseActivity {

	private ImageView qrView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_layout);
		setTitle("我的二维码");
		qrView = (ImageView) findViewById(R.id.qr_img);
		setQrCode();
	}

	// 生成二维码，内容为用户编码、用户名和数据编码
	private void setQrCode() {
		// Fields are joined with "&;", so user code A, name B and data code C give "A&;B&;C".
		String uuid = AppUtility.getInstance().getUserCode() + "&;"
				+ AppUtility.getInstance().getUserName() + "&;"
				+ AppUtility.getInstance().getDataCode();
		try {
			Bitmap bm = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.ic_launcher);
			qrView.setImageBitmap(QRCodeUtil.createQRCode(uuid, bm));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
