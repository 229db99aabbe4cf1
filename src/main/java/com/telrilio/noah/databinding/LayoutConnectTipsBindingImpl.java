/*
 * Drives the connect tips views from the view model's status LiveData, using the same three-bit
 * scheme as the connecting layout: 0x1 a new LiveData value, 0x2 a new view model, 0x4 a full
 * refresh. executeBindings gets the LiveData from the view model, registers it in slot 0 and reads
 * its current value. It then hands that value to WarmConnectBindings adapters that set visibility
 * on the step texts and the container, and text on the button and the error view. Changes the
 * LiveData emits come back through onFieldChange.
 */
package com.telrilio.noah.databinding;

import android.view.View;

import com.telrilio.noah.R;

public class LayoutConnectTipsBindingImpl extends LayoutConnectTipsBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // submit_tip has no binding expression, so it is mapped to slot 5 only so that the
        // constructor can fetch it.
        sViewsWithIds.put(R.id.submit_tip, 5);
    }

    // dirty flag
    private  long mDirtyFlags = -1L;

    public LayoutConnectTipsBindingImpl(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Six slots: 0 ScrollView root, 1 unfindWarm, 2 connectStep3, 3 connectStep3Detail, 4
        // submit, 5 submitTip.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutConnectTipsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, used for the status LiveData.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.connectStep3.setTag(null);
        this.connectStep3Detail.setTag(null);
        this.connectTipsContainer.setTag(null);
        this.submit.setTag(null);
        // submitTip is skipped here because it is fetched by id rather than marked for binding.
        this.unfindWarm.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit.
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
        // Id 8 is "vm", which matches what the parent binding forwards.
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
            // Bit 0x2 makes the next pass fetch the LiveData from the new view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 only ever holds the status LiveData registered in executeBindings, which
                // makes this cast valid.
                return onChangeVmScanStatus((androidx.lifecycle.LiveData<com.telrilio.noah.modules.iwarm.connect.IWarmConnectViewModel.Status>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmScanStatus(androidx.lifecycle.LiveData<com.telrilio.noah.modules.iwarm.connect.IWarmConnectViewModel.Status> VmScanStatus, int fieldId) {
        // fieldId 0 means the whole value changed; returning true asks the base class to schedule
        // a rebind.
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

        // Any of the three bits triggers a full reread; for example, a new view model (0x2) and an
        // emission (0x1) in the same pass make one read.
        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.scanStatus
                    vmScanStatus = vm.getStatusLiveData();
                }
                // Registration also happens with null, so an old view model's LiveData stops being
                // observed when the view model is cleared.
                updateLiveDataRegistration(0, vmScanStatus);


                if (vmScanStatus != null) {
                    // read vm.scanStatus.getValue()
                    vmScanStatusGetValue = vmScanStatus.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Both step texts go through the same visibility adapter, so they always show or hide
            // together.
            com.telrilio.noah.modules.iwarm.connect.WarmConnectBindings.bindHintVisibility(this.connectStep3, vmScanStatusGetValue);
            com.telrilio.noah.modules.iwarm.connect.WarmConnectBindings.bindHintVisibility(this.connectStep3Detail, vmScanStatusGetValue);
            com.telrilio.noah.modules.iwarm.connect.WarmConnectBindings.bindContentVisibility(this.connectTipsContainer, vmScanStatusGetValue);
            com.telrilio.noah.modules.iwarm.connect.WarmConnectBindings.bindButtonText(this.submit, vmScanStatusGetValue);
            com.telrilio.noah.modules.iwarm.connect.WarmConnectBindings.bindErrorText(this.unfindWarm, vmScanStatusGetValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm.scanStatus
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
