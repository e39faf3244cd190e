package lorravan.entity;

import java.io.Serializable;

/**
 * An audio or video file picked on the device for a form field.
 */
public class FilePickerMusic implements Serializable {
    public String path;
    public String name;
    public long size;
    public long duration;
}
