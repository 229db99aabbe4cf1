/*
 * Concrete binding for the big preview item. It tracks one variable, the Image item, and on each
 * binding pass loads that item's URI into the PhotoView through ImageLoader. setItem and
 * invalidateAll set bits in mDirtyFlags under the object lock and request a rebind.
 * executeBindings later takes and clears those bits in one synchronized step, and applies the
 * image only when a relevant bit was set.
 */
package com.telrilio.common.databinding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.telrilio.common.BR;
import com.telrilio.common.entries.Image;
import com.telrilio.common.utils.image.ImageLoader;

public class ItemImagePreviewBigBindingImpl extends ItemImagePreviewBigBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // 0x1: item changed, 0x2: rebind everything
    private long mDirtyFlags = -1L;
    public ItemImagePreviewBigBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is told to expect 2 bound views. Index 0 is the root FrameLayout and index 1
        // is the PhotoView, matching the casts in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemImagePreviewBigBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means this binding observes no LiveData or observable fields.
        super(bindingComponent, root, 0
            , (PhotoView) bindings[1]
            , (FrameLayout) bindings[0]
            );
        // Clears the binding tags that were used to locate these views once the views are mapped.
        this.image.setTag(null);
        this.root.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 flags with the full-rebind bit, so the first pass loads the
        // image even if setItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing is enough, because the 0x2 bit alone triggers every
            // binding in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidateAll until the next executeBindings clears the
            // flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any variable id other than BR.item returns false, which tells the caller that this
        // layout does not declare it.
        if (BR.item == variableId) {
            setItem((Image) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable Image Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no field change ever causes a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and zeroed under the lock. A setItem that runs during this pass
            // therefore sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Image item = mItem;
        Uri itemUri = null;

        // Mask 0x3 covers an item change (0x1) or a full rebind (0x2). After setItem alone the
        // flags are 0x1, and 0x1 & 0x3 = 1, so the URI is read. A null item leaves itemUri null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item.uri
                    itemUri = item.getUri();
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Still called with a null URI when the item is null, so the view is handed null
            // instead of keeping the previous picture.
            ImageLoader.loadImage(image, itemUri, null, null, null, null, null);
        }
    }
}
