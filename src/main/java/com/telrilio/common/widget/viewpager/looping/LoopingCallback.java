/*
 * Callback that reports a selected position and a new width and height, and draws decoration for
 * one item at a given fraction.
 */
package com.telrilio.common.widget.viewpager.looping;

import android.graphics.Canvas;

public interface LoopingCallback {

    void onItemSelected(int position);

    void onRangeChanged(int width, int height);

    void drawDecoration(Canvas canvas, int rightMargin, int itemWidth, int index, float fraction);
}
