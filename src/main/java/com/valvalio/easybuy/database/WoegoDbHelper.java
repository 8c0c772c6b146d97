/*
 * Defines the woego.db database with one ads table. It has an integer _id primary key, text
 * columns for picture URL, click URL and local picture path, and an integer download column.
 * AdsDBProvider reads the table's cursors through the by-name getters.
 */
package com.valvalio.easybuy.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WoegoDbHelper extends SQLiteOpenHelper {
	
	public static final String _ID = "_id";
	public static final String COLUMN_PIC_URL = "pic_url";
	public static final String COLUMN_PIC_PATH = "pic_path";
    public static final String COLUMN_CLICK_URL = "click_url";
    public static final String COLUMN_DOWNLOAD = "download";
    public static final String TABLE_ADS = "ads";

	public static final String DB = "woego.db";
	public static final int VERSION = 1;

	public WoegoDbHelper(Context context) {
		super(context, DB, null, VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer bufferAd = new StringBuffer();
		// INTEGER PRIMARY KEY makes _id the rowid, so rows inserted without an _id are assigned
		// one.
		bufferAd.append("CREATE TABLE ").append(TABLE_ADS).append(" (")
				.append(_ID).append(" INTEGER PRIMARY KEY,")
				.append(COLUMN_PIC_URL).append(" TEXT,")
				.append(COLUMN_CLICK_URL).append(" TEXT,")
				.append(COLUMN_PIC_PATH).append(" TEXT,")
				.append(COLUMN_DOWNLOAD).append(" INTEGER")
				.append(");");
		String sql = bufferAd.toString();
		db.execSQL(sql);
	}

	/**
	 * Empty, so raising VERSION leaves the ads table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		
	}
	
	/**
	 * Each getter looks up the column index by name on every call; a name the cursor lacks yields
	 * -1, which is not a valid index.
	 */
	public String getString(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndex(column));
	}
	
	public long getLong(Cursor cursor, String column) {
		return cursor.getLong(cursor.getColumnIndex(column));
	}
	
	public int getInt(Cursor cursor, String column) {
		return cursor.getInt(cursor.getColumnIndex(column));
	}

}
