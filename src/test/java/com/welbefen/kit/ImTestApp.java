package com.welbefen.kit;

import com.lorravan.emportal.LorravanApplication;

import standin.StandInServer;

/**
 * The app with the stand-in servers up: they start (or go back to the data file) before the
 * app's own start, which reads the server and push settings once for the IM kit.
 */
public class ImTestApp extends LorravanApplication {

    @Override
    public void onCreate() {
        try {
            StandInServer.startForTests();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
        super.onCreate();
    }
}
