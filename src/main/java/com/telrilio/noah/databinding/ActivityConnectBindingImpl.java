/*
 * Binds the connect screen's view tree: a root LinearLayout, a container LinearLayout holding two
 * included layouts (tips and connecting), and a top bar. It keeps one view model and hands it to
 * both included bindings, which do the view updates themselves. Bit 0x1 of the dirty flags marks a
 * new view model and bit 0x2 a full invalidation. setVm or invalidateAll sets bits and requests a
 * rebind, and executeBindings later clears them under the lock, pushes the view model down and
 * runs the children's pending bindings.
 */
package com.telrilio.noah.databinding;

import android.view.View;

import com.telrilio.noah.R;

public class ActivityConnectBindingImpl extends ActivityConnectBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 5 matches the five slots given to mapBindings; setIncludes(1, ...) declares
        // that the view in slot 1 (the container) holds two included layouts, placed in slots 2
        // and 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, 
            new java.lang.String[] {"layout_connect_tips", "layout_connect_connecting"},
            new int[] {2, 3},
            new int[] { com.telrilio.noah.R.layout.layout_connect_tips,
                com.telrilio.noah.R.layout.layout_connect_connecting});
        sViewsWithIds = new android.util.SparseIntArray();
        // The top bar has an id but no binding expression, so it is mapped to slot 4 only so that
        // the constructor can fetch it.
        sViewsWithIds.put(R.id.topBar, 4);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;
    @androidx.annotation.NonNull
    private final LayoutConnectTipsBinding mboundView1;
    @androidx.annotation.NonNull
    private final LayoutConnectConnectingBinding mboundView2;

    // dirty flag
    private  long mDirtyFlags = -1L;

    public ActivityConnectBindingImpl(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings fills five slots: 0 root layout, 1 container, 2 tips binding, 3 connecting
        // binding, 4 top bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityConnectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (com.telrilio.common.widget.TopBar) bindings[4]
            );
        this.container.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView1 = (LayoutConnectTipsBinding) bindings[2];
        // Registers the included binding as a child of this one, so its rebind requests run
        // through this binding.
        setContainedBinding(this.mboundView1);
        this.mboundView2 = (LayoutConnectConnectingBinding) bindings[3];
        setContainedBinding(this.mboundView2);
        setRootTag(root);
        // Must stay last: invalidateAll calls into mboundView1 and mboundView2, which are only
        // assigned just above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the initial -1 is reduced to the single full-refresh
                // bit.
                mDirtyFlags = 0x2L;
        }
        mboundView1.invalidateAll();
        mboundView2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The children are checked too, because a child can have its own pending work while
            // this binding's flags are zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Id 8 is the "vm" variable; any other id returns false so callers can tell the variable
        // does not exist here.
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
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched at this level; the status LiveData is observed inside
        // the included bindings.
        return false;
    }

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The children receive the owner too, so that their LiveData registrations can observe.
        mboundView1.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared together under the lock, so a setVm that arrives
            // during this pass sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.telrilio.noah.modules.iwarm.connect.IWarmConnectViewModel vm = mVm;

        // 0x3 covers a new vm or a full refresh; after construction the flags are 0x2, and 0x2 &
        // 0x3 != 0, so the children get the current vm, even when it is null.
        if ((dirtyFlags & 0x3L) != 0) {
            mboundView1.setVm(vm);
            mboundView2.setVm(vm);
        }
        // Runs each child's pending bindings now, so included views update in the same pass as
        // this one.
        executeBindingsOn(mboundView1);
        executeBindingsOn(mboundView2);
    }
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
