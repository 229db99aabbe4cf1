/*
 * Abstract binding for a layout with two Integer variables, item and position, and no views held
 * as fields. The getters read the protected fields directly and the setters are left to the
 * implementation. The static bind and inflate overloads all resolve through
 * R.layout.default_gen_br and cast the result returned by the data binding library.
 */
package com.telrilio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.telrilio.common.R;

public abstract class DefaultGenBrBinding extends ViewDataBinding {
   /**
    * Both values are boxed and stay null until a setter runs.
    */
   protected Integer mItem;
   protected Integer mPosition;

   protected DefaultGenBrBinding(Object component, View view, int localFieldCount) {
      super(component, view, localFieldCount);
   }

   public static DefaultGenBrBinding bind(View view) {
      // Overloads without a component pass DataBindingUtil.getDefaultComponent() in its place.
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static DefaultGenBrBinding bind(View view, Object component) {
      // The root view must carry the tag "layout/default_gen_br_0" or DataBinderMapper throws.
      return (DefaultGenBrBinding)bind(component, view, R.layout.default_gen_br);
   }

   public static DefaultGenBrBinding inflate(LayoutInflater layoutInflater) {
      return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
   }

   public static DefaultGenBrBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
      return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static DefaultGenBrBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object component) {
      return (DefaultGenBrBinding)inflateInternal(layoutInflater, R.layout.default_gen_br, viewGroup, attachToRoot, component);
   }

   @Deprecated
   public static DefaultGenBrBinding inflate(LayoutInflater layoutInflater, Object component) {
      return (DefaultGenBrBinding)inflateInternal(layoutInflater, R.layout.default_gen_br, null, false, component);
   }

   public Integer getItem() {
      return this.mItem;
   }

   public Integer getPosition() {
      return this.mPosition;
   }

   public abstract void setItem(Integer item);

   public abstract void setPosition(Integer position);
}
