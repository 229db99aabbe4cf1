package com.telrilio.common

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.telrilio.common.entries.status.Error
import com.telrilio.common.entries.status.Loading
import com.telrilio.common.utils.DeviceUtils
import com.telrilio.common.utils.livedata.event.Event
import com.telrilio.common.widget.StatusView
import com.telrilio.common.widget.dialog.BaseDialog
import com.telrilio.common.widget.loading.LoadingDialog
import com.telrilio.noah.R
import com.telrilio.noah.bleReadyPhone
import com.telrilio.noah.idle
import com.telrilio.noah.latestDialog
import com.telrilio.noah.latestToast
import com.telrilio.noah.modules.main.MainActivity
import com.telrilio.noah.modules.main.MainViewModel
import com.telrilio.noah.modules.settings.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.telrilio.noah.findList
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Jobs C1–C3: status events routed by the base screens, the dialog builder and the loading dialog.
 */
@RunWith(RobolectricTestRunner::class)
class BaseScreenTest {

    private fun mainScreen(): Pair<MainActivity, MainViewModel> {
        bleReadyPhone()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return main to ViewModelProvider(main)[MainViewModel::class.java]
    }

    @Test
    fun viewModelEventsShowTheDialogAlertAndToasts() {
        val (main, vm) = mainScreen()
        vm.loadingStatus.value = Event(Loading(type = 1, tag = "load", status = 1))
        idle()
        val loading = latestDialog() as LoadingDialog
        assertTrue(loading.isShowing)
        vm.loadingStatus.value = Event(Loading(type = 1, tag = "load", status = 0))
        idle()
        assertFalse(loading.isShowing)

        vm.errorStatus.value = Event(Error(showType = 1, message = "broken"))
        idle()
        assertEquals("broken", latestDialog()!!.findViewById<TextView>(R.id.message).text.toString())
        vm.errorStatus.value = Event(Error(showType = 3, messageRes = R.string.retry))
        idle()
        assertEquals("Retry", latestToast())
        vm.showToast(R.string.connect)
        idle()
        assertEquals("Connect", latestToast())
        assertFalse(main.isFinishing)
    }

    @Test
    fun statusViewKeepsLoadingWhileATagIsPendingAndRetriesOnError() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val statusView = StatusView.attach(about, 0)
        var retried: StatusView.Which? = null
        statusView.setOnStatusViewListener(object : StatusView.StatusViewListener {
            override fun onStatusViewClick(v: View, which: StatusView.Which) {}
            override fun onStatusRetry(v: View, which: StatusView.Which) { retried = which }
        })
        statusView.showLoading("a")
        statusView.showLoading("b")
        statusView.dismissLoading("a")
        assertEquals(View.VISIBLE, statusView.visibility)
        statusView.dismissLoading("b")
        assertEquals(View.GONE, statusView.visibility)
        statusView.showError()
        statusView.performClick()
        assertEquals(StatusView.Which.Error, retried)
        StatusView.remove(about.findViewById(android.R.id.content))
        assertEquals(null, about.findViewById<View>(R.id.statusView))
    }

    @Test
    fun alertBuilderShowsItsPartsAndCallsTheClickedButtonThenCloses() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        var clicked = 0
        val dialog = BaseDialog.AlertDialogBuilder(about)
            .setTitle(R.string.about)
            .setMessage("hello")
            .setGravity(Gravity.START)
            .setPositiveButton(R.string.yes) { _, which -> clicked = which }
            .setNegativeButton(R.string.cancel)
            .create()
        dialog.show()
        assertEquals("About", dialog.findViewById<TextView>(R.id.alertTitle).text.toString())
        assertEquals(Gravity.START or Gravity.TOP, dialog.findViewById<TextView>(R.id.message).gravity)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.button_middle_line).visibility)
        dialog.findViewById<Button>(R.id.positive).performClick()
        idle()
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun itemsFromTheBottomReportTheRowAndClose() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        var row = -1
        val dialog = BaseDialog.AlertDialogBuilder(about, R.style.Theme_Dialog_Bottom)
            .setItems(R.array.settings_menu) { _, which -> row = which }
            .create()
        dialog.show()
        val params = dialog.window!!.attributes
        assertEquals(Gravity.BOTTOM, params.gravity)
        assertEquals(DeviceUtils.getScreenSize()[0], params.width)
        val list = dialog.findViewById<FrameLayout>(android.R.id.content).let { findList(it) }!!
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 800, list.measuredHeight)
        assertEquals("Disconnect", (list.getChildAt(0) as TextView).text.toString())
        list.getChildAt(0).performClick()
        assertEquals(0, row)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun loadingDialogStaysWhileATagIsPendingAndClosesWithTheLast() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val dialog = LoadingDialog.showDialog(about, null, "a")!!
        LoadingDialog.showDialog(about, dialog, "b")
        LoadingDialog.dismissDialog(dialog, "a")
        assertTrue(dialog.isShowing)
        LoadingDialog.dismissDialog(dialog, "b")
        assertFalse(dialog.isShowing)
        LoadingDialog.showDialog(about, dialog, "c")
        LoadingDialog.dismissDialog(dialog)
        assertFalse(dialog.isShowing)
    }
}
