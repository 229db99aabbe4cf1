/*
 * Base binding type for the item_test layout, which holds one BluetoothDevice. Static factories
 * either inflate the layout or bind an already inflated view, and each returns the concrete
 * binding. Callers set the device through setItem, which the subclass implements.
 */
package com.telrilio.noah.databinding;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrilio.noah.R;

public abstract class ItemTestBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public static ItemTestBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static ItemTestBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        return (ItemTestBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_test, root, attachToRoot, component);
    }
    @androidx.annotation.NonNull
    public static ItemTestBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static ItemTestBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // Inflates with no parent and no attaching, so the caller must add the returned root view
        // somewhere itself.
        return (ItemTestBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_test, null, false, component);

    }
    /**
     * Wraps a view that was already inflated from item_test instead of inflating a new one.
     */
    public static ItemTestBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());

    }
    @Deprecated
    public static ItemTestBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        return (ItemTestBinding)bind(component, view, R.layout.item_test);
    }

    // variables
    @androidx.annotation.Nullable
    protected BluetoothDevice mItem;

    /**
     * localFieldCount is the number of observable slots the subclass watches.
     */
    protected ItemTestBinding(@androidx.annotation.Nullable Object bindingComponent, @androidx.annotation.NonNull View root, int localFieldCount ) {
        super(bindingComponent, root, localFieldCount);
    }
    /**
     * Implementations store the device and schedule a rebind, not an immediate view update.
     */
    public abstract void setItem(@androidx.annotation.Nullable BluetoothDevice item);
    @androidx.annotation.Nullable
    public BluetoothDevice getItem() {
        return mItem;
    }

}
