package com.lorravan.htworkflowformpluginnew.util;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base64 helpers for files that H5 pages hand over.
 */
public class Base64Utils {

    /**
     * Decodes base64Code and writes the bytes to savePath (parent folders are made).
     */
    public static void decoderBase64File(String base64Code, String savePath) throws IOException {
        byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
        File file = new File(savePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(buffer);
        } finally {
            out.close();
        }
    }
}
