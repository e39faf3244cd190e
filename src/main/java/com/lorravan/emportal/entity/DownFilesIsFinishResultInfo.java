package com.lorravan.emportal.entity;

/**
 * Reply of the download-ready checks of an attachment or a document file.
 */
public class DownFilesIsFinishResultInfo extends MobileDataResultInfo<Object> {
}
