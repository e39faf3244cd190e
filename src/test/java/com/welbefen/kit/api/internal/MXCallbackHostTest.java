package com.welbefen.kit.api.internal;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotEquals;

import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.callback.MXApiCallback;

import org.junit.Test;

public class MXCallbackHostTest {

    private static MXApiCallback callback() {
        return new MXApiCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(MXError error) {
            }

            @Override
            public void onLoading() {
            }
        };
    }

    @Test
    public void eachCallbackIsHandedBackOnceUnderItsOwnKey() {
        MXCallbackHost host = MXCallbackHost.getInstance();
        MXApiCallback first = callback();
        MXApiCallback second = callback();
        String firstKey = host.putCallback(first);
        String secondKey = host.putCallback(second);
        assertNotEquals(firstKey, secondKey);
        assertSame(second, host.popCallback(secondKey));
        assertSame(first, host.popCallback(firstKey));
        assertNull(host.popCallback(firstKey));
        assertNull(host.putCallback(null));
        assertNull(host.popCallback(null));
    }
}
