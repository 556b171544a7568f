package com.pridavio.baserecyclerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The vertical list the choose dialogs use.
 */
public class LMyRecyclerView extends LRecyclerView {
    public LMyRecyclerView(Context context) {
        super(context);
    }

    public LMyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
