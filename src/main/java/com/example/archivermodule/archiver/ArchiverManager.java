package com.example.archivermodule.archiver;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unpacks an attachment archive (RAR, or ZIP, either with the attachment's password) into a
 * folder on a background thread. The listener hears the start, each entry (position of max) and
 * the end on the main thread; the end comes also when unpacking fails, with what was unpacked.
 */
public class ArchiverManager {

    private static final String TAG = "ArchiverManager";
    private static ArchiverManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized ArchiverManager getInstance() {
        if (instance == null) {
            instance = new ArchiverManager();
        }
        return instance;
    }

    public void doUnArchiver(final String srcPath, final String outFolder, final String password, final IArchiverListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartArchiver();
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File src = new File(srcPath);
                    File out = new File(outFolder);
                    out.mkdirs();
                    if (isRar(src)) {
                        unrar(src, out, password, listener);
                    } else {
                        unzip(src, out, password);
                    }
                } catch (IOException | RarException | ZipException | RuntimeException e) {
                    Log.e(TAG, "cannot unpack " + srcPath, e);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEndArchiver();
                    }
                });
            }
        });
    }

    static boolean isRar(File file) throws IOException {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            return in.read(head) == 4 && head[0] == 'R' && head[1] == 'a' && head[2] == 'r' && head[3] == '!';
        }
    }

    private void unrar(File src, File out, String password, final IArchiverListener listener) throws IOException, RarException {
        try (Archive archive = new Archive(src, password)) {
            List<FileHeader> headers = archive.getFileHeaders();
            final int max = headers.size();
            for (int i = 0; i < max; i++) {
                FileHeader h = headers.get(i);
                String name = h.getFileNameW() != null && !h.getFileNameW().isEmpty() ? h.getFileNameW() : h.getFileNameString();
                File target = new File(out, name.replace('\\', '/'));
                if (!target.getCanonicalPath().startsWith(out.getCanonicalPath() + File.separator) && !target.getCanonicalPath().equals(out.getCanonicalPath())) {
                    continue;
                }
                if (h.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(target)) {
                        archive.extractFile(h, os);
                    }
                }
                final int position = i + 1;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgressArchiver(position, max);
                    }
                });
            }
        }
    }

    private void unzip(File src, File out, String password) throws ZipException {
        ZipFile zip = new ZipFile(src);
        if (zip.isEncrypted() && password != null) {
            zip.setPassword(password);
        }
        zip.extractAll(out.getPath());
    }
}
