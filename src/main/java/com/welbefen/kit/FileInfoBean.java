/*
 * Carries one file's name, path, type, pixel width and height and an integer index through plain
 * getters and setters. Nothing is validated or derived, so the strings stay null and the numbers
 * stay 0 until their setter runs, and every value, negative or empty, is stored exactly as given.
 */
package com.welbefen.kit;

public class FileInfoBean {
    private String name;
    private String path;
    private String type;
    private int width;
    private int height;
    private int index;


    public String getName() {
        return name;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getPath() {
        return path;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getType() {
        return type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }
}
