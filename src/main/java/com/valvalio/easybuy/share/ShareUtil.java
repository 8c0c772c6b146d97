/*
 * Static helpers behind the share screen. getChannels lists the targets in display order,
 * resultToast turns a result code into a toast, and copyToClipBoard serves the copy-link target.
 * downloadPicFromURL saves an image from either an HTTP address or a base64 data URL, choosing the
 * extension with getExtension and the writer by prefix, and returns a map for the caller;
 * scanPhotoAlbum then makes the saved file visible to the gallery.
 */
package com.valvalio.easybuy.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享页的公用方法：渠道列表、结果提示、图片保存、复制链接
 */
public class ShareUtil {

	/** 渠道类型 */
	public static final int TYPE_WEIXIN = 1;
	public static final int TYPE_WEIXIN_TIMELINE = 2;
	public static final int TYPE_QQ = 3;
	public static final int TYPE_WEIBO = 4;
	public static final int TYPE_COPY = 10;

	/** 分享结果 */
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAIL = 1;
	public static final int RESULT_CANCEL = 2;

	/**
	 * Marks H5 base64 images such as data:image/png;base64,...; it is matched with startsWith, so
	 * case matters.
	 */
	private static final String DATA_URL_PREFIX = "data:";
	/**
	 * Milliseconds, used for both the connect and the read timeout, so a download stalled for 15
	 * seconds gives up.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * 分享页显示的渠道，按显示顺序
	 */
	public static List<ChannelInfo> getChannels() {
		// Builds a new list on each call, so callers may change it freely.
		List<ChannelInfo> channels = new ArrayList<ChannelInfo>();
		channels.add(new ChannelInfo(R.drawable.share_weixin, "微信好友", TYPE_WEIXIN));
		channels.add(new ChannelInfo(R.drawable.share_weixin_timeline, "朋友圈", TYPE_WEIXIN_TIMELINE));
		channels.add(new ChannelInfo(R.drawable.share_qq, "QQ", TYPE_QQ));
		channels.add(new ChannelInfo(R.drawable.share_weibo, "微博", TYPE_WEIBO));
		channels.add(new ChannelInfo(R.drawable.share_copy_link, "复制链接", TYPE_COPY));
		return channels;
	}

	/**
	 * 提示分享结果
	 *
	 * @param status 0 成功，1 失败，2 取消
	 */
	public static void resultToast(Activity activity, int status) {
		resultToast(activity, status, null);
	}

	/**
	 * 提示分享结果，失败时带上原因
	 *
	 * @param status 0 成功，1 失败，2 取消
	 * @param message 失败原因，可为 null
	 */
	public static void resultToast(Activity activity, int status, String message) {
		switch (status) {
		case RESULT_SUCCESS:
			ToastUtil.show(activity, "分享成功");
			break;
		case RESULT_FAIL:
			ToastUtil.show(activity, TextUtils.isEmpty(message) ? "分享失败" : "分享失败：" + message);
			break;
		case RESULT_CANCEL:
			ToastUtil.show(activity, "分享已取消");
			break;
		// Unknown codes show nothing.
		default:
			break;
		}
	}

	/**
	 * 复制文字到剪贴板
	 */
	public static void copyToClipBoard(Activity activity, String text) {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip label is null; only the text is used.
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	/**
	 * 把图片保存到 savePath 目录。url 可以是网络地址，也可以是 H5 给的 base64 数据
	 * （data:image/png;base64,...）。要在后台线程调用。
	 *
	 * @return "success"（Boolean）是否成功，"file"（File）保存的文件，"msg"（String）给用户的提示
	 */
	public static Map<String, Object> downloadPicFromURL(Activity activity, String url, String savePath) {
		Map<String, Object> result = new HashMap<String, Object>();
		File dir = new File(savePath);
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + "." + getExtension(url));
		// The file is put in the map even when saving fails or the url is empty, so callers must
		// check success before using it.
		result.put("file", file);

		boolean success = false;
		// An empty url skips all work and reports failure without creating the directory.
		if (!TextUtils.isEmpty(url)) {
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The prefix picks the writer: data URLs are decoded locally, anything else is fetched
			// over HTTP.
			if (url.startsWith(DATA_URL_PREFIX)) {
				success = saveDataUrl(url, file);
			} else {
				success = download(url, file);
			}
		}
		result.put("success", success);
		result.put("msg", success ? "图片已保存至" + dir.getAbsolutePath() : "图片保存失败");
		return result;
	}

	/**
	 * 通知系统扫描图片，使其出现在相册里
	 */
	public static void scanPhotoAlbum(Activity activity, File file) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(file));
		activity.sendBroadcast(intent);
	}

	/**
	 * data:image/png;base64,... 取 png；网络地址按路径后缀，取不到时用 jpg
	 */
	private static String getExtension(String url) {
		if (url != null) {
			if (url.startsWith(DATA_URL_PREFIX)) {
				// For data:image/jpeg;base64,... the first slash follows image and the semicolon
				// ends the subtype, giving jpeg, which becomes jpg; a data URL without a semicolon
				// falls to jpg.
				int slash = url.indexOf('/');
				int end = url.indexOf(';');
				if (slash > 0 && end > slash) {
					String ext = url.substring(slash + 1, end);
					return "jpeg".equals(ext) ? "jpg" : ext;
				}
			} else {
				// The last path segment leaves out the query, so .../pic.webp?x=1 gives webp; a
				// name like pic. or pic with no dot falls to jpg.
				String path = Uri.parse(url).getLastPathSegment();
				if (path != null) {
					int dot = path.lastIndexOf('.');
					if (dot >= 0 && dot < path.length() - 1) {
						return path.substring(dot + 1);
					}
				}
			}
		}
		return "jpg";
	}

	private static boolean saveDataUrl(String dataUrl, File file) {
		// Everything after the first comma is decoded as base64; the header before it is not
		// checked.
		int comma = dataUrl.indexOf(',');
		if (comma < 0) {
			return false;
		}
		try {
			byte[] bytes = Base64.decode(dataUrl.substring(comma + 1), Base64.DEFAULT);
			return write(bytes, file);
		} catch (IllegalArgumentException e) {
			LogUtil.e(e);
			return false;
		}
	}

	private static boolean write(byte[] bytes, File file) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(bytes);
			return true;
		} catch (IOException e) {
			LogUtil.e(e);
			return false;
		} finally {
			close(out);
		}
	}

	private static boolean download(String url, File file) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any final status other than 200 fails before the file is created, so nothing is
			// written to disk.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			LogUtil.e(e);
			// Removes a partly written file, so a failed download leaves no broken image behind.
			file.delete();
			return false;
		} finally {
			// Streams close before the connection is released, and each close swallows its own
			// error.
			close(in);
			close(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Null-tolerant close that logs and swallows IOException, so cleanup never changes the
	 * returned result.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				LogUtil.e(e);
			}
		}
	}
}
