package com.lorravan.proxy.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gov.edu.emportal.R;
import com.lorravan.emportal.common.CommonSettings;

import java.io.File;

/**
 * 清除缓存: shows how much the app's caches take (its cache folder, with the picture cache, and
 * the picture folder on the storage card) and empties them on request.
 */
public class ClearCacheActivity extends Activity {

    private TextView cacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_cache);
        cacheSize = (TextView) findViewById(R.id.tv_cache_size);
        Button clear = (Button) findViewById(R.id.btn_clear_cache);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
                Glide.get(ClearCacheActivity.this).clearMemory();
                showSize();
                Toast.makeText(ClearCacheActivity.this, "缓存已清除", Toast.LENGTH_SHORT).show();
            }
        });
        showSize();
    }

    private static File[] cacheFolders(Context context) {
        return new File[]{context.getCacheDir(), new File(CommonSettings.DEFAULT_CACHE_IMAGE_FOLDER)};
    }

    /** How much the caches take, as shown to the user (the settings screen shows it too). */
    static String sizeText(Context context) {
        long size = 0;
        for (File folder : cacheFolders(context)) {
            size += sizeOf(folder);
        }
        return Formatter.formatFileSize(context, size);
    }

    private void showSize() {
        cacheSize.setText(sizeText(this));
    }

    /** Deletes what the cache folders hold, keeping the folders. */
    void clearCache() {
        for (File folder : cacheFolders(this)) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    delete(file);
                }
            }
        }
    }

    static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }
}
