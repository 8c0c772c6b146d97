/*
 * Loads images from content URIs at reduced size, encodes bitmaps to byte arrays, reads the EXIF
 * rotation and rotates bitmaps. decodeFromUri opens the URI twice. On the first pass
 * decodeThumbBitmapFromUri reads only the image bounds to choose inSampleSize; the real decode
 * then uses those options on a fresh stream. readPictureDegree returns an angle in the form that
 * rotaingImageView accepts.
 */
package com.valvalio.easybuy.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
	public static Options decodeThumbBitmapFromUri(
			Context context, Uri imageUri, int dstWidth, int dstHeight) {
		InputStream in = null;
		Options options = null;
		try {
			in = context.getContentResolver().openInputStream(imageUri);
			options = new Options();
			// A bounds-only decode fills outWidth and outHeight without allocating any pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			options.inSampleSize = computeScale(options, dstWidth, dstHeight);
			// Reset so that callers decoding with these options get real pixels.
			options.inJustDecodeBounds = false;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtil.e(e);
				}
			}
		}
		return options;
	}

	public static int computeScale(Options options, int dstWidth,
			int dstHeight) {
		// A zero target size turns scaling off.
		if(dstWidth == 0 || dstHeight == 0)
			return 1;
		
		int srcWidth = options.outWidth;
		int srcHeight = options.outHeight;
		int inSampleSize = 1;
		// Uses the smaller of the two rounded ratios, so neither side shrinks far below its
		// target: 4000x3000 into 1000x500 gives ratios 4 and 6, so 4 is chosen, which decodes to
		// 1000x750.
		if(srcWidth > dstWidth || srcHeight > dstHeight) {
			int widthScale =  Math.round((float)srcWidth / (float)dstWidth);
			int heightScale = Math.round((float)srcHeight / (float)dstHeight);
			inSampleSize = widthScale < heightScale ? widthScale : heightScale ;
		}
		return inSampleSize;
	}
	
	public static Bitmap decodeFromUri(Context context, Uri uri, int dstWidth, int dstHeight){
		ContentResolver cr = context.getContentResolver();
		InputStream in = null;
		Bitmap bitmap = null;
		try {
			in = cr.openInputStream(uri);
			Options options = decodeThumbBitmapFromUri(context, uri, dstWidth, dstHeight);
			bitmap = BitmapFactory.decodeStream(in, null, options);
		}  catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return  bitmap;
	}
	
	public static byte[] Bitmap2Bytes(Bitmap bm){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try{
			// Full-quality JPEG; if compress throws, PNG is written into the same stream instead.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		}catch(Exception e){
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		}
		return baos.toByteArray();
	} 

	public static byte[] bitmap2ByteArray32k(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}

		// Always scaled to exactly 100x100, which stretches non-square images, before PNG
		// encoding.
		bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] imageArray = null;
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100,baos);
			imageArray = baos.toByteArray();
			LogUtil.i("baos size: " + baos.size());
			LogUtil.i("image size: " + imageArray.length);
			return imageArray;
		} catch (Exception e) {
		}
		return imageArray;
	}

	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// A missing tag defaults to 1, the normal orientation, which gives 0 degrees; flipped
			// orientations also give 0.
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
			switch (orientation) {
	           case ExifInterface.ORIENTATION_ROTATE_90:
	            degree = 90;
	           break;
	           case ExifInterface.ORIENTATION_ROTATE_180:
	            degree = 180;
	            break;
	           case ExifInterface.ORIENTATION_ROTATE_270:
	            degree = 270;
	            break;
         }
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return degree;
    }
    
	/**
	 * 旋转图片
	 *
	 * @param angle
	 * @param bitmap
	 * @return Bitmap
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();;
		// createBitmap shifts the rotated result back into view, so a 90 or 270 degree turn swaps
		// width and height.
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// createBitmap may return the same bitmap when nothing changes, for example at angle 0;
		// the source is recycled only when a new bitmap was made, and callers must not use it
		// afterwards.
		if (resizedBitmap != bitmap) {
			bitmap.recycle();
		}
		return resizedBitmap;
	}
}
