/*
 * Base activity that inflates a data-binding layout and then obtains the view model whose class is
 * the second type argument of the subclass's superclass. bindContentView drives the order: set the
 * content view, bind it, make this activity its lifecycle owner, then create, bind and init the
 * view model. Binding passes the view model to the layout's setVm and observes its loading, error,
 * success, empty and toast streams, forwarding each to the base activity's matching method. Status
 * retry and onDestroy reach the view model only if it was created.
 */
package com.telrilio.common.app.mvvm.view

import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.telrilio.common.app.activity.BaseActivity
import com.telrilio.common.app.mvvm.viewmodel.BaseViewModel
import com.telrilio.common.entries.status.Empty
import com.telrilio.common.entries.status.Error
import com.telrilio.common.entries.status.Loading
import com.telrilio.common.entries.status.Success
import com.telrilio.common.extensions.inflate
import com.telrilio.common.extensions.toast
import com.telrilio.common.utils.ReflectionInvoker
import com.telrilio.common.utils.livedata.event.Event
import com.telrilio.common.widget.StatusView
import java.lang.reflect.ParameterizedType

/**
 *
 * @param T : ViewDataBinding
 * @param VM : BaseViewModel
 *
 */
abstract class BindActivity<T : ViewDataBinding, VM : BaseViewModel> : BaseActivity() {

    protected lateinit var dataBinding: T

    private var viewModel: VM? = null

    /**
     * Works only when the concrete subclass directly extends BindActivity with concrete type
     * arguments. For example, X : BindActivity<ABinding, XViewModel>() yields XViewModel's class;
     * any other shape makes the cast fail on first use.
     */
    private val viewModelClass by lazy {
    @Suppress("UNCHECKED_CAST")
    (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<VM>
}

    private fun initViewModel() {
        // ViewModelProvider returns the instance it already holds for this activity and class, so
        // init() also runs on a retained view model.
        viewModel = ViewModelProvider(this).get(viewModelClass)
        bindViewModel(viewModel!!)
        viewModel!!.init()
    }

    /**
     * MVVM 模式专用入口
     */
    protected open fun bindContentView(@LayoutRes layoutId: Int): T {
        val view = inflate(this, layoutId)
        setContentView(view)
        // Throws if the inflated view is not a data-binding layout; dataBinding must be assigned
        // here because bindViewModel reads it.
        dataBinding = DataBindingUtil.bind<T>(view)!!
        // Lets LiveData used in layout expressions update with this activity's lifecycle.
        dataBinding.lifecycleOwner = this@BindActivity
        onBindingCreated()
        initViewModel()
        return dataBinding
    }

    /**
     * Called after the binding is created and before the view model is set up.
     */
    protected fun onBindingCreated() {

    }

    override fun onStatusRetry(v: View, which: StatusView.Which) {
        super.onStatusRetry(v, which)
        viewModel?.retry()
    }

    protected fun onEmptyEvent(event: Event<Empty>) {
        // Acts only when getContentIfNotHandled returns content, so an event already consumed is
        // not shown again; the other event handlers follow the same rule.
        event.getContentIfNotHandled()?.apply {
            showEmpty(this)
        }
    }

    protected fun onErrorEvent(event: Event<Error>) {
        event.getContentIfNotHandled()?.apply {
            showError(this)
        }
    }

    protected fun onLoadingEvent(event: Event<Loading>) {
        event.getContentIfNotHandled()?.apply {
            // Status 1 shows the loading indicator; any other value dismisses it.
            if (this.status == 1) {
                showLoading(this)
            } else {
                dismissLoading(this)
            }
        }
    }

    protected fun onSuccessEvent(event: Event<Success>) {
        event.getContentIfNotHandled()?.apply {
            showSuccess(this)
        }
    }

    protected fun getViewModel(): VM? {
        return viewModel
    }

    /**
     * MVVM 模式专用入口
     */
    protected open fun bindViewModel(vm: VM) {
        // Hands the view model to the layout's setVm through ReflectionInvoker, passing
        // viewModelClass along.
        ReflectionInvoker.invokeMethod(dataBinding, "setVm", vm, viewModelClass)
        // Removed again in onDestroy.
        lifecycle.addObserver(vm)
        vm.loadingStatus.observe(this, Observer {
            onLoadingEvent(it)
        })
        vm.errorStatus.observe(this, Observer {
            onErrorEvent(it)
        })
        vm.successStatus.observe(this, Observer {
            onSuccessEvent(it)
        })
        vm.emptyStatus.observe(this, Observer {
            onEmptyEvent(it)
        })
        vm.toastMessage.observe(this, Observer {
            onToastEvent(it)
        })
    }

    protected fun onToastEvent(event: Event<String>) {
        event.getContentIfNotHandled()?.apply {
            toast(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.let {
            lifecycle.removeObserver(it)
        }
    }

}
