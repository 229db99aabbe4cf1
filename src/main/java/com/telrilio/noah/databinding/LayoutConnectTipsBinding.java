/*
 * Base binding type for the connect tips layout: a ScrollView container, four TextViews and a
 * Button, all tied to the connect view model. Static factories inflate or bind the layout and
 * return the concrete binding. The views are public final fields so that host code can reach them,
 * for example to attach a click listener to submit. setVm is left to the subclass.
 */
package com.telrilio.noah.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrilio.noah.R;

public abstract class LayoutConnectTipsBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public static LayoutConnectTipsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; root is attached to only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static LayoutConnectTipsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        return (LayoutConnectTipsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_connect_tips, root, attachToRoot, component);
    }
    @androidx.annotation.NonNull
    public static LayoutConnectTipsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static LayoutConnectTipsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // Inflates with no parent, so the caller must add the returned view.
        return (LayoutConnectTipsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_connect_tips, null, false, component);

    }
    public static LayoutConnectTipsBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());

    }
    @Deprecated
    public static LayoutConnectTipsBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // Binds a view that was already inflated from layout_connect_tips.
        return (LayoutConnectTipsBinding)bind(component, view, R.layout.layout_connect_tips);
    }
    // views
    @androidx.annotation.NonNull
    public final android.widget.TextView connectStep3;
    @androidx.annotation.NonNull
    public final android.widget.TextView connectStep3Detail;
    @androidx.annotation.NonNull
    public final android.widget.ScrollView connectTipsContainer;
    @androidx.annotation.NonNull
    public final android.widget.Button submit;
    /**
     * Has an id but no binding expression, so no binding code writes to it.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView submitTip;
    @androidx.annotation.NonNull
    public final android.widget.TextView unfindWarm;
    // variables
    @androidx.annotation.Nullable
    protected com.telrilio.noah.modules.iwarm.connect.IWarmConnectViewModel mVm;

    /**
     * The parameter order here differs from the slot order in the subclass's bindings array, so
     * each view is matched by name.
     */
    protected LayoutConnectTipsBinding(@androidx.annotation.Nullable Object bindingComponent, @androidx.annotation.NonNull View root, int localFieldCount
        ,@androidx.annotation.NonNull android.widget.TextView connectStep3
        ,@androidx.annotation.NonNull android.widget.TextView connectStep3Detail
        ,@androidx.annotation.NonNull android.widget.ScrollView connectTipsContainer
        ,@androidx.annotation.NonNull android.widget.Button submit
        ,@androidx.annotation.NonNull android.widget.TextView submitTip
        ,@androidx.annotation.NonNull android.widget.TextView unfindWarm
    ) {
        super(bindingComponent, root, localFieldCount);
        this.connectStep3 = connectStep3;
        this.connectStep3Detail = connectStep3Detail;
        this.connectTipsContainer = connectTipsContainer;
        this.submit = submit;
        this.submitTip = submitTip;
        this.unfindWarm = unfindWarm;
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
