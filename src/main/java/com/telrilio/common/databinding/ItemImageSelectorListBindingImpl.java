/*
 * Binds one image-selector grid cell: a SimpleDraweeView thumbnail, a mask view and a status
 * CheckBox inside a container, all under a ScaleFrameLayout root. Each setter stores its variable,
 * sets that variable's bit in mDirtyFlags under the object lock and requests a rebind.
 * executeBindings later snapshots and clears those bits, then pushes the photo's data into the
 * views. Clicks on the root and on the status container go through two PositionClickListener
 * instances into _internalCallbackOnClick, which reads fragment, position, vm and photo at click
 * time. Only the photo bit and the full-invalidate bit 0x10 change views; position, fragment and
 * vm are used only by the click handlers.
 */
package com.telrilio.common.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrilio.common.BR;
import com.telrilio.common.entries.Image;
import com.telrilio.common.listener.PositionClickListener;
import com.telrilio.common.modules.image.select.ImageListFragment;
import com.telrilio.common.modules.image.select.ImageSelectorViewModel;
import com.telrilio.common.utils.image.ImageLoader;

@SuppressLint("RestrictedApi")
public class ItemImageSelectorListBindingImpl extends ItemImageSelectorListBinding implements PositionClickListener.Callback {

    /**
     * Both are null, so mapBindings gets no include table and no id table and returns only the
     * tagged views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final SimpleDraweeView mboundView1;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final View.OnClickListener mCallback6;

    public ItemImageSelectorListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of five views, which the private constructor reads by index 0
        // to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemImageSelectorListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent
                , root
                , 0
                , (android.view.View) bindings[2]
                , (com.telrilio.common.widget.framelayout.ScaleFrameLayout) bindings[0]
                , (android.widget.CheckBox) bindings[4]
                , (android.widget.FrameLayout) bindings[3]
                );
        // Each bound view's tag is cleared once the view has been taken from the array, and
        // setRootTag then ties this binding to root.
        this.mask.setTag(null);
        this.mboundView1 = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.root.setTag(null);
        this.status.setTag(null);
        this.statusContainer.setTag(null);
        this.setRootTag(root);
        // listeners
        this.mCallback7 = new PositionClickListener(this, 2);
        this.mCallback6 = new PositionClickListener(this, 1);
        // invalidateAll replaces the all-ones start value with 0x10, so the first executeBindings
        // sets both the click listeners and the photo views.
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so the switch is empty and every change notification
        // is reported as not handled.
        switch (localFieldId) {
        }
        return false;
    }
    @Override
    public void setPosition(@Nullable Integer Position) {
        this.mPosition = Position;
        // The bit is set under the same lock executeBindings uses to read and clear mDirtyFlags,
        // so a change made during a rebind is kept for the next pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    @Override
    public void setFragment(@Nullable ImageListFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }
    @Override
    public void setPhoto(@Nullable Image Photo) {
        this.mPhoto = Photo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.photo);
        super.requestRebind();
    }
    @Override
    public void setVm(@Nullable ImageSelectorViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false, which tells the caller the variable does not belong to this
        // layout; a value of the wrong type throws ClassCastException at the cast.
        if (BR.position == variableId) {
            setPosition((Integer) variable);
        } else if (BR.fragment == variableId) {
            setFragment((ImageListFragment) variable);
        } else if (BR.photo == variableId) {
            setPhoto((Image) variable);
        } else if (BR.vm == variableId) {
            setVm((ImageSelectorViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first executeBindings, because mDirtyFlags
            // starts non-zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Fields are copied into locals first so the null check and the call see the same object
        // even if a setter runs in between.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // position
                Integer position_1 = mPosition;
                // fragment != null
                boolean fragmentJavaLangObjectNull_1 = false;
                // fragment
                ImageListFragment fragment_1 = mFragment;
                // fragment != null
                fragmentJavaLangObjectNull_1 = (fragment_1) != (null);
                if (fragmentJavaLangObjectNull_1) {
                    // Root click opens the preview for this cell's position; nothing happens while
                    // fragment is null.
                    fragment_1.previewAt(position_1);
                }
                break;
            }
            case 2: {
                // vm != null
                boolean vmJavaLangObjectNull_1 = false;
                // localize variables for thread safety
                // vm
                ImageSelectorViewModel vm_1 = mVm;
                // photo
                Image photo_1 = mPhoto;
                // vm != null
                vmJavaLangObjectNull_1 = (vm_1) != (null);
                if (vmJavaLangObjectNull_1) {
                    // Status click hands the photo plus the status and mask views to
                    // vm.toggleSelection; only vm is null-checked, so photo may still be null
                    // here.
                    vm_1.toggleSelection(photo_1, status, mask);
                }
                break;
            }
        }
    }
    // Binding Impl

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Bits are copied and cleared in one locked step, so a setter that runs during the
            // rest of this method schedules a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // photo
        Image photo = mPhoto;
        // photo.selected ? View.VISIBLE : View.INVISIBLE
        int isSelectedAndPhotoSeInt = 0;
        // uri
        android.net.Uri uri = null;
        // isSelected
        boolean isSelected = false;
        // photo.selected
        boolean photoIsSelected = false;
        // photo != null
        boolean photoJavaLangObjectNull = false;

        photoJavaLangObjectNull = (photo) != (null);
        if (photoJavaLangObjectNull) {
            photoIsSelected = photo.selected;
        }
        // 0x14 means photo (0x4) or full invalidate (0x10). Example: after only setPhoto,
        // dirtyFlags is 0x4, so the views refresh but the listeners under 0x10 are not set again.
        if ((dirtyFlags & 0x14L) != 0) {
            if (photoJavaLangObjectNull) {
                // read photo.getUri()
                uri = photo.getUri();
            }
        if((dirtyFlags & 0x14L) != 0) {
            if(photoIsSelected) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }

            // read isSelected ? View.VISIBLE : View.INVISIBLE
            isSelectedAndPhotoSeInt = ((photoIsSelected) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));

            // isSelected mirrors photo.selected, and for a null photo both stay false.
            isSelected = photoIsSelected;
        }
        // With a null photo, uri stays null, the mask is INVISIBLE and the CheckBox is unchecked,
        // so the cell shows as unselected.
        if ((dirtyFlags & 0x14L) != 0) {
            this.mask.setVisibility(isSelectedAndPhotoSeInt);
            ImageLoader.loadImage(this.mboundView1, uri, null, null, null, null, null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.status, isSelected);
        }
        // Listeners are set only on full invalidation because the two callback objects never
        // change and read the current variables when clicked.
        if ((dirtyFlags & 0x10L) != 0) {
            this.root.setOnClickListener(mCallback6);
            this.statusContainer.setOnClickListener(mCallback7);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): position
        flag 1 (0x2L): fragment
        flag 2 (0x4L): photo
        flag 3 (0x8L): vm
        flag 4 (0x10L): null
        flag 5 (0x20L): photo.selected ? View.VISIBLE : View.INVISIBLE
        flag 6 (0x40L): photo.selected ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
