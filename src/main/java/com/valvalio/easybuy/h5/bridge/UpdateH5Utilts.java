package com.valvalio.easybuy.h5.bridge;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.valvalio.easybuy.h5.bridge.json.H5Config;
import com.valvalio.easybuy.json.JsonConverter;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.Helper;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0066Request;
import com.valvalio.gx.mapp.model.rsp.CG0066Response;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 检测更新
 * 
 */
public class UpdateH5Utilts {

	/**
	 * arg1 values for MSG_UPDATE_COMPLETE and MSG_QUERY_VERSION; the query step reads anything
	 * other than OK as a failed install that forces a download.
	 */
	private static final int	OK							= 0;
	private static final int	ERROR						= 1;

	private static final int	MSG_DEPLOY					= 1;
	private static final int	MSG_QUERY_VERSION			= 2;
	private static final int	MSG_DOWNLOAD_FILE			= 3;
	private static final int	MSG_UPDATE_H5				= 4;
	private static final int	MSG_UPDATE_COMPLETE			= 100;

	private static final boolean TEST = false;

	/**
	 * Set only by the first instance constructed, so getH5Path returns null until an
	 * UpdateH5Utilts has been created.
	 */
	private static String		appH5Dir;
	private File				h5Dir						= null;

	private Context				mContext;
	private UpdateListener		listener;
	/**
	 * Holds the last server reply, so the download step can read its URL and MD5.
	 */
	private CG0066Response		m0066Response;
	private String				tmpFilePath;
	private Handler mHandler;

	public UpdateH5Utilts(Context context) {
		mContext = context;
		h5Dir = new File(mContext.getFilesDir(), "woegoh5");
		if (appH5Dir == null) {
			appH5Dir = h5Dir.getAbsolutePath();
		}
		tmpFilePath = new File(mContext.getCacheDir(), "tmp.zip")
				.getAbsolutePath();
		// new Handler() binds to the constructing thread's Looper, so every step runs on that
		// thread and the constructor must be called where a Looper exists. For MSG_UPDATE_H5, arg1
		// carries the message id to post after extraction, not a result.
		mHandler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case MSG_UPDATE_COMPLETE: 
					updateCompleted(msg.arg1);
					break;
				case MSG_UPDATE_H5: 
					updateH5(msg.arg1);
					break;
				case MSG_DOWNLOAD_FILE: 
					downloadH5(mContext, m0066Response.getUrl());
					break;
				case MSG_QUERY_VERSION: 
					boolean forceUpdate = msg.arg1 != OK;
					request0066(forceUpdate);
					break;
				}
			}
		};
	}
	
	private void sendMessage(int id) {
		sendMessage(id, OK);
	}

	private void sendMessage(int id, int msgCode) {
		Message msg = mHandler.obtainMessage(id, msgCode, 0);
		mHandler.sendMessage(msg);
	}

	public static String getH5Path() {
		return appH5Dir;
	}

	public void setUpdateListener(UpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * Reads h5/config.json from the extracted bundle and returns null if the file is missing or
	 * does not parse.
	 */
	public H5Config getConfig() {
		File file = new File(getH5Path(), "h5/config.json");
		JsonConverter converter = new JsonConverter();
		H5Config config = null;
		try {
			config = converter.readJsonStringToObject(file, H5Config.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return config;
	}

	/**
	 * needFirstDeploy always returns true, so the asset zip is installed only when the h5 folder
	 * is absent; otherwise the flow goes straight to the version check.
	 */
	public void deployAndUpdate() {
		if (needFirstDeploy()) {
			if (!new File(h5Dir, "h5").exists()) {
				deploy();
			}  else {
				checkUpdate();
			}
		} else {
			checkUpdate();
		}
	}

	/**
	 * Deletes the current bundle, then copies the asset zip to the temp file in 2048-byte chunks.
	 * Extraction then hands its result to MSG_QUERY_VERSION, so a failed extraction forces a
	 * download.
	 */
	private void deploy() {
		removeOldVersion();
		try (InputStream is = mContext.getAssets().open("woego.h5.zip")) {
			File tmpFile = new File(tmpFilePath);
			if (tmpFile.exists()) {
				tmpFile.delete();
			}
			try (FileOutputStream fos = new FileOutputStream(tmpFile)) {
				byte[] buffer = new byte[2048];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
			}
			
			sendMessage(MSG_UPDATE_H5, MSG_QUERY_VERSION);
		} catch (IOException e) {
			e.printStackTrace();
			sendMessage(MSG_UPDATE_COMPLETE, ERROR);
		}
	}

	private void updateH5(int nextStep) {
		extractZipFile(mContext, true, tmpFilePath, h5Dir.getAbsolutePath(), nextStep);
	}

	private void checkUpdate() {
		request0066(false);
	}

	private void updateCompleted(int result) {
		boolean success = result == OK;
		if (listener != null) {
			listener.onUpdated(success);
		}
	}

	/**
	 * Sends the app version, the installed bundle version (null when no config is found), the OS
	 * name and the OS release. A download starts when force is set or when the reply status is
	 * "2"; any other reply ends the chain with OK.
	 */
	private void request0066(final boolean force) {
		JsonService jsonService = new JsonService(mContext);
		CG0066Request req = new CG0066Request();
		req.setApver(Helper.getVersionName(mContext));

		H5Config config = ConfigHelper.getConfig(mContext);
		req.setPkver(config == null ? null : config.getVersion());
		req.setOs("android");
		req.setOsver(Build.VERSION.RELEASE);
		
		jsonService.requestCG0066(mContext, req, false,
				new JsonService.CallBack<CG0066Response>() {
					@Override
					public void oncallback(CG0066Response cc) {
						m0066Response = cc;
						if (force
								|| TextUtils
										.equals("2", cc.getStatus())) {// 强制更新
							sendMessage(MSG_DOWNLOAD_FILE);
						} else {
							sendMessage(MSG_UPDATE_COMPLETE, OK);
						}
					}

					@Override
					public void onErro(GXCHeader header) {
						sendMessage(MSG_UPDATE_COMPLETE, ERROR);
					};
					
					protected boolean getNetWorkError() {
						sendMessage(MSG_UPDATE_COMPLETE, ERROR);
						return true;
					};
				});
	}

	/**
	 * Downloads into the same temp path that deploy uses. The old bundle is removed only after the
	 * MD5 matches, and the new one is extracted with MSG_UPDATE_COMPLETE as the next step.
	 */
	private void downloadH5(Context context, String url) {
		final File file = new File(tmpFilePath);
		AQuery aQuery = new AQuery(context);
		aQuery.download(url, file, new AjaxCallback<File>() {
			@Override
			public void callback(String url, File object, AjaxStatus status) {
				if (object != null) {
					if (checkMd5(object, m0066Response.getMd5())) {
						removeOldVersion();
						sendMessage(MSG_UPDATE_H5, MSG_UPDATE_COMPLETE);
					} else {
						LogUtil.e("check md5 fail");
						sendMessage(MSG_UPDATE_COMPLETE, ERROR);
					}
				} else {
					LogUtil.e("下载H5新版本失败");
					sendMessage(MSG_UPDATE_COMPLETE, ERROR);
				}
			}

			@Override
			public void failure(int code, String message) {
				LogUtil.e("下载H5新版本失败 : failure " + code + " " + message);
				sendMessage(MSG_UPDATE_COMPLETE, ERROR);
			}
		});
	}

	/**
	 * The expected value is lowercased before comparing, so the server may send it in upper case.
	 * A null md5 throws inside the try, which is caught, so the method returns false.
	 */
	private boolean checkMd5(File file, String md5) {
		try {
			String fileMd5 = Helper.md5(file);
			if (TextUtils.equals(fileMd5, md5.toLowerCase())) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void removeOldVersion() {
		File h5Dir2 = new File(h5Dir, "h5");
		if (h5Dir2.exists())
			deleteFile(h5Dir2);
	}

	private void extractZipFile(Context context, boolean override,
			String zipFile, String destPath, final int nextStep) {
		// The temp zip and the ConfigHelper cache are cleared whether or not extraction succeeded;
		// isSuc only picks OK or ERROR for the next message.
		new ZipExtractorUtils(zipFile, destPath, context, override,
				new ZipExtractorUtils.ZipOverListener() {
					@Override
					public void zipOver(boolean isSuc, long durTime) {
						LogUtil.i("extract successful : " + isSuc);
						File tmpFile = new File(tmpFilePath);
						if (tmpFile.exists()) {
							tmpFile.delete();
						}
						ConfigHelper.clearConfig();
						sendMessage(nextStep, isSuc ? OK : ERROR);
					}
				}).execute();
	}

	/**
	 * Deletes depth-first, emptying a directory before deleting the directory itself; a path that
	 * does not exist is only logged.
	 */
	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		} else {
			Log.e("info",
					"delete file no exists " + file.getAbsolutePath());
		}
	}

	private boolean needFirstDeploy() {
		return true;
	}

	public interface UpdateListener {
		void onUpdated(boolean success);
	}

}
