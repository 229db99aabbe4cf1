/*
 * Concrete binding for the photo selector layout, which declares no variables and no expressions,
 * so its bind cycle only clears a single dirty bit. mapBindings returns one view, the root, which
 * is also fragmentContainer. The constructor clears that view's tag, records the root tag and
 * schedules the first rebind.
 */
package com.telrilio.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public class ActivityPhotoSelectorBindingImpl extends ActivityPhotoSelectorBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes;
   private static final SparseIntArray sViewsWithIds;
   private long mDirtyFlags;

   public ActivityPhotoSelectorBindingImpl(DataBindingComponent component, View view) {
      // The 1 is the number of views mapBindings collects; index 0 is the root.
      this(component, view, mapBindings(component, view, 1, sIncludes, sViewsWithIds));
   }

   private ActivityPhotoSelectorBindingImpl(DataBindingComponent component, View view, Object[] objects) {
      super(component, view, 0, (FrameLayout)objects[0]);
      this.mDirtyFlags = -1L;
      // The layout tag is cleared once mapping is done, then setRootTag records this binding on
      // the root view.
      this.fragmentContainer.setTag(null);
      this.setRootTag(view);
      this.invalidateAll();
   }

   protected void executeBindings() {
      synchronized(this) {
         this.mDirtyFlags = 0L;
      }
   }

   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.mDirtyFlags != 0L;
      }
   }

   public void invalidateAll() {
      synchronized(this) {
         // Bit 1 is the only flag used; executeBindings has nothing to apply and just resets it to
         // 0.
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }

   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   public boolean setVariable(int variableId, Object value) {
      return true;
   }

   static {
      sIncludes = null;
      sViewsWithIds = null;
   }
}
