/*
 * Declares the title and subTitle views and the itemUnitSelect variable of the item_dialog_selet
 * layout, plus its static inflate and bind methods. The short overloads use DataBindingUtil's
 * default component, and each path ends in the data-binding runtime for R.layout.item_dialog_selet
 * and casts the result. A subclass implements setItemUnitSelect and keeps the value in
 * mItemUnitSelect, which getItemUnitSelect returns and which may be null.
 */
package com.telrilio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.R;
import com.telrilio.common.entries.utils.IUnitSelect;

public abstract class ItemDialogSeletBinding extends ViewDataBinding {

    @NonNull
    public final TextView subTitle;
    @NonNull
    public final TextView title;

    /**
     * Receives the two text views already located by the subclass, which must pass them in this
     * order: subTitle, then title.
     */
    protected ItemDialogSeletBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView subTitle
        , TextView title
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subTitle = subTitle;
        this.title = title;
    }

    public abstract void setItemUnitSelect(@Nullable IUnitSelect ItemUnitSelect);
    @Nullable
    public IUnitSelect getItemUnitSelect() {
        return mItemUnitSelect;
    }
    @Nullable
    protected IUnitSelect mItemUnitSelect;
    @NonNull
    public static ItemDialogSeletBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemDialogSeletBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object bindingComponent) {
        // Inflates without a parent and without attaching, so the caller must add the root view
        // itself.
        return (ItemDialogSeletBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_dialog_selet, null, false, bindingComponent);
    }
    @NonNull
    public static ItemDialogSeletBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(layoutInflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemDialogSeletBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemDialogSeletBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_dialog_selet, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemDialogSeletBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemDialogSeletBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Casts whatever binding the runtime returns for this view and layout id.
        return (ItemDialogSeletBinding)bind(bindingComponent, view, R.layout.item_dialog_selet);
    }
}
