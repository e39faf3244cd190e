package com.welbefen.kit.internal.core.downloader;

public class DownloadException extends Exception {
}
