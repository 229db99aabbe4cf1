/*
 * Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry here serves. The
 * preview pages only use it as the ImageView that shows the picture, so it is a plain ImageView
 * without zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
