/*
 * Keeps callbacks in one process-wide map under generated string keys. getInstance lazily creates
 * the manager and its map. addCallback stores a wrapper and returns its key, and removeCallback
 * hands the wrapper back while dropping it, so a key yields its callback once.
 */
package com.welbefen.kit;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Keeps callbacks under generated keys until they are taken back.
 */
public class CallbackManager {
    private static CallbackManager sInstance;
    private Map<String, CallBackWrapper> mCallbacks = null;

    private CallbackManager() {}

    private String generateCallbackKey(){
        // The key is a random number from 0 to 999998 followed by the current millisecond count,
        // so 42 and 1000 give "421000".
        int randomInt = new Random().nextInt(999999);
        long sys = System.currentTimeMillis();
        return String.valueOf(randomInt)+sys;
    }

    public static CallbackManager getInstance(){
        if(sInstance == null){
            sInstance = new CallbackManager();
            sInstance.init();
        }
        return sInstance;
    }

    private void init() {
        if (mCallbacks != null){
            mCallbacks.clear();
            mCallbacks = null;
        }
        mCallbacks = new HashMap<String, CallBackWrapper>();
    }

    public String addCallback(CallBackWrapper callback){
        String key = null;
        // A null callback is not stored and the caller gets a null key.
        if(mCallbacks != null && callback != null) {
            key = generateCallbackKey();
            mCallbacks.put(key, callback);
        }
        return key;
    }

    public CallBackWrapper removeCallback(String key){
        CallBackWrapper callback = null;
        if(mCallbacks != null)
            callback = mCallbacks.remove(key);
        return callback;
    }
}
