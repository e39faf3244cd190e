package com.welbefen.client.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5UtilTest {

    @Test
    public void digestIsLowerCaseHexOfUtf8() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.getMD5String("abc"));
        // the text is hashed as UTF-8, whatever the platform charset
        assertEquals("efe92c1d12083d0c809d9c68c5506f5b", MD5Util.getMD5String("密码ht1234"));
    }
}
