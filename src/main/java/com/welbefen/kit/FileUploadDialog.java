package com.welbefen.kit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * Choice of what to upload to the cloud files: a new photo (request 2, written to targetFile), a
 * picture (3), a video (4), an audio file (5) or any file (6) picked from the device. The result
 * comes back to the activity's onActivityResult.
 */
public class FileUploadDialog extends Dialog {

	public static final int REQUEST_CAMERA = 2;
	public static final int REQUEST_IMAGE = 3;
	public static final int REQUEST_VIDEO = 4;
	public static final int REQUEST_AUDIO = 5;
	public static final int REQUEST_FILE = 6;

	private final Activity activity;
	/** Where the camera writes the new photo. */
	public File targetFile;

	public FileUploadDialog(Activity activity, int theme) {
		super(activity, theme);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_file_upload_dialog);
		findViewById(R.id.upload_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File dir = new File(MXKit.getInstance().getKitConfiguration().getSdCardFolder());
				if (!dir.exists()) {
					dir.mkdirs();
				}
				targetFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(targetFile));
				start(intent, REQUEST_CAMERA);
			}
		});
		bindPick(R.id.upload_image, "image/*", REQUEST_IMAGE);
		bindPick(R.id.upload_video, "video/*", REQUEST_VIDEO);
		bindPick(R.id.upload_audio, "audio/*", REQUEST_AUDIO);
		bindPick(R.id.upload_file, "*/*", REQUEST_FILE);
		findViewById(R.id.upload_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void bindPick(int id, final String type, final int requestCode) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType(type);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				start(intent, requestCode);
			}
		});
	}

	private void start(Intent intent, int requestCode) {
		dismiss();
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (android.content.ActivityNotFoundException e) {
			CommonUtils.showToast(activity, R.string.mx_toast_no_app_to_open, android.widget.Toast.LENGTH_SHORT);
		}
	}
}
