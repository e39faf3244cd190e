package com.lorravan.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pool the HTTP requests, downloads and file parsing run on.
 */
public class ThreadPoolUtils {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(5);

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
