package com.lorravan.commonx.util;

import java.io.Closeable;

public class IOUtils {

    /**
     * Closes the stream, ignoring null and errors.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
