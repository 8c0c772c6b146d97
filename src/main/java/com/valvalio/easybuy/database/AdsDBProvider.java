/*
 * Stores advertisement rows in the ads table of WoegoDbHelper's database and reads them back.
 * Callers share one instance through getInstance. Writes go in as a batch, rows come back in
 * insertion order, and a row's local picture path and download flag can later be set by matching
 * its picture URL. Each method that touches the database opens it itself and closes it at the end.
 */
package com.valvalio.easybuy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvalio.easybuy.app.MyApplication;
import com.valvalio.easybuy.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AdsDBProvider {
	private static AdsDBProvider instance;
	public static final int DOWNLOADED = 1;
	private String table;
	private WoegoDbHelper mHelper;

	/**
	 * The first call builds the instance with the given context; later calls ignore their context
	 * and return that same object.
	 */
	public static AdsDBProvider getInstance(Context context) {
		if (instance == null) {
			instance = new AdsDBProvider(context);
		}
		return instance;
	}

	private AdsDBProvider() {
		this(MyApplication.getContext());
	}

	private AdsDBProvider(Context context) {
		mHelper = new WoegoDbHelper(context);
		table = WoegoDbHelper.TABLE_ADS;
	}

	/**
	 * When CommonUtils.isEmpty reports the list empty, this returns before any database is opened.
	 * item.id is never written here, because the INTEGER PRIMARY KEY assigns _id on insert.
	 */
	public void addAll(List<AdItem> list) {
		if (CommonUtils.isEmpty(list)) {
			return;
		}
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// All inserts commit together; if anything throws, setTransactionSuccessful is skipped and
		// endTransaction rolls the batch back.
		db.beginTransaction();
		try {
			for (AdItem item : list) {
				ContentValues values = new ContentValues();
				values.put(WoegoDbHelper.COLUMN_PIC_URL, item.picUrl);
				values.put(WoegoDbHelper.COLUMN_CLICK_URL, item.clickUrl);
				values.put(WoegoDbHelper.COLUMN_PIC_PATH, item.picPath);
				values.put(WoegoDbHelper.COLUMN_DOWNLOAD, item.donwload);
				db.insert(table, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	public List<AdItem> getAds() {
		SQLiteDatabase db = mHelper.getReadableDatabase();
		List<AdItem> ads = new ArrayList<AdItem>();
		// Ascending _id returns rows in the order addAll inserted them.
		String sql = "select * from " + table + " ORDER BY _id ASC ";
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				AdItem item = new AdItem();
				item.id = mHelper.getLong(cursor, WoegoDbHelper._ID);
				item.picUrl = mHelper.getString(cursor, WoegoDbHelper.COLUMN_PIC_URL);
				item.clickUrl = mHelper.getString(cursor, WoegoDbHelper.COLUMN_CLICK_URL);
				item.picPath = mHelper.getString(cursor, WoegoDbHelper.COLUMN_PIC_PATH);
				item.donwload = mHelper.getInt(cursor, WoegoDbHelper.COLUMN_DOWNLOAD);
				ads.add(item);
			}
		} finally {
			cursor.close();
			db.close();
		}
		return ads;
	}

	/**
	 * Rows are matched by picUrl, so every row with that URL gets the new path and flag, and
	 * clickUrl stays as it was. When no row matches, nothing changes.
	 */
	public void update(String picUrl, String loc , int download) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(WoegoDbHelper.COLUMN_PIC_PATH, loc);
		values.put(WoegoDbHelper.COLUMN_DOWNLOAD, download);
		String where = WoegoDbHelper.COLUMN_PIC_URL + " = ? ";
		String[] whereArgs = { picUrl };
		db.update(table, values, where, whereArgs);
		db.close();
	}

	public void deleteAll() {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// A null where clause deletes every row in the table.
		db.delete(table, null, null);
		db.close();
	}
}
