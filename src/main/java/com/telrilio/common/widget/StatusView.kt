package com.telrilio.common.widget

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IdRes
import com.telrilio.common.R

/**
 * Covers a screen's content with its loading, error or empty state. Loading stays while any tag
 * that showed it is pending; a tap on the error or empty state asks the listener to retry.
 */
class StatusView(context: Context) : FrameLayout(context) {

    enum class Which { Loading, Error, Empty }

    interface StatusViewListener {
        fun onStatusViewClick(v: View, which: Which)

        fun onStatusRetry(v: View, which: Which) {
        }
    }

    private val progressBar = ProgressBar(context)
    private val messageView = TextView(context)
    private val loadingTags = mutableListOf<String?>()
    private var listener: StatusViewListener? = null
    private var which = Which.Loading

    init {
        id = R.id.statusView
        isClickable = true
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(messageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setOnClickListener {
            listener?.onStatusViewClick(it, which)
            if (which != Which.Loading) listener?.onStatusRetry(it, which)
        }
        visibility = GONE
    }

    fun setOnStatusViewListener(listener: StatusViewListener?) {
        this.listener = listener
    }

    fun showLoading(tag: String? = null) {
        loadingTags.add(tag)
        show(Which.Loading, null)
    }

    /**
     * A null tag dismisses at once; a tag dismisses once no other tag is pending.
     */
    fun dismissLoading(tag: String? = null) {
        if (tag == null) loadingTags.clear() else loadingTags.remove(tag)
        if (which == Which.Loading && loadingTags.isEmpty()) visibility = GONE
    }

    fun showError() {
        loadingTags.clear()
        show(Which.Error, R.string.load_error)
    }

    fun showEmpty() {
        loadingTags.clear()
        show(Which.Empty, R.string.empty_data)
    }

    private fun show(which: Which, message: Int?) {
        this.which = which
        progressBar.visibility = if (message == null) VISIBLE else GONE
        messageView.visibility = if (message == null) GONE else VISIBLE
        message?.let { messageView.setText(it) }
        visibility = VISIBLE
    }

    companion object {

        /**
         * Puts a status view over the activity's content, below topOffset pixels of bars.
         */
        fun attach(activity: Activity, topOffset: Int): StatusView {
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            val statusView = StatusView(activity)
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            params.topMargin = topOffset
            content.addView(statusView, params)
            return statusView
        }

        /**
         * Puts a status view into parent, or into its child with containerId when that is not 0.
         */
        fun create(parent: ViewGroup, @IdRes containerId: Int): StatusView {
            val container = if (containerId == 0) parent else parent.findViewById(containerId)
            val statusView = StatusView(parent.context)
            container.addView(statusView, ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            return statusView
        }

        fun remove(parent: ViewGroup) {
            parent.findViewById<StatusView>(R.id.statusView)?.let { (it.parent as ViewGroup).removeView(it) }
        }
    }
}
