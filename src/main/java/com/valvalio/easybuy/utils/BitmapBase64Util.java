/*
 * Converts a bitmap to Base64 text as a full-quality JPEG, and decodes Base64 text back into a
 * bitmap.
 */
package com.valvalio.easybuy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapBase64Util {
	
	public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG has no alpha channel, so transparent areas do not survive the round trip.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                // Closing a ByteArrayOutputStream leaves its buffer readable, so toByteArray still
                // works after close.
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                // DEFAULT flags wrap the output into lines; decoding with DEFAULT accepts those
                // line breaks.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
	
	public static Bitmap base64ToBitmap(String base64Data) {
        // Invalid Base64 throws IllegalArgumentException, while valid Base64 that is not an image
        // makes decodeByteArray return null.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

}
