/*
 * Adapts ILogUpdateCallListener onto one StatisHandler, and every ten minutes (10 * 60 * 1000 =
 * 600000 ms) calls its close to rotate the log.
 */
package lorravan.com.componentlibrary.log;

import android.os.Handler;

import lorravan.com.componentlibrary.listener.ILogUpdateCallListener;

public class StatisLog implements ILogUpdateCallListener{
    private StatisHandler mStatisHandler = new StatisHandler();

    @Override
    public void logMessage(final String logMesg) {
        // This locks the same monitor that saveStatis takes.
        synchronized (mStatisHandler) {
            mStatisHandler.saveStatis(logMesg);
        }
    }

    @Override
    public void closeMseeage() {
        synchronized (mStatisHandler) {
            mStatisHandler.close();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs StatisLog, so
     * construction needs a thread that has a looper.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            synchronized (mStatisHandler) {
                mStatisHandler.close();
            }
            // Reposting itself keeps the ten-minute cycle going for as long as the handler's
            // looper runs.
            handler.postDelayed(this, 10 * 60 * 1000);
        }
    };

    public StatisLog(){
        handler.postDelayed(runnable,10 * 60 * 1000);
    }


}
