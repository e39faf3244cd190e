package com.lanlarix.updownloadmanagement.uploadfile;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lanlarix.updownloadmanagement.UploadFileContast;
import com.lanlarix.updownloadmanagement.db.DbUtil;
import com.lanlarix.updownloadmanagement.uploadbean.ChunkInfo;
import com.lanlarix.updownloadmanagement.uploadbean.RequestResultBean;
import com.lanlarix.updownloadmanagement.uploadbean.RequestSuccessFileInfo;
import com.lanlarix.updownloadmanagement.uploadbean.RequestSuccessResultBean;
import com.lanlarix.updownloadmanagement.uploadbean.SmallFileUploadResultBean;

import lorravan.com.componentlibrary.unit.PreferenceUtils;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends queued upload tasks one after another on its own thread. A small file goes whole to
 * filecontroller/uploadFile; a chunked one goes chunk by chunk (UploadFileContast.chunkSize) to
 * filecontroller/uploadBigFile with its batch number, and the row in T_UPLOADTASKTABLE records each
 * chunk sent, so a broken task goes on from there. When the server answers the last part with the
 * stored file, the row becomes "uploaded" (status 1). Listeners hear progress on the main thread.
 */
public class UploadManager {

    private static final String TAG = "UploadManager";
    private static UploadManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Set<String> queued = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final Set<UploadListener> listeners = Collections.synchronizedSet(new LinkedHashSet<UploadListener>());
    private final Handler main = new Handler(Looper.getMainLooper());
    private OkHttpClient client;

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /** Queues the task unless it is queued already. */
    public void addUploadTask(final ChunkInfo info) {
        if (!queued.add(info.getMd5())) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    upload(info);
                } finally {
                    queued.remove(info.getMd5());
                }
            }
        });
    }

    public boolean isQueued(String taskId) {
        return queued.contains(taskId);
    }

    public void addUploadListener(UploadListener listener) {
        listeners.add(listener);
    }

    public void removeUploadListener(UploadListener listener) {
        listeners.remove(listener);
    }

    void upload(ChunkInfo info) {
        File file = new File(info.getFilePath());
        if (!file.isFile()) {
            fail(info, "文件不存在");
            return;
        }
        try {
            if (!info.isChunk()) {
                String json = post("filecontroller/uploadFile", new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("batchNumber", nvl(info.getBatchNumber()))
                        .addFormDataPart("file", info.getFileName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                        .build());
                SmallFileUploadResultBean r = JSON.parseObject(json, SmallFileUploadResultBean.class);
                if (r == null || r.code != 200 || r.result == null) {
                    fail(info, r == null ? "上传失败" : r.message);
                    return;
                }
                done(info, r.result);
                return;
            }
            for (int i = info.getChunk(); i < info.getChunks(); i++) {
                byte[] part = readChunk(file, i);
                String json = post("filecontroller/uploadBigFile", new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("batchNumber", nvl(info.getBatchNumber()))
                        .addFormDataPart("taskNo", info.getMd5())
                        .addFormDataPart("chunk", String.valueOf(i))
                        .addFormDataPart("chunks", String.valueOf(info.getChunks()))
                        .addFormDataPart("fileSize", String.valueOf(info.getFileSize()))
                        .addFormDataPart("file", info.getFileName(), RequestBody.create(MediaType.parse("application/octet-stream"), part))
                        .build());
                if (i < info.getChunks() - 1) {
                    RequestResultBean r = JSON.parseObject(json, RequestResultBean.class);
                    if (r == null || r.code != 200) {
                        fail(info, r == null ? "上传失败" : r.message);
                        return;
                    }
                    info.setChunk(i + 1);
                    DbUtil.addUpDownState(info);
                    progress(info);
                } else {
                    RequestSuccessResultBean r = JSON.parseObject(json, RequestSuccessResultBean.class);
                    if (r == null || r.code != 200 || r.result == null || r.result.fsFileInfo == null) {
                        fail(info, r == null ? "上传失败" : r.message);
                        return;
                    }
                    info.setChunk(info.getChunks());
                    done(info, r.result.fsFileInfo);
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "upload failed: " + info.getFileName(), e);
            fail(info, e.getMessage());
        }
    }

    static byte[] readChunk(File file, int index) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long start = index * UploadFileContast.chunkSize;
            int len = (int) Math.min(UploadFileContast.chunkSize, raf.length() - start);
            byte[] buf = new byte[Math.max(len, 0)];
            raf.seek(start);
            raf.readFully(buf);
            return buf;
        }
    }

    private String post(String path, RequestBody body) throws IOException {
        Request request = new Request.Builder()
                .url(ServerUrlConstant.SERVER_JAVA_URL() + path)
                .addHeader("accessToken", nvl(PreferenceUtils.getAccessToken()))
                .addHeader("refreshToken", nvl(PreferenceUtils.getRefreshToken()))
                .post(body)
                .build();
        try (Response response = client().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("http " + response.code());
            }
            return response.body().string();
        }
    }

    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
        }
        return client;
    }

    private void done(final ChunkInfo info, RequestSuccessFileInfo fileInfo) {
        // the row's status: 1 = uploaded
        fileInfo.statusFlag = 1;
        DbUtil.addUpDownSuccessState(info, fileInfo);
        main.post(new Runnable() {
            @Override
            public void run() {
                for (UploadListener l : listeners.toArray(new UploadListener[0])) {
                    l.onFinished(info);
                }
            }
        });
    }

    private void progress(final ChunkInfo info) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (UploadListener l : listeners.toArray(new UploadListener[0])) {
                    l.onProgress(info, info.getChunks() == 0 ? 100 : info.getChunk() * 100 / info.getChunks());
                }
            }
        });
    }

    private void fail(final ChunkInfo info, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (UploadListener l : listeners.toArray(new UploadListener[0])) {
                    l.onFailed(info, message);
                }
            }
        });
    }

    private static String nvl(String s) {
        return s == null ? "" : s;
    }

    /** Progress of the queued tasks, told on the main thread. */
    public interface UploadListener {
        void onProgress(ChunkInfo info, int percent);

        void onFinished(ChunkInfo info);

        void onFailed(ChunkInfo info, String message);
    }
}
