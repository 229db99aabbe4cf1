/*
 * Fills one row's title and subTitle from an IUnitSelect. setItemUnitSelect stores the item, sets
 * bit 0x1 and requests a rebind. executeBindings then reads the title, subtitle and gravity once
 * and writes them into both text views. No LiveData is observed, so the only triggers are a new
 * item and invalidateAll, which uses bit 0x2.
 */
package com.telrilio.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.BR;

public class ItemDialogSeletBindingImpl extends ItemDialogSeletBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No view is looked up by id; every indexed view carries binding logic.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ItemDialogSeletBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 3 entries: index 0 is the root LinearLayout, 1 is the title and 2 is the
        // subtitle.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemDialogSeletBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 0 LiveData slots, which is why onFieldChange never reports a change.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subTitle.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside the 0x3 mask, so a full invalidation rebinds everything even
                // when no item has been set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false.
        if (BR.itemUnitSelect == variableId) {
            setItemUnitSelect((com.telrilio.common.entries.utils.IUnitSelect) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItemUnitSelect(@Nullable com.telrilio.common.entries.utils.IUnitSelect ItemUnitSelect) {
        this.mItemUnitSelect = ItemUnitSelect;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemUnitSelect);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, every call returns false and no rebind is ever scheduled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int android_viewvisibility_0 = 0;
        com.telrilio.common.entries.utils.IUnitSelect itemUnitSelect = mItemUnitSelect;
        // TextUtils.isEmpty(itemUnitSelect.getSubTitle(getRoot().getContext()))
        boolean itemUnitSelectSubTitleEmpty = false;
        java.lang.String itemUnitSelectTitle = null;
        int itemUnitSelectGravity = 0;
        java.lang.String itemUnitSelectSubTitle = null;




        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves gravity 0 and both the title and subtitle null, so both texts
                // are cleared and the subtitle is hidden. The title and subtitle are resolved with
                // the root view's Context.
                if (itemUnitSelect != null) {
                    // read itemUnitSelect.gravity()
                    itemUnitSelectGravity = itemUnitSelect.gravity();
                    // read itemUnitSelect.getTitle(getRoot().getContext())
                    itemUnitSelectTitle = itemUnitSelect.getTitle(this.getRoot().getContext());
                    // read itemUnitSelect.getSubTitle(getRoot().getContext())
                    itemUnitSelectSubTitle = itemUnitSelect.getSubTitle(this.getRoot().getContext());
                }


                // read TextUtils.isEmpty(itemUnitSelect.getSubTitle(getRoot().getContext()))
                itemUnitSelectSubTitleEmpty = android.text.TextUtils.isEmpty(itemUnitSelectSubTitle);
            if((dirtyFlags & 0x3L) != 0) {
                if(itemUnitSelectSubTitleEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read TextUtils.isEmpty(itemUnitSelect.getSubTitle(getRoot().getContext())) ? View.GONE : View.VISIBLE
                android_viewvisibility_0 = ((itemUnitSelectSubTitleEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // One gravity value from the item is applied to both text views. The subtitle gets
        // View.GONE when its text is null or empty and View.VISIBLE otherwise, so an item
        // returning "" from getSubTitle leaves only the title taking space.
        if ((dirtyFlags & 0x3L) != 0) {

            // read itemUnitSelect.gravity()
            this.subTitle.setGravity(itemUnitSelectGravity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitle, itemUnitSelectSubTitle);
            // read TextUtils.isEmpty(itemUnitSelect.getSubTitle(getRoot().getContext())) ? View.GONE : View.VISIBLE
            this.subTitle.setVisibility(android_viewvisibility_0);
            // read itemUnitSelect.gravity()
            this.title.setGravity(itemUnitSelectGravity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemUnitSelectTitle);
        }
    }
    // dataBinding
    private long mDirtyFlags = -1L;
    // flag mapping
    //         flag 0 (0x1L): itemUnitSelect
    //         flag 1 (0x2L): invalidate all
    //         flag 2 (0x4L): sub title not empty, shown
    //         flag 3 (0x8L): sub title empty, hidden
}
