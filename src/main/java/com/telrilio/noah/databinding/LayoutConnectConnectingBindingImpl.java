/*
 * Drives the connecting views from the view model's status LiveData. Bit 0x1 marks a new LiveData
 * value, 0x2 a new view model, and 0x4 a full refresh. executeBindings fetches the LiveData from
 * the view model, re-registers it in observable slot 0, and reads its current value. It then
 * passes that value to three WarmConnectBindings adapters for the container, the image and the
 * text. A later emission arrives through onFieldChange, which sets 0x1 so that the next pass
 * repeats the read.
 */
package com.telrilio.noah.databinding;

import android.view.View;

public class LayoutConnectConnectingBindingImpl extends LayoutConnectConnectingBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // dirty flag
    private  long mDirtyFlags = -1L;

    public LayoutConnectConnectingBindingImpl(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Three slots, all of them bound views: 0 container, which is also the root, 1 image, 2
        // text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutConnectConnectingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, used for the status LiveData.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.connectingContainer.setTag(null);
        this.connectingImage.setTag(null);
        this.ingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit, the highest of the three.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Id 8 is "vm", the same id the parent binding uses to forward the view model.
        if (8 == variableId) {
            setVm((com.telrilio.noah.modules.iwarm.connect.IWarmConnectViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@androidx.annotation.Nullable com.telrilio.noah.modules.iwarm.connect.IWarmConnectViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x2 marks a new view model; the LiveData it exposes is looked up again on the
            // next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, and it only ever holds the status LiveData, so the
        // cast matches what executeBindings registered.
        switch (localFieldId) {
            case 0 :
                return onChangeVmScanStatus((androidx.lifecycle.LiveData<com.telrilio.noah.modules.iwarm.connect.IWarmConnectViewModel.Status>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmScanStatus(androidx.lifecycle.LiveData<com.telrilio.noah.modules.iwarm.connect.IWarmConnectViewModel.Status> VmScanStatus, int fieldId) {
        // Only fieldId 0 (a change of the whole value) marks the flags; returning true makes the
        // base class schedule a rebind, and false leaves the flags untouched.
        if (fieldId == 0) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<com.telrilio.noah.modules.iwarm.connect.IWarmConnectViewModel.Status> vmScanStatus = null;
        com.telrilio.noah.modules.iwarm.connect.IWarmConnectViewModel.Status vmScanStatusGetValue = null;
        com.telrilio.noah.modules.iwarm.connect.IWarmConnectViewModel vm = mVm;

        // 0x7 covers all three bits; for example, an emission sets only 0x1, yet the whole block
        // runs and rereads the value.
        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.scanStatus
                    vmScanStatus = vm.getStatusLiveData();
                }
                // Runs even when vmScanStatus is null, so that replacing the view model with null
                // drops the old observation; LiveData is only observed once a lifecycle owner is
                // set.
                updateLiveDataRegistration(0, vmScanStatus);


                if (vmScanStatus != null) {
                    // read vm.scanStatus.getValue()
                    vmScanStatusGetValue = vmScanStatus.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // All three adapters get the same status value, so the container, the animation and
            // the text change together.
            com.telrilio.noah.modules.iwarm.connect.WarmConnectBindings.bindLoadingVisibility(this.connectingContainer, vmScanStatusGetValue);
            com.telrilio.noah.modules.iwarm.connect.WarmConnectBindings.bindRotateAnimation(this.connectingImage, vmScanStatusGetValue);
            com.telrilio.noah.modules.iwarm.connect.WarmConnectBindings.bindLoadingText(this.ingView, vmScanStatusGetValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm.scanStatus
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
