/*
 * Concrete binding that copies the text variable into text1. setText stores the string, sets dirty
 * bit 1, notifies observers of BR.text and requests a rebind. executeBindings later snapshots and
 * clears the flags under the lock, then writes the text when either bit 1 or bit 2 is set.
 */
package com.telrilio.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telrilio.common.BR;

public class DialogSelectItemBindingImpl extends DialogSelectItemBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes;
   private static final SparseIntArray sViewsWithIds;
   private long mDirtyFlags;

   public DialogSelectItemBindingImpl(DataBindingComponent component, View view) {
      this(component, view, mapBindings(component, view, 1, sIncludes, sViewsWithIds));
   }

   private DialogSelectItemBindingImpl(DataBindingComponent component, View view, Object[] objects) {
      super(component, view, 0, (TextView)objects[0]);
      this.mDirtyFlags = -1L;
      this.text1.setTag(null);
      this.setRootTag(view);
      this.invalidateAll();
   }

   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         // Reading and clearing happen together under the lock, so a setText that runs after this
         // point leaves its bit set for the next pass.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }
      String mText = this.mText;

      // Mask 3 covers bit 1 from setText and bit 2 from invalidateAll. After the constructor the
      // flags are 2, and 2 & 3 = 2, so the initial text is applied even while it is still null.
      if((dirtyFlags & 3L) != 0L) {
         TextViewBindingAdapter.setText(this.text1, mText);
      }

   }

   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.mDirtyFlags != 0L;
      }
   }

   public void invalidateAll() {
      synchronized(this) {
         // Value 2 is the invalidate-all bit that mask 3 in executeBindings picks up.
         this.mDirtyFlags = 2L;
      }

      this.requestRebind();
   }

   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   public void setText(String text) {
      this.mText = text;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(BR.text);
      super.requestRebind();
   }

   public boolean setVariable(int variableId, Object value) {
      boolean handled;
      if(BR.text == variableId) {
         // A non-String value throws ClassCastException from the cast; null is passed on to
         // setText.
         this.setText((String)value);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }

   static {
      sIncludes = null;
      sViewsWithIds = null;
   }
}
