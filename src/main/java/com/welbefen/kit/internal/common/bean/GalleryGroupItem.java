package com.welbefen.kit.internal.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of pictures on the device: its name, the picture shown for it, and its pictures.
 */
public class GalleryGroupItem {

    private String name;
    private String groupThumbnailPath;
    private final List<GalleryItem> items = new ArrayList<GalleryItem>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupThumbnailPath() {
        return groupThumbnailPath;
    }

    public void setGroupThumbnailPath(String groupThumbnailPath) {
        this.groupThumbnailPath = groupThumbnailPath;
    }

    public int getGroupPictureCount() {
        return items.size();
    }

    public List<GalleryItem> getItems() {
        return items;
    }
}
