/*
 * Base binding type for the connecting layout, which has a container LinearLayout, an ImageView
 * and a TextView, all bound to the connect view model. Static factories inflate or bind the layout
 * and return the concrete binding. The views are public final fields, so host code can reach them
 * directly, and setVm is left to the subclass.
 */
package com.telrilio.noah.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrilio.noah.R;

public abstract class LayoutConnectConnectingBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public static LayoutConnectConnectingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; root supplies layout parameters and is attached to only when
        // attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static LayoutConnectConnectingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        return (LayoutConnectConnectingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_connect_connecting, root, attachToRoot, component);
    }
    @androidx.annotation.NonNull
    public static LayoutConnectConnectingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static LayoutConnectConnectingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // Inflates without a parent, so the caller is responsible for adding the returned view.
        return (LayoutConnectConnectingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_connect_connecting, null, false, component);

    }
    public static LayoutConnectConnectingBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());

    }
    @Deprecated
    public static LayoutConnectConnectingBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // Binds a view that was already inflated from layout_connect_connecting.
        return (LayoutConnectConnectingBinding)bind(component, view, R.layout.layout_connect_connecting);
    }
    // views
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout connectingContainer;
    @androidx.annotation.NonNull
    public final android.widget.ImageView connectingImage;
    @androidx.annotation.NonNull
    public final android.widget.TextView ingView;
    // variables
    @androidx.annotation.Nullable
    protected com.telrilio.noah.modules.iwarm.connect.IWarmConnectViewModel mVm;

    /**
     * The subclass supplies the three views from its bindings array, in the order they are
     * declared here.
     */
    protected LayoutConnectConnectingBinding(@androidx.annotation.Nullable Object bindingComponent, @androidx.annotation.NonNull View root, int localFieldCount
        ,@androidx.annotation.NonNull android.widget.LinearLayout connectingContainer
        ,@androidx.annotation.NonNull android.widget.ImageView connectingImage
        ,@androidx.annotation.NonNull android.widget.TextView ingView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.connectingContainer = connectingContainer;
        this.connectingImage = connectingImage;
        this.ingView = ingView;
    }
    /**
     * Implementations store the view model and schedule a rebind.
     */
    public abstract void setVm(@androidx.annotation.Nullable com.telrilio.noah.modules.iwarm.connect.IWarmConnectViewModel vm);
    @androidx.annotation.Nullable
    public com.telrilio.noah.modules.iwarm.connect.IWarmConnectViewModel getVm() {
        return mVm;
    }

}
