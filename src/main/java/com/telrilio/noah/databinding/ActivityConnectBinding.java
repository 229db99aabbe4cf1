/*
 * Base type for the activity_connect layout's binding, exposing the container LinearLayout, the
 * top bar and an IWarmConnectViewModel. Its static inflate and bind methods create bindings for
 * R.layout.activity_connect. The overloads without a component forward DataBindingUtil's default
 * component to the deprecated overloads. NoahDataBinderMapper builds ActivityConnectBindingImpl
 * for this layout, and that subclass implements setVm.
 */
package com.telrilio.noah.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.widget.TopBar;
import com.telrilio.noah.R;
import com.telrilio.noah.modules.iwarm.connect.IWarmConnectViewModel;

public abstract class ActivityConnectBinding extends ViewDataBinding {

    public final LinearLayout container;

    public final TopBar topBar;

    /**
     * Null until setVm is called, and getVm returns it as it is.
     */
    @Nullable
    protected IWarmConnectViewModel mVm;

    public abstract void setVm(@Nullable IWarmConnectViewModel vm);

    /**
     * _localFieldCount is the number of observable fields the subclass tracks; the views arrive
     * already located by the subclass's mapping of the layout.
     */
    protected ActivityConnectBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, TopBar topBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.topBar = topBar;
    }

    @Nullable
    public IWarmConnectViewModel getVm() {
        return mVm;
    }

    public static ActivityConnectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityConnectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attaching, so the caller must place the returned root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_connect, null,
                false, component);
    }

    public static ActivityConnectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityConnectBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view is an activity_connect root that still has its layout tag,
        // because NoahDataBinderMapper throws on a missing or different tag.
        return (ActivityConnectBinding) ViewDataBinding.bind(component, view, R.layout.activity_connect);
    }

    public static ActivityConnectBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityConnectBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent,
            @Nullable Object component) {
        // With attachToParent true the root is added to parent during inflation; with false,
        // parent only supplies the layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_connect, parent, attachToParent, component);
    }
}
