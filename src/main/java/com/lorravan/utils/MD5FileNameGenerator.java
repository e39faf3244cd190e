package com.lorravan.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File name (and archive password) made from a text: the MD5 of its UTF-8 bytes as 32
 * lower-case hex digits.
 */
public class MD5FileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return String.valueOf(key.hashCode());
        }
    }
}
