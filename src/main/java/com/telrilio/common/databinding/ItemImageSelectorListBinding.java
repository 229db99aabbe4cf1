/*
 * Binding for the item_image_selector_list layout. It exposes the mask View, the root
 * ScaleFrameLayout, the status CheckBox and its FrameLayout container. It also holds four bound
 * variables: an Image photo, an ImageListFragment, an ImageSelectorViewModel and an Integer
 * position. Each variable has a getter here and an abstract setter that the concrete subclass
 * supplies. Every static inflate and bind overload passes R.layout.item_image_selector_list to the
 * framework, and overloads without a component argument use DataBindingUtil's default component.
 */
package com.telrilio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.R;
import com.telrilio.common.entries.Image;
import com.telrilio.common.modules.image.select.ImageListFragment;
import com.telrilio.common.modules.image.select.ImageSelectorViewModel;
import com.telrilio.common.widget.framelayout.ScaleFrameLayout;

public abstract class ItemImageSelectorListBinding extends ViewDataBinding {

    public final View mask;

    public final ScaleFrameLayout root;

    public final CheckBox status;

    public final FrameLayout statusContainer;

    /**
     * These fields are written only by the subclass's setters and returned by the getters below.
     * Each is null until its setter runs.
     */
    protected Image mPhoto;
    protected ImageListFragment mFragment;
    protected ImageSelectorViewModel mVm;
    /**
     * Boxed so it can arrive through the framework's untyped setVariable path.
     */
    protected Integer mPosition;

    /**
     * Forwards the component, the root and the observed-field count to ViewDataBinding, then
     * stores the four views in the order the subclass passes them.
     */
    protected ItemImageSelectorListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View mask, ScaleFrameLayout root, CheckBox status, FrameLayout statusContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mask = mask;
        this.root = root;
        this.status = status;
        this.statusContainer = statusContainer;
    }

    /**
     * Implemented by the subclass, which stores the photo that the getter returns.
     */
    public abstract void setPhoto(Image photo);

    public Image getPhoto() {
        return mPhoto;
    }

    public abstract void setFragment(ImageListFragment fragment);

    public ImageListFragment getFragment() {
        return mFragment;
    }

    public abstract void setVm(ImageSelectorViewModel vm);

    public ImageSelectorViewModel getVm() {
        return mVm;
    }

    public abstract void setPosition(Integer position);

    public Integer getPosition() {
        return mPosition;
    }

    
    public static ItemImageSelectorListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the returned root view is not attached anywhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemImageSelectorListBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root. With false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated. It takes an explicit binding component instead of the default one.
     */
    @Deprecated
    public static ItemImageSelectorListBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_image_selector_list, root, attachToRoot, component);
    }

    @Deprecated
    public static ItemImageSelectorListBinding inflate(@NonNull LayoutInflater inflater, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_image_selector_list, null, false, component);
    }

    /**
     * Attaches to a view that was already inflated from item_image_selector_list instead of
     * inflating a new one.
     */
    public static ItemImageSelectorListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated. It casts the framework's result to this binding type.
     */
    @Deprecated
    public static ItemImageSelectorListBinding bind(@NonNull View view, Object component) {
        return (ItemImageSelectorListBinding) bind(component, view, R.layout.item_image_selector_list);
    }
}
