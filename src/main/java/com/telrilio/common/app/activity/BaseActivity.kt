/*
 * Base activity that connects the content layout to a shared top bar and page status view. It
 * turns Loading, Error and Empty objects into dialogs, toasts or status-view states. Each
 * setContentView overload runs the same steps in order: attach the optional status view, read
 * intent extras, then set up views, so initViews can rely on extras already being read.
 * initStatusBar runs from onCreate, before a subclass usually sets its content. The show and
 * dismiss methods switch to the UI thread, so background work may call them.
 */
package com.telrilio.common.app.activity

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.telrilio.common.R
import com.telrilio.common.entries.status.Empty
import com.telrilio.common.entries.status.Error
import com.telrilio.common.entries.status.Loading
import com.telrilio.common.entries.status.Success
import com.telrilio.common.extensions.alert
import com.telrilio.common.extensions.alertRes
import com.telrilio.common.extensions.toast
import com.telrilio.common.extensions.toastRes
import com.telrilio.common.utils.DeviceUtils
import com.telrilio.common.widget.StatusView
import com.telrilio.common.widget.TopBar
import com.telrilio.common.widget.loading.LoadingDialog

abstract class BaseActivity : AppCompatActivity(), StatusView.StatusViewListener, TopBar.TopBarListener {

    /**
     * 加载提示弹窗
     */
    protected var loadingDialog: LoadingDialog? = null

    /**
     * 页面状态视图
     */
    protected var statusView: StatusView? = null
        private set

    /**
     * Subclasses assign this handler; onDestroy removes every pending callback and message (a null
     * token matches all) and drops it, so posted work cannot run against a destroyed activity.
     */
    protected var handler: Handler? = null

    val statusBarHeight: Int by lazy {
        DeviceUtils.getStatusBarHeight(getActivity())
    }

    /**
     * Pixel height of the theme's actionBarSize attribute, worked out on first access; if the
     * theme does not define it the height is 0, and getTotalBarHeight then equals the status bar
     * height alone.
     */
    val topBarHeight: Int by lazy {
        val typedValue = TypedValue()
        if (theme.resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
            TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
        } else {
            0
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // The status view is attached before initViews, which is where a view with id statusView
        // is looked up and stored.
        showStatusView()
        readIntentExtras()
        initViews()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        showStatusView()
        readIntentExtras()
        initViews()
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        super.setContentView(view, params)
        showStatusView()
        readIntentExtras()
        initViews()
    }

    /**
     * Runs only when a subclass returns true from isStatusEnabled. The offset passed is status bar
     * plus top bar height, for example 63 + 147 = 210 px.
     */
    open fun showStatusView() {
        if (!isStatusEnabled()) return
        StatusView.attach(getActivity(), getTotalBarHeight())
    }

    open fun getTotalBarHeight() = statusBarHeight + topBarHeight

    open fun isStatusEnabled() = false

    /**
     * 读取携带参数
     */
    protected open fun readIntentExtras() {

    }

    /**
     * 初始化视图
     */
    protected open fun initViews() {
        (findViewById<View>(R.id.topBar) as? TopBar)?.setOnTopBarListener(this)
        (findViewById<View>(R.id.statusView) as? StatusView)?.let {
            statusView = it
            it.setOnStatusViewListener(this)
            // The found status view starts out not loading before subclasses react in
            // onStatusViewReady.
            statusView?.dismissLoading()
            onStatusViewReady()
        }
    }

    protected open fun onStatusViewReady() {

    }

    protected open fun initStatusBar() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    override fun onTitleClick(v: View) {

    }

    /**
     * The top bar's left button acts like the back key, so a subclass that overrides onBackPressed
     * also changes this button.
     */
    override fun onLeftClick(v: View) {
        onBackPressed()
    }

    override fun onRightClick(v: View) {
    }

    open fun showLoading(loading: Loading) {
        runOnUiThread {
            // Type 1 shows the modal LoadingDialog, passing the stored instance in and keeping the
            // one returned; type 2 shows loading inside the status view; any other type does
            // nothing.
            when (loading.type) {
                1 -> {
                    loadingDialog = LoadingDialog.showDialog(asContext(), loadingDialog, loading.tag)
                }
                2 -> {
                    statusView?.showLoading(loading.tag)
                }
                else -> {}
            }
        }
    }

    open fun dismissLoading(loading: Loading) {
        runOnUiThread {
            when (loading.type) {
                1 -> {
                    // Dismissal mirrors showLoading and passes the loading tag in the same way.
                    LoadingDialog.dismissDialog(loadingDialog, loading.tag)
                }
                2 -> {
                    statusView?.dismissLoading(loading.tag)
                }
                else -> {}
            }
        }
    }

    open fun showError(error: Error) {
        runOnUiThread {
            // Type 1 shows an alert and type 3 a toast, each using the text message when it is
            // non-empty and the string resource otherwise; type 2 puts the status view in its
            // error state; other types are ignored.
            when (error.showType) {
                1 -> {
                    val message = error.message
                    if (message.isNullOrEmpty()) {
                        alertRes(error.messageRes)
                    } else {
                        alert(message)
                    }
                }
                3 -> {
                    val message = error.message
                    if (message.isNullOrEmpty()) {
                        toastRes(error.messageRes)
                    } else {
                        toast(message)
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
        runOnUiThread {
            statusView?.showEmpty()
        }
    }

    open fun showSuccess(success: Success) {

    }

    /**
     * 获取视图的上下文对象
     */
    fun asContext(): Context = this

    /**
     * 获取视图所属的Activity
     */
    fun getActivity(): BaseActivity = this

    override fun onStatusViewClick(v: View, which: StatusView.Which) {

    }
}
