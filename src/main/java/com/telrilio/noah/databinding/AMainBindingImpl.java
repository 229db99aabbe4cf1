/*
 * Concrete binding for a_main that binds no expressions. It locates the root, topBar and add_warm
 * views, and its dirty-flag bookkeeping only marks state and clears it. The public constructor
 * maps the view tree into a three-slot array, and the private constructor casts those slots into
 * the base class fields.
 */
package com.telrilio.noah.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.widget.TopBar;
import com.telrilio.noah.R;
import com.telrilio.noah.modules.main.MainViewModel;

public class AMainBindingImpl extends AMainBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with every bit set, so the binding counts as pending until its first executeBindings.
     */
    private long mDirtyFlags = -1L;

    private final LinearLayout mboundView0;

    static {
        sIncludes = null;
        // Slot 0 is the root, and topBar and add_warm are found by id into slots 1 and 2, matching
        // the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topBar, 1);
        sViewsWithIds.put(R.id.add_warm, 2);
    }

    public AMainBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private AMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[2], (TopBar) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag was needed only to pick this binding, so it is cleared; setRootTag then
        // stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is read from the view model, so a rebind only resets the flags to 0.
            mDirtyFlags = 0L;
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
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int field, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 8, the same id AWarmSettingsBindingImpl uses for its vm, is accepted;
        // any other id returns false to report that nothing was set.
        if (8 == variableId) {
            setVm((MainViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(MainViewModel Vm) {
        // Only stores the model: no dirty bit is set and no rebind is requested, since no
        // expression reads it.
        mVm = Vm;
    }
}
