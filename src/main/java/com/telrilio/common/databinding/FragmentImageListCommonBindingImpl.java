/*
 * Binds the image-list fragment layout to an ImageSelectorViewModel and an ImageListFragment. The
 * setters and the LiveData change handlers only record what changed, as bits in mDirtyFlags set
 * under the object's lock, and then ask for a rebind. executeBindings later takes and clears those
 * bits and pushes only the affected values into the views. Four LiveData sources are observed
 * through slots 0 to 3, each slot owning one bit from 0x1 to 0x8; 0x10 marks the fragment, 0x20
 * the view model and 0x40 a full invalidation. Clicks on the folder and preview views come back
 * through PositionClickListener ids 1 and 2 and are forwarded to the fragment.
 */
package com.telrilio.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.BR;
import com.telrilio.common.R;

/**
 * Implements PositionClickListener.Callback so the two listener objects built in the constructor
 * can route clicks, tagged with their id, into _internalCallbackOnClick.
 */
public class FragmentImageListCommonBindingImpl extends FragmentImageListCommonBinding implements com.telrilio.common.listener.PositionClickListener.Callback {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have an id but no binding logic, mapped to their index in the bindings array:
        // timeLine goes to 5, bottomBar to 6 and bottomLine to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.timeLine, 5);
        sViewsWithIds.put(R.id.bottomBar, 6);
        sViewsWithIds.put(R.id.bottomLine, 7);
    }

    // views
    @NonNull
    private final FrameLayout mboundView0;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback5;
    @NonNull
    private final android.view.View.OnClickListener mCallback4;

    public FragmentImageListCommonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 8 entries, indexes 0 to 7, from the layout and the ids in
        // sViewsWithIds; the private constructor then casts each entry by its index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentImageListCommonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of LiveData slots, matching the four cases of onFieldChange and the
        // four registrations in executeBindings.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[6]
            , (android.view.View) bindings[7]
            , (com.telrilio.common.widget.ImageTextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.telrilio.common.widget.TopBar) bindings[2]
            );
        // The tags were only needed by mapBindings to locate these views, so they are reset to
        // null once the references are stored.
        this.folderView.setTag(null);
        this.list.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.preview.setTag(null);
        this.topBar.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback5 = new com.telrilio.common.listener.PositionClickListener(this, 2);
        mCallback4 = new com.telrilio.common.listener.PositionClickListener(this, 1);
        // Starting with a full invalidation makes the first executeBindings register every
        // LiveData source and attach both click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough because 0x40 is part of every mask tested
                // in executeBindings. For example, 0x40 & 0x68 is nonzero, so the preview text is
                // reread even though bit 0x8 was never set.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The field starts at -1L, so a binding that has never run reports pending work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than fragment and vm, which tells the caller the variable
        // does not belong to this layout; a value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setFragment((com.telrilio.common.modules.image.select.ImageListFragment) variable);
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
    public void setFragment(@Nullable com.telrilio.common.modules.image.select.ImageListFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x10 is in no mask that executeBindings tests, so a new fragment updates no
            // view; the fragment only matters when a click reads mFragment.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }
    @Override
    public void setVm(@Nullable com.telrilio.common.modules.image.select.ImageSelectorViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x20 is part of all four LiveData masks, so a new view model causes all four
            // sources to be reread and re-registered, but the click listeners are not attached
            // again.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration; an unknown slot
        // returns false and schedules no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmTopRightText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmImageListDataChanged((androidx.lifecycle.LiveData<com.telrilio.common.utils.livedata.event.Event<java.lang.Object>>) object, fieldId);
            case 2 :
                return onChangeVmImageList((androidx.lifecycle.LiveData<java.util.List<com.telrilio.common.entries.Image>>) object, fieldId);
            case 3 :
                return onChangeVmPreviewText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTopRightText(androidx.lifecycle.LiveData<java.lang.String> VmTopRightText, int fieldId) {
        // Only a whole-value change, reported as BR._all, marks bit 0x1; any other field id
        // returns false and is ignored. The three handlers below follow the same rule for bits
        // 0x2, 0x4 and 0x8.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmImageListDataChanged(androidx.lifecycle.LiveData<com.telrilio.common.utils.livedata.event.Event<java.lang.Object>> VmImageListDataChanged, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmImageList(androidx.lifecycle.LiveData<java.util.List<com.telrilio.common.entries.Image>> VmImageList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPreviewText(androidx.lifecycle.LiveData<java.lang.String> VmPreviewText, int fieldId) {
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
        // The flags are copied and zeroed under the lock, so a change that arrives while the views
        // are being updated sets fresh bits and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmPreviewTextGetValue = null;
        com.telrilio.common.utils.livedata.event.Event<java.lang.Object> vmImageListDataChangedGetValue = null;
        androidx.lifecycle.LiveData<java.util.List<com.telrilio.common.entries.Image>> vmImageList = null;
        java.lang.String vmTopRightTextGetValue = null;
        // The view model is read once, so every block below works against the same instance.
        com.telrilio.common.modules.image.select.ImageSelectorViewModel vm = mVm;
        java.util.List<com.telrilio.common.entries.Image> vmImageListGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> vmPreviewText = null;
        androidx.lifecycle.LiveData<java.lang.String> vmTopRightText = null;
        androidx.lifecycle.LiveData<com.telrilio.common.utils.livedata.event.Event<java.lang.Object>> vmImageListDataChanged = null;

        // 0x6f is the union of the four source masks below, so this whole block is skipped when
        // only the fragment bit 0x10 is set.
        if ((dirtyFlags & 0x6fL) != 0) {


            if ((dirtyFlags & 0x68L) != 0) {
                if (vm != null) {
                    // read vm.previewText
                    vmPreviewText = vm.getPreviewText();
                }
                // This is called even when vm is null. Registering null for slot 3 drops the
                // observer on the previous source, and the value stays null, so the preview text
                // is cleared.
                updateLiveDataRegistration(3, vmPreviewText);

                if (vmPreviewText != null) {
                    // read vm.previewText.getValue()
                    vmPreviewTextGetValue = vmPreviewText.getValue();
                }
            }

            // Slot 0 holds the LiveData returned by getCompleteText; its value ends up as the top
            // bar's right-hand text.
            if ((dirtyFlags & 0x61L) != 0) {
                if (vm != null) {
                    // read vm.topRightText
                    vmTopRightText = vm.getCompleteText();
                }
                updateLiveDataRegistration(0, vmTopRightText);

                if (vmTopRightText != null) {
                    // read vm.topRightText.getValue()
                    vmTopRightTextGetValue = vmTopRightText.getValue();
                }
            }

            // Slot 1 holds the event LiveData returned by getFinishEvent; its current Event is
            // handed to notifyAdapterChanged for the list.
            if ((dirtyFlags & 0x62L) != 0) {
                if (vm != null) {
                    // read vm.imageListDataChanged
                    vmImageListDataChanged = vm.getFinishEvent();
                }
                updateLiveDataRegistration(1, vmImageListDataChanged);

                if (vmImageListDataChanged != null) {
                    // read vm.imageListDataChanged.getValue()
                    vmImageListDataChangedGetValue = vmImageListDataChanged.getValue();
                }
            }

            // Slot 2 holds the image list returned by getPhotos, which setAdapterData gives to the
            // RecyclerView; a null vm or a null source passes null.
            if ((dirtyFlags & 0x64L) != 0) {
                if (vm != null) {
                    // read vm.imageList
                    vmImageList = vm.getPhotos();
                }
                updateLiveDataRegistration(2, vmImageList);

                if (vmImageList != null) {
                    // read vm.imageList.getValue()
                    vmImageListGetValue = vmImageList.getValue();
                }
            }
        }
        // The two listener objects are final and never replaced, so they are attached only on a
        // full invalidation and not on every variable change.
        if ((dirtyFlags & 0x40L) != 0) {

            this.folderView.setOnClickListener(mCallback4);
            this.preview.setOnClickListener(mCallback5);
        }
        // Each view update uses the same mask as its read above, so a value is only written to a
        // view in a pass that also read it.
        if ((dirtyFlags & 0x64L) != 0) {

            com.telrilio.common.utils.image.BindingAdapters.setAdapterData(this.list, vmImageListGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            com.telrilio.common.utils.image.BindingAdapters.notifyAdapterChanged(this.list, vmImageListDataChangedGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.preview, vmPreviewTextGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.topBar.setRightText(vmTopRightTextGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.telrilio.common.modules.image.select.ImageListFragment Fragment = mFragment;
        // Fragment != null
        boolean FragmentJavaLangObjectNull = false;



        // sourceId is the id passed to PositionClickListener in the constructor: 1 for folderView
        // and 2 for preview. A null fragment makes either click do nothing.
        switch(sourceId) {
            case 2: {
                // Fragment != null
                FragmentJavaLangObjectNull = (Fragment) != (null);
                // Fragment != null
                if (FragmentJavaLangObjectNull) {
                    // The bound preview field is passed, not the callbackArg_0 view that the
                    // listener delivered.
                    Fragment.onViewClick(preview);
                }
                break;
            }
            case 1: {
                // Fragment != null
                FragmentJavaLangObjectNull = (Fragment) != (null);
                // Fragment != null
                if (FragmentJavaLangObjectNull) {
                    Fragment.onViewClick(folderView);
                }
                break;
            }
        }
    }
    // dataBinding
    private long mDirtyFlags = -1L;
    // flag mapping
    //         flag 0 (0x1L): vm.topRightText
    //         flag 1 (0x2L): vm.imageListDataChanged
    //         flag 2 (0x4L): vm.imageList
    //         flag 3 (0x8L): vm.previewText
    //         flag 4 (0x10L): fragment
    //         flag 5 (0x20L): vm
    //         flag 6 (0x40L): invalidate all
}
