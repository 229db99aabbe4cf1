/*
 * Concrete binding for the default_gen_br layout. It stores item and position when they are set
 * but binds nothing into its single FrameLayout root. The dirty flag word is reset on each
 * executeBindings, and setVariable routes BR ids to the two setters.
 */
package com.telrilio.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.telrilio.common.BR;

public class DefaultGenBrBindingImpl extends DefaultGenBrBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes;
   private static final SparseIntArray sViewsWithIds;
   private long mDirtyFlags;
   private final FrameLayout mboundView0;

   public DefaultGenBrBindingImpl(DataBindingComponent component, View view) {
      this(component, view, mapBindings(component, view, 1, sIncludes, sViewsWithIds));
   }

   private DefaultGenBrBindingImpl(DataBindingComponent component, View view, Object[] objects) {
      super(component, view, 0);
      this.mDirtyFlags = -1L;
      FrameLayout frameLayout = (FrameLayout)objects[0];
      // The root is kept privately rather than exposed, because the abstract class declares no
      // view fields.
      this.mboundView0 = frameLayout;
      this.mboundView0.setTag(null);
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
         // executeBindings never tests individual bits, so this value 4, like any nonzero value,
         // just keeps hasPendingBindings true until the next pass.
         this.mDirtyFlags = 4L;
      }

      this.requestRebind();
   }

   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   /**
    * Stores the value only, with no dirty bit, no requestRebind and no change notification; the
    * same holds for setPosition.
    */
   public void setItem(Integer item) {
      this.mItem = item;
   }

   public void setPosition(Integer position) {
      this.mPosition = position;
   }

   public boolean setVariable(int variableId, Object value) {
      // Checks item first, then position, and returns false for any other id. The casts throw
      // ClassCastException for a non-Integer value, while null passes through to the setter.
      if(BR.item == variableId) {
         this.setItem((Integer)value);
      } else {
         if(BR.position != variableId) {
            return false;
         }

         this.setPosition((Integer)value);
      }

      return true;
   }

   static {
      sIncludes = null;
      sViewsWithIds = null;
   }
}
