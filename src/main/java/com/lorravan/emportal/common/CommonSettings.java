package com.lorravan.emportal.common;

import android.os.Environment;

import java.io.File;

/**
 * Build switches and the folders of the files the portal keeps on the device.
 */
public class CommonSettings {

    /** debug build: more log output, server messages shown as they are */
    public static final boolean DEBUG = false;

    public static final String DEFAULT_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "lorravan";
    public static final String DEFAULT_CACHE_IMAGE_FOLDER = DEFAULT_FOLDER + File.separator + "cache" + File.separator + "image";
    /** documents of the document library, by app id */
    public static final String DEFAULT_DOCUMENT_CACHE_FOLDER = DEFAULT_FOLDER + File.separator + "document";
    /** workflow attachments, by app id */
    public static final String DEFAULT_ATTACHMENT_CACHE_FOLDER = DEFAULT_FOLDER + File.separator + "attachment";
    /** downloaded files and the address-book data; ends with a separator */
    public static final String DEFAULT_DOCFILE_CACHE_FOLDER = DEFAULT_FOLDER + File.separator + "docfile" + File.separator;
}
