package com.telrilio.common.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.telrilio.common.R

/**
 * The screen's top bar: a left part, the title and a right part, each reported to the listener
 * when tapped.
 */
class TopBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface TopBarListener {
        fun onTitleClick(v: View)
        fun onLeftClick(v: View)
        fun onRightClick(v: View)
    }

    private val leftView = part(Gravity.CENTER)
    private val titleView = part(Gravity.CENTER)
    private val rightView = part(Gravity.CENTER)
    private var listener: TopBarListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TopBar)
        leftView.text = ta.getString(R.styleable.TopBar_leftText)
        titleView.text = ta.getString(R.styleable.TopBar_title)
        rightView.text = ta.getString(R.styleable.TopBar_rightText)
        ta.recycle()
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        addView(leftView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        addView(titleView, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        leftView.setOnClickListener { listener?.onLeftClick(it) }
        titleView.setOnClickListener { listener?.onTitleClick(it) }
        rightView.setOnClickListener { listener?.onRightClick(it) }
    }

    private fun part(gravity: Int) = TextView(context).apply {
        this.gravity = gravity
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
    }

    fun setOnTopBarListener(listener: TopBarListener?) {
        this.listener = listener
    }

    fun setText(title: CharSequence?) {
        titleView.text = title
    }

    fun setRightText(text: CharSequence?) {
        rightView.text = text
    }
}
