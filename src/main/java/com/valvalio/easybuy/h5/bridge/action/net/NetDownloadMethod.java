/*
 * Handles the bridge "download" call in one of two ways, chosen by the type param. Type "data"
 * decodes a base64 payload and writes it to a file; any other type downloads the url with AQuery.
 * Both write into easybuy/download under external storage and refuse names that resolve outside
 * it. Both can show a progress dialog and announce a saved file to the media scanner. Every
 * outcome ends in finish, which hides the dialog and sends only a success flag.
 */
package com.valvalio.easybuy.h5.bridge.action.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.valvalio.easybuy.h5.bridge.action.ActionCallback;
import com.valvalio.easybuy.h5.bridge.action.ModuleMethod;
import com.valvalio.easybuy.h5.bridge.json.HRequest;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.ProgressDialogUtil;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class NetDownloadMethod implements ModuleMethod {
  @Override
  public void exec(Context context, HRequest request, ActionCallback callback) {
    HRequest.Params params = request.getParams();
    // TextUtils.equals accepts a null type, which falls through to the URL download.
    if (TextUtils.equals("data", params.getType())) {
      saveData(context, request, callback);
    } else {
      downloadFromUrl(context, request, callback);
    }
  }

  private void saveData(Context context, HRequest request, ActionCallback callback) {
    final String cbid = request.getCbid();
    HRequest.Params params = request.getParams();
    String data = params.getData();

    // Everything after the first comma is decoded, so a prefix such as "data:image/png;base64," is
    // dropped; with no comma, indexOf returns -1 and the whole string is decoded.
    String base64 = data.substring(data.indexOf(",") + 1);
    byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
    String name = params.getName();
    if (params.isMask()) {
      ProgressDialogUtil.showProgressDialog(context);
    }

    File parentFile;
    File file;
    try {
      parentFile = new File(Environment.getExternalStorageDirectory(), "/easybuy/download");
      parentFile.mkdirs();
      file = new File(parentFile, name);
      // The canonical path check turns away names such as "../x" that would land outside the
      // download folder, answering with failure.
      if (!isInsideDir(parentFile, file)) {
        finish(context, callback, cbid, params.isMask(), false);
        return;
      }
      // The finally block closes the stream even if the write fails, and the IOException then
      // reaches the catch below.
      FileOutputStream fileOutputStream = new FileOutputStream(file);
      try {
        fileOutputStream.write(bytes);
      } finally {
        fileOutputStream.close();
      }
      // 保存成功后，通知系统去扫描新文件
      Intent intent =
          new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
      context.sendBroadcast(intent);

      // The success path returns here, so the failure finish at the end of the method runs only
      // after a caught exception.
      finish(context, callback, cbid, params.isMask(), true);
      return;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    finish(context, callback, cbid, params.isMask(), false);
  }

  private void downloadFromUrl(final Context context, HRequest request, final ActionCallback callback) {
    final String cbid = request.getCbid();
    final HRequest.Params params = request.getParams();

    if (params.isMask()) {
      ProgressDialogUtil.showProgressDialog(context);
    }

    AQuery aq = new AQuery(context);
    AjaxCallback<File> downloadCallback = new AjaxCallback<File>() {
      @Override
      public void callback(String url, File object, AjaxStatus status) {
        // Success is judged only by a non-null File, and the HTTP status is not inspected.
        boolean result = object != null ? true : false;

        if (result) {
          // 保存成功后，通知系统去扫描新文件
          Intent intent =
              new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(object));
          context.sendBroadcast(intent);
        }
        NetDownloadMethod.this.finish(context, callback, cbid, params.isMask(), result);
      }

      @Override
      public void failure(int code, String message) {
        LogUtil.e("下载失败 : failure " + code + " " + message);
        // The failure path also goes through finish, so the progress dialog is dismissed.
        NetDownloadMethod.this.finish(context, callback, cbid, params.isMask(), false);
      }
    };

    try {
      String url = params.getUrl();
      // The file name is the URL's last path segment, placed in the download folder; isInsideDir
      // then confirms the resolved path stays inside it.
      String name = Uri.parse(url).getLastPathSegment();
      File file =
          new File(Environment.getExternalStorageDirectory(), "/easybuy/download/" + name);
      File parentFile = new File(Environment.getExternalStorageDirectory(), "/easybuy/download");
      if (!isInsideDir(parentFile, file)) {
        finish(context, callback, cbid, params.isMask(), false);
        return;
      }
      // 下载文件
      aq.download(url, file, downloadCallback);
    } catch (Exception e) {
      e.printStackTrace();
      // Any exception, including an IOException from resolving canonical paths, ends the call as a
      // failure.
      finish(context, callback, cbid, params.isMask(), false);
    }

  }

  /**
   * Appending the separator before the prefix test keeps a sibling such as ".../downloadX" from
   * passing as inside ".../download".
   */
  private static boolean isInsideDir(File dir, File file) throws IOException {
    String dirPath = dir.getCanonicalPath() + File.separator;
    return file.getCanonicalPath().startsWith(dirPath);
  }

  /**
   * Single exit for every outcome: it dismisses the dialog only when isMask caused one to be
   * shown, and it replies with the success flag and no message or data.
   */
  private void finish(Context context, ActionCallback callback, String cbid, boolean isMask,
      boolean success) {
    if (isMask) {
      ProgressDialogUtil.dismissProgressDialog(context);
    }

    if (callback != null) {
      callback.callback(cbid, success, null, null);
    }
  }

  @Override
  public String getMethodName() {
    return "download";
  }

}
