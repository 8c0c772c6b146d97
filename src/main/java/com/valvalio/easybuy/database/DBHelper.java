/*
 * Opens the city_cn.s3db database and, when it is first created, builds three empty tables named
 * province, city and area. Each table has text columns pid, id and name, and LocationDBUtil finds
 * child rows by pid. onUpgrade is empty, so changing the version leaves existing tables as they
 * are.
 */
package com.valvalio.easybuy.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valvalio.easybuy.app.MyApplication;

/**
 * 行政地址数据库
 *
 */
public class DBHelper extends SQLiteOpenHelper {


	public static final String DB_NAME = "city_cn.s3db";
	public static final int LOCATIN_DB_VERSION = 1001;
	/**
	 * Always uses MyApplication's context, so callers pass no Context.
	 */
	public DBHelper() {
		super(MyApplication.getContext(), DB_NAME , null, LOCATIN_DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql =null;
		//省份
		sql = "create table province (pid text,id text,name text);";
		db.execSQL(sql);
		//城市
		sql = "create table city (pid text,id text,name text);";
		db.execSQL(sql);
		//地区
		sql = "create table area (pid text,id text,name text);";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
	}
}
