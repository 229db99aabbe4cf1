/*
 * Resolves a layout resource id plus the root view's tag to the binding implementation for that
 * layout in this module, and turns a tag back into a layout id. getDataBinder first translates the
 * layout id through layoutIds into a small index, then checks the view's tag against the one
 * string expected for that index before it constructs the binding. A known layout whose root has a
 * missing or different tag throws instead of returning null. getLayoutId goes the other way
 * through the LayoutTagHolder map. The two tables and the tag strings in the switch are separate
 * literals that must agree for each layout.
 */
package com.telrilio.common;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.telrilio.common.databinding.ActivityPhotoSelectorBindingImpl;
import com.telrilio.common.databinding.DefaultGenBrBindingImpl;
import com.telrilio.common.databinding.DialogSelectItemBindingImpl;
import com.telrilio.common.databinding.FragmentImageListCommonBindingImpl;
import com.telrilio.common.databinding.FragmentImagePreviewCommonBindingImpl;
import com.telrilio.common.databinding.ItemDialogSeletBindingImpl;
import com.telrilio.common.databinding.ItemImagePreviewBigBindingImpl;
import com.telrilio.common.databinding.ItemImagePreviewSmallBindingImpl;
import com.telrilio.common.databinding.ItemImageSelectorFolderBindingImpl;
import com.telrilio.common.databinding.ItemImageSelectorListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's ten layout ids to their binding classes; ids it does not know yield null from
 * getDataBinder and 0 from getLayoutId.
 */
public class DataBinderMapper extends androidx.databinding.DataBinderMapper {
   // Maps a layout resource id to the index used in the binding switch below.
   private static final SparseIntArray layoutIds = new SparseIntArray(10);

   /**
    * Returns a new one-element list holding the base-adapters mapper from the data binding
    * library, declared as the mapper this one depends on.
    */
   @Override
   public List<androidx.databinding.DataBinderMapper> collectDependencies() {
      ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(1);
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return result;
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // SparseIntArray.get returns 0 for an unregistered id, so the test below is what sends
      // unknown layouts to the final return null.
      int localizedLayoutId = layoutIds.get(layoutId);
      if(localizedLayoutId > 0) {
         // A layout known here whose root has no tag is an error, not an unknown layout, so it
         // throws instead of falling through to null.
         Object tag = view.getTag();
         if(tag == null) {
            throw new RuntimeException("view must have a tag");
         }
         // Each case accepts one tag string. For example, R.layout.dialog_select_item maps to
         // index 3, and a root tagged "layout/dialog_select_item_0" yields a new
         // DialogSelectItemBindingImpl, while any other tag on that root throws
         // IllegalArgumentException naming the tag it received.
         switch(localizedLayoutId) {
            case  1:{
               if("layout/activity_photo_selector_0".equals(tag)) {
                  return new ActivityPhotoSelectorBindingImpl(component, view);
               }
               throw new IllegalArgumentException("The tag for activity_photo_selector is invalid. Received: " + tag);
            }
            case  2:{
               if("layout/default_gen_br_0".equals(tag)) {
                  return new DefaultGenBrBindingImpl(component, view);
               }
               throw new IllegalArgumentException("The tag for default_gen_br is invalid. Received: " + tag);
            }
            case  3:{
               if("layout/dialog_select_item_0".equals(tag)) {
                  return new DialogSelectItemBindingImpl(component, view);
               }
               throw new IllegalArgumentException("The tag for dialog_select_item is invalid. Received: " + tag);
            }
            case  4:{
               if("layout/fragment_image_list_common_0".equals(tag)) {
                  return new FragmentImageListCommonBindingImpl(component, view);
               }
               throw new IllegalArgumentException("The tag for fragment_image_list_common is invalid. Received: " + tag);
            }
            case  5:{
               if("layout/fragment_image_preview_common_0".equals(tag)) {
                  return new FragmentImagePreviewCommonBindingImpl(component, view);
               }
               throw new IllegalArgumentException("The tag for fragment_image_preview_common is invalid. Received: " + tag);
            }
            case  6:{
               if("layout/item_dialog_selet_0".equals(tag)) {
                  return new ItemDialogSeletBindingImpl(component, view);
               }
               throw new IllegalArgumentException("The tag for item_dialog_selet is invalid. Received: " + tag);
            }
            case  7:{
               if("layout/item_image_preview_big_0".equals(tag)) {
                  return new ItemImagePreviewBigBindingImpl(component, view);
               }
               throw new IllegalArgumentException("The tag for item_image_preview_big is invalid. Received: " + tag);
            }
            case  8:{
               if("layout/item_image_preview_small_0".equals(tag)) {
                  return new ItemImagePreviewSmallBindingImpl(component, view);
               }
               throw new IllegalArgumentException("The tag for item_image_preview_small is invalid. Received: " + tag);
            }
            case  9:{
               if("layout/item_image_selector_folder_0".equals(tag)) {
                  return new ItemImageSelectorFolderBindingImpl(component, view);
               }
               throw new IllegalArgumentException("The tag for item_image_selector_folder is invalid. Received: " + tag);
            }
            case  10:{
               if("layout/item_image_selector_list_0".equals(tag)) {
                  return new ItemImageSelectorListBindingImpl(component, view);
               }
               throw new IllegalArgumentException("The tag for item_image_selector_list is invalid. Received: " + tag);
            }
         }
      }
      // Reached only when the layout id is not in layoutIds, because each of the ten cases either
      // returns or throws.
      return null;
   }

   /**
    * Multi-root variant. It returns null for a null or empty array, and otherwise checks only that
    * the first view has a tag, so any call that does not throw returns null.
    */
   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
      if(view == null || view.length == 0) {
         return null;
      }
      int localizedLayoutId = layoutIds.get(layoutId);
      if(localizedLayoutId > 0) {
         Object tag = view[0].getTag();
         if(tag == null) {
            throw new RuntimeException("view must have a tag");
         }
      }
      return null;
   }

   @Override
   public String convertBrIdToString(int localId) {
      // Looks up the variable name for a generated BR id in BR.NAMES.
      return BR.NAMES.get(localId);
   }

   @Override
   public int getLayoutId(String tag) {
      // A null tag returns 0 before LayoutTagHolder is touched, so it does not cause the map to be
      // built.
      if(tag == null) {
         return 0;
      }
      // A tag that is not one of the ten keys gives null, which is reported as 0, the same value
      // layoutIds uses for unknown ids.
      Integer tmpVal = LayoutTagHolder.layoutTags.get(tag);
      return (tmpVal == null)?0:tmpVal;
   }

   /**
    * Holder class: the tag map is built on the first call to getLayoutId, not when DataBinderMapper itself
    * is loaded.
    */
   private static class LayoutTagHolder {
      static final HashMap<String, Integer> layoutTags;

      static {
         // Capacity 10 matches the ten entries put below.
         layoutTags = new HashMap<>(10);
         // Each key must equal the tag string compared in getDataBinder for the same layout, or getLayoutId and getDataBinder
         // disagree.
         layoutTags.put("layout/activity_photo_selector_0", Integer.valueOf(R.layout.activity_photo_selector));
         layoutTags.put("layout/default_gen_br_0", Integer.valueOf(R.layout.default_gen_br));
         layoutTags.put("layout/dialog_select_item_0", Integer.valueOf(R.layout.dialog_select_item));
         layoutTags.put("layout/fragment_image_list_common_0", Integer.valueOf(R.layout.fragment_image_list_common));
         layoutTags.put("layout/fragment_image_preview_common_0", Integer.valueOf(R.layout.fragment_image_preview_common));
         layoutTags.put("layout/item_dialog_selet_0", Integer.valueOf(R.layout.item_dialog_selet));
         layoutTags.put("layout/item_image_preview_big_0", Integer.valueOf(R.layout.item_image_preview_big));
         layoutTags.put("layout/item_image_preview_small_0", Integer.valueOf(R.layout.item_image_preview_small));
         layoutTags.put("layout/item_image_selector_folder_0", Integer.valueOf(R.layout.item_image_selector_folder));
         layoutTags.put("layout/item_image_selector_list_0", Integer.valueOf(R.layout.item_image_selector_list));
      }
   }


   static {
      // Indices 1 to 10 must match the switch cases in getDataBinder; 0 is never used, because get returns it
      // for an absent key.
      layoutIds.put(R.layout.activity_photo_selector, 1);
      layoutIds.put(R.layout.default_gen_br, 2);
      layoutIds.put(R.layout.dialog_select_item, 3);
      layoutIds.put(R.layout.fragment_image_list_common, 4);
      layoutIds.put(R.layout.fragment_image_preview_common, 5);
      layoutIds.put(R.layout.item_dialog_selet, 6);
      layoutIds.put(R.layout.item_image_preview_big, 7);
      layoutIds.put(R.layout.item_image_preview_small, 8);
      layoutIds.put(R.layout.item_image_selector_folder, 9);
      // Adding a layout means a new index here, a new switch case in getDataBinder and a new tag
      // entry in LayoutTagHolder.
      layoutIds.put(R.layout.item_image_selector_list, 10);
   }
}
