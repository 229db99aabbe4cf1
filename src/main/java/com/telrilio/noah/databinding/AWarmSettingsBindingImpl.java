/*
 * Pushes four LiveData values from an IWarmSettingsViewModel into the warm-settings views,
 * rebinding only the parts whose inputs changed. executeBindings registers each LiveData as local
 * field 0 to 3. A change comes back through onFieldChange with that index and sets one dirty bit.
 * requestRebind later runs executeBindings, which reads and clears mDirtyFlags under the lock.
 * Bits 0x1, 0x2, 0x4 and 0x8 mark progress, target text, isZh and actual text, 0x10 marks a new
 * view model and 0x20 marks invalidateAll.
 */
package com.telrilio.noah.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.telrilio.common.widget.TopBar;
import com.telrilio.noah.R;
import com.telrilio.noah.modules.iwarm.settings.IWarmSettingsViewModel;
import com.telrilio.noah.modules.iwarm.settings.TemperatureViewKt;
import com.telrilio.noah.widget.TemperatureControllerView;

public class AWarmSettingsBindingImpl extends AWarmSettingsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    /**
     * Every bit is set at first, so the first executeBindings refreshes every view.
     */
    private long mDirtyFlags = -1L;

    private final LinearLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 come from views tagged in the layout, and 6 and 7 are found by id. The
        // tempSwitch id comes from the com.telrilio.iwarm R class.
        sViewsWithIds.put(R.id.topBar, 6);
        sViewsWithIds.put(com.telrilio.iwarm.R.id.tempSwitch, 7);
    }

    public AWarmSettingsBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an eight-slot array, which the private constructor casts slot by slot
        // into the base class fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private AWarmSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 matches the LiveData fields 0 to 3 registered in executeBindings. Slot 5 holds the
        // controller, and slots 7 and 6 hold tempSwitch and topBar, in the order the base
        // constructor takes them.
        super(bindingComponent, root, 4, (TextView) bindings[1], (TextView) bindings[2], (TemperatureControllerView) bindings[5], (TextView) bindings[3], (TextView) bindings[4], (ImageView) bindings[7], (TopBar) bindings[6]);
        // These tags were only needed by mapBindings to locate the views, so they are cleared once
        // the views are found.
        this.actualTemperature.setTag(null);
        this.actualUnit.setTag(null);
        this.controller.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.targetTemperature.setTag(null);
        this.targetUnit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Flags are copied and zeroed inside the lock, so a change that arrives during this
            // pass sets new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        int vmTempProgressGetValue = 0;
        float actualTemperatureAndroidDimenDp_90 = 0;
        String vmTargetTemperatureTextGetValue = null;
        int vmIsZHSafeUnboxVmIsZhGetValueViewVISIBLEViewGONE = 0;
        int vmIsZHSafeUnboxVmIsZhGetValueViewVISIBLEViewINVISIBLE = 0;
        String vmActualTemperatureTextGetValue = null;
        // A null vm makes every LiveData null, so the texts bind as null, progress as 0 and isZh
        // as false.
        IWarmSettingsViewModel vm = mVm;
        // 0x3f covers all six input bits; if none is set, nothing is read.
        if ((0x3fL & dirtyFlags) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                // Each mask pairs one field bit with 0x30, so a field is re-read when it changed,
                // when the vm changed or after invalidateAll. Registering again moves the observer
                // to whatever LiveData the current vm returns.
                LiveData<Integer> vmTempProgress = vm != null ? vm.getTargetProgress() : null;
                updateLiveDataRegistration(0, vmTempProgress);
                // safeUnbox turns a null Integer into 0.
                vmTempProgressGetValue = ViewDataBinding.safeUnbox(vmTempProgress != null ? vmTempProgress.getValue() : null);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                LiveData<String> vmTargetTemperature = vm != null ? vm.getTargetTemperatureText() : null;
                updateLiveDataRegistration(1, vmTargetTemperature);
                if (vmTargetTemperature != null) {
                    vmTargetTemperatureTextGetValue = vmTargetTemperature.getValue();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                LiveData<Boolean> vmIsZh = vm != null ? vm.getIsZh() : null;
                updateLiveDataRegistration(2, vmIsZh);
                // safeUnbox turns a null Boolean into false.
                boolean vmIsZhGetValue = ViewDataBinding.safeUnbox(vmIsZh != null ? vmIsZh.getValue() : null);
                if ((dirtyFlags & 0x34L) != 0) {
                    if (vmIsZhGetValue) {
                        dirtyFlags |= 0x80L | 0x200L | 0x800L;
                    } else {
                        dirtyFlags |= 0x40L | 0x100L | 0x400L;
                    }
                }
                // Example: isZh true gives text size dp_90 and makes both units VISIBLE. false
                // gives dp_45 and makes actualUnit INVISIBLE, which keeps its space, and
                // targetUnit GONE, which gives its space up.
                actualTemperatureAndroidDimenDp_90 = this.actualTemperature.getResources().getDimension(vmIsZhGetValue ? R.dimen.dp_90 : R.dimen.dp_45);
                vmIsZHSafeUnboxVmIsZhGetValueViewVISIBLEViewGONE = vmIsZhGetValue ? View.VISIBLE : View.GONE;
                vmIsZHSafeUnboxVmIsZhGetValueViewVISIBLEViewINVISIBLE = vmIsZhGetValue ? View.VISIBLE : View.INVISIBLE;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                LiveData<String> vmActualTemperature = vm != null ? vm.getActualTemperatureText() : null;
                updateLiveDataRegistration(3, vmActualTemperature);
                if (vmActualTemperature != null) {
                    vmActualTemperatureTextGetValue = vmActualTemperature.getValue();
                }
            }
        }
        // Views are written only after all reads, so each write uses values from the same pass.
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.actualTemperature, vmActualTemperatureTextGetValue);
        }
        if ((0x34L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setTextSize(this.actualTemperature, actualTemperatureAndroidDimenDp_90);
            this.actualUnit.setVisibility(vmIsZHSafeUnboxVmIsZhGetValueViewVISIBLEViewINVISIBLE);
            this.targetUnit.setVisibility(vmIsZHSafeUnboxVmIsZhGetValueViewVISIBLEViewGONE);
        }
        if ((0x31L & dirtyFlags) != 0) {
            // Runs when progress changed, when the vm changed or after invalidateAll, which is
            // mask 0x31.
            TemperatureViewKt.setTemperatureProgress(this.controller, vmTempProgressGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.targetTemperature, vmTargetTemperatureTextGetValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 on its own is enough, because every update mask in executeBindings includes it,
            // so every view refreshes.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int field, Object object, int fieldId) {
        // field is the index given to updateLiveDataRegistration: 0 is progress, 1 target text, 2
        // isZh and 3 actual text; any other index returns false.
        switch (field) {
            case 0:
                return onChangeVmTempProgress((LiveData<Integer>) object, fieldId);
            case 1:
                return onChangeVmTargetTemperature((LiveData<String>) object, fieldId);
            case 2:
                return onChangeVmIsZH((LiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeVmActualTemperature((LiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmTempProgress(LiveData<Integer> VmTempProgress, int fieldId) {
        // fieldId 0 reports a change to the LiveData's value; any other id is ignored and returns
        // false, so no rebind is triggered.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmTargetTemperature(LiveData<String> VmTargetTemperature, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmIsZH(LiveData<Boolean> VmIsZH, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmActualTemperature(LiveData<String> VmActualTemperature, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 8 sets the view model, matching the id notified in setVm; any other id returns
        // false.
        if (8 == variableId) {
            setVm((IWarmSettingsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(IWarmSettingsViewModel Vm) {
        mVm = Vm;
        synchronized (this) {
            // 0x10 makes every update mask fire, so the next pass re-reads all four LiveData from
            // the new model and registers on them again.
            mDirtyFlags |= 0x10L;
        }
        // Listeners on this binding are told about id 8 before the rebind is scheduled.
        notifyPropertyChanged(8);
        super.requestRebind();
    }
}
