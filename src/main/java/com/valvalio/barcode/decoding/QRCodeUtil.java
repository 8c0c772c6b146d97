/*
 * Encodes text into a 400-pixel square QR code bitmap, optionally with a logo drawn at its centre.
 */
package com.valvalio.barcode.decoding;

import java.util.EnumMap;
import java.util.Map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * 生成二维码图片。
 */
public class QRCodeUtil {

	/** 二维码边长（像素） */
	private static final int QR_SIZE = 400;

	/**
	 * 生成内容为 content 的二维码，logo 不为空时画在中间（占边长的 1/5，纠错级别取 H 保证仍能识别）。
	 */
	public static Bitmap createQRCode(String content, Bitmap logo) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 1);
		// Error correction H lets the code still read with its centre covered, and a margin of 1
		// keeps a one-module quiet zone.
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major fill at index y * width + x: set modules become opaque black and the
				// rest opaque white.
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		if (logo != null) {
			// The logo box is a fifth of the width and centred: for 400 px it is 80 px square,
			// running from 160 to 240 on each axis, and the logo is scaled into it.
			int logoSize = width / 5;
			int left = (width - logoSize) / 2;
			int top = (height - logoSize) / 2;
			new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
		}
		return bitmap;
	}
}
