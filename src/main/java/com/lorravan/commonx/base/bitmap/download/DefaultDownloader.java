/*
 * Copies the bytes behind a uri into the caller's stream and reports progress to the load task.
 * The source is picked by prefix: a leading "/" means a local file, "assets/" means a packaged
 * asset, and anything else is opened as a URL. The return value is when the cached copy expires,
 * in epoch milliseconds. It is -1 when the task is cancelled, the task's target view is gone, or
 * anything throws.
 */
package com.lorravan.commonx.base.bitmap.download;

import com.lorravan.commonx.base.BitmapUtils;
import com.lorravan.commonx.util.IOUtils;
import com.lorravan.commonx.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DefaultDownloader extends Downloader {

    /**
     * 将 uri 的内容写入 outputStream，返回缓存过期时间；失败或任务取消时返回 -1。
     */
    @Override
    public long downloadToStream(String uri, OutputStream outputStream, BitmapUtils.BitmapLoadTask<?> task) {
        long result = -1;
        if (task == null || task.isCancelled() || task.getTargetContainer() == null) return result;
        BufferedInputStream bis = null;
        long currCount = 0;
        try {
            long fileLen = 0;
            URLConnection urlConnection = null;
            // Local files expire at the current time plus the default expiry, and their length
            // comes from available().
            if (uri.startsWith("/")) {
                FileInputStream fileInputStream = new FileInputStream(uri);
                fileLen = fileInputStream.available();
                bis = new BufferedInputStream(fileInputStream);
                result = System.currentTimeMillis() + getDefaultExpiry();
            } else if (uri.startsWith("assets/")) {
                // substring(7) drops the "assets/" prefix, so "assets/img/a.png" opens
                // "img/a.png"; packaged assets are given Long.MAX_VALUE and so never expire.
                InputStream inputStream = getContext().getAssets().open(uri.substring(7, uri.length()));
                fileLen = inputStream.available();
                bis = new BufferedInputStream(inputStream);
                result = Long.MAX_VALUE;
            } else {
                urlConnection = new URL(uri).openConnection();
                urlConnection.setConnectTimeout(getDefaultConnectTimeout());
                urlConnection.setReadTimeout(getDefaultReadTimeout());
                bis = new BufferedInputStream(urlConnection.getInputStream());
                result = urlConnection.getExpiration();
                // getExpiration returns 0 when the response gives no expiry, so a missing or
                // already passed time becomes the current time plus the default expiry.
                result = result < System.currentTimeMillis() ? System.currentTimeMillis() + getDefaultExpiry() : result;
                fileLen = urlConnection.getContentLength();
            }

            // Checked again after opening, because opening the source can block; returning here
            // still closes the input in finally.
            if (task.isCancelled() || task.getTargetContainer() == null) return -1;
            byte[] buffer = new byte[4096];
            int len = 0;
            BufferedOutputStream bos = new BufferedOutputStream(outputStream);
            while ((len = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
                currCount += len;
                if (task.isCancelled() || task.getTargetContainer() == null) return -1;
                // fileLen is -1 when a URL response has no Content-Length, so progress then
                // carries an unknown total.
                task.updateProgress(fileLen, currCount);
            }
            bos.flush();
        } catch (Throwable e) {
            // Any failure gives -1, even if some bytes were already written to outputStream.
            result = -1;
            LogUtil.e(e.getMessage(), e);
        } finally {
            IOUtils.closeQuietly(bis);
        }

        return result;
    }
}
