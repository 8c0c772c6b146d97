/*
 * Defines the recents.db database with a single goods table. It has an integer _id primary key,
 * text columns for user code, goods, sku, shop, image URL and price, and an integer date.
 * RecentsDBProvider reads and writes the table through these column constants.
 */
package com.valvalio.easybuy.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecentsDbHelper extends SQLiteOpenHelper {

	public static final String _ID = "_id";

	public static final String COLUMN_USER_CODE = "user_code";
	public static final String COLUMN_GOODS_ID = "goods_id";
	public static final String COLUMN_SKU_ID = "sku_id";
	public static final String COLUMN_GOODS_NAME = "goods_name";
	public static final String COLUMN_SHOP_ID = "shop_id";
	public static final String COLUMN_SHOP_NAME = "shop_name";
	public static final String COLUMN_IMAGE_URL = "image_url";
	public static final String COLUMN_PRICE = "price";
	public static final String COLUMN_DATE = "date";

	public static final String TABLE_GOODS = "goods";

	public static final String DB = "recents.db";
	private static final int VERSION = 1;

	public RecentsDbHelper(Context context) {
		super(context, DB, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer bufferAd = new StringBuffer();
		// The date column holds the System.currentTimeMillis value used for ordering. price has
		// TEXT affinity, so the long RecentsDBProvider writes is stored as text, and getLong
		// converts it back when read.
		bufferAd.append("CREATE TABLE ").append(TABLE_GOODS).append(" (")
				.append(_ID).append(" INTEGER PRIMARY KEY,")
				.append(COLUMN_USER_CODE).append(" TEXT,")
				.append(COLUMN_GOODS_ID).append(" TEXT,")
				.append(COLUMN_SKU_ID).append(" TEXT,")
				.append(COLUMN_GOODS_NAME).append(" TEXT,")
				.append(COLUMN_SHOP_ID).append(" TEXT,")
				.append(COLUMN_SHOP_NAME).append(" TEXT,")
				.append(COLUMN_IMAGE_URL).append(" TEXT,")
				.append(COLUMN_PRICE).append(" TEXT,")
                .append(COLUMN_DATE).append(" INTEGER")
				.append(");");
		String sql = bufferAd.toString();
		db.execSQL(sql);
	}

	/**
	 * Empty, so raising VERSION leaves the goods table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

	}

}
