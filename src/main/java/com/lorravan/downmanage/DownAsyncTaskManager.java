/*
 * Downloads one URL to a local file when run on a worker thread and relays start, progress,
 * success and failure to a DownTaskHandler. run() posts the start message, then startDownFile()
 * streams the body in 100 KB reads. Every callback goes through mHandler, which binds to the
 * Looper of the thread constructing this object, so construct it on a thread that has one, such as
 * the main thread.
 */
package com.lorravan.downmanage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownAsyncTaskManager implements Runnable {
    private static final String TAG = DownAsyncTaskManager.class.getSimpleName();
    public String url;
    private Context context;
    public String filePath;
    private int timeOut = 20000;
	public DownTaskHandler handler;
	/**
	 * Passed as the append flag of FileOutputStream: true adds to the end of an existing file,
	 * false truncates it first.
	 */
	public boolean isCover = false; //以追加方式写入文件：为true时追加到已有文件末尾，为false时覆盖已有文件
	
	public int postion;
	
	public DownAsyncTaskManager(String url,int postion,String filePath,
			DownTaskHandler handler) {

		this.url = url;
		this.filePath = filePath;
		this.handler = handler;
		this.postion = postion;
	}

	/**
	 * Posts the start message before downloading so startDown reaches the listener ahead of any
	 * progress or result.
	 */
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		mHandler.sendMessage(msg);
		startDownFile();
	}

	/**
	 * Maps message codes to callbacks: 1 start, 2 progress, 3 success, 4 failure, 5 not found;
	 * code 2 carries the step count in arg1 and a numeric string in obj.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String progress = (String) msg.obj;
			switch (msg.what) {
			case 1:
				handler.startDown();
				break;
			case 2:
				int updateCount = msg.arg1;
				handler.downProgress(updateCount,Float.parseFloat(progress));
				break;
			case 3:
				handler.onSuccess(postion);
				break;
			case 4:
				handler.onFail("下载失败");
				break;
			case 5:
				handler.onFail("下载失败：404");
				break;
			}
		}

	};

	/**
	 * Runs synchronously and returns "下载成功" after a non-empty body, "下载失败" on an empty body or any
	 * exception, and an empty string after a 404.
	 */
	@SuppressWarnings("unused")
	public String startDownFile() {

		String fjPath = filePath.trim();
		String fjIp = url;
		String status = "";
		Message msg = null;

		msg = new Message();
		InputStream is = null;
		HttpURLConnection conn = null;
		FileOutputStream fos = null;
		int updateCount = 0;
		try {
			int down_step = 1;
			int totalSize;
			int downloadCount = 0;
			

			URL url = new URL(this.url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(timeOut);
			conn.setReadTimeout(timeOut);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestMethod("GET");
			totalSize = conn.getContentLength();// 根据响应获取文件大小

			File file = null;
			file = new File(fjPath.trim());// 本地文件

			// Only 404 gets its own message; other error statuses make getInputStream throw, which
			// ends in the generic failure path.
			if (conn.getResponseCode() == 404) {
				msg = new Message();
				msg.what = 5;
				mHandler.sendMessage(msg);
				return status;
				// 没有资源

			}
			is = conn.getInputStream();
			if (!file.exists()) {
				try {
					file.createNewFile();// 根据文件名称创建空的文件
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			fos = new FileOutputStream(fjPath,isCover);
			int size = 0;
			byte[] buf = new byte[100 * 1024];
			while ((size = is.read(buf)) != -1) {
				fos.write(buf, 0, size);
				downloadCount += size;
				fos.flush();
				BigDecimal downloadC = new BigDecimal(downloadCount);
				BigDecimal totalSizeC = new BigDecimal(totalSize);
				BigDecimal down_stepC = new BigDecimal(down_step);
				BigDecimal on100C = new BigDecimal("100");
				BigDecimal updateCountC = new BigDecimal(updateCount);
				// Progress rises at most one step per read: the first read always sends 1, later
				// ones only if percent done minus 1 is at least the current count. With 1,000,000
				// bytes total and full reads, the second read gives 20.48 - 1 = 19.48 ≥ 1, so 2 is
				// sent.
				if (updateCount == 0
						|| (downloadC.multiply(on100C)).divide(totalSizeC,
								6, BigDecimal.ROUND_CEILING).subtract(
								down_stepC).compareTo(updateCountC) >= 0) {
					// 当读取的字节数  到达被更新的所需的字节总数时，修改进度条并且更新读取字节数作为下次基数

					updateCount += down_step;
					msg = new Message();
					msg.what = 2;
					msg.arg1 = updateCount;
					msg.obj = "100";
					mHandler.sendMessage(msg);
				}
			}

			fos.flush();
			if (conn != null) {
				conn.disconnect();
			}
			is.close();
			fos.close();
			// A body of zero bytes counts as failure even though no exception was thrown.
			if (downloadCount > 0) {
				status = "下载成功";
				msg = new Message();
				msg.what = 3;
				mHandler.sendMessage(msg);
			} else {
				msg = new Message();
				msg.what = 4;
				mHandler.sendMessage(msg);
				status = "下载失败";
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
			msg = new Message();
			msg.what = 4;
			mHandler.sendMessage(msg);
			status = "下载失败";

			Log.e("YY", e1.toString());
		}
		return status;

	}

}
