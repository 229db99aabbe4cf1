/*
 * Maps this module's six data-binding layouts to their binding classes in both directions.
 * getDataBinder turns a layout resource id into a slot from 1 to 6 through sLayoutIds. It then
 * checks the root view's tag against the expected "layout/<name>_0" string and builds the matching
 * BindingImpl. getLayoutId goes from such a tag back to the resource id through LayoutIdsHolder.
 * The two tables must list the same six layouts with the same tags, or a layout found one way
 * cannot be found the other. collectDependencies returns the two other mappers this one is used
 * with.
 */
package com.telrilio.noah;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.telrilio.common.BR;
import com.telrilio.noah.databinding.AMainBindingImpl;
import com.telrilio.noah.databinding.AWarmSettingsBindingImpl;
import com.telrilio.noah.databinding.ActivityConnectBindingImpl;
import com.telrilio.noah.databinding.ItemTestBindingImpl;
import com.telrilio.noah.databinding.LayoutConnectConnectingBindingImpl;
import com.telrilio.noah.databinding.LayoutConnectTipsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoahDataBinderMapper extends DataBinderMapper {

    /**
     * Maps a layout resource id to a dense slot from 1 to 6 for the switch in getDataBinder; a key
     * that is not present reads as 0.
     */
    private static final SparseIntArray sLayoutIds;

    static {
        sLayoutIds = new SparseIntArray(6);
        sLayoutIds.put(R.layout.a_main, 1);
        sLayoutIds.put(R.layout.a_warm_settings, 2);
        sLayoutIds.put(R.layout.activity_connect, 3);
        sLayoutIds.put(R.layout.item_test, 4);
        sLayoutIds.put(R.layout.layout_connect_connecting, 5);
        sLayoutIds.put(R.layout.layout_connect_tips, 6);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // A new list holding new mapper instances is built on every call.
        List<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new DataBinderMapperImpl());
        result.add(new com.telrilio.common.DataBinderMapper());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an unknown id, so the > 0 test sends any layout outside
        // these six straight to the null return.
        int localizedLayoutId = sLayoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout must have its root tag; a view without a tag throws instead of
            // returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Example: layoutId R.layout.item_test gives slot 4, and a view tagged
            // "layout/item_test_0" yields a new ItemTestBindingImpl; any other tag throws
            // IllegalArgumentException naming the tag it received.
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/a_main_0".equals(tag)) {
                        return new AMainBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for a_main is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/a_warm_settings_0".equals(tag)) {
                        return new AWarmSettingsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for a_warm_settings is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/activity_connect_0".equals(tag)) {
                        return new ActivityConnectBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_connect is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/item_test_0".equals(tag)) {
                        return new ItemTestBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_test is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/layout_connect_connecting_0".equals(tag)) {
                        return new LayoutConnectConnectingBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_connect_connecting is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/layout_connect_tips_0".equals(tag)) {
                        return new LayoutConnectTipsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_connect_tips is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        if (sLayoutIds.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Looks up names in the BR class of com.telrilio.common, not in this module's own BR.
        return BR.NAMES.get(localId);
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdsHolder.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Keeping the map in a nested class means it is built only when getLayoutId first touches it,
     * not when the mapper class loads.
     */
    private static class LayoutIdsHolder {
        final static HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(6);

        static {
            layoutIds.put("layout/a_main_0", R.layout.a_main);
            layoutIds.put("layout/a_warm_settings_0", R.layout.a_warm_settings);
            layoutIds.put("layout/activity_connect_0", R.layout.activity_connect);
            layoutIds.put("layout/item_test_0", R.layout.item_test);
            layoutIds.put("layout/layout_connect_connecting_0", R.layout.layout_connect_connecting);
            layoutIds.put("layout/layout_connect_tips_0", R.layout.layout_connect_tips);
        }
    }
}
