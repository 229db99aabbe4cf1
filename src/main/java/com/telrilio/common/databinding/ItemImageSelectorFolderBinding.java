/*
 * Binding for the item_image_selector_folder layout. It exposes the cover ImageView, the name and
 * size TextViews, the state RadioButton and the bound Folder. The static inflate and bind
 * overloads all pass R.layout.item_image_selector_folder to the framework, which picks the
 * concrete binding from that id. Overloads without a component argument use DataBindingUtil's
 * default component.
 */
package com.telrilio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.R;
import com.telrilio.common.entries.Folder;

public abstract class ItemImageSelectorFolderBinding extends ViewDataBinding {

    public final ImageView cover;

    public final TextView name;

    public final TextView size;

    public final RadioButton state;

    /**
     * Set only through the subclass's setFolder and returned by getFolder. It is null until a
     * folder is set.
     */
    protected Folder mFolder;

    /**
     * The four views are assigned in the order the subclass passes them from its mapped bindings
     * array.
     */
    protected ItemImageSelectorFolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView cover, TextView name, TextView size, RadioButton state
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cover = cover;
        this.name = name;
        this.size = size;
        this.state = state;
    }

    /**
     * In the shown subclass, a new folder refreshes all four views on the next binding pass.
     */
    public abstract void setFolder(Folder folder);

    public Folder getFolder() {
        return mFolder;
    }

    public static ItemImageSelectorFolderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the returned root view is not attached anywhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemImageSelectorFolderBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root. With false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated. It takes an explicit binding component.
     */
    @Deprecated
    public static ItemImageSelectorFolderBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_image_selector_folder, root, attachToRoot, component);
    }

    @Deprecated
    public static ItemImageSelectorFolderBinding inflate(@NonNull LayoutInflater inflater, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_image_selector_folder, null, false, component);
    }

    /**
     * Attaches to a view that was already inflated from item_image_selector_folder.
     */
    public static ItemImageSelectorFolderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemImageSelectorFolderBinding bind(@NonNull View view, Object component) {
        return (ItemImageSelectorFolderBinding) bind(component, view, R.layout.item_image_selector_folder);
    }
}
