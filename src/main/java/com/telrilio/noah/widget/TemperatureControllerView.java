/*
 * Draws a 100-degree elliptical arc dial whose thumb is dragged sideways to set a value from 0 to
 * 100. onMeasure sizes the ellipse, and onDraw paints the track in one of three styles (dark,
 * light bands or disabled grey) and then the thumb. Drawing the thumb also records the hit area
 * that onTouchEvent tests on ACTION_DOWN. Drags clamp, redraw and notify the listener, and lifting
 * the finger notifies again.
 */
package com.telrilio.noah.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrilio.noah.R;
import com.telrilio.noah.manager.LanguageManager;

public class TemperatureControllerView extends View {
    private Paint progressPaint;
    private Paint glowPaint;
    private Paint borderPaint;
    private int strokeWidth, thumbRadius;
    /**
     * Value in 0..100, also used directly as the sweep in degrees, so the 100-degree arc gives one
     * degree per unit.
     */
    private int progress;
    private RectF arcBounds, thumbBounds;
    private float centerX, radiusY;
    /**
     * Value and x position captured on ACTION_DOWN; each ACTION_MOVE measures from this baseline,
     * not from the previous move.
     */
    private int progressAtTouchDown;
    /**
     * Thumb bounds grown by 10 px per side and refreshed on each draw; it is empty until the first
     * onDraw, so earlier presses are rejected.
     */
    private RectF touchBounds;
    private float touchDownX;
    private OnProgressChangedListener listener;
    private boolean darkMode;

    public TemperatureControllerView(Context context) {
        this(context, null);
    }

    public TemperatureControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemperatureControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Dark-mode track: a grey arc from -140 to -40 degrees, with the red filled part of progress
     * degrees on top.
     */
    private void drawProgress(Canvas canvas) {
        progressPaint.setColor(0xFFCCCCCC);
        canvas.drawArc(arcBounds, -140, 100, false, progressPaint);
        progressPaint.setColor(0xFFF44948);
        canvas.drawArc(arcBounds, -140, progress, false, progressPaint);
    }

    // Places the thumb on the ellipse at the given angle (degrees) and updates its hit area.
    private void drawThumb(Canvas canvas, int pos) {
        // pos is in math orientation (y up), so the y offset is subtracted below to flip it to
        // canvas coordinates; centerX serves as horizontal radius because arcBounds.left is 0.
        // Example: pos 90 gives cx = centerX and cy = arcBounds.top, the ellipse's top.
        float offsetX = (float) (centerX * Math.cos(Math.toRadians(pos)));
        float offsetY = (float) (radiusY * Math.sin(Math.toRadians(pos)));
        float cx = offsetX + centerX;
        float cy = radiusY - offsetY + arcBounds.top;
        canvas.drawCircle(cx, cy, thumbRadius, glowPaint);
        canvas.drawCircle(cx, cy, thumbRadius, borderPaint);
        thumbBounds.top = cy - thumbRadius;
        thumbBounds.bottom = cy + thumbRadius;
        thumbBounds.left = cx - thumbRadius;
        thumbBounds.right = cx + thumbRadius;
        touchBounds.top = thumbBounds.top - 10;
        touchBounds.bottom = thumbBounds.bottom + 10;
        touchBounds.left = thumbBounds.left - 10;
        touchBounds.right = thumbBounds.right + 10;
    }

    /**
     * Light-mode track: three fixed bands, -140..-107, -107..-74 and -74..-40, spanning the same
     * 100 degrees; no fill is drawn, so only the thumb shows the value.
     */
    private void drawSegments(Canvas canvas) {
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFC5D3EC);
        canvas.drawArc(arcBounds, -140, 33, false, progressPaint);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFCF4D34);
        canvas.drawArc(arcBounds, -74, 34, false, progressPaint);
        // The middle band is painted last with square caps, so its ends cover the neighbours'
        // round caps at the joins.
        progressPaint.setStrokeCap(Paint.Cap.SQUARE);
        progressPaint.setColor(0xFFEC9336);
        canvas.drawArc(arcBounds, -107, 33, false, progressPaint);
    }

    private void initViews() {
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.dp_5);
        thumbRadius = getResources().getDimensionPixelSize(R.dimen.dp_18);
        darkMode = LanguageManager.getInstance()
            .isDarkMode(getContext());

        arcBounds = new RectF();
        thumbBounds = new RectF();
        touchBounds = new RectF();

        // Software layer is needed for the thumb's shadow layer
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        progress = 0;
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setDither(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(0xFFCCCCCC);

        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setDither(true);
        glowPaint.setColor(Color.WHITE);
        glowPaint.setShadowLayer(15, 0, 7, 0x66BBBBBB);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(0xCCDDDDDD);
    }

    private void notifyProgressChanged(int progress, boolean userTriggered) {
        if (listener != null) listener.onProgressChanged(progress, userTriggered);
    }

    /**
     * Clamps to 0..100. During a drag (fromDrag true) the listener gets userTriggered false.
     * setProgress passes false and never notifies.
     */
    private void setProgressInternal(int progress, boolean fromDrag) {
        if (progress < 0) progress = 0;
        else if (progress > 100) progress = 100;
        this.progress = progress;
        postInvalidate();
        if (fromDrag) notifyProgressChanged(progress, false);
    }

    @Override protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        darkMode = LanguageManager.getInstance()
            .isDarkMode(getContext());
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEnabled()) {
            if (darkMode) drawProgress(canvas);
            else drawSegments(canvas);
        } else {
            progressPaint.setColor(0xFFeeeeee);
            canvas.drawArc(arcBounds, -140, 100, false, progressPaint);
            progressPaint.setColor(0xFFaaaaaa);
            canvas.drawArc(arcBounds, -140, progress, false, progressPaint);
        }
        // 140 - progress gives the thumb's math angle: 0 maps to 140 (canvas -140, the arc start)
        // and 100 to 40 (canvas -40, the end).
        drawThumb(canvas, (140 - progress));
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        arcBounds.left = 0;
        arcBounds.right = width;
        // The ellipse starts thumbRadius + 5 px down so a thumb at its top is not clipped, and its
        // height is 0.65 of the width. Example: width 1000 gives height 650, centerX 500, radiusY
        // 325.
        arcBounds.top = 5 + thumbRadius;
        arcBounds.bottom = arcBounds.top + width * 0.65f;
        centerX = arcBounds.width() / 2;
        radiusY = arcBounds.height() / 2;
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                progressAtTouchDown = progress;
                // Only a press on the thumb area returns true, which lets the view receive the
                // rest of the gesture.
                return touchBounds.contains(x, y);
            case MotionEvent.ACTION_MOVE:
                // Horizontal drag across the full width maps to the full 0..100 range
                int deltaProgress = (int) ((event.getX() - touchDownX) * 100f / getWidth());
                // Example: width 500 and a 125 px drag right from 40 gives delta 25 and progress
                // 65; the cast truncates toward zero and the sum is clamped.
                setProgressInternal(progressAtTouchDown + deltaProgress, true);
                break;
            case MotionEvent.ACTION_UP:
                // Reports the final value once with userTriggered true, after the moves reported
                // false.
                notifyProgressChanged(progress, true);
                break;
        }
        return false;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Clamps and redraws without calling the listener.
     */
    public void setProgress(int progress) {
        setProgressInternal(progress, false);
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress, boolean userTriggered);
    }
}
