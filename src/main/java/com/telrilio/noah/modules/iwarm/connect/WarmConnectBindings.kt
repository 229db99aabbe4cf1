/*
 * Data-binding adapters that turn one IWarmConnectViewModel.Status into view state. Scanning and
 * Connecting show a spinning icon, a loading panel and its text, while the other statuses show the
 * content, error text, hint and button. The two "contentVisibility" adapters differ only by view
 * type, LinearLayout or ScrollView, so one attribute shows one view and hides the other. Adapters
 * that return early leave the view's last text or visibility as it was.
 */
@file:JvmName("WarmConnectBindings")

package com.telrilio.noah.modules.iwarm.connect

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.telrilio.noah.R

/**
 * The animator is cached in the view tag and restarted on later Scanning or Connecting updates.
 * Other statuses cancel it. One turn takes 800 ms, and a null interpolator makes the rotation
 * linear.
 */
@BindingAdapter("rotateAnimation")
fun bindRotateAnimation(view: ImageView, status: IWarmConnectViewModel.Status){
    // The view tag stores the animator, so this ImageView's tag must hold nothing else: the
    // restart branch casts it without a check.
    val animator = view.tag
    if (status == IWarmConnectViewModel.Status.Scanning || status == IWarmConnectViewModel.Status.Connecting) {
        if (animator == null) {
            val rotateAnimator: ObjectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)
            rotateAnimator.duration = 800
            rotateAnimator.interpolator = null
            rotateAnimator.repeatCount = ObjectAnimator.INFINITE
            view.tag = rotateAnimator
            rotateAnimator.start()
        } else {
            (animator as ObjectAnimator).start()
        }
    } else {
        (animator as? ObjectAnimator)?.cancel()
    }
}

@BindingAdapter("contentVisibility")
fun bindLoadingVisibility(view:LinearLayout,status:IWarmConnectViewModel.Status){
    view.visibility =
        when(status){
            IWarmConnectViewModel.Status.Scanning,IWarmConnectViewModel.Status.Connecting->{
                View.VISIBLE
            }
            else -> {
                View.GONE
            }
        }
}

@BindingAdapter("contentText")
fun bindLoadingText(view: TextView,status:IWarmConnectViewModel.Status){
    // For any other status the function returns early and the last loading text stays.
    val text = when(status){
        IWarmConnectViewModel.Status.Scanning -> view.context.getString(R.string.warm_scaning)
        IWarmConnectViewModel.Status.Connecting -> view.context.getString(R.string.warm_connecting)
        else -> return
    }
    view.text = text
}

@BindingAdapter("contentVisibility")
fun bindContentVisibility(view: ScrollView,status:IWarmConnectViewModel.Status){
    view.visibility =
        when(status){
            IWarmConnectViewModel.Status.Scanning,IWarmConnectViewModel.Status.Connecting->{
                View.GONE
            }
            else -> {
                View.VISIBLE
            }
        }
}


@BindingAdapter("errorText")
fun bindErrorText(view:TextView,status:IWarmConnectViewModel.Status){
    // NotFound and ConnectedFailed show the view with their own message. Any other status hides it
    // and leaves the old text in place.
    val text = when(status) {
        IWarmConnectViewModel.Status.NotFound -> {
            view.visibility = View.VISIBLE
            R.string.unfind_warm
        }
        IWarmConnectViewModel.Status.ConnectedFailed -> {
            view.visibility = View.VISIBLE
            R.string.warm_connect_failed
        }else ->{
            view.visibility = View.GONE
            return
        }
    }
    view.setText(text)
}

@BindingAdapter("hintVisibility")
fun bindHintVisibility(view:TextView,status:IWarmConnectViewModel.Status){
    // Scanning, Connecting and Connected leave the hint's visibility as it was.
    when(status) {
        IWarmConnectViewModel.Status.ReadyConnect -> view.visibility = View.GONE
        IWarmConnectViewModel.Status.NotFound -> view.visibility = View.VISIBLE
        IWarmConnectViewModel.Status.ConnectedFailed -> view.visibility = View.VISIBLE
        else -> {}
    }
}

@BindingAdapter("buttonText")
fun bindButtonText(view: TextView,status: IWarmConnectViewModel.Status){
    // ReadyConnect offers to connect, and NotFound and ConnectedFailed offer a retry. Other
    // statuses keep the current text, so Connected keeps the last label.
    val text = when(status) {
        IWarmConnectViewModel.Status.ReadyConnect -> R.string.connect
        IWarmConnectViewModel.Status.NotFound -> R.string.retry
        IWarmConnectViewModel.Status.ConnectedFailed -> R.string.retry
        else -> return
    }
    view.setText(text)
}
