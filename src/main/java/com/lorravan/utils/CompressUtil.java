package com.lorravan.utils;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Unpacks (optionally password-protected) zip files.
 */
public class CompressUtil {

    /**
     * Unpacks zipFile into dest.
     *
     * @param password the archive's password, null or "" for none
     * @return the unpacked files (not the folders), in archive order
     */
    public static File[] unzip(File zipFile, String dest, String password) throws ZipException {
        ZipFile zFile = new ZipFile(zipFile);
        zFile.setFileNameCharset("UTF-8");
        if (!zFile.isValidZipFile()) {
            throw new ZipException("压缩文件不合法,可能被损坏.");
        }
        File destDir = new File(dest);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        if (zFile.isEncrypted() && password != null && password.length() > 0) {
            zFile.setPassword(password.toCharArray());
        }
        zFile.extractAll(dest);
        @SuppressWarnings("unchecked")
        List<FileHeader> headers = zFile.getFileHeaders();
        List<File> files = new ArrayList<File>();
        for (FileHeader header : headers) {
            if (!header.isDirectory()) {
                files.add(new File(destDir, header.getFileName()));
            }
        }
        return files.toArray(new File[files.size()]);
    }
}
