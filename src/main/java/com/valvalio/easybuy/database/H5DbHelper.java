/*
 * Defines the h5cache.db database with one cacheTab table holding text _id, data and time columns.
 * It also offers getters that read a cursor column by name.
 */
package com.valvalio.easybuy.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class H5DbHelper extends SQLiteOpenHelper {

	public static final String _ID = "_id";
	public static final String COLUMN_DATA = "data";
	public static final String COLUMN_TIME = "time";

	public static final String TABLE_H5 = "cacheTab";
	public static final String DB = "h5cache.db";
	public static final int VERSION = 1;

	public H5DbHelper(Context context) {
		super(context, DB, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer bufferAd = new StringBuffer();
		// _id is a TEXT primary key, so callers must supply the key themselves, and inserting an
		// existing key fails the constraint.
		bufferAd.append("CREATE TABLE ").append(TABLE_H5).append(" (")
				.append(_ID).append(" TEXT PRIMARY KEY,")
				.append(COLUMN_DATA).append(" TEXT,")
				.append(COLUMN_TIME).append(" TEXT")
				.append(");");
		String sql = bufferAd.toString();
		db.execSQL(sql);
	}

	/**
	 * Empty, so raising VERSION leaves cacheTab unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

	}

	/**
	 * The column index is looked up by name on each call; a name the cursor lacks gives -1, which
	 * is not a valid index.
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
