/*
 * Connects to one fixed FTP server and moves a single file up or down, resuming from the size
 * already on the other side. Each instance owns one FTPClient, so calls go connect, then
 * uploadFile or downloadFile, then closeFTP. The synchronized methods keep one instance's
 * transfers from overlapping. The two private helpers each run that sequence on a new thread with
 * a new FTPManager. They drop any exception and close only when the transfer returns true.
 */
package com.valvalio.easybuy.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTPManager {
	/**
	 * Shared by every method; directory changes made by createDirectory stay in effect for later
	 * listFiles and file names.
	 */
	FTPClient ftpClient = null;

	/**
	 * External storage root with a trailing slash, used as the local folder by the helper threads.
	 */
	public String rootPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/";

	private void ftpUpload() {
		new Thread() {
			public void run() {
				try {
					System.out.println("正在连接ftp服务器....");
					FTPManager ftpManager = new FTPManager();
					if (ftpManager.connect()) {
						if (ftpManager.uploadFile(rootPath
								+ "UpdateXZMarketPlatform.apk", "mnt/sdcard/")) {
							ftpManager.closeFTP();
						}
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}

	private void ftpDownload() {
		new Thread() {
			public void run() {
				try {
					System.out.println("正在连接ftp服务器....");
					FTPManager ftpManager = new FTPManager();
					if (ftpManager.connect()) {
						if (ftpManager.downloadFile(rootPath,
								"20120723_XFQ07_XZMarketPlatform.db")) {
							ftpManager.closeFTP();
						}
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}

	public FTPManager() {
		ftpClient = new FTPClient();
	}

	/**
	 * 连接并登陆
	 */
	public synchronized boolean connect() throws Exception {
		// Any existing connection is dropped first so the same instance can reconnect; true only
		// when the greeting reply is positive and login succeeds.
		boolean result = false;
		if (ftpClient.isConnected()) {
			ftpClient.disconnect();
		}
		// 20000 ms data timeout; utf-8 control encoding lets file names carry non-ASCII
		// characters.
		ftpClient.setDataTimeout(20000);
		ftpClient.setControlEncoding("utf-8");
		ftpClient.connect("ip地址", 80);

		if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
			if (ftpClient.login("用户名", "密码")) {
				result = true;
				System.out.println("ftp连接成功");
			}
		}

		return result;
	}

	/**
	 * 文件上传,自带断点续传
	 * 
	 * @param localFilePath
	 *            本地文件路径
	 * @param remotePath
	 *            服务器放置路径
	 */
	public synchronized boolean uploadFile(String localFilePath,
			String remotePath) throws Exception {
		File file = new File(localFilePath);

		if (!file.exists()) {
			System.out.println("本地文件不存在");
			return false;
		} else {
			System.out.println("本地文件存在，名称为：" + file.getName());
		}
		// createDirectory leaves the working directory inside remotePath, so the bare file name
		// below refers to that folder.
		createDirectory(remotePath);
		System.out.println("服务器文件存放路径：" + remotePath + file.getName());

		String fileName = file.getName();
		long localSize = file.length();

		long serverSize = 0;
		// The size of an existing remote copy becomes the resume offset; no copy means starting at
		// 0.
		FTPFile[] ftpFiles = ftpClient.listFiles(fileName);
		if (ftpFiles.length == 0) {
			System.out.println("服务器文件不存在");
			serverSize = 0;
		} else {
			serverSize = ftpFiles[0].getSize();
		}

		// A remote copy as large as the local file or larger is deleted and sent again from 0,
		// e.g. local 1000 and remote 1000 restarts, while remote 400 resumes at byte 400.
		if (localSize <= serverSize) {
			if (ftpClient.deleteFile(fileName)) {
				System.out.println("服务器文件存在,删除文件,开始重新上传");
				serverSize = 0;
			}
		}

		RandomAccessFile rasf = new RandomAccessFile(file, "r");
		// One percent of the file, at least 1 to avoid dividing by zero, e.g. 250000 bytes gives
		// step 2500; currentSize counts only bytes sent in this run.
		long step = Math.max(localSize / 100, 1);
		long process = 0;
		long currentSize = 0;

		ftpClient.enterLocalPassiveMode();
		ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		// The restart offset and the local seek must match so appended bytes continue exactly
		// where the remote copy ends.
		ftpClient.setRestartOffset(serverSize);

		rasf.seek(serverSize);
		OutputStream os = ftpClient.appendFileStream(fileName);

		byte[] byteBuffer = new byte[1024];
		int len = 0;
		while ((len = rasf.read(byteBuffer)) != -1) {
			os.write(byteBuffer, 0, len);
			currentSize = currentSize + len;
			if (currentSize / step != process) {
				process = currentSize / step;
				if (process % 10 == 0) {
					System.out.println("上传进度：" + process);
				}
			}
		}
		os.flush();
		os.close();
		rasf.close();

		// Reads the server's final reply for the transfer after the stream is closed; this decides
		// the return value.
		boolean result = ftpClient.completePendingCommand();
		if (result) {
			System.out.println("文件上传成功");
			return true;
		} else {
			System.out.println("文件上传失败");
			return false;
		}
	}

	/**
	 * 创建多级目录，存在的情况不创建
	 * 
	 * @param pathName
	 */
	public boolean createDirectory(String pathName) throws Exception {
		// Trims to the last "/", e.g. "mnt/sdcard/x" becomes "mnt/sdcard/", then changes into each
		// segment, creating it when that fails. The path needs a "/" after any leading one,
		// otherwise end is -1 and substring throws. Returns true if any segment had to be created.
		pathName = pathName.substring(0, pathName.lastIndexOf("/") + 1);
		boolean result = false;
		int start = 0;
		// 如果是绝对路径，跳过开头的"/"
		if (pathName.startsWith("/")) {
			start = 1;
		}
		int end = pathName.indexOf("/", start);
		do {
			String subDirectory = pathName.substring(start, end);
			if (!ftpClient.changeWorkingDirectory(subDirectory)) {
				ftpClient.makeDirectory(subDirectory);
				ftpClient.changeWorkingDirectory(subDirectory);
				result = true;
			}
			start = end + 1;
			end = pathName.indexOf("/", start);
		} while (end != -1);
		return result;
	}

	/**
	 * ftp文件下载,自带断点续传
	 * 
	 * @param localPath
	 *            文件存放本地地址
	 * @param remoteFileName
	 *            服务器文件名称
	 */
	public synchronized boolean downloadFile(String localPath,
			String remoteFileName) throws Exception {
		OutputStream bos = null;
		FTPFile ftpFiles[] = ftpClient.listFiles(remoteFileName);
		if (ftpFiles.length == 0) {
			System.out.println("服务器文件不存在");
			return false;
		} else {
			System.out.println("远程文件存在,名字为：" + ftpFiles[0].getName());
		}
		// The local name is localPath plus the remote name, so localPath needs a trailing
		// separator, as rootPath has.
		String localPathStr = localPath + ftpFiles[0].getName();
		long localSize = 0;
		long serverSize = ftpFiles[0].getSize();
		File localFile = new File(localPathStr);
		if (localFile.exists()) {
			localSize = localFile.length();
			// A local copy as large as the server's or larger is deleted and downloaded again,
			// e.g. server 5000 and local 2000 resumes at 2000.
			if (localSize >= serverSize) {
				System.out.println("文件已经下载完了");
				File f = new File(localPathStr);
				f.delete();
				localSize = 0;
				System.out.println("本地文件存在，删除成功，开始重新下载");
			}
		}
		long step = Math.max(serverSize / 100, 1);
		long process = 0;
		long currentSize = 0;

		// Active mode here, while uploadFile uses passive mode.
		ftpClient.enterLocalActiveMode();
		ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

		// Append mode so resumed bytes land after the partial local data.
		bos = new FileOutputStream(localFile, true);

		// Must be set before retrieveFileStream so the server starts sending at localSize.
		ftpClient.setRestartOffset(localSize);
		InputStream is = ftpClient.retrieveFileStream(remoteFileName);
		byte[] byteBuffer = new byte[1024];
		int len = 0;
		while ((len = is.read(byteBuffer)) != -1) {
			bos.write(byteBuffer, 0, len);
			currentSize = currentSize + len;
			if (currentSize / step != process) {
				process = currentSize / step;
				if (process % 10 == 0) {
					System.out.println("下载进度：" + process);
				}
			}
		}
		bos.flush();
		bos.close();
		is.close();
		boolean result = ftpClient.completePendingCommand();
		if (result) {
			System.out.println("文件下载成功");
			return true;
		} else {
			System.out.println("文件下载失败");
			return false;
		}
	}

	/**
	 * ftp关闭
	 */
	public void closeFTP() throws Exception {
		// Disconnects without sending a logout.
		if (ftpClient.isConnected()) {
			ftpClient.disconnect();
		}
	}
}
