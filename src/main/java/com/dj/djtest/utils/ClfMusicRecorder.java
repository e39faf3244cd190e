/*
 * Records microphone audio as AMR-NB files in a storage directory and supports pausing by ending
 * the current segment, then starting a new segment file on the next record() call. Each record()
 * call names a segment after the current milliseconds and appends that name to fileNames. stop()
 * then settles the result: a single segment becomes the final file, while several are concatenated
 * into a new file and deleted once the merge succeeds. The state field (STOP, RECORD, PAUSED)
 * decides what each call does, and a recorder error only resets that field to STOP.
 */
package com.dj.djtest.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class ClfMusicRecorder {
	/**
	 * 默认音频文件存储目录
	 */
	public static final String DEFAULT_STORE_PATH = Environment
			.getExternalStorageDirectory() + File.separator + "clf"
			+ File.separator + "clfMusic";
	/**
	 * 停止状态
	 */
	public static final int STOP = 0;
	/**
	 * 录音状态
	 */
	public static final int RECORD = 1;
	/**
	 * 暂停状态
	 */
	public static final int PAUSED = 2;
	// 当前状态
	private int state = STOP;
	private MediaRecorder mediaRecorder;
	private Context context;
	// 录音文件名(没有暂停的,最终也没合并的,这一次录音的完整文件)
	private String fileName = null;
	// 录音文件存储目录
	private String storePath = null;
	// 没有暂停的一段录音文件名称
	private List<String> fileNames;

	/**
	 * 使用默认存储目录的构造器
	 */

	public ClfMusicRecorder(Context c) {
		// When external storage is not mounted the constructor returns before setting storePath,
		// fileNames, context or the recorder, so all of them stay null.
		if (!checkSDCard()) {
			return;
		}
		storePath = DEFAULT_STORE_PATH;
		fileNames = new ArrayList<String>();
		File fileDir = new File(storePath);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		context = c;
		mediaRecorder = new MediaRecorder();
		initTail();
	}

	/**
	 * 使用指定存储目录的构造器,目录为空时使用默认目录
	 */

	public ClfMusicRecorder(Context c, String path) {
		if (!checkSDCard()) {
			return;
		}
		// A null or empty path falls back to the default directory.
		if (TextUtils.isEmpty(path)) {
			storePath = DEFAULT_STORE_PATH;
		} else {
			storePath = path;
		}
		context = c;
		fileNames = new ArrayList<String>();
		File fileDir = new File(storePath);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		mediaRecorder = new MediaRecorder();
		initTail();
	}

	/**
	 * 录音机相关的初始化绑定
	 */
	void initTail() {
		mediaRecorder
				.setOnErrorListener(new MediaRecorder.OnErrorListener() {

					@Override
					public void onError(MediaRecorder mr, int what, int extra) {
						// Only the state changes, so the segment list is kept and a later record()
						// adds a new segment that stop() merges with the earlier ones.
						operationAfterRecorderError();
					}
				});
	}

	/**
	 * 录音机出错后的相关操作
	 */
	public void operationAfterRecorderError() {
		// 录音机直接置于停止状态
		state = STOP;
	}

	/**
	 * 录音
	 * 
	 * @throws IOException
	 * @throws IllegalStateException
	 */
	public void record() throws IllegalStateException, IOException {
		// Starting from STOP or PAUSED begins a new segment, while a call made during recording
		// does nothing.
		if (state == RECORD) {
			return;
		}
		if (mediaRecorder == null) {
			mediaRecorder = new MediaRecorder();
		} else {
			// reset() returns the recorder to idle so that the source, format, encoder and output
			// file can be set again, and MediaRecorder needs them in that order before prepare()
			// and start().
			mediaRecorder.reset();
		}
		String name = System.currentTimeMillis() + ".amr";
		fileNames.add(name);
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mediaRecorder.setOutputFile(storePath + File.separator + name);
		mediaRecorder.prepare();
		mediaRecorder.start();
		state = RECORD;
		Toast.makeText(context, "录音已开始！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 暂停录音
	 */
	public void pause() {
		if (state == PAUSED) {
			return;
		}
		if (mediaRecorder == null) {
			System.out.println("录音机未初始化！");
			return;
		}

		// From STOP nothing happens; calling stop() and then reset() finalizes the segment file
		// and leaves the recorder idle for the next record().
		if (state == RECORD) {
			// 停止录音
			mediaRecorder.stop();
			mediaRecorder.reset();

			state = PAUSED;
			Toast.makeText(context, "录音已暂停！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 停止录音
	 * 
	 * @throws IOException
	 */
	public void stop() throws IOException {
		if (state == STOP) {
			return;
		}
		if (mediaRecorder == null) {
			System.out.println("录音机未初始化！");
			return;
		}
		// A paused recorder was already stopped and reset in pause(), so only a running one is
		// stopped here.
		if (state == RECORD) {
			mediaRecorder.stop();
			mediaRecorder.reset();
		}
		state = STOP;

		// With no segments, fileName keeps its previous value and the toast below shows that
		// value.
		if (fileNames.size() == 0) {
			System.out.println("没有音频文件");
		} else if (fileNames.size() == 1) {
			fileName = fileNames.get(0);

			// 录音文件名清空
			fileNames.clear();
		} else {
			// 取音频文件名
			fileName = System.currentTimeMillis() + ".amr";

			// 合并音频文件
			List<String> temp = new ArrayList<String>();
			for (String path : fileNames) {
				temp.add(storePath + File.separator + path);
			}

			// 新建一个合并后的文件
			boolean merged = mergeMusicFile(temp, storePath + File.separator + fileName);

			// 最终合并了就把以前的删除掉
			if (merged) {
				for (String path : temp) {
					delFile(path);
				}
			}

			// 录音文件名清空
			fileNames.clear();
		}
		Toast.makeText(context, fileName, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Concatenates the files in list order: the first is copied whole, header included, and later
	 * ones are copied from past their header, giving one header followed by all the frames.
	 * Returns false for an empty list, any missing input, or an I/O error.
	 */
	private boolean mergeMusicFile(List<String> filePaths, String finalFilePath) {
		if (filePaths == null || filePaths.size() <= 0) {
			System.out.println("filePaths为空！");
			return false;
		}
		for (int i = 0; i < filePaths.size(); i++) {
			File f = new File(filePaths.get(i));
			if (!f.exists()) {
				System.out.println(filePaths.get(i) + "文件不存在！");
				return false;
			}
		}
		OutputStream os = null;
		RandomAccessFile raf = null;
		try {
			// FileOutputStream creates the target file, or truncates it if it already exists.
			os = new FileOutputStream(finalFilePath);

			for (int i = 0; i < filePaths.size(); i++) {
				raf = new RandomAccessFile(filePaths.get(i), "r");
				if (i != 0) {
					// 后续文件跳过 6 字节的 AMR 文件头
					raf.seek(6);
				}
				byte[] buf = new byte[8192];
				int len = 0;
				while ((len = raf.read(buf)) != -1) {
					os.write(buf, 0, len);
				}
				raf.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	/**
	 * A path that does not exist is ignored, and the result of delete() is not checked.
	 */
	public void delFile(String path) {
		File f = new File(path);
		if (f.exists()) {
			f.delete();
		}
	}

	/**
	 * 释放录音机占用的资源
	 */
	public void releaseRes() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			// Nulling the field makes record() build a fresh recorder instead of using the
			// released one.
			mediaRecorder = null;
		}
	}

	private boolean checkSDCard() {
		// Only the MEDIA_MOUNTED state counts as usable, so read-only storage fails this check.
		boolean res = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
		if (!res) {
			System.out.println("SD卡不可用！");

		}
		return res;
	}

	/**
	 * Set only by stop(); the value is null until the first stop that had at least one segment.
	 */
	public String getFileName() {
		return fileName;
	}

	public String getStorePath() {
		return storePath;
	}

	public int getState() {
		return state;
	}

}
