/*
 * Shows logistics details packed into the "data" intent extra as four "&&"-separated parts: order
 * id, tracking number, company and company URL. Tapping the order id opens the order detail.
 * Tapping the tracking number or the URL row copies the tracking number to the clipboard, and the
 * URL row then offers to open the URL in a browser.
 */
package com.valvalio.easybuy.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.Helper;

public class ExpressActivity extends BaseActivity implements View.OnClickListener{
	
	private String[] datas;
	//剪贴板对象
	private ClipboardManager clipboard=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.express);
		setTitle("物流信息");
		filtData();
	}
	
	private void filtData(){
		String data = getIntent().getStringExtra("data");
		if(data!=null){
			// For example "A&&B&&C&&D" gives four parts; split drops trailing empty parts, so
			// "A&&B&&C&&" gives three and is rejected below.
			datas=data.split("&&");
		}
		if(datas==null||datas.length!=4){
			DialogUtil.showOkAlertDialog(this, "提示", "数据错误，界面无法显示", null);
			return;
		}
		
		fillText(R.id.express_orderid, datas[0]);
		fillText(R.id.express_id, datas[1]);
		fillText(R.id.express_company, datas[2]);
		fillText(R.id.express_company_url, datas[3]);
	}
	
	private void fillText(int id,String data){
		if(data!=null){
			((TextView)findViewById(id)).setText(data);
			// The company name is display-only; every other filled row becomes clickable.
			if(id!=R.id.express_company)
				findViewById(id).setOnClickListener(this);	
		}
	}
	
	@SuppressLint("NewApi")
	private void add2ClipBoard() throws Exception{
		try {
			if(clipboard==null)
				 clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			 /* 
	         * 为了兼容老版本, 这里加入了版本判断
	         */  
	        if (Helper.getSDKVersion() > 11) {  
	             // Above SDK 11 the text is set through ClipData; older versions use setText.
	             android.content.ClipData clip = android.content.ClipData  
	                    .newPlainText("Styled Text", datas[1]); 
	             clipboard.setPrimaryClip(clip);  
	        } else {  
	             clipboard.setText(datas[1]);  
	        }
		} catch (Exception e) {
			DialogUtil.showOkAlertDialog(this, "提示", "很抱歉，由于您的手机不支持，无法将物流单号复制到剪贴板!", null);
			// Rethrown after the dialog so callers return early and skip their success message.
			throw new Exception();
		}
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.express_orderid:
			bundle=new Bundle();
			bundle.putString("id", datas[0]);
			bundle.putBoolean("gohome", false);
			launch(OrderDetailActivity2.class, bundle);
			break;
		case R.id.express_id:
			try {
				add2ClipBoard();
			} catch (Exception e) {
				return;
			}
			DialogUtil.showOkAlertDialog(this, "提示", "物流单号已经复制到剪贴板", null);
			break;
		case R.id.express_company_url:
			try {
				add2ClipBoard();
			} catch (Exception e) {
				return;
			}
			DialogUtil.showCustomAlertDialogWithMessage(this, "提示", "您的物流单号已经复制到剪贴板，是否跳转到物流网站查看", "确定", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick( DialogInterface dialog, int which) {
							// Runs only on the confirm button; datas[3] is opened as given with
							// ACTION_VIEW.
							Uri uri = Uri.parse(datas[3]);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			break;
		}
	}
}
