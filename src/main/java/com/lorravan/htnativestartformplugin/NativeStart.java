/*
 * A lazily created shared instance holds one CallbackFormListener, so code that registers the
 * listener and code that reads it meet through getInstance.
 */
package com.lorravan.htnativestartformplugin;

public class NativeStart {
    private static NativeStart mNativeStart;
    public CallbackFormListener callbackFormListener;

    public static NativeStart getInstance() {
        if (mNativeStart == null) {
            mNativeStart = new NativeStart();
        }
        return mNativeStart;
    }

    public CallbackFormListener getCallbackFormListener() {
        return callbackFormListener;
    }

    public void setCallbackFormListener(CallbackFormListener callbackFormListener) {
        // Replaces any listener set earlier; passing null clears it.
        this.callbackFormListener = callbackFormListener;
    }
}
