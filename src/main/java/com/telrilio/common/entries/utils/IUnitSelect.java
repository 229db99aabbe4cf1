/*
 * Each row supplies its texts, given a Context, and its gravity for a selection dialog.
 */
package com.telrilio.common.entries.utils;

import android.content.Context;

/**
 * A row of a selection dialog: its title, an optional subtitle and the gravity of both.
 */
public interface IUnitSelect {
    int gravity();

    String getTitle(Context context);

    String getSubTitle(Context context);
}
