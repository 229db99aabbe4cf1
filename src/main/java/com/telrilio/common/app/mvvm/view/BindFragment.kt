/*
 * Base fragment with the same view-model wiring as BindActivity, spread over the fragment
 * callbacks. onCreateView inflates getLayoutId through inflateBinding, which must happen before
 * onViewCreated, since that step reads dataBinding to pass the fragment to the layout's
 * setFragment and to bind the view model. A view model is created only when the second type
 * argument is something other than BaseViewModel itself. Its event streams are observed with the
 * view lifecycle owner, while the view model observes the fragment lifecycle until onDestroy.
 */
package com.telrilio.common.app.mvvm.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.telrilio.common.app.fragment.BaseFragment
import com.telrilio.common.app.mvvm.viewmodel.BaseViewModel
import com.telrilio.common.entries.status.Empty
import com.telrilio.common.entries.status.Error
import com.telrilio.common.entries.status.Loading
import com.telrilio.common.entries.status.Success
import com.telrilio.common.extensions.toast
import com.telrilio.common.utils.ReflectionInvoker
import com.telrilio.common.utils.livedata.event.Event
import com.telrilio.common.widget.StatusView
import java.lang.reflect.ParameterizedType

abstract class BindFragment<T : ViewDataBinding, VM : BaseViewModel> : BaseFragment() {

    protected lateinit var dataBinding: T

    private var viewModel: VM? = null

    /**
     * Same lookup as in BindActivity: it needs a direct subclass with concrete type arguments, or
     * the cast fails on first access.
     */
    protected val viewModelClass by lazy {
    @Suppress("UNCHECKED_CAST")
    (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<VM>
}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps read dataBinding, so inflateBinding must already have run; a subclass
        // overriding onCreateView without calling it makes the lateinit access throw.
        bindLifecycleFragment()
        initViewModel()
    }

    private fun initViewModel() {
        // When skipped, viewModel stays null, so retry and onDestroy leave it alone.
        if (!shouldCreateViewModel()) return
        // Scoped to the fragment, not its view, so a recreated view gets the same instance and
        // init() runs on it again.
        viewModel = ViewModelProvider(this).get(viewModelClass)
        bindViewModel(viewModel!!)
        viewModel!!.init()
    }

    private fun showToast(event: Event<String>) {
        event.getContentIfNotHandled()?.apply {
            toast(this)
        }
    }

    /**
     * an inflater like below :
     * override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
     *      return inflateBinding(container, getLayoutId())
     * }
     */
    protected open fun inflateBinding(container: ViewGroup?, @LayoutRes layoutId: Int): View {
        // attachToParent is false; the fragment manager adds the returned root to container.
        dataBinding = DataBindingUtil.inflate<T>(
            layoutInflater,
            layoutId,
            container,
            false
        )
        // Uses the view lifecycle, so layout LiveData stops updating once the view is destroyed,
        // even while the fragment lives on.
        dataBinding.lifecycleOwner = this@BindFragment.viewLifecycleOwner
        return dataBinding.root
    }

    protected fun bindLifecycleFragment() {
        // Passes this fragment and its concrete class to the layout's setFragment through
        // ReflectionInvoker.
        ReflectionInvoker.invokeMethod(dataBinding, "setFragment", this, javaClass)
    }

    protected open fun shouldCreateViewModel(): Boolean {
        // A subclass declared with BaseViewModel as its type argument gets no view model; override
        // to decide otherwise.
        return viewModelClass != BaseViewModel::class.java
    }

    protected fun onEmptyEvent(event: Event<Empty>) {
        // Acts only when getContentIfNotHandled returns content, so a consumed event is not
        // replayed when a new view subscribes.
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

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Binds the view model to the layout and observes its events with the view lifecycle.
     */
    protected open fun bindViewModel(vm: VM) {
        // Captured once. Every observer below is removed when this view is destroyed, and the next
        // onViewCreated subscribes again, so observers do not pile up across view recreation.
        val viewLifecycleOwner = this.viewLifecycleOwner
        ReflectionInvoker.invokeMethod(dataBinding, "setVm", vm, viewModelClass)
        // Observes the fragment's lifecycle, not the view's; it is removed in onDestroy.
        lifecycle.addObserver(vm)
        vm.loadingStatus.observe(viewLifecycleOwner, Observer {
            onLoadingEvent(it)
        })
        vm.errorStatus.observe(viewLifecycleOwner, Observer {
            onErrorEvent(it)
        })
        vm.successStatus.observe(viewLifecycleOwner, Observer {
            onSuccessEvent(it)
        })
        vm.emptyStatus.observe(viewLifecycleOwner, Observer {
            onEmptyEvent(it)
        })
        vm.toastMessage.observe(viewLifecycleOwner, Observer {
            showToast(it)
        })
    }

    override fun onStatusRetry(v: View, which: StatusView.Which) {
        super.onStatusRetry(v, which)
        // Does nothing to the view model when none was created.
        viewModel?.retry()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflateBinding(container, getLayoutId())
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.let {
            lifecycle.removeObserver(it)
        }
    }
}
