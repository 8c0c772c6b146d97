/*
 * Keeps a per-user list of recently viewed goods in RecentsDbHelper's goods table, capped at
 * MAX_COUNT rows per user code. An in-memory list mirrors it, newest first. getRecents loads that
 * cache from the database once and then serves it. update calls getRecents first so the cache is
 * loaded. It then either refreshes the row of a goods id already cached or inserts a new row,
 * evicting the user's oldest row when the cap is reached. The user code is read from AppUtility on
 * every call, but the cache does not record which user filled it; clear empties it so the next
 * getRecents reloads.
 */
package com.valvalio.easybuy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.valvalio.easybuy.app.MyApplication;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class RecentsDBProvider {
	private static RecentsDBProvider instance;
	private RecentsDbHelper mHelper;
	/**
	 * Newest-first copy of the current user's rows, used to find existing goods without querying.
	 */
	private List<RecentsItem> mCacheItemList;
	private static final int MAX_COUNT = 30;

	/**
	 * The first call builds the instance with the given context; later calls return that same
	 * object.
	 */
	public static RecentsDBProvider getInstance(Context context) {
		if (instance == null) {
			instance = new RecentsDBProvider(context);
		}
		return instance;
	}

	private RecentsDBProvider() {
		this(MyApplication.getContext());
	}

	private RecentsDBProvider(Context context) {
		mHelper = new RecentsDbHelper(context);
		mCacheItemList = new ArrayList<RecentsItem>();
	}

	public void update(RecentsItem item) {
		// Called for its side effect of loading the cache, so getCacheItem below can see rows
		// already stored.
		getRecents();
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String userCode = AppUtility.getInstance().getUserCode();

		// Counts only this user's rows, so the cap applies per user code.
		long count = DatabaseUtils.queryNumEntries(db, RecentsDbHelper.TABLE_GOODS, new String(RecentsDbHelper.COLUMN_USER_CODE
				+ " = ?"), new String[] { userCode });
		RecentsItem deletingItem = getCacheItem(item);
		// Eviction happens only when the count is exactly MAX_COUNT and the goods id is new. With
		// 30 rows and a new id, the oldest row is deleted and the insert brings the count back to
		// 30. An update does not change the count.
		if (count == MAX_COUNT && deletingItem == null) {
			// 商品的总数量已经达到MAX_COUNT，并且不是更新操作。
			deleteOldestItem(db, RecentsDbHelper.TABLE_GOODS);
		}

		ContentValues values = new ContentValues();
		values.put(RecentsDbHelper.COLUMN_USER_CODE, userCode);
		values.put(RecentsDbHelper.COLUMN_GOODS_ID, item.gdsId);
		values.put(RecentsDbHelper.COLUMN_SKU_ID, item.skuId);
		values.put(RecentsDbHelper.COLUMN_GOODS_NAME, item.gdsName);
		values.put(RecentsDbHelper.COLUMN_SHOP_ID, item.shopId);
		values.put(RecentsDbHelper.COLUMN_SHOP_NAME, item.shopName);
		values.put(RecentsDbHelper.COLUMN_IMAGE_URL, item.imageUrl);
		values.put(RecentsDbHelper.COLUMN_PRICE, item.price);
		// The stored time is what getRecents orders by, so this row becomes the newest.
		values.put(RecentsDbHelper.COLUMN_DATE, System.currentTimeMillis());

		// A return of -1 from insert means it failed, and the cache is then left unchanged.
		if (deletingItem == null) {
			// 增加
			long row = db.insert(RecentsDbHelper.TABLE_GOODS, null, values);
			if (row == -1) {
				LogUtil.e("save recent goods failed. gdsId = " + item.gdsId + ", name=" + item.gdsName);
			} else {
				item.id = row;
				// Inserting at position 0 keeps the cache newest first, matching getRecents' DESC
				// order.
				mCacheItemList.add(0, item);
			}
		} else {
			// 更新
			item.id = deletingItem.id;
			// The cached row's _id is reused so the existing row is overwritten. The old cache
			// entry is then replaced by the new item at the front, and the match is made on gdsId
			// alone.
			db.update(RecentsDbHelper.TABLE_GOODS, values, RecentsDbHelper._ID + " = ? ", new String[] { Long.toString(item.id) });

			// 将新数据插到最前面。
			// Cache只为减少数据库查询，加快安卓端处理速度
			mCacheItemList.add(0, item);

			// 删除该商品的旧缓存项
			mCacheItemList.remove(deletingItem);
		}

		db.close();

	}

	/**
	 * Once the cache holds anything, the cache list itself is returned. The first load returns a
	 * separate list holding the same items. If the user has no rows, nothing gets cached and every
	 * call queries again.
	 */
	public List<RecentsItem> getRecents() {
		if (mCacheItemList.size() > 0) {
			// already load from database
			return mCacheItemList;
		}

		List<RecentsItem> recents = new ArrayList<RecentsItem>();

		SQLiteDatabase db = mHelper.getReadableDatabase();

		String userCode = AppUtility.getInstance().getUserCode();
		String where = " WHERE " + RecentsDbHelper.COLUMN_USER_CODE + "=? ";
		// Rows come back newest first by date, and String.valueOf turns a null user code into the
		// text "null".
		String sql = "select * from " + RecentsDbHelper.TABLE_GOODS + where + " ORDER BY " + RecentsDbHelper.COLUMN_DATE + " DESC ";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(userCode) });
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					RecentsItem item = new RecentsItem();
					item.id = getLong(cursor, RecentsDbHelper._ID);
					item.gdsId = getString(cursor, RecentsDbHelper.COLUMN_GOODS_ID);
					item.skuId = getString(cursor, RecentsDbHelper.COLUMN_SKU_ID);
					item.gdsName = getString(cursor, RecentsDbHelper.COLUMN_GOODS_NAME);
					item.shopId = getString(cursor, RecentsDbHelper.COLUMN_SHOP_ID);
					item.shopName = getString(cursor, RecentsDbHelper.COLUMN_SHOP_NAME);
					item.imageUrl = getString(cursor, RecentsDbHelper.COLUMN_IMAGE_URL);
					item.price = getLong(cursor, RecentsDbHelper.COLUMN_PRICE);
					recents.add(item);
					// Each item goes into both lists, so the cache order equals the query order.
					mCacheItemList.add(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}

		db.close();

		return recents;
	}

	/**
	 * Finds the user's row with the smallest date, using limit 1, and deletes it by _id.
	 */
	private void deleteOldestItem(SQLiteDatabase db, String table) {
		String recordId = null;
		String userCode = AppUtility.getInstance().getUserCode();

		Cursor cursor = db.query(table, new String[] { RecentsDbHelper._ID }, new String(RecentsDbHelper.COLUMN_USER_CODE + " = ? "),
				new String[] { userCode }, null, null, RecentsDbHelper.COLUMN_DATE + " ASC ", "1");
		if (cursor != null && cursor.moveToNext()) {
			recordId = getString(cursor, RecentsDbHelper._ID);
		}
		if (cursor != null) {
			cursor.close();
		}
		if (recordId != null) {
			int row = db.delete(table, RecentsDbHelper._ID + " = ? ", new String[] { recordId });
			LogUtil.d("deleted row count = " + row);
			// The cache is newest first, so its last entry is the oldest row; index 0 is never
			// removed here, so a one-item cache stays as it is.
			if (row != 0) {
				// 缓存按时间倒序排列，最后一项即最老的记录
				int index = mCacheItemList.size() - 1;
				if (index > 0) {
					mCacheItemList.remove(index);
				}
			}
		}

	}

	/**
	 * Scans the cache and returns the first entry with an equal gdsId, or null when none matches.
	 */
	private RecentsItem getCacheItem(RecentsItem item) {
		RecentsItem itemCached = null;
		for (int i = 0; i < mCacheItemList.size(); i++) {
			RecentsItem cached = mCacheItemList.get(i);
			if (cached.gdsId.equals(item.gdsId)) {
				itemCached = cached;
				break;
			}
		}

		return itemCached;
	}

	private String getString(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndex(column));
	}

	private long getLong(Cursor cursor, String column) {
		return cursor.getLong(cursor.getColumnIndex(column));
	}

	/**
	 * Empties only the memory cache; the database keeps its rows, and the next getRecents reloads
	 * them.
	 */
	public void clear() {
		if (mCacheItemList != null) {
			mCacheItemList.clear();
		}
	}

}
