/*
 * Concrete binding for the small preview item. It does three things. It loads the item's URI into
 * a SimpleDraweeView. It sets the root's foreground by passing the view model's current preview
 * image and this item to PreviewForegroundBinder. It turns root clicks into a jump of the preview
 * fragment. Setters and the observed LiveData set bits in mDirtyFlags. executeBindings then reruns
 * only the bindings whose bits are in its masks. Root clicks reach _internalCallbackOnClick
 * through a PositionClickListener created with source id 1.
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
import androidx.lifecycle.LiveData;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrilio.common.BR;
import com.telrilio.common.entries.Image;
import com.telrilio.common.listener.PositionClickListener;
import com.telrilio.common.modules.image.select.ImagePreviewFragment;
import com.telrilio.common.modules.image.select.ImageSelectorViewModel;
import com.telrilio.common.modules.image.select.PreviewForegroundBinder;
import com.telrilio.common.utils.image.ImageLoader;

/**
 * Implements the listener callback so that the PositionClickListener built in the constructor can
 * route root clicks back into this binding.
 */
public class ItemImagePreviewSmallBindingImpl extends ItemImagePreviewSmallBinding implements PositionClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final SimpleDraweeView mboundView1;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;

    // 0x1: vm.previewCurrent, 0x2: vm, 0x4: item, 0x8: position, 0x10: fragment, 0x20: rebind everything
    private long mDirtyFlags = -1L;
    public ItemImagePreviewSmallBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings expects 2 views. Index 0 is the root FrameLayout and index 1 is the
        // SimpleDraweeView, which is kept privately because the base class does not expose it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemImagePreviewSmallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves slot 0 for the view model's getCurrentImage LiveData.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[0]
            );
        this.mboundView1 = (SimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.root.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new PositionClickListener(this, 1);
        // The listener is created before invalidateAll, because the first pass attaches mCallback1
        // to the root.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 is inside every mask executeBindings uses (0x27, 0x24 and 0x20), so it reruns
            // everything. It is also the only bit that attaches the click listener.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches on the BR id. An unknown id leaves the binding untouched and returns false.
        if (BR.vm == variableId) {
            setVm((ImageSelectorViewModel) variable);
        }
        else if (BR.item == variableId) {
            setItem((Image) variable);
        }
        else if (BR.position == variableId) {
            setPosition((Integer) variable);
        }
        else if (BR.fragment == variableId) {
            setFragment((ImagePreviewFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable ImageSelectorViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x2 is in mask 0x27, so the LiveData registration and the foreground are redone
            // for the new model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable Image Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x4 is in both 0x24 and 0x27, so a new item reloads the thumbnail and recomputes
            // the foreground.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x8 is in no binding mask, so this setter only feeds the click handler.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    @Override
    public void setFragment(@Nullable ImagePreviewFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x10 is also in no mask. The fragment is read only on click.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the LiveData registered by updateLiveDataRegistration(0, ...) in
                // executeBindings.
                return onChangeVmPreviewCurrent((LiveData<Image>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmPreviewCurrent(LiveData<Image> VmPreviewCurrent, int fieldId) {
        // Only BR._all sets 0x1. Returning true signals that the binding is now dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and cleared under the lock, so a setter running mid-pass sets a fresh bit
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ImageSelectorViewModel vm = mVm;
        Image item = mItem;
        Uri itemUri = null;
        Image vmPreviewCurrentVal = null;
        LiveData<Image> vmPreviewCurrent = null;

        // Mask 0x27 means current-image changed, vm, item or full rebind. A LiveData update alone
        // gives 0x1. 0x1 & 0x27 is nonzero, so the current value is re-read and the foreground is
        // updated. 0x1 & 0x24 is zero, so the thumbnail is not reloaded.
        if ((dirtyFlags & 0x27L) != 0) {

                if (vm != null) {
                    // read vm.previewCurrent
                    vmPreviewCurrent = vm.getCurrentImage();
                }
            // Runs even when vmPreviewCurrent is null, so slot 0 always tracks the LiveData of the
            // vm currently set.
            updateLiveDataRegistration(0, vmPreviewCurrent);

                if (vmPreviewCurrent != null) {
                    // read vm.previewCurrent.getValue()
                    vmPreviewCurrentVal = vmPreviewCurrent.getValue();
                }

            // The URI is read only for an item change or a full rebind.
            if ((dirtyFlags & 0x24L) != 0) {
                if (item != null) {
                    // read item.uri
                    itemUri = item.getUri();
                }
            }
        }

        if ((dirtyFlags & 0x24L) != 0) {
            // A null item passes a null URI to ImageLoader.
            ImageLoader.loadImage(this.mboundView1, itemUri, null, null, null, null, null);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // mCallback1 is final, so it only needs attaching on a full rebind.
            this.root.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x27L) != 0) {
            // Receives the current preview image and this item, either of which may be null.
            PreviewForegroundBinder.updatePreviewForeground(this.root, vmPreviewCurrentVal, item);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        // item
        Image item = mItem;
        // position
        Integer position = mPosition;
        // fragment
        ImagePreviewFragment fragment = mFragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm.allPhotosMode
        LiveData<Boolean> vmAllPhotosMode = null;
        // vm
        ImageSelectorViewModel vm = mVm;
        // vm.allPhotosMode.getValue()
        Boolean vmAllPhotosModeGetValue = null;
        // position
        int intPosition = 0;
        // vm.allPhotosMode
        Boolean vmAllPhotosModeCallJavaLangBooleanValue = null;

        // The click does nothing unless the fragment, the vm and vm.isAllPhotosMode() are all
        // non-null.
        fragmentJavaLangObjectNull = (fragment) != (null);
        vmJavaLangObjectNull = (vm) != (null);
        if (fragmentJavaLangObjectNull) {
            if (vmJavaLangObjectNull) {

                vmAllPhotosMode = vm.isAllPhotosMode();

                boolean vmAllPhotosModeJavaLangObjectNull = false;

                vmAllPhotosModeJavaLangObjectNull = (vmAllPhotosMode) != (null);
                if (vmAllPhotosModeJavaLangObjectNull) {

                    vmAllPhotosModeGetValue = vmAllPhotosMode.getValue();

                    vmAllPhotosModeCallJavaLangBooleanValue = vmAllPhotosModeGetValue.booleanValue();

                    // In all-photos mode the jump target is the item's own position, and a null
                    // item aborts. Otherwise the bound adapter position is used. For example, mode
                    // true with an item at position 12 jumps to 12. Mode false with position 3
                    // jumps to 3.
                    if (vmAllPhotosModeCallJavaLangBooleanValue) {
                        if (item == null) {
                            return;
                        }
                        // read item.position
                        intPosition = item.getPosition();
                    }
                    else {
                        intPosition = position;
                    }

                    // The second argument is always true for jumps made from this thumbnail.
                    fragment.goToPreviewPosition(intPosition, true);
                }
            }
        }
    }
}
