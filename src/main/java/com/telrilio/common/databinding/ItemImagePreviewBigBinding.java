/*
 * Binding for the item_image_preview_big layout. It holds typed references to the layout's
 * PhotoView and root FrameLayout and the bound Image. Its static factories either inflate the
 * layout or attach to a view that already exists. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.item_image_preview_big, so the framework
 * chooses the concrete binding from that layout id. Factories without a component argument pass
 * DataBindingUtil's default component.
 */
package com.telrilio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.telrilio.common.R;
import com.telrilio.common.entries.Image;

public abstract class ItemImagePreviewBigBinding extends ViewDataBinding {

    public final PhotoView image;

    public final FrameLayout root;

    /**
     * Written by the subclass's setItem and returned by getItem. It is null until an item is set.
     */
    protected Image mItem;

    protected ItemImagePreviewBigBinding(Object _bindingComponent, View _root, int _localFieldCount,
            PhotoView image, FrameLayout root
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.root = root;
    }

    /**
     * The shown subclass stores the item, marks it dirty and requests a rebind, so the image
     * reloads on the next binding pass.
     */
    public abstract void setItem(Image item);

    public Image getItem() {
        return mItem;
    }

    public static ItemImagePreviewBigBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the returned root view is not attached anywhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated view is added to root. With false, root only supplies
     * layout parameters.
     */
    public static ItemImagePreviewBigBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated. It takes an explicit binding component instead of the default one.
     */
    @Deprecated
    public static ItemImagePreviewBigBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_image_preview_big, root, attachToRoot, component);
    }

    @Deprecated
    public static ItemImagePreviewBigBinding inflate(@NonNull LayoutInflater inflater, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_image_preview_big, null, false, component);
    }

    /**
     * Attaches to a view that was already inflated from item_image_preview_big, rather than
     * inflating a new one.
     */
    public static ItemImagePreviewBigBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemImagePreviewBigBinding bind(@NonNull View view, Object component) {
        return (ItemImagePreviewBigBinding) bind(component, view, R.layout.item_image_preview_big);
    }
}
