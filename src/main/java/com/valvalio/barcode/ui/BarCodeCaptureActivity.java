/*
 * Uses the barcode_new layout and scan type 1. On returnBarcode, stores the scanned code under
 * "barcode" in the launching intent, posts that intent to the capture handler as
 * return_scan_result, and sets it as the OK result.
 */
package com.valvalio.barcode.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.valvalio.barcode.R;

public class BarCodeCaptureActivity extends CaptureActivity{
	private Intent intent;
	public static final int STOCK_MENU=5;
	public static final int IN_SCANNING=3;
	public static final int SALES_OUT=4;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcode_new);
		intent=getIntent();
		updateScanType(1);
	}

	@Override
	public void returnBarcode() {
		
	    intent.putExtra("barcode", getMBarcode());
	    Message msg=Message.obtain(getHandler(), R.id.return_scan_result, intent);
		msg.sendToTarget();
		setResult(RESULT_OK,intent);
	}

}
