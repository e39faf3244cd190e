/*
 * Uploads a list of UploadSegment files one chunk at a time through an HttpUploadConnection and
 * reports progress and results to an UploadCallback. upload stores the context, list, request and
 * callback, then uploadNext picks the first segment that still needs work. continueUpload runs one
 * AsyncTask per chunk that calls uploadToServer, and its inner callback either queues the next
 * chunk of the same segment or returns to uploadNext. Complete, paused and cancelled segments are
 * skipped, and the stopped flag halts further scheduling. upload must be called before
 * getTotalProgress or getProgressText, since both read the stored list.
 */
package com.welbefen.kit;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welbefen.kit.api.bean.MXError;

import java.util.ArrayList;
import java.util.List;

public class FileUploadManager {

	private String LOGTAG = "HttpFileUploader";
	private boolean stopped = false;
	private List<UploadSegment> fileInfos;
	private Context mContext;
	private HttpUploadConnection serverUploader;
	private UploadCallback callback;
	private ApiRequest uploadConfig;
	private UploadTask uploadTask;

	/**
	 * Cancels any earlier chunk task, reports progress for the segment and starts a new task; does
	 * nothing once stopUpload has been called.
	 */
	private void continueUpload(UploadSegment info) {
		Log.i(LOGTAG, "[continueUpload]");
		if (!stopped) {
			if (uploadTask != null) {
				uploadTask.cancel(true);
				uploadTask = null;
			}
			callback.onProgress(info);

			uploadTask = new UploadTask();
			uploadTask.execute(info);
		}
	}

	class UploadTask extends AsyncTask<UploadSegment, Integer, UploadSegment> {
		public UploadTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected UploadSegment doInBackground(UploadSegment... fileInfos) {
			Log.i(LOGTAG, "[doInBackground]");
			UploadSegment fileInfo = fileInfos[0];
			uploadToServer(fileInfo);
			// Returns null, so onPostExecute and onFileUploaded receive null.
			return null;
		}

		protected void onFileUploaded(UploadSegment result) {
		}

		@Override
		protected void onPostExecute(UploadSegment result) {
			onFileUploaded(result);
		}
	}

	/**
	 * True when every segment is complete or paused; an empty list counts as complete.
	 */
	private boolean isComplete() {

		for (UploadSegment info : fileInfos) {
			if (info.getState() != UploadSegment.STATE_COMPLETE && info.getState() != UploadSegment.STATE_PAUSED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * First paused segment in list order, or null when none is paused.
	 */
	private UploadSegment findReuploadFile() {
		for (UploadSegment info : fileInfos) {
			if (info.getState() == UploadSegment.STATE_PAUSED) {
				return info;
			}
		}
		return null;
	}

	private void uploadNext() {

		Log.i(LOGTAG, "[uploadNext]");

		if (!stopped) {
			if (!isComplete()) {
				// Only the first segment that needs uploading is started; segments found complete
				// along the way are marked and the loop moves on.
				for (UploadSegment fileInfo : fileInfos) {
					if (fileInfo.getState() != UploadSegment.STATE_COMPLETE) {

						fileInfo.loadChunk();
						if (!fileInfo.getUploadFile().getFile().canRead()) {
							// a file that can't be read is not sent: the upload fails
							MXError error = new MXError();
							error.setMessage(mContext.getString(R.string.mx_file_download_error_404));
							callback.onFail(fileInfo, error);
							return;
						}
						if (fileInfo.isComplete() || fileInfo.getState() == UploadSegment.STATE_COMPLETE) {
							Log.i(LOGTAG, "[uploadNext]fileInfo.isComplete():" + fileInfo.isComplete());
							fileInfo.setState(UploadSegment.STATE_COMPLETE);
							// onComplete fires here only when this was the last outstanding
							// segment.
							if (isComplete()) {
								callback.onComplete(fileInfo);
							}

						} else if (fileInfo.getState() == UploadSegment.STATE_CANCELLED || fileInfo.getState() == UploadSegment.STATE_PAUSED) {
							// cancelled or paused files are skipped
						} else {
							continueUpload(fileInfo);
							return;
						}
					}
				}

			} else {

				// Reached when all segments are complete or paused; the callback gets the first
				// paused one, or null if there is none, as with an empty list.
				callback.onComplete(findReuploadFile());
			}
		}
	}

	public void upload(Context context, List<UploadSegment> fileInfos, ApiRequest config, UploadCallback callback) {
		Log.i(LOGTAG, "[upload]");
		mContext = context;

		stopped = false;
		this.callback = callback;
		this.uploadConfig = config;
		this.fileInfos = fileInfos;

		// A new connection is created on each upload call.
		serverUploader = new HttpUploadConnection(mContext);

		uploadNext();

	}

	public void uploadToServer(final UploadSegment segment) {

		Log.i(LOGTAG, "[uploadToServer]");
		// The network check is skipped when no context is set.
		if (mContext != null) {

			if (!CommonUtils.isNetworkAvailable(mContext)) {

				MXError error = new MXError();
				error.setErrors(-1);
				error.setMessage(mContext.getString(R.string.mx_error_no_network));

				Log.i(LOGTAG, "[uploadToServer]network not Connect!!!!!!!!!!");
				callback.onFail(segment, error);
				return;
			}
		}

		serverUploader.upload(mContext, segment, uploadConfig, new UploadCallback() {

			@Override
			public void onReupload(UploadSegment info) {
				// A reupload request resets the segment and restarts selection from the first
				// unfinished segment.
				info.reset();
				callback.onReupload(info);
				uploadNext();
			}

			@Override
			public void onProgress(UploadSegment info) {
				// The segment is advanced past the chunk just sent before its state is checked.
				info.advance();
				Log.i(LOGTAG, "[uploadToServer][onProgress]" + info.getProgress());
				// A segment paused or cancelled in the meantime is left, and the next one is
				// chosen.
				if (info.getState() == UploadSegment.STATE_CANCELLED || info.getState() == UploadSegment.STATE_PAUSED) {
					uploadNext();

				} else {
					info.setState(UploadSegment.STATE_UPLOADING);
					callback.onProgress(info);
					// The next chunk is queued only while the segment is unfinished.
					if (!info.isComplete()) {
						continueUpload(info);
					}
				}
			}

			@Override
			public void onComplete(UploadSegment info) {
				Log.i(LOGTAG, "[onComplete]");
				callback.onComplete(info);
			}

			@Override
			public void onSingleComplete(UploadSegment info, String data) {
				Log.i(LOGTAG, "[onSingleComplete]");
				info.setState(UploadSegment.STATE_COMPLETE);
				callback.onSingleComplete(info, data);

				// Overall completion is sent only when no segment remains unfinished; otherwise
				// the next segment is started.
				if (isComplete()) {
					onComplete(info);
				} else {
					uploadNext();
				}

			}

			@Override
			public void onFail(UploadSegment segment, MXError error) {
				Log.i(LOGTAG, "[onFail]");
				callback.onFail(segment, error);
				// Marked cancelled so that a later uploadNext skips it.
				segment.setState(UploadSegment.STATE_CANCELLED);
			}
		});
	}

	public interface UploadResultListener {

		public void onComplete(ArrayList<String> mediaIds, List<UploadSegment> files);

		public void onProgress(UploadSegment upload, int progress, String progressText);

		public void onFail(final UploadSegment file, MXError mxError);
	}

	public interface UploadCallback {
		public void onReupload(UploadSegment info);

		public void onProgress(UploadSegment info);

		public void onComplete(UploadSegment info);

		public void onFail(UploadSegment info, MXError error);

		public void onSingleComplete(UploadSegment info, String data);
	}

	public void stopUpload() {
		Log.i(LOGTAG, "[stopUpload]");
		// Only sets the flag: a chunk that is already running is not cancelled, but no further
		// chunk is scheduled.
		stopped = true;
	}

	public int getTotalProgress() {
		long uploaded = 0;
		long total = 0;
		for (UploadSegment info : fileInfos) {
			// The range end serves as the uploaded byte count; e.g. ends 50 and 0 over totals 100
			// and 100 give 50 * 100 / 200 = 25.
			uploaded += info.getRangeEnd();
			total += info.getTotalSize();
		}

		if (uploaded == 0) {
			return 0;
		}
		return (int) (uploaded * 100 / total);
	}

	public String getProgressText() {
		int uploadedCount = 0;
		for (UploadSegment info : fileInfos) {
			if (info.getState() == UploadSegment.STATE_COMPLETE || info.isComplete()) {
				uploadedCount++;
			}
		}

		// Example: 1 of 3 segments done gives "1/3"; the count shown never exceeds the list size.
		return uploadedCount < fileInfos.size() ? uploadedCount + "/" + fileInfos.size() : fileInfos.size() + "/" + fileInfos.size();
	}
}
