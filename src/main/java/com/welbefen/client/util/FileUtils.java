package com.welbefen.client.util;

import android.content.Context;

import com.lorravan.emportal.LorravanApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File helpers of the client shell.
 */
public class FileUtils {

	/** Log of the received push messages, in the app's files folder. */
	public static final String MESSAGE_LOG_FOLDER = "messagelog";
	public static final String MESSAGE_LOG_FILE = "push_message.log";

	/**
	 * Appends a received push message, with the time it came, to the push message log.
	 */
	public static void saveMessageLog(String message) throws IOException {
		Context context = LorravanApplication.getApplication();
		File dir = new File(context.getFilesDir(), MESSAGE_LOG_FOLDER);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, MESSAGE_LOG_FILE), true), "UTF-8");
		try {
			writer.write(time + " " + message + "\n");
		} finally {
			writer.close();
		}
	}
}
