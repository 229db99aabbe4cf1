/*
 * Binding for the item_image_preview_small layout. It exposes the root FrameLayout and four bound
 * variables: an Image item, an ImagePreviewFragment, an ImageSelectorViewModel and an Integer
 * position. Each variable has a getter here and an abstract setter. The shown subclass implements
 * each setter by storing the field, marking a dirty bit and requesting a rebind. The static
 * inflate and bind overloads all route to the framework with R.layout.item_image_preview_small.
 * Overloads without a component argument use DataBindingUtil's default component.
 */
package com.telrilio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.R;
import com.telrilio.common.entries.Image;
import com.telrilio.common.modules.image.select.ImagePreviewFragment;
import com.telrilio.common.modules.image.select.ImageSelectorViewModel;

public abstract class ItemImagePreviewSmallBinding extends ViewDataBinding {

    public final FrameLayout root;

    /**
     * These four fields are null until their setters run. The subclass reads all four together
     * when the root is clicked.
     */
    protected Image mItem;
    protected ImagePreviewFragment mFragment;
    protected ImageSelectorViewModel mVm;
    /**
     * Boxed so it can arrive through setVariable's Object argument.
     */
    protected Integer mPosition;

    protected ItemImagePreviewSmallBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout root
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
    }

    /**
     * In the shown subclass, a new item reloads the thumbnail and recomputes the root foreground.
     */
    public abstract void setItem(Image item);

    public Image getItem() {
        return mItem;
    }

    /**
     * The shown subclass reads the fragment only when a click happens, so setting it causes no
     * visible rebind work.
     */
    public abstract void setFragment(ImagePreviewFragment fragment);

    public ImagePreviewFragment getFragment() {
        return mFragment;
    }

    /**
     * In the shown subclass, a new view model moves the LiveData observation to that model's
     * current image.
     */
    public abstract void setVm(ImageSelectorViewModel vm);

    public ImageSelectorViewModel getVm() {
        return mVm;
    }

    /**
     * Like the fragment, the position is read only by the click handler.
     */
    public abstract void setPosition(Integer position);

    public Integer getPosition() {
        return mPosition;
    }

    
    public static ItemImagePreviewSmallBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the returned root view is not attached anywhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemImagePreviewSmallBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root. With false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated. It takes an explicit binding component.
     */
    @Deprecated
    public static ItemImagePreviewSmallBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_image_preview_small, root, attachToRoot, component);
    }

    @Deprecated
    public static ItemImagePreviewSmallBinding inflate(@NonNull LayoutInflater inflater, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_image_preview_small, null, false, component);
    }

    /**
     * Attaches to a view that was already inflated from item_image_preview_small.
     */
    public static ItemImagePreviewSmallBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemImagePreviewSmallBinding bind(@NonNull View view, Object component) {
        return (ItemImagePreviewSmallBinding) bind(component, view, R.layout.item_image_preview_small);
    }
}
