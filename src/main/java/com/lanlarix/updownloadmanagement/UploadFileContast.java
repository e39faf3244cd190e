/*
 * Holds the fixed chunk size, 1024 × 1024 bytes, used to split uploads.
 */
package com.lanlarix.updownloadmanagement;

public class UploadFileContast {

    //分片大小
    public static final long chunkSize = 1024 * 1024;

}
