/*
 * Catches uncaught exceptions and writes each one as a UTF-8 report file under the app's files
 * directory, with device info on the first line and the stack trace after it. The crash is then
 * passed on to the previously installed handler. sendPreviousReportsToServer later sends the saved
 * reports through the error request; a file is deleted only after a successful reply and is
 * otherwise kept for another try. init must run first because it supplies the context every path
 * needs. The shared mSending set keeps a report from being sent twice while an earlier request is
 * still pending.
 */
package com.valvalio.easybuy.app;

import android.content.Context;
import android.os.Build;

import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.Helper;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CGerrorRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;

/**
 * 未捕获异常处理：把崩溃报告（第一行设备信息，其后是异常堆栈）存成 crash 目录下的一个文件，再交给系统默认处理。
 * 下次进入首页时 sendPreviousReportsToServer() 把保存的报告逐个用 error 接口上报，上报成功的删除。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String CRASH_DIR = "crash";
	private static final String REPORT_PREFIX = "crash-";
	private static final String REPORT_SUFFIX = ".log";

	private static CrashHandler sInstance;

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/** 正在上报的文件，避免重复发送 */
	private final Set<String> mSending = new HashSet<String>();

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (sInstance == null) {
			sInstance = new CrashHandler();
		}
		return sInstance;
	}

	public void init(MyApplication application) {
		mContext = application;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 再次初始化（同一进程里新建的Application）时不能把自己当成系统默认处理，否则会循环调用
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A failure while saving is swallowed so the crash still reaches the default handler
		// below.
		try {
			saveReport(ex);
		} catch (Throwable e) {
			LogUtil.e("save crash report failed");
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveReport(Throwable ex) throws IOException {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		printWriter.close();

		String report = getDeviceInfo() + "\n" + writer.toString();
		File dir = getReportDir();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The millisecond timestamp gives each crash its own file, and the .log suffix is what the
		// sender filters on.
		File file = new File(dir, REPORT_PREFIX + System.currentTimeMillis() + REPORT_SUFFIX);
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(report.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/**
	 * 上报以前保存的崩溃报告，成功一个删除一个；失败的留到下次。
	 */
	public void sendPreviousReportsToServer() {
		if (mContext == null) {
			return;
		}
		File[] files = getReportDir().listFiles();
		// listFiles returns null when the directory does not exist yet, which means no crash has
		// been saved.
		if (files == null) {
			return;
		}
		JsonService jsonService = new JsonService(mContext);
		for (final File file : files) {
			if (!file.isFile() || !file.getName().endsWith(REPORT_SUFFIX)) {
				continue;
			}
			synchronized (mSending) {
				// add returns false when the name is already in flight from an earlier call, so
				// that file is skipped.
				if (!mSending.add(file.getName())) {
					continue;
				}
			}
			String report;
			try {
				report = readFile(file);
			} catch (IOException e) {
				LogUtil.e(e);
				// An unreadable file is released from the set but left on disk for the next run.
				finishSending(file);
				continue;
			}
			// Splits at the first newline. For example, "version:...\nStack..." sends the part
			// before the newline as device info and the rest as content. A file without a newline
			// is sent whole, with the current device info.
			int lineEnd = report.indexOf('\n');
			CGerrorRequest request = new CGerrorRequest();
			request.setDevice_info(lineEnd >= 0 ? report.substring(0, lineEnd) : getDeviceInfo());
			request.setError_Content(lineEnd >= 0 ? report.substring(lineEnd + 1) : report);
			jsonService.requestError(mContext, request, new JsonService.CallBack<GXCBody>() {
				@Override
				public void oncallback(GXCBody body) {
					// The file is deleted only on success; every other outcome just frees the name
					// so a later call retries it.
					file.delete();
					finishSending(file);
				}

				@Override
				public void onErro(GXCHeader header) {
					finishSending(file);
				}

				@Override
				protected boolean getNetWorkError() {
					finishSending(file);
					return true;
				}
			});
		}
	}

	private void finishSending(File file) {
		synchronized (mSending) {
			mSending.remove(file.getName());
		}
	}

	private File getReportDir() {
		return new File(mContext.getFilesDir(), CRASH_DIR);
	}

	private String getDeviceInfo() {
		return "version:" + Helper.getVersionName(mContext) + ";brand:" + Build.MANUFACTURER + ";model:"
				+ Build.MODEL + ";android:" + Build.VERSION.RELEASE + ";sdk:" + Build.VERSION.SDK_INT;
	}

	private static String readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
