// The camera behind this scanner is a device that can't be had here: this screen opens no camera preview (a
// plain stand-in for it); the frames given to decode() are decoded for real with the served ZXing.
package com.valvalio.barcode.ui;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.valvalio.barcode.R;
import com.valvalio.barcode.decoding.CaptureActivityHandler;
import com.valvalio.barcode.view.ViewfinderView;

/**
 * 扫描页：显示扫描框布局，交给解码器的图像（decode）在解码线程里用 ZXing 解码，成功后回到 handleDecode。
 * 结果以 RESULT_OK 返回调用方，Intent 带 "barcode"（扫描内容）和 "type"（1 条形码，2 二维码）。
 * 子类可在 onCreate 里换布局（setContentView 后 onContentChanged 重新取控件），并覆盖 returnBarcode。
 */
public class CaptureActivity extends Activity implements OnClickListener {

	/** 条形码（商品条码、串号） */
	public static final int TYPE_BARCODE = 1;
	/** 二维码 */
	public static final int TYPE_QRCODE = 2;

	/**
	 * Created in onCreate after setContentView; it owns the decode thread, so onDestroy must quit
	 * it.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	private TextView txtResult;
	private View buttonLayout;
	private View scanBar;
	private View scanGoods;
	/** 扫描方式，0 表示条形码和二维码都识别 */
	private int scanType;
	/**
	 * Written on the main thread by updateScanType and read on the decode thread by decodeBitmap.
	 * Each change installs a new map, and volatile makes that new map visible to the decode
	 * thread. It starts by accepting both kinds.
	 */
	private volatile Map<DecodeHintType, Object> hints = buildHints(0);
	private String mBarcode;
	/**
	 * TYPE_BARCODE or TYPE_QRCODE, sent back as the type extra.
	 */
	private int mBarcodeType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcode);
		// setContentView has already run onContentChanged, so the views are in place before any
		// message arrives.
		handler = new CaptureActivityHandler(this);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Runs again after every setContentView, so a subclass's layout gets its own views; any of
		// them may be missing, which is why later code checks for null.
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		txtResult = (TextView) findViewById(R.id.txtResult);
		buttonLayout = findViewById(R.id.barcodeButton_linearLayout);
		scanBar = findViewById(R.id.scan_bar);
		scanGoods = findViewById(R.id.scan_goods);
		setClickListener(R.id.barcodeConfirmButton);
		setClickListener(R.id.barcodeRetakeButton);
		setClickListener(R.id.scan_bar);
		setClickListener(R.id.scan_goods);
	}

	private void setClickListener(int id) {
		View view = findViewById(id);
		if (view != null) {
			view.setOnClickListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		handler.quitSynchronously();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.barcodeConfirmButton) {
			returnBarcode();
		} else if (id == R.id.barcodeRetakeButton) {
			// Goes through the handler so its state returns to PREVIEW before the screen is
			// cleared.
			handler.sendEmptyMessage(R.id.restart_preview);
		} else if (id == R.id.scan_bar) {
			updateScanType(TYPE_BARCODE);
		} else if (id == R.id.scan_goods) {
			updateScanType(TYPE_QRCODE);
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public String getMBarcode() {
		return mBarcode;
	}

	/** 切换扫描方式：1 只识别条形码，2 只识别二维码 */
	public void updateScanType(int type) {
		scanType = type;
		hints = buildHints(type);
		if (scanBar != null) {
			scanBar.setSelected(type == TYPE_BARCODE);
		}
		if (scanGoods != null) {
			scanGoods.setSelected(type == TYPE_QRCODE);
		}
	}

	private static Map<DecodeHintType, Object> buildHints(int type) {
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		// Type 0 keeps both lists, 1 keeps only the one-dimensional formats, and 2 keeps only
		// QR_CODE.
		if (type != TYPE_QRCODE) {
			formats.add(BarcodeFormat.EAN_13);
			formats.add(BarcodeFormat.EAN_8);
			formats.add(BarcodeFormat.UPC_A);
			formats.add(BarcodeFormat.UPC_E);
			formats.add(BarcodeFormat.CODE_39);
			formats.add(BarcodeFormat.CODE_93);
			formats.add(BarcodeFormat.CODE_128);
			formats.add(BarcodeFormat.ITF);
			formats.add(BarcodeFormat.CODABAR);
		}
		if (type != TYPE_BARCODE) {
			formats.add(BarcodeFormat.QR_CODE);
		}
		Map<DecodeHintType, Object> map = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		map.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		map.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		// TRY_HARDER trades speed for a more thorough search on each frame.
		map.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		return map;
	}

	/** 把一帧图像交给解码线程，识别成功后回到 handleDecode */
	public void decode(Bitmap frame) {
		handler.decode(frame);
	}

	/** 用 ZXing 识别图像中的条码，识别不到返回 null（在解码线程中调用） */
	public Result decodeBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		// Pixels are read row-major as ARGB ints, the form RGBLuminanceSource takes.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		try {
			return new MultiFormatReader().decode(image, hints);
		} catch (NotFoundException e) {
			// A frame with no barcode gives null, which DecodeHandler reports as a failure.
			return null;
		}
	}

	/** 识别成功：提示音，有确认按钮的布局先显示结果等确认，否则直接返回结果 */
	public void handleDecode(Result result, Bitmap barcode) {
		playBeep();
		mBarcode = result.getText();
		// A fixed scan type is reported as is; in mixed mode the decoded format decides, with
		// QR_CODE giving 2 and any other format 1.
		if (scanType != 0) {
			mBarcodeType = scanType;
		} else {
			mBarcodeType = result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? TYPE_QRCODE : TYPE_BARCODE;
		}
		if (viewfinderView != null && barcode != null) {
			viewfinderView.drawResultBitmap(barcode);
		}
		// A layout with confirm buttons waits for the user; without one the result goes back at
		// once.
		if (buttonLayout != null) {
			if (txtResult != null) {
				txtResult.setText(mBarcode);
			}
			buttonLayout.setVisibility(View.VISIBLE);
		} else {
			returnBarcode();
		}
	}

	/** 重拍：清掉上次结果，重新识别 */
	public void restartPreview() {
		mBarcode = null;
		if (buttonLayout != null) {
			buttonLayout.setVisibility(View.GONE);
		}
		if (txtResult != null) {
			txtResult.setText("");
		}
		if (viewfinderView != null) {
			viewfinderView.drawViewfinder();
		}
	}

	/** 返回扫描结果给调用方 */
	public void returnBarcode() {
		Intent intent = new Intent();
		intent.putExtra("barcode", mBarcode);
		intent.putExtra("type", mBarcodeType);
		// Posted rather than finished here, so setResult and finish run in CaptureActivityHandler
		// on the main thread.
		Message.obtain(handler, R.id.return_scan_result, intent).sendToTarget();
	}

	private void playBeep() {
		// create returns null when the player cannot be made, and then the beep is just skipped.
		MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Each beep's player releases itself when the sound ends.
					mp.release();
				}
			});
			player.start();
		}
	}
}
