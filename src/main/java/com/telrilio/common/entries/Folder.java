/*
 * Groups pictures under one id and name. The list is filled by addPhoto and addAll and handed out
 * as is, so changes made through getPhotoList change the folder too.
 */
package com.telrilio.common.entries;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A bucket of pictures; its cover is the picture it was created with, which is added like the
 * others.
 */
public class Folder {
    private final String id;
    private final String name;
    private final Image cover;
    private final List<Image> photoList = new ArrayList<>();
    /**
     * The folder list's mark; it is public, so rows and callers set it directly.
     */
    public boolean isSelected;

    public Folder(String id, String name, Image cover) {
        this.id = id;
        this.name = name;
        this.cover = cover;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * A folder made without a cover gives null.
     */
    public Uri getCoverImage() {
        return cover == null ? null : cover.getUri();
    }

    public List<Image> getPhotoList() {
        return photoList;
    }

    public void addPhoto(Image image) {
        photoList.add(image);
    }

    public void addAll(List<Image> images) {
        photoList.addAll(images);
    }
}
