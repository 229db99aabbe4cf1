/*
 * Binds the image-preview fragment layout to an ImageSelectorViewModel and an
 * ImagePreviewFragment. Setters and LiveData handlers set bits in mDirtyFlags under the lock and
 * request a rebind, and executeBindings consumes those bits. Four LiveData sources, in slots 0 to
 * 3, drive the previewList contents, a text built from the current position and a total, and the
 * statusCheck state. Two click listeners, with ids 1 and 2, sit on that text and on a second
 * frame. They route to confirmSelection and showFolderDialog on the fragment.
 */
package com.telrilio.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.BR;
import com.telrilio.common.R;

public class FragmentImagePreviewCommonBindingImpl extends FragmentImagePreviewCommonBinding implements com.telrilio.common.listener.PositionClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the ViewPager2 list is found by id, at index 5; the other indexed views carry
        // binding logic.
        sViewsWithIds.put(R.id.list, 5);
    }

    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final FrameLayout mboundView2;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback3;
    @NonNull
    private final android.view.View.OnClickListener mCallback2;

    public FragmentImagePreviewCommonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 entries, indexes 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentImagePreviewCommonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of LiveData slots. The abstract constructor takes list, previewList and
        // statusCheck in that order, so those views come from indexes 5, 4 and 3.
        super(bindingComponent, root, 4
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[3]
            );
        // mboundView1 is the text that shows position and total and confirms the selection when
        // clicked; mboundView2 opens the folder dialog when clicked.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.previewList.setTag(null);
        this.statusCheck.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.telrilio.common.listener.PositionClickListener(this, 2);
        mCallback2 = new com.telrilio.common.listener.PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask that executeBindings tests, so this alone forces
                // every value to be reread and both listeners to be attached.
                mDirtyFlags = 0x40L;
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
        if (BR.fragment == variableId) {
            setFragment((com.telrilio.common.modules.image.select.ImagePreviewFragment) variable);
        }
        else if (BR.vm == variableId) {
            setVm((com.telrilio.common.modules.image.select.ImageSelectorViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.telrilio.common.modules.image.select.ImagePreviewFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x10 appears in no mask, so changing the fragment updates no view; the fragment
            // is read only when a click arrives.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }
    @Override
    public void setVm(@Nullable com.telrilio.common.modules.image.select.ImageSelectorViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x20 is in every source mask, so a new vm causes all four LiveData sources to be
            // reread and re-registered.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers must match the slots used with updateLiveDataRegistration in
        // executeBindings; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmSelectedImages((androidx.lifecycle.LiveData<java.util.List<com.telrilio.common.entries.Image>>) object, fieldId);
            case 1 :
                return onChangeVmPreviewTotal((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeVmPreviewPosition((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeVmPreviewImageStatus((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmSelectedImages(androidx.lifecycle.LiveData<java.util.List<com.telrilio.common.entries.Image>> VmSelectedImages, int fieldId) {
        // Only BR._all counts as a change of the observed value; other ids leave the flags
        // unchanged. The other three handlers repeat this rule for bits 0x2, 0x4 and 0x8.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPreviewTotal(androidx.lifecycle.LiveData<java.lang.Integer> VmPreviewTotal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPreviewPosition(androidx.lifecycle.LiveData<java.lang.Integer> VmPreviewPosition, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPreviewImageStatus(androidx.lifecycle.LiveData<java.lang.Boolean> VmPreviewImageStatus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshot and reset under the lock, so bits set during this pass
            // trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.util.List<com.telrilio.common.entries.Image>> vmSelectedImages = null;
        java.lang.String stringValueOfVmPreviewPositionGetValueInt1AndVmPreviewTotalGetValueCastingToObject = null;
        java.lang.Integer vmPreviewTotalGetValueCastingToObject = null;
        com.telrilio.common.modules.image.select.ImageSelectorViewModel vm = mVm;

        boolean vmPreviewImageStatusGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Integer> vmPreviewTotal = null;
        androidx.lifecycle.LiveData<java.lang.Integer> vmPreviewPosition = null;
        java.lang.Integer vmPreviewPositionGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmPreviewImageStatus = null;
        java.util.List<com.telrilio.common.entries.Image> vmSelectedImagesGetValue = null;
        int vmPreviewPositionGetValueInt1 = 0;

        // 0x6f is the union of the source masks, so when only the fragment bit is set this block
        // is skipped.
        if ((dirtyFlags & 0x6fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {
                if (vm != null) {
                    // read vm.selectedImages
                    vmSelectedImages = vm.getSelectedImages();
                }
                // Registering null when vm is null detaches the previous source, and previewList
                // then receives null.
                updateLiveDataRegistration(0, vmSelectedImages);


                if (vmSelectedImages != null) {
                    // read vm.selectedImages.getValue()
                    vmSelectedImagesGetValue = vmSelectedImages.getValue();
                }
            }
            // 0x66 covers both slot 1 and slot 2, so a change to either the total or the position
            // rebuilds the whole string from both current values.
            if ((dirtyFlags & 0x66L) != 0) {


                    if (vm != null) {
                        // read vm.previewTotal
                        vmPreviewTotal = vm.getSelectedCount();
                        // read vm.previewPosition
                        vmPreviewPosition = vm.getCurrentPosition();
                    }
                    // Both sources are registered under one mask, so both slots stay observed
                    // whichever one changed.
                    updateLiveDataRegistration(1, vmPreviewTotal);
                    updateLiveDataRegistration(2, vmPreviewPosition);


                    if (vmPreviewTotal != null) {
                        // read vm.previewTotal.getValue()
                        vmPreviewTotalGetValueCastingToObject = vmPreviewTotal.getValue();
                    }
                    if (vmPreviewPosition != null) {
                        // read vm.previewPosition.getValue()
                        vmPreviewPositionGetValue = vmPreviewPosition.getValue();
                    }

                    // the position is zero-based, the shown number starts at one
                    vmPreviewPositionGetValueInt1 = androidx.databinding.ViewDataBinding.safeUnbox(vmPreviewPositionGetValue) + 1;
                // safeUnbox turns a null position into 0, so the first format argument becomes 1.
                // With position 2 and total 5, the resource is formatted with 3 and 5. A null
                // total is passed on as null, and the resource is read through mboundView1's
                // Resources.
                stringValueOfVmPreviewPositionGetValueInt1AndVmPreviewTotalGetValueCastingToObject = this.mboundView1.getResources().getString(R.string.select_photo_preview_left_top, java.lang.Integer.valueOf(vmPreviewPositionGetValueInt1), vmPreviewTotalGetValueCastingToObject);
            }
            if ((dirtyFlags & 0x68L) != 0) {

                if (vm != null) {
                    // read vm.previewImageStatus
                    vmPreviewImageStatus = vm.getCancelEnabled();
                }
                // Slot 3 holds the LiveData from getCancelEnabled. Its Boolean is unboxed with
                // null becoming false, and the result becomes statusCheck's checked state.
                updateLiveDataRegistration(3, vmPreviewImageStatus);


                if (vmPreviewImageStatus != null) {
                    // read vm.previewImageStatus.getValue()
                    vmPreviewImageStatusGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmPreviewImageStatus.getValue());
                }
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {

            com.telrilio.common.utils.image.BindingAdapters.setAdapterData(this.previewList, vmSelectedImagesGetValue);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // The listener objects are final, so they are attached only on a full invalidation.
            this.mboundView1.setOnClickListener(mCallback2);
            this.mboundView2.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x66L) != 0) {

            // The text is written under the same 0x66 mask, so it is only set in passes that also
            // rebuilt it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, stringValueOfVmPreviewPositionGetValueInt1AndVmPreviewTotalGetValueCastingToObject);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.statusCheck, vmPreviewImageStatusGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.telrilio.common.modules.image.select.ImageSelectorViewModel vm = mVm;
        com.telrilio.common.modules.image.select.ImagePreviewFragment fragment = mFragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // fragment != null
        boolean fragmentJavaLangObjectNull1 = false;
        // vm.previewImage
        androidx.lifecycle.LiveData<com.telrilio.common.entries.Image> vmH = null;
        // vm.previewImage != null
        boolean vmHJavaLangObjectNull = false;



        // A null fragment turns either click into nothing; id 1 comes from mboundView1 and id 2
        // from mboundView2.
        switch(sourceId) {
            case 1: {
                // fragment != null
                fragmentJavaLangObjectNull1 = (fragment) != (null);
                // fragment != null
                if (fragmentJavaLangObjectNull1) {
                    fragment.confirmSelection();
                }
                break;
            }
            case 2: {
                // fragment != null
                fragmentJavaLangObjectNull = (fragment) != (null);
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);


                // The folder dialog needs both the fragment and vm. The LiveData from
                // getCurrentImage is fetched at click time and is never registered for
                // observation.
                if ((fragmentJavaLangObjectNull) && (vmJavaLangObjectNull)) {
                    // read vm.previewImage
                    vmH = vm.getCurrentImage();

                    // vm.previewImage != null
                    vmHJavaLangObjectNull = (vmH) != (null);
                }



                // If vm or fragment is null, vmHJavaLangObjectNull stays false and the click is
                // dropped. A non-null LiveData holding a null value still reaches showFolderDialog
                // with null, along with the statusCheck view.
                if (vmHJavaLangObjectNull) {


                    // read vm.previewImage.getValue()
                    fragment.showFolderDialog(vmH.getValue(), statusCheck);
                }
                break;
            }
        }
    }
    // dataBinding
    private long mDirtyFlags = -1L;
    // flag mapping
    //         flag 0 (0x1L): vm.selectedImages
    //         flag 1 (0x2L): vm.previewTotal
    //         flag 2 (0x4L): vm.previewPosition
    //         flag 3 (0x8L): vm.previewImageStatus
    //         flag 4 (0x10L): fragment
    //         flag 5 (0x20L): vm
    //         flag 6 (0x40L): invalidate all
}
