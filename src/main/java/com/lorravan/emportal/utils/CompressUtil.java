package com.lorravan.emportal.utils;

import net.lingala.zip4j.exception.ZipException;

import java.io.File;

/**
 * Unpacks downloaded attachments (zip, optionally with a password).
 */
public class CompressUtil {

    public static File[] unzip(File zipFile, String dest, String password) throws ZipException {
        return com.lorravan.utils.CompressUtil.unzip(zipFile, dest, password);
    }
}
