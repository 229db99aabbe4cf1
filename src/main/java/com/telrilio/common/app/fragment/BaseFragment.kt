/*
 * Fragment base that mirrors the activity base. After the view is created it connects the top bar
 * and a status view, and it turns Loading, Error and Empty objects into a dialog, alert or
 * status-view state on the UI thread. The status view is either created in the fragment view's
 * parent when hasStatusView returns true, or taken from a StatusView in the layout. A created one
 * is removed again in onDestroyView. UI updates go through the hosting activity, so they are
 * skipped while the fragment has no activity.
 */
package com.telrilio.common.app.fragment

import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.telrilio.common.R
import com.telrilio.common.entries.status.Empty
import com.telrilio.common.entries.status.Error
import com.telrilio.common.entries.status.Loading
import com.telrilio.common.entries.status.Success
import com.telrilio.common.extensions.alert
import com.telrilio.common.extensions.alertRes
import com.telrilio.common.widget.StatusView
import com.telrilio.common.widget.TopBar
import com.telrilio.common.widget.loading.LoadingDialog

abstract class BaseFragment : Fragment(), StatusView.StatusViewListener, TopBar.TopBarListener {

    /**
     * 加载提示弹窗
     */
    protected var loadingDialog: LoadingDialog? = null

    /**
     * 页面状态视图
     */
    protected var statusView: StatusView? = null
        private set

    private var handler: Handler? = null

    /**
     * This is 0 when the fragment has no activity or the theme lacks actionBarSize.
     */
    private val topBarHeight: Int by lazy {
        activity?.theme?.let {
            val typedValue = TypedValue()
            if (it.resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
                TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
            } else {
                0
            }
        } ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TopBar>(R.id.topBar)?.setOnTopBarListener(this)
        // A StatusView declared in the layout with id statusView replaces the created one, so the
        // listener is set only on the view that is kept.
        statusView = createStatusView()
        (view.findViewById<View>(R.id.statusView))?.let {
            if (it is StatusView) {
                statusView = it
            }
        }
        statusView?.setOnStatusViewListener(this)
    }

    open fun createStatusView(): StatusView? {
        // Returns null when the status view is disabled, when the fragment view has no parent, or
        // when that parent is not a ViewGroup.
        if (!hasStatusView()) return null
        return view?.parent?.let { parent ->
            if (parent is ViewGroup) {
                StatusView.create(parent, getStatusContainerId())
            } else {
                null
            }
        }
    }

    open fun hasStatusView() = false

    @IdRes
    open fun getStatusContainerId(): Int {
        return 0
    }

    override fun onStatusViewClick(v: View, which: StatusView.Which) {

    }

    override fun onTitleClick(v: View) {
    }

    override fun onLeftClick(v: View) {
    }

    override fun onRightClick(v: View) {
    }

    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removal undoes createStatusView using the same hasStatusView check and parent.
        removeStatusView()
    }

    open fun removeStatusView() {
        if (!hasStatusView()) return
        view?.parent?.let { parent ->
            if (parent is ViewGroup) {
                StatusView.remove(parent)
            }
        }
    }

    open fun showLoading(loading: Loading) {
        activity?.runOnUiThread {
            // Type 1 uses a dialog bound to the hosting activity and type 2 the status view; other
            // types are ignored.
            when (loading.type) {
                1 -> {
                    loadingDialog = LoadingDialog.showDialog(requireActivity(), loadingDialog, loading.tag)
                }
                2 -> {
                    statusView?.showLoading(loading.tag)
                }
                else -> Unit
            }
        }
    }

    open fun dismissLoading(loading: Loading) {
        activity?.runOnUiThread {
            when (loading.type) {
                1 -> {
                    LoadingDialog.dismissDialog(loadingDialog, loading.tag)
                }
                2 -> {
                    statusView?.dismissLoading(loading.tag)
                }
                else -> Unit
            }
        }
    }

    open fun showError(error: Error) {
        activity?.runOnUiThread {
            // Only type 1 (alert) and type 2 (status view error) are handled here; any other
            // showType, including 3, shows nothing.
            when (error.showType) {
                1 -> {
                    val message = error.message
                    if (message.isNullOrEmpty()) {
                        alertRes(error.messageRes)
                    } else {
                        alert(message)
                    }
                }
                2 -> {
                    statusView?.showError()
                }
                else -> Unit
            }
        }
    }

    open fun showEmpty(empty: Empty) {
        activity?.runOnUiThread {
            statusView?.showEmpty()
        }
    }

    open fun showSuccess(success: Success) {

    }
}
