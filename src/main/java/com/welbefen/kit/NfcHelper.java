package com.welbefen.kit;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.os.Build;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * NFC for the web pages' MXNfcPlugin. startReading / startWriting route every tag to the activity
 * (foreground dispatch; the tag arrives through handleIntent); a read answers the tag id (hex) and
 * the tag's technologies, a write puts a 4-byte big-endian value into one page of a MIFARE
 * Ultralight tag. checkNfc answers {supported, enabled}. Errors go to the page as error results.
 */
public class NfcHelper {

    private static final int MODE_NONE = 0;
    private static final int MODE_READ = 1;
    private static final int MODE_WRITE = 2;

    private final Activity activity;
    private final CallbackContext callbackContext;
    private final NfcAdapter adapter;
    private int mode = MODE_NONE;
    private int writePage;
    private int writeValue;

    public NfcHelper(Activity activity, CallbackContext callbackContext) {
        this.activity = activity;
        this.callbackContext = callbackContext;
        this.adapter = NfcAdapter.getDefaultAdapter(activity);
    }

    public void checkNfc() {
        JSONObject o = new JSONObject();
        try {
            o.put("supported", adapter != null);
            o.put("enabled", adapter != null && adapter.isEnabled());
        } catch (JSONException e) {
            callbackContext.error(e.getMessage());
            return;
        }
        callbackContext.success(o);
    }

    public void startReading() {
        if (enableDispatch()) {
            mode = MODE_READ;
        }
    }

    public void stopReading() {
        stop();
        callbackContext.success();
    }

    public void startWriting(int page, int value) {
        if (enableDispatch()) {
            mode = MODE_WRITE;
            writePage = page;
            writeValue = value;
        }
    }

    public void stopWriting() {
        stop();
        callbackContext.success();
    }

    public void handleIntent(Intent intent) {
        if (intent == null || mode == MODE_NONE) {
            return;
        }
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            return;
        }
        if (mode == MODE_READ) {
            read(tag);
        } else {
            write(tag);
        }
    }

    private void read(Tag tag) {
        JSONObject o = new JSONObject();
        try {
            o.put("id", hex(tag.getId()));
            o.put("techList", new org.json.JSONArray(java.util.Arrays.asList(tag.getTechList())));
        } catch (JSONException e) {
            callbackContext.error(e.getMessage());
            return;
        }
        PluginResult result = new PluginResult(PluginResult.Status.OK, o);
        result.setKeepCallback(true);
        callbackContext.sendPluginResult(result);
    }

    private void write(Tag tag) {
        MifareUltralight mu = MifareUltralight.get(tag);
        if (mu == null) {
            callbackContext.error("该标签不支持写入");
            return;
        }
        byte[] data = {(byte) (writeValue >>> 24), (byte) (writeValue >>> 16), (byte) (writeValue >>> 8), (byte) writeValue};
        try {
            mu.connect();
            mu.writePage(writePage, data);
            callbackContext.success(hex(tag.getId()));
        } catch (IOException | RuntimeException e) {
            callbackContext.error("写入失败：" + e.getMessage());
        } finally {
            try {
                mu.close();
            } catch (IOException ignore) {
            }
        }
        stop();
    }

    private boolean enableDispatch() {
        if (adapter == null) {
            callbackContext.error("设备不支持NFC");
            return false;
        }
        if (!adapter.isEnabled()) {
            callbackContext.error("NFC未开启");
            return false;
        }
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        PendingIntent pi = PendingIntent.getActivity(activity, 0, intent, flags);
        adapter.enableForegroundDispatch(activity, pi, null, null);
        return true;
    }

    private void stop() {
        mode = MODE_NONE;
        if (adapter != null) {
            try {
                adapter.disableForegroundDispatch(activity);
            } catch (IllegalStateException ignore) {
                // the activity is not in the foreground any more
            }
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        if (b != null) {
            for (byte x : b) {
                sb.append(String.format("%02X", x & 0xff));
            }
        }
        return sb.toString();
    }
}
