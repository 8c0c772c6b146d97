/*
 * Previews a local document. show() starts this page with the file path, and onCreate adds a
 * full-size TbsReaderView to the layout. The reader is first asked whether it can open the file's
 * extension; only then is the file opened, with a temporary directory on external storage.
 * onDestroy stops the reader. The page title is the file name.
 */
package com.valvalio.easybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.ToastUtil;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * 文件预览：用 X5 的 TbsReaderView 显示本机的文档（协议 doc/docx、网页里下载的文件）。
 */
public class FileDisplayActivity extends BaseActivity implements TbsReaderView.ReaderCallback {

	private static final String EXTRA_PATH = "path";

	private TbsReaderView mTbsReaderView;

	/**
	 * @param path 本机文件的完整路径
	 */
	public static void show(Activity context, String path) {
		Intent intent = new Intent(context, FileDisplayActivity.class);
		intent.putExtra(EXTRA_PATH, path);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_display);
		String path = getIntent().getStringExtra(EXTRA_PATH);
		File file = new File(path);
		// getName() is the last path segment, e.g. "/sdcard/a.docx" gives "a.docx".
		setTitle(file.getName());

		mTbsReaderView = new TbsReaderView(this, this);
		FrameLayout root = (FrameLayout) findViewById(R.id.file_display_layout);
		root.addView(mTbsReaderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		displayFile(file);
	}

	private void displayFile(File file) {
		// 阅读器打开文件时要一个可写的临时目录
		File temp = new File(Environment.getExternalStorageDirectory(), "TbsReaderTemp");
		// The directory is created on the first use and reused after that.
		if (!temp.exists()) {
			temp.mkdirs();
		}
		Bundle bundle = new Bundle();
		bundle.putString("filePath", file.getPath());
		bundle.putString("tempPath", temp.getPath());
		// preOpen decides by extension whether the reader supports the file. When it returns
		// false, the user sees a toast and the reader stays empty.
		if (mTbsReaderView.preOpen(getFileType(file.getName()), false)) {
			mTbsReaderView.openFile(bundle);
		} else {
			ToastUtil.show(this, "无法打开该文件");
		}
	}

	/**
	 * 扩展名（不含点），如 "a.docx" 得 "docx"；没有扩展名时为空串。
	 */
	private String getFileType(String name) {
		// lastIndexOf takes only the last extension, so "a.b.pdf" gives "pdf". A trailing dot, as
		// in "a.", gives an empty string.
		int index = name.lastIndexOf('.');
		if (index < 0) {
			return "";
		}
		return name.substring(index + 1);
	}

	/**
	 * Reader callbacks are ignored.
	 */
	@Override
	public void onCallBackAction(Integer actionType, Object args, Object result) {
	}

	@Override
	protected void onDestroy() {
		// The reader is stopped while the activity is still alive, before super.onDestroy().
		mTbsReaderView.onStop();
		super.onDestroy();
	}
}
