/*
 * Abstract binding for the image list screen, holding seven views and two variables, an
 * ImageListFragment and an ImageSelectorViewModel. The views are fixed at construction and exposed
 * as public final fields. The variables are protected fields with public getters and abstract
 * setters supplied by the implementation. All bind and inflate overloads resolve through
 * R.layout.fragment_image_list_common, casting the binding that the data binding library returns.
 */
package com.telrilio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.telrilio.common.R;
import com.telrilio.common.modules.image.select.ImageListFragment;
import com.telrilio.common.modules.image.select.ImageSelectorViewModel;
import com.telrilio.common.widget.ImageTextView;
import com.telrilio.common.widget.TopBar;

public abstract class FragmentImageListCommonBinding extends ViewDataBinding {
   public final LinearLayout bottomBar;
   public final View bottomLine;
   public final ImageTextView folderView;
   /**
    * Both variables stay null until their setters run.
    */
   protected ImageListFragment mFragment;
   protected ImageSelectorViewModel mVm;
   public final RecyclerView list;
   public final TextView preview;
   public final TextView timeLine;
   public final TopBar topBar;

   /**
    * The seven views are passed in alphabetical order of their field names, from bottomBar to
    * topBar, so the implementation must supply them in exactly this order.
    */
   protected FragmentImageListCommonBinding(Object component, View view, int localFieldCount, LinearLayout bottomBar, View bottomLine, ImageTextView folderView, RecyclerView list, TextView preview, TextView timeLine, TopBar topBar) {
      super(component, view, localFieldCount);
      this.bottomBar = bottomBar;
      this.bottomLine = bottomLine;
      this.folderView = folderView;
      this.list = list;
      this.preview = preview;
      this.timeLine = timeLine;
      this.topBar = topBar;
   }

   public static FragmentImageListCommonBinding bind(View view) {
      // Overloads without a component pass DataBindingUtil.getDefaultComponent() in its place.
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static FragmentImageListCommonBinding bind(View view, Object component) {
      // The root view must be tagged "layout/fragment_image_list_common_0" or DataBinderMapper
      // throws.
      return (FragmentImageListCommonBinding)bind(component, view, R.layout.fragment_image_list_common);
   }

   public static FragmentImageListCommonBinding inflate(LayoutInflater layoutInflater) {
      return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
   }

   public static FragmentImageListCommonBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
      return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static FragmentImageListCommonBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object component) {
      // viewGroup supplies layout params for the root, and the root is added to it only when
      // attachToRoot is true.
      return (FragmentImageListCommonBinding)inflateInternal(layoutInflater, R.layout.fragment_image_list_common, viewGroup, attachToRoot, component);
   }

   @Deprecated
   public static FragmentImageListCommonBinding inflate(LayoutInflater layoutInflater, Object component) {
      return (FragmentImageListCommonBinding)inflateInternal(layoutInflater, R.layout.fragment_image_list_common, null, false, component);
   }

   public ImageListFragment getFragment() {
      return this.mFragment;
   }

   public ImageSelectorViewModel getVm() {
      return this.mVm;
   }

   /**
    * Setters are abstract, so how a new fragment or view model reaches the views is decided by the
    * implementation.
    */
   public abstract void setFragment(ImageListFragment fragment);

   public abstract void setVm(ImageSelectorViewModel vm);
}
