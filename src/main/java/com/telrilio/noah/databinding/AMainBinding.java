/*
 * Base type for the a_main layout's binding, holding the addWarm and topBar views and a
 * MainViewModel. Its static inflate and bind methods create bindings for R.layout.a_main. The
 * overloads without a component pass DataBindingUtil's default component on to the deprecated
 * overloads, which call ViewDataBinding. NoahDataBinderMapper maps R.layout.a_main to
 * AMainBindingImpl, the concrete subclass that implements setVm.
 */
package com.telrilio.noah.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.widget.TopBar;
import com.telrilio.noah.R;
import com.telrilio.noah.modules.main.MainViewModel;

public abstract class AMainBinding extends ViewDataBinding {

    public final TextView addWarm;

    public final TopBar topBar;

    /**
     * Written only through the subclass's setVm, so getVm returns null until that is called.
     */
    protected MainViewModel mVm;

    public abstract void setVm(@Nullable MainViewModel vm);

    protected AMainBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView addWarm, TopBar topBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addWarm = addWarm;
        this.topBar = topBar;
    }

    @Nullable
    public MainViewModel getVm() {
        return mVm;
    }

    public static AMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and no attaching, the caller must place the returned binding's root into
        // a view hierarchy.
        return ViewDataBinding.inflateInternal(inflater, R.layout.a_main, null,
                false, component);
    }

    public static AMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AMainBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be an a_main root that still has its layout tag; NoahDataBinderMapper
        // throws on a missing or different tag, and the cast relies on it returning an
        // AMainBinding.
        return (AMainBinding) ViewDataBinding.bind(component, view, R.layout.a_main);
    }

    public static AMainBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AMainBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.a_main, parent, attachToParent, component);
    }
}
