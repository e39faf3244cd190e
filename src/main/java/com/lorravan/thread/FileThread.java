/*
 * Background job that unpacks a password-protected archive and feeds its first extracted file into
 * a two-pass read: a first check, then the database sync. It then refreshes the shortcutkeys table
 * and reports the outcome through a Handler. The database handle comes from the DBCipherManager
 * singleton at construction. The Handler is also built during construction, so callbacks run on
 * the constructing thread's Looper, which must exist. Message 1 carries success text to
 * callbackMainUI, and message 2 carries an exception message to fail.
 */
package com.lorravan.thread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorravan.utils.CompressUtil;
import com.lorravan.utils.FileNameGenerator;
import com.lorravan.utils.MD5FileNameGenerator;
import com.lorravan.emportal.entity.OAConText;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.content.ComponentConstant;
import lorravan.com.componentlibrary.db.DBCipherManager;
import lorravan.com.componentlibrary.listener.ObserverCallBack;
import lorravan.com.componentlibrary.unit.Utils;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 文件解压并且操作
 * 
 */
public class FileThread implements Runnable {
	private String zipName;
	public ObserverCallBack mObserverCallBack;
	public SQLiteDatabase db = null;
	private Context context;
	private boolean backGround;

	public FileThread(Context context, String zipName, boolean backGround, ObserverCallBack mObserverCallBack) {
		this.zipName = zipName;
		this.mObserverCallBack = mObserverCallBack;
		this.context=context;
		this.backGround=backGround;
		db = DBCipherManager.getInstance(context).db;
	}

	@Override
	public void run() {

		Message msg = new Message();
		try {
			Log.e("YZJ","开始解压 "+System.currentTimeMillis()+"-----"+ Utils.getCurrentTime());
			//无前台提示信息
			if(!backGround) {
				ComponentInit.getInstance().getSuccess().setProgressbar("正在解压文件...");
			}
			//1.创建一个文件夹
			String destination = ComponentConstant.SDCARD_PATH;
			File srcFile = new File(destination + "/" + zipName);
			if (!srcFile.exists()) {
				srcFile.mkdirs();
			}
			//2.解压文件
			try {

				FileNameGenerator fileNameGenerator = new MD5FileNameGenerator();
				// The archive password is the generator's output for the current login name, so it
				// changes with the logged-in user.
				String password = fileNameGenerator.generate(OAConText.getInstance(context.getApplicationContext()).login_name);
				// An empty result array throws on files[0] and ends in the failure message. A null
				// first entry sends no message at all, so neither callback runs.
				File[] files = CompressUtil.unzip(srcFile, destination,password);
				ReadFile mReadFile = new ReadFile(context);
				if (files[0] != null) {
					//预读取通览表，预存入内存中
					mReadFile.readTxtFileFirstCheck(files[0],backGround);
                    //进行数据库同步操作
					mReadFile.readTxtFile(files[0],backGround);
					updateShortCutKeys();
					msg.what = 1;
                    msg.obj = "同步数据完成";
					mHandler.sendMessage(msg);
					Log.d("YZJ", "文件解压成功！！" + System.currentTimeMillis()+"-----"+ Utils.getCurrentTime());
				}
			} catch (Exception e1) {
				msg.obj = e1.getMessage();
				msg.what = 2;
				mHandler.sendMessage(msg);
				e1.printStackTrace();
				Log.d("FiledThread", "文件解压失败！！");
			}
		} catch (Exception e) {
			msg.obj = e.getMessage();
			msg.what = 2;
			mHandler.sendMessage(msg);
			e.printStackTrace();
			Log.d("FiledThread", "文件解压失败！！");
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// On failure, obj is the exception message, which may be null.
			String text = (String) msg.obj;
			switch (msg.what) {
			 case 1:
				 mObserverCallBack.callbackMainUI(text);
				 break;
				case 2:
					mObserverCallBack.fail(text);
					break;
			 default:
				 break;
			}
		}

	};

	/**
	 * Rebuilds shortcut rows in three ordered steps. First, every row is marked -1. Then REPLACE
	 * reloads rows from portal_app joined with app_info, keeping each app's existing
	 * showinparent_flag, display_order and has_my_set through the left join; a NULL or empty
	 * parent_app_id fails the != '' test, so those apps stay at -1. Last, rows without a user
	 * choice (has_my_set null or '0') take the server's showinparent flag, and display_order is
	 * set from default_showinparent_flag.
	 */
	private void updateShortCutKeys() {
		String sql = "update shortcutkeys set status_flag = -1, app_status_flag =-1;";
		db.execSQL(sql);
	    sql="REPLACE INTO shortcutkeys ( parent_app_id, app_id, status_flag, app_status_flag, showinparent_flag_inserver, default_showinparent_flag, showinparent_flag, display_order, has_my_set ) SELECT\n" +
                "app_info.parent_app_id,\n" +
                "app_info.app_id,\n" +
                "portal_app.status_flag,\n" +
                "app_info.status_flag,\n" +
                "app_info.showinparent_flag,\n" +
                "app_info.default_showinparent_flag,\n" +
                "shortcutkeys.showinparent_flag,\n" +
                "shortcutkeys.display_order,\n" +
                "shortcutkeys.has_my_set \n" +
                "FROM\n" +
                "portal_app\n" +
                "LEFT JOIN app_info ON ( portal_app.app_id = app_info.app_id )\n" +
                "LEFT JOIN shortcutkeys ON shortcutkeys.app_id = portal_app.app_id \n" +
                "WHERE\n" +
                "app_info.parent_app_id != '';";
		db.execSQL(sql);
        sql="update shortcutkeys set showinparent_flag=showinparent_flag_inserver,display_order=default_showinparent_flag WHERE has_my_set is null or has_my_set='0';";
        db.execSQL(sql);
	}

	private void updateShortCutKey() {
		String sql = "";
		db.execSQL(sql);
	}
}
