/*
 * Base type for the a_warm_settings layout's binding. It exposes the actual and target temperature
 * texts and units, the TemperatureControllerView, the tempSwitch image and the top bar, together
 * with the IWarmSettingsViewModel they are bound to. Static inflate and bind methods create
 * bindings for R.layout.a_warm_settings. The overloads without a component forward
 * DataBindingUtil's default component to the deprecated overloads. AWarmSettingsBindingImpl
 * implements setVm and pushes view-model values into these views.
 */
package com.telrilio.noah.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.widget.TopBar;
import com.telrilio.noah.R;
import com.telrilio.noah.modules.iwarm.settings.IWarmSettingsViewModel;
import com.telrilio.noah.widget.TemperatureControllerView;

public abstract class AWarmSettingsBinding extends ViewDataBinding {

    public final TextView actualTemperature;

    public final TextView actualUnit;

    public final TemperatureControllerView controller;

    public final TextView targetTemperature;

    public final TextView targetUnit;

    public final ImageView tempSwitch;

    public final TopBar topBar;

    /**
     * Null until setVm is called, and getVm returns it as it is.
     */
    @Nullable
    protected IWarmSettingsViewModel mVm;

    public abstract void setVm(@Nullable IWarmSettingsViewModel vm);

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks, which
     * is 4 in AWarmSettingsBindingImpl. The views arrive in this parameter order, and four of them
     * share the TextView type, so swapped arguments would still compile and bind the wrong views.
     */
    protected AWarmSettingsBinding(
            Object _bindingComponent,
            View _root, int _localFieldCount,
            TextView actualTemperature,
            TextView actualUnit,
            TemperatureControllerView controller,
            TextView targetTemperature,
            TextView targetUnit,
            ImageView tempSwitch,
            TopBar topBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actualTemperature = actualTemperature;
        this.actualUnit = actualUnit;
        this.controller = controller;
        this.targetTemperature = targetTemperature;
        this.targetUnit = targetUnit;
        this.tempSwitch = tempSwitch;
        this.topBar = topBar;
    }

    @Nullable
    public IWarmSettingsViewModel getVm() {
        return mVm;
    }

    public static AWarmSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AWarmSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching, so the caller must place the returned
        // root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.a_warm_settings, null,
                false, component);
    }

    public static AWarmSettingsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AWarmSettingsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view is an a_warm_settings root that still has its layout
        // tag, because NoahDataBinderMapper throws otherwise.
        return (AWarmSettingsBinding) ViewDataBinding.bind(component, view, R.layout.a_warm_settings);
    }

    public static AWarmSettingsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AWarmSettingsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent,
            @Nullable Object component) {
        // With attachToParent true the root is added to parent during inflation; with false,
        // parent only supplies the layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.a_warm_settings, parent, attachToParent, component);
    }
}
