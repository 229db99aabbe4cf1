/*
 * Keeps one picture's MediaStore fields, set once at construction, next to state that the selector
 * changes: its position and two public flags.
 */
package com.telrilio.common.entries;

import android.net.Uri;

/**
 * One picture of the device's MediaStore. position is its index in the list that shows it;
 * selected and cancelSelected are the selector's marks.
 */
public class Image {
    private final long id;
    private final Uri uri;
    private final String name;
    private final long modifyDate;
    private final String folderName;
    /**
     * Unlike the fields above it is not final, so a picture can be renumbered when the list that
     * shows it changes.
     */
    private int position;
    public boolean selected;
    /**
     * Kept apart from selected, so a picture can stay selected while carrying this mark.
     */
    public boolean cancelSelected;

    public Image(long id, Uri uri, String name, long modifyDate, String folderName, int position) {
        this.id = id;
        this.uri = uri;
        this.name = name;
        this.modifyDate = modifyDate;
        this.folderName = folderName;
        this.position = position;
    }

    public long getId() {
        return id;
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    /** Seconds since the epoch, as MediaStore gives DATE_MODIFIED. */
    public long getModifyDate() {
        return modifyDate;
    }

    public String getFolderName() {
        return folderName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
