/*
 * Rounded text view that measures itself using its height spec for both width and height, so its
 * width follows the same limit as its height.
 */
package com.cydanix.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.roundview.RoundTextView;

public class EqualRoundTextView extends RoundTextView {
    public EqualRoundTextView(Context context) {
        super(context);
    }

    public EqualRoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is passed in place of the width spec; for example an exact 40px height
        // spec gives a 40px-wide view.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
