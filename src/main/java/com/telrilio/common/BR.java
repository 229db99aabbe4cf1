/*
 * Holds fixed integer ids that generated bindings and BindAdapter pass to setVariable. NAMES maps
 * each id back to its variable name and is filled once, when the class loads.
 */
package com.telrilio.common;

import android.util.SparseArray;

/**
 * Data-binding variable ids shared by every layout of the app and the common library.
 */
public class BR {
    public static final int _all = 0;
    public static final int folder = 1;
    public static final int fragment = 2;
    public static final int item = 3;
    public static final int itemUnitSelect = 4;
    public static final int photo = 5;
    public static final int position = 6;
    public static final int text = 7;
    public static final int vm = 8;

    /**
     * The capacity of 9 matches the nine ids, 0 through 8, so the array never has to grow.
     */
    public static final SparseArray<String> NAMES = new SparseArray<>(9);

    static {
        NAMES.put(_all, "_all");
        NAMES.put(folder, "folder");
        NAMES.put(fragment, "fragment");
        NAMES.put(item, "item");
        NAMES.put(itemUnitSelect, "itemUnitSelect");
        NAMES.put(photo, "photo");
        NAMES.put(position, "position");
        NAMES.put(text, "text");
        NAMES.put(vm, "vm");
    }
}
