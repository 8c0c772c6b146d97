/*
 * Serves a file-type API request through H5JsonService.requestFile, using a SQLite cache in
 * cacheTab keyed by cacheId. exec reads the cache when cacheFirst or returnCache is set, may
 * answer at once from it, and then calls requestWebContent. The response handler stores fresh data
 * and either replies, publishes "cacheRefresh" to a page already served from cache, or substitutes
 * cached data on failure. The cache helpers share the db and cursor fields and open and close the
 * database on each call.
 */
package com.valvalio.easybuy.h5.bridge.action.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valvalio.easybuy.database.H5DbHelper;
import com.valvalio.easybuy.h5.bridge.action.ActionCallback;
import com.valvalio.easybuy.h5.bridge.action.ModuleMethod;
import com.valvalio.easybuy.h5.bridge.json.H5JsonService;
import com.valvalio.easybuy.h5.bridge.json.HRequest;
import com.valvalio.easybuy.utils.LogUtil;

/**
 * 文件接口请求
 * 缓存逻辑：判断不为空就全部走缓存，反正缓存不存在
 */
public class NetFileApiMethod implements ModuleMethod {
  private SQLiteDatabase db;
  private H5DbHelper h5DbHelper;
  private Cursor cursor;

  // 定义数据库要显示的字段列
  private String[] columns = new String[] { "_id", "data", "time" };
  /**
   * Set by exec and read later by the network callback, so it holds whatever the latest exec on
   * this instance found.
   */
  private String mCacheData;

  @Override
  public void exec(Context context, HRequest request, ActionCallback callback) {
    // The helper must exist before getCache or saveCache runs, so it is created first, from this
    // call's context.
    h5DbHelper = new H5DbHelper(context);

    final HRequest.Params params = request.getParams();
    if (request != null && params != null) {
      LogUtil.d("cbid: " + request.getCbid() + ", cacheId: " + params.getCacheId()
          + ", cacheTime: " + params.getCacheTime() + ", cacheFirst: "
          + params.isCacheFirst() + ", returnCache: " + params.getReturnCache());
      // 获取默认cache值
      mCacheData = null;
      // Reading the cache is skipped unless cacheFirst or returnCache can make use of it.
      if (params.isCacheFirst() || params.getReturnCache()) {
        mCacheData = getCache(params);
      }
      // 默认直接返回缓存值
      if (params.isCacheFirst() && mCacheData != null) {
        LogUtil.d("return cache first");
        // This early reply does not stop the network request below; its success is later delivered
        // as a cacheRefresh publish rather than a second reply.
        callback.callback(request.getCbid(), true, null, mCacheData);
      }
      // 请求网络
      requestWebContent(context, request, callback);

    } else {
      // No params means a failure reply and no request.
      callback.callback(request.getCbid(), false, "params为null...", null);
    }

  }

  private void requestWebContent(Context context, final HRequest hRequest,
      final ActionCallback callback) {
    final HRequest.Params params = hRequest.getParams();

    // Only the data and mask params are passed on here; the cache flags are applied in the
    // callback.
    new H5JsonService(context).requestFile(params.getData(), params.isMask(),
        new H5JsonService.CallBack() {

          @Override
          public void onCallback(boolean success, String result, String msg) {
            if (success) {
              // Only successful results with a non-empty cacheId are written to the cache.
              if (!TextUtils.isEmpty(params.getCacheId())) {
                saveCache(params, result);
              }
              // 如果cacheFirst不走这套，做fail保护
              if (params.isCacheFirst() && mCacheData != null) {
                // The page already has a reply for this cbid from cache, so the fresh result is
                // published as an event tagged with cacheId.
                LogUtil.d("cacheRefresh: " + params.getCacheId());
                // 缓存回调
                callback.publish("cacheRefresh", params.getCacheId(),
                    success, msg, result);
              } else {
                LogUtil.d("no need cache, requestH5 ok");
                callback.callback(hRequest.getCbid(), success, msg, result);
              }
            } else {
              // A failure can be masked by a live cache entry when returnCache is set: the page
              // receives the cached data with success true.
              if (params.getReturnCache() && mCacheData != null) {
                LogUtil.d("fail, return cache");
                callback.callback(hRequest.getCbid(), true, null, mCacheData);
              } else {
                LogUtil.d("fail, return error!");
                callback.callback(hRequest.getCbid(), success, msg, result);
              }
            }
          }
        });
  }

  /**
   * Returns the row's data only while its stored expiry in epoch milliseconds is later than now;
   * expired rows are deleted and yield null, as do missing rows and a time that does not parse. An
   * exception while opening the database propagates out of exec.
   */
  private String getCache(HRequest.Params params) {
    String cache = null;

    db = h5DbHelper.getReadableDatabase();

    String[] selectionArgs = new String[] { params.getCacheId() };
    cursor = db.query("cacheTab", columns, "_id"
        + " = ? ", selectionArgs, null, null, null);
    // moveToNext reports whether a row matched, and only the first matching row is examined.
    if (cursor.moveToNext()) {// 缓存存在，否则返回空

      if (params.getCacheId().equals(cursor.getString(0))) {
        try {
          long cacheTime = Long.parseLong(cursor.getString(2));// 数据库中的时间
          if (System.currentTimeMillis() > cacheTime) {// 过期
            String where = "_id" + "=?";
            String[] whereArgs = { cursor.getString(0) };
            db.delete("cacheTab", where, whereArgs);
            LogUtil.d("-----删除缓存------" + params.getCacheId());
          }else{//没过期
            LogUtil.d("-----找到缓存------" + params.getCacheId());
            cache = cursor.getString(1);
          }
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
        
      }
    }
    cursor.close();
    db.close();
    return cache;
  }

  /**
   * Writes the result with expiry now + cacheTime × 1000 ms, replacing any previous row for the
   * same _id inside a transaction. For example, cacheTime 30 gives an expiry 30,000 ms after now.
   */
  private void saveCache(HRequest.Params params, String result) {
    String cacheId = params.getCacheId();
    if (!TextUtils.isEmpty(cacheId)) {
      db = h5DbHelper.getWritableDatabase();
      db.beginTransaction();// 手动设置开始事务
      try {
        ContentValues values = new ContentValues();
        String time =
            String.valueOf((Long) (System.currentTimeMillis() + params.getCacheTime() * 1000L));
        values.put("_id", cacheId);
        values.put("data", result);
        values.put("time", time);
        // 每次存储时，使用replace方法进行存储。需要判断time时间了。
        db.insertWithOnConflict("cacheTab", "_id", values, 5);// updateTime-replace

        db.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
        LogUtil.d("-----更新缓存------time: " + params.getCacheTime() + ", id: "
            + params.getCacheId());
      } finally {
        db.endTransaction();// 处理完成
        // Because this is in the finally block, the database is closed whether or not the write
        // succeeded.
        db.close();
      }
    }
  }

  @Override
  public String getMethodName() {
    return "api";
  }

}
