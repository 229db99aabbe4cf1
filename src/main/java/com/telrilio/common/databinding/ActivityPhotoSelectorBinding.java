/*
 * Abstract binding for the photo selector activity layout, exposing its one FrameLayout as a
 * public final field and offering static bind and inflate entry points. Every entry point ends in
 * ViewDataBinding.bind or inflateInternal with R.layout.activity_photo_selector. The cast to this
 * type holds because DataBinderMapper builds an ActivityPhotoSelectorBindingImpl for that layout.
 */
package com.telrilio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.telrilio.common.R;

public abstract class ActivityPhotoSelectorBinding extends ViewDataBinding {
   public final FrameLayout fragmentContainer;

   /**
    * localFieldCount is the number of observed fields the base class tracks; the implementation
    * passes 0.
    */
   protected ActivityPhotoSelectorBinding(Object component, View view, int localFieldCount, FrameLayout fragmentContainer) {
      super(component, view, localFieldCount);
      this.fragmentContainer = fragmentContainer;
   }

   public static ActivityPhotoSelectorBinding bind(View view) {
      // Overloads without a component pass DataBindingUtil.getDefaultComponent() in its place.
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static ActivityPhotoSelectorBinding bind(View view, Object component) {
      // Goes through the mapper, so the view's tag must be "layout/activity_photo_selector_0" or
      // DataBinderMapper throws.
      return (ActivityPhotoSelectorBinding)bind(component, view, R.layout.activity_photo_selector);
   }

   public static ActivityPhotoSelectorBinding inflate(LayoutInflater layoutInflater) {
      return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
   }

   public static ActivityPhotoSelectorBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
      return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static ActivityPhotoSelectorBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object component) {
      return (ActivityPhotoSelectorBinding)inflateInternal(layoutInflater, R.layout.activity_photo_selector, viewGroup, attachToRoot, component);
   }

   @Deprecated
   public static ActivityPhotoSelectorBinding inflate(LayoutInflater layoutInflater, Object component) {
      // Inflates with no parent and without attaching, so no parent layout params are applied to
      // the root.
      return (ActivityPhotoSelectorBinding)inflateInternal(layoutInflater, R.layout.activity_photo_selector, null, false, component);
   }
}
