/*
 * Saves one Serializable object to a private app file with Java serialization and reads it back;
 * each save replaces the previous file. Errors are logged and swallowed, so readObj returns null
 * when the file is missing, unreadable or holds an incompatible class.
 */
package com.valvalio.easybuy.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSaveUtil {
	private final static String FILENAME = "Cookie.dat";

	public static void saveObj(Context mContext, Serializable serializable) {

		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(mContext.openFileOutput(
					FILENAME, Context.MODE_PRIVATE));
			oos.writeObject(serializable);

		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					LogUtil.e(e);
				}
			}
		}
	}

	public static Object readObj(Context mContext) {
		Object obj = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = mContext.openFileInput(FILENAME);
			ois = new ObjectInputStream(fis);
			obj = ois.readObject();
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			// Closing the object stream also closes the file stream; the file stream is closed on
			// its own only when building the object stream failed.
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					LogUtil.e(e);
				}
			} else if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					LogUtil.e(e);
				}
			}
		}
		return obj;
	}
}
