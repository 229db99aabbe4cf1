/*
 * A LinearLayout that paints a diagonal gradient shape with a curved bottom edge behind its
 * children. The constructors read a minimum height and the curve depth. onMeasure rebuilds the
 * outline path on each pass, onSizeChanged rebuilds the gradient for the new size, and
 * dispatchDraw paints the path before the children.
 */
package com.telrilio.noah.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.telrilio.noah.R;

public class TopContainer extends LinearLayout {
    private int endColor, startColor;
    private Paint fillPaint;
    private Path path;
    private int quadHeight;
    private Shader gradientShader;

    public TopContainer(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TopContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TopContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        Resources resources = getResources();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopContainer);
        // Index 0 is the first attribute of the TopContainer styleable; when it is absent the
        // top_container_height dimension is used, and the result only sets a minimum height.
        int height = ta.getDimensionPixelSize(
            0,
            resources.getDimensionPixelOffset(R.dimen.top_container_height));
        ta.recycle();
        setMinimumHeight(height);
        quadHeight = resources.getDimensionPixelSize(R.dimen.top_container_quad_height);
        startColor = resources.getColor(R.color.color_accent_start);
        endColor = resources.getColor(R.color.color_accent_end);
        path = new Path();
        fillPaint = new Paint();
        fillPaint.setDither(true);
        fillPaint.setAntiAlias(true);
    }

    @Override protected void dispatchDraw(Canvas canvas) {
        // Painting the path before super.dispatchDraw keeps it behind the child views.
        canvas.drawPath(path, fillPaint);
        super.dispatchDraw(canvas);
    }

    // Background shape: rectangle whose bottom edge is a downward quadratic curve
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int lineY = height - quadHeight;
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(0, lineY);
        // The control point is at the bottom centre, so the curve dips halfway between lineY and
        // height. Example: height 200 and quadHeight 40 give lineY 160 and a lowest point of 180.
        path.quadTo(width / 2, height, width, lineY);
        path.lineTo(width, 0);
        path.close();
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs from the top-left corner to the bottom-right, so it is rebuilt on
        // every size change.
        gradientShader = new LinearGradient(0, 0, w, h, startColor, endColor, Shader.TileMode.CLAMP);
        fillPaint.setShader(gradientShader);
    }
}
