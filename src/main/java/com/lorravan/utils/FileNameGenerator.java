package com.lorravan.utils;

/**
 * Maps a video path to the file name it should be stored under.
 */
public interface FileNameGenerator {

    /** Generates a file name for the given path */
    String generate(String videoPath);
}
