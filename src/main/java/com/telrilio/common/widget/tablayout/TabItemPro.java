/*
 * A View that only carries a text, an icon and a layout resource read from its XML attributes,
 * which a tab layout in this package can read through the package-visible fields.
 */
package com.telrilio.common.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.telrilio.common.R;

public final class TabItemPro extends View {

    final CharSequence text;

    final Drawable icon;

    final int layoutResId;

    public TabItemPro(Context context) {
        this(context, null);
    }

    public TabItemPro(Context context, AttributeSet attrs) {
        super(context, attrs);

        // All three values are copied out before recycle, because the TypedArray must not be read
        // after it is returned; a missing text or icon attribute gives null, and a missing layout
        // attribute leaves layoutResId at 0.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TabItemPro);
        text = array.getText(R.styleable.TabItemPro_android_text);
        icon = array.getDrawable(R.styleable.TabItemPro_android_icon);
        layoutResId = array.getResourceId(R.styleable.TabItemPro_android_layout, 0);
        array.recycle();
    }
}
