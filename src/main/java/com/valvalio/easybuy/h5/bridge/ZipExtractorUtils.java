/*
 * Unzips one archive on an AsyncTask worker thread and reports the outcome on the main thread.
 * onPreExecute stamps the start time, doInBackground runs unzip and turns any IOException into
 * false, and onPostExecute hands the flag and elapsed milliseconds to the listener. Entries are
 * written one at a time, so a failure part way through leaves the files already extracted in
 * place.
 */
package com.valvalio.easybuy.h5.bridge;

import android.content.Context;
import android.os.AsyncTask;

import com.valvalio.easybuy.utils.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 在后台线程把H5离线包（zip）解压到目标目录，完成后在主线程回调 {@link ZipOverListener#zipOver(boolean, long)}
 * （是否成功、耗时毫秒）。override 为 false 时已存在的文件保留不覆盖。
 */
public class ZipExtractorUtils extends AsyncTask<Void, Integer, Boolean> {

	private final File mInput;
	private final File mOutput;
	private final Context mContext;
	private final boolean mReplaceAll;
	private final ZipOverListener mListener;
	/**
	 * Set in onPreExecute and read in onPostExecute, so the reported duration covers any wait in
	 * the executor queue as well as the extraction.
	 */
	private long mStartTime;

	public ZipExtractorUtils(String in, String out, Context context, boolean replaceAll, ZipOverListener listener) {
		mInput = new File(in);
		mOutput = new File(out);
		mContext = context;
		mReplaceAll = replaceAll;
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		mStartTime = System.currentTimeMillis();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			unzip();
			return true;
		} catch (IOException e) {
			LogUtil.e(e);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (mListener != null) {
			// A null result counts as failure, and a null listener simply gets no report.
			mListener.zipOver(result != null && result, System.currentTimeMillis() - mStartTime);
		}
	}

	private void unzip() throws IOException {
		if (!mOutput.exists()) {
			mOutput.mkdirs();
		}
		ZipFile zip = new ZipFile(mInput);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			byte[] buffer = new byte[8192];
			// Canonical paths resolve '..' segments, so the prefix test below compares real
			// locations rather than raw entry names.
			String outputPath = mOutput.getCanonicalPath();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(mOutput, entry.getName());
				String targetPath = target.getCanonicalPath();
				// Example: with output /data/h5, an entry named '../x.js' resolves to /data/x.js,
				// fails both tests and aborts the whole run as a failure. The separator suffix
				// also stops a sibling such as /data/h5other from passing as a child.
				if (!targetPath.equals(outputPath) && !targetPath.startsWith(outputPath + File.separator)) {
					throw new IOException("Entry is outside output directory: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Existing files are kept unless mReplaceAll is set; directory entries are created
				// either way.
				if (target.exists() && !mReplaceAll) {
					continue;
				}
				File parent = target.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
				try {
					int count;
					// read returns -1 at the end of the entry, which stops the loop; the one
					// buffer is reused for every entry.
					while ((count = in.read(buffer)) > 0) {
						out.write(buffer, 0, count);
					}
				} finally {
					out.close();
					in.close();
				}
			}
		} finally {
			zip.close();
		}
	}

	public interface ZipOverListener {
		void zipOver(boolean isSuc, long durTime);
	}
}
