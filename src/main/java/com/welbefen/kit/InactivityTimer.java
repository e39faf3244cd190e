/*
 * Finishes an activity once 300 seconds pass without a restart, by scheduling a FinishListener on
 * a single-threaded scheduled executor. Construction starts the first countdown. Each
 * restartTimeout() cancels the pending task and schedules a fresh one. shutdown() cancels the task
 * and stops the executor.
 */
package com.welbefen.kit;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class InactivityTimer {

    static final class DaemonThreadFactory implements ThreadFactory {

        private DaemonThreadFactory() {

        }

        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // Daemon threads do not keep the JVM alive, so a pending timeout does not hold the
            // process open.
            thread.setDaemon(true);
            return thread;
        }
    }

    private static final int TIMEOUT_SECONDS = 300;
    private final Activity activity;
    private final ScheduledExecutorService executor;
    private ScheduledFuture<?> timeoutFuture;

    public InactivityTimer(Activity activity) {
        this.executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
        this.timeoutFuture = null;
        this.activity = activity;
        restartTimeout();
    }

    private void cancel() {
        if (this.timeoutFuture != null) {
            // Passing true interrupts the task if it is already running; nulling the field makes a
            // repeated cancel a no-op.
            this.timeoutFuture.cancel(true);
            this.timeoutFuture = null;
        }
    }

    public void restartTimeout() {
        cancel();
        this.timeoutFuture = this.executor.schedule(new FinishListener(this.activity), 300, TimeUnit.SECONDS);
    }

    public void shutdown() {
        cancel();
        this.executor.shutdown();
    }
}
