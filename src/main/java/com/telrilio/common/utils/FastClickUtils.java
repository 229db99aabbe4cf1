/*
 * Treats a call as a fast double click when it comes 1 to 300 ms after the last accepted call;
 * rejected calls leave that shared static timestamp unchanged.
 */
package com.telrilio.common.utils;

public final class FastClickUtils {

    private static long lastClickTime = 0;

    public static final boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (
                1 <= timeD &&
                300 >= timeD) {
            return true;
        }
        lastClickTime = time;
        return  false;
    }

}
