/*
 * TextView that delegates a prompt badge to PromptHelper. init copies the styled attributes into
 * the helper, with defaults of white text, red background, top-end position and scales of 0.06,
 * then attaches the helper to this view. Each measure pass hands the final measured size to the
 * helper, and each draw paints the badge after the text. The PromptDisplay setters forward to the
 * helper and return its result.
 */
package com.telrilio.common.widget.textview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.telrilio.common.R
import com.telrilio.common.widget.prompt.PromptDisplay
import com.telrilio.common.widget.prompt.PromptHelper

class PromptTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle), PromptDisplay{
    /**
     * Holds all badge settings. The view only forwards sizes, draw calls and setter arguments to
     * it.
     */
    private val promptHelper: PromptHelper = PromptHelper()


    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PromptTextView)
        promptHelper.run {
            // 消息展示模式
            setMode(ta.getInt(R.styleable.PromptTextView_promptMode, PromptHelper.MODE_TEXT))
            // 展示的消息文字
            setText(ta.getString(R.styleable.PromptTextView_promptText))
            // 展示消息文字的颜色
            setTextColor(ta.getColor(R.styleable.PromptTextView_promptTextColor, Color.WHITE))
            // 展示消息文字的大小
            setTextSize(
                ta.getDimensionPixelSize(
                    R.styleable.PromptTextView_promptTextSize,
                    PromptHelper.defaultTextSize(context)
                )
            )
            // 展示消息的内边距
            setPadding(
                ta.getDimensionPixelSize(
                    R.styleable.PromptTextView_promptPadding,
                    PromptHelper.defaultPadding(context)
                )
            )
            // 展示消息圆圈的半径
            setRadius(
                ta.getDimensionPixelSize(
                    R.styleable.PromptTextView_promptRadius,
                    PromptHelper.defaultRadius(context)
                )
            )
            // 展示消息的位置
            setPosition(ta.getInt(R.styleable.PromptTextView_promptPosition, PromptHelper.POSITION_TOP_END))
            // 展示消息的背景
            setBackgroundColor(ta.getColor(R.styleable.PromptTextView_promptBackground, Color.RED))
            // 自身宽度占当前TextView宽度的比例
            setWidthPaddingScale(
                ta.getFloat(
                    R.styleable.PromptTextView_widthPaddingScale,
                    0.06f
                )
            )

            // 自身的高度占当前TextView高度的比例
            setHeightPaddingScale(
                ta.getFloat(
                    R.styleable.PromptTextView_heightPaddingScale,
                    0.06f
                )
            )
        }
        // Recycled only after every attribute has been read into the helper.
        ta.recycle()
        // Attached after configuration, so the helper starts with the XML values.
        promptHelper.attach(this)
    }


    override fun setRadiusScale(scale: Float): PromptDisplay {
        // The helper's return value is passed through rather than this view.
        return promptHelper.setRadiusScale(scale)
    }

    override fun refresh(): PromptDisplay {
        promptHelper.reset()
        // After the helper is reset, a layout pass reruns onMeasure so helper.measure gets the
        // current size.
        requestLayout()
        return this
    }

    override fun setTextScale(scale: Float): PromptDisplay {
        return promptHelper.setTextScale(scale)
    }

    override fun setAlignment(alignment: Int): PromptDisplay {
        return promptHelper.setAlignment(alignment)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawing after super places the badge on top of the text.
        promptHelper.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Called after super so measuredWidth and measuredHeight hold this pass's final values.
        promptHelper.measure(measuredWidth, measuredHeight)
    }

}
