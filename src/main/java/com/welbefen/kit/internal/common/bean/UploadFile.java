/*
 * Describes one file to upload: the File itself, an optional name, a FileType, thumbnail and image
 * URI strings, a result URL and an original-image flag. Construction needs the File; everything
 * else is filled in later through setters, so fileType, the URI strings and resUrl stay null until
 * set.
 */
package com.welbefen.kit.internal.common.bean;

import com.welbefen.kit.internal.common.util.FileType;

import java.io.File;
import java.io.Serializable;

public class UploadFile implements Serializable{

    private static final long serialVersionUID = 8147467567907256005L;

    private File        file;

    private String      fileName;

    private FileType    fileType;

    private String      imageThumbnailUris;

    private String      imageUris;

    private String      resUrl;

    private boolean original_image=false;

    /**
     * Neither constructor checks for null, so a null file is stored and returned by getFile.
     */
    public UploadFile(File file) {
        this.file = file;
    }

    /**
     * Chains to the one-argument constructor first, then sets the name; with the one-argument form
     * fileName stays null.
     */
    public UploadFile(String name, File file) {
        this(file);
        this.fileName = name;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public FileType getFileType() {
        return fileType;
    }

    public String getImageThumbnailUris() {
        return imageThumbnailUris;
    }

    public String getImageUris() {
        return imageUris;
    }

    public String getResUrl() {
        return resUrl;
    }

    public boolean isOriginal_image() {
        return original_image;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public void setImageThumbnailUris(String imageThumbnailUris) {
        this.imageThumbnailUris = imageThumbnailUris;
    }

    public void setImageUris(String imageUris) {
        this.imageUris = imageUris;
    }

    public void setOriginal_image(boolean original_image) {
        this.original_image = original_image;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

}
