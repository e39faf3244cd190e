package com.lorravan.commonx.base.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorravan.commonx.base.exception.DbException;
import com.lorravan.commonx.base.exception.HttpException;
import com.lorravan.commonx.base.http.ResponseInfo;
import com.lorravan.commonx.base.http.callback.RequestCallBack;
import com.lorravan.thread.ThreadPoolUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads files to a given path in the background, with progress, stop and resume (an
 * autoResume download continues from the bytes already on disk). The callbacks run on the main
 * thread.
 */
public class DownloadManager {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadManager(Context context) {
    }

    /**
     * Starts downloading url to target and returns the download.
     */
    public DownloadInfo addNewDownload_return(String url, String fileName, String target, boolean autoResume,
                                              boolean autoRename, RequestCallBack<File> callback) throws DbException {
        if (url == null || target == null) {
            throw new DbException("download without address or target");
        }
        DownloadInfo info = new DownloadInfo();
        info.setDownloadUrl(url);
        info.setFileName(fileName);
        info.setFileSavePath(target);
        info.setAutoResume(autoResume);
        info.setAutoRename(autoRename);
        start(info, callback);
        return info;
    }

    public void stopDownload(DownloadInfo info) throws DbException {
        if (info == null) {
            throw new DbException("no download");
        }
        synchronized (info) {
            if (info.getState() != DownloadInfo.State.SUCCESS) {
                info.setState(DownloadInfo.State.CANCELLED);
            }
        }
    }

    public void resumeDownload(DownloadInfo info, RequestCallBack<File> callback) throws DbException {
        if (info == null) {
            throw new DbException("no download");
        }
        if (info.getState() != DownloadInfo.State.SUCCESS) {
            start(info, callback);
        }
    }

    private void start(final DownloadInfo info, final RequestCallBack<File> callback) {
        info.setState(DownloadInfo.State.WAITING);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                download(info, callback);
            }
        });
    }

    private void download(final DownloadInfo info, final RequestCallBack<File> callback) {
        synchronized (info) {
            if (info.getState() != DownloadInfo.State.CANCELLED) {
                info.setState(DownloadInfo.State.STARTED);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        File file = new File(info.getFileSavePath());
        HttpURLConnection conn = null;
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            long done = info.isAutoResume() && file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(info.getDownloadUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416) {
                finish(info, file, callback);
                return;
            }
            if (code != 200 && code != 206) {
                throw new HttpException(code, "http request " + code);
            }
            boolean append = code == 206;
            if (!append) {
                done = 0;
            }
            final long total = done + Math.max(conn.getContentLength(), 0);
            info.setFileLength(total);
            synchronized (info) {
                if (info.getState() != DownloadInfo.State.CANCELLED) {
                    info.setState(DownloadInfo.State.LOADING);
                }
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (info.getState() == DownloadInfo.State.CANCELLED) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCancelled();
                            }
                        });
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    info.setProgress(done);
                    final long current = done;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoading(total, current, false);
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
            finish(info, file, callback);
        } catch (final HttpException e) {
            fail(info, callback, e);
        } catch (final IOException e) {
            fail(info, callback, new HttpException(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void finish(DownloadInfo info, final File file, final RequestCallBack<File> callback) {
        info.setState(DownloadInfo.State.SUCCESS);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new ResponseInfo<File>(file, 200));
            }
        });
    }

    private void fail(DownloadInfo info, final RequestCallBack<File> callback, final HttpException e) {
        info.setState(DownloadInfo.State.FAILURE);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e, e.getMessage());
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
