/*
 * A View that reads watermark settings from XML attributes and hands them to a WaterMarkHelper,
 * which draws the tiled text on every onDraw. Every constructor goes through initAttributes, so
 * the helper is set up before the first draw.
 */
package com.telrilio.common.widget.watermark

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.telrilio.common.R

/**
 * <p>
 * 水印浮层
 * </p>
 */
class WaterMarkView : View {

    private lateinit var mWaterMarkHelp: WaterMarkHelper

    constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val params = WaterMarkHelper.Params()
        // attrs is null for the code-only constructor, so each read below then falls back to the
        // default passed in.
        val t = context.obtainStyledAttributes(attrs, R.styleable.WaterMarkView)
        // The text has no default here. A missing text stays null, and WaterMarkHelper.setup
        // replaces it with its own text.
        params.text = t.getString(R.styleable.WaterMarkView_text)
        params.textSize = t.getDimensionPixelSize(
            R.styleable.WaterMarkView_textSize,
            WaterMarkHelper.defaultTextSize(context)
        )
        params.textColor = t.getColor(
            R.styleable.WaterMarkView_textColor,
            WaterMarkHelper.defaultTextColor(context)
        )
        // The alpha is read unclamped, and setup limits it to 0..1. The angle read below is
        // likewise limited to 0..360.
        params.alpha = t.getFloat(
            R.styleable.WaterMarkView_waterMarkAlpha,
            WaterMarkHelper.defaultAlpha()
        )
        // Drawing stays on unless the attribute turns it off.
        params.enable = t.getBoolean(R.styleable.WaterMarkView_waterMarkEnable, true)
        params.angle =
            t.getInt(R.styleable.WaterMarkView_waterMarkAngle, WaterMarkHelper.defaultAngle())
        params.topPadding = t.getDimensionPixelSize(
            R.styleable.WaterMarkView_topPadding,
            WaterMarkHelper.defaultPadding(context)
        )
        params.bottomPadding = t.getDimensionPixelSize(
            R.styleable.WaterMarkView_bottomPadding,
            WaterMarkHelper.defaultPadding(context)
        )
        params.startPadding = t.getDimensionPixelSize(
            R.styleable.WaterMarkView_startPadding,
            WaterMarkHelper.defaultPadding(context)
        )
        params.endPadding = t.getDimensionPixelSize(
            R.styleable.WaterMarkView_endPadding,
            WaterMarkHelper.defaultPadding(context)
        )
        // The TypedArray is recycled only after the last read, since it can't be used afterwards.
        t.recycle()

        mWaterMarkHelp = WaterMarkHelper()
        mWaterMarkHelp.setup(this, params)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The measured size is used, so the tile grid and rotation center follow the last measure
        // pass.
        mWaterMarkHelp.drawWatermark(canvas, measuredWidth, measuredHeight)
    }
}
