/*
 * Abstract binding for a layout with one TextView, text1, and one String variable, text. The
 * getter reads mText directly and the setter is abstract. The static bind and inflate overloads
 * all resolve through R.layout.dialog_select_item, so a root passed to bind must be tagged
 * "layout/dialog_select_item_0" for the mapper to accept it.
 */
package com.telrilio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.telrilio.common.R;

public abstract class DialogSelectItemBinding extends ViewDataBinding {
   protected String mText;
   /**
    * The implementation fills this from objects[0], so text1 is also the layout's root view.
    */
   public final TextView text1;

   protected DialogSelectItemBinding(Object component, View view, int localFieldCount, TextView text1) {
      super(component, view, localFieldCount);
      this.text1 = text1;
   }

   public static DialogSelectItemBinding bind(View view) {
      // Overloads without a component pass DataBindingUtil.getDefaultComponent() in its place.
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static DialogSelectItemBinding bind(View view, Object component) {
      return (DialogSelectItemBinding)bind(component, view, R.layout.dialog_select_item);
   }

   public static DialogSelectItemBinding inflate(LayoutInflater layoutInflater) {
      return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
   }

   public static DialogSelectItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
      return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static DialogSelectItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object component) {
      return (DialogSelectItemBinding)inflateInternal(layoutInflater, R.layout.dialog_select_item, viewGroup, attachToRoot, component);
   }

   @Deprecated
   public static DialogSelectItemBinding inflate(LayoutInflater layoutInflater, Object component) {
      // Inflates with no parent and without attaching the result.
      return (DialogSelectItemBinding)inflateInternal(layoutInflater, R.layout.dialog_select_item, null, false, component);
   }

   public String getText() {
      return this.mText;
   }

   public abstract void setText(String text);
}
