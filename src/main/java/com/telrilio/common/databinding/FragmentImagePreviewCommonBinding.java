/*
 * Declares the views and variables of the image-preview fragment layout, together with the static
 * ways to obtain a binding for it. inflate builds the views from
 * R.layout.fragment_image_preview_common, and bind attaches to views that already exist. Both
 * paths go through the data-binding runtime and cast its result, and the shorter overloads fill in
 * DataBindingUtil's default component. The fragment and vm setters are left to a subclass, which
 * stores the values into the protected fields that the getters return.
 */
package com.telrilio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.R;
import com.telrilio.common.modules.image.select.ImagePreviewFragment;
import com.telrilio.common.modules.image.select.ImageSelectorViewModel;

public abstract class FragmentImagePreviewCommonBinding extends ViewDataBinding {

    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 list;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView previewList;
    @NonNull
    public final androidx.appcompat.widget.AppCompatCheckBox statusCheck;

    /**
     * The three views are handed in by the subclass after it has looked them up; _localFieldCount
     * is the number of LiveData slots the subclass observes.
     */
    protected FragmentImagePreviewCommonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.viewpager2.widget.ViewPager2 list
        , androidx.recyclerview.widget.RecyclerView previewList
        , androidx.appcompat.widget.AppCompatCheckBox statusCheck
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        this.previewList = previewList;
        this.statusCheck = statusCheck;
    }

    /**
     * Implementations store the fragment in mFragment and schedule a rebind; getFragment only
     * reads that field and may return null.
     */
    public abstract void setFragment(@Nullable ImagePreviewFragment Fragment);
    @Nullable
    public ImagePreviewFragment getFragment() {
        return mFragment;
    }
    @Nullable
    protected ImagePreviewFragment mFragment;
    public abstract void setVm(@Nullable ImageSelectorViewModel Vm);
    @Nullable
    public ImageSelectorViewModel getVm() {
        return mVm;
    }
    @Nullable
    protected ImageSelectorViewModel mVm;
    @NonNull
    public static FragmentImagePreviewCommonBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentImagePreviewCommonBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object bindingComponent) {
        // With a null parent and attachToRoot set to false, the views are created detached and get
        // no layout params from a parent.
        return (FragmentImagePreviewCommonBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_image_preview_common, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentImagePreviewCommonBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(layoutInflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentImagePreviewCommonBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (FragmentImagePreviewCommonBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_image_preview_common, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentImagePreviewCommonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentImagePreviewCommonBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Casts whatever binding the runtime returns for this view and layout id.
        return (FragmentImagePreviewCommonBinding)bind(bindingComponent, view, R.layout.fragment_image_preview_common);
    }
}
