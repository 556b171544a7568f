/*
 * LinearLayout that logs the height it is offered each time it is measured, then measures as a
 * normal LinearLayout.
 */
package com.cydanix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

public class BuyLinearLayout extends LinearLayout {
    public BuyLinearLayout(Context context) {
        super(context);
    }

    public BuyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The size is logged under tag "sss" at error level and has no effect on layout.
        Log.e("sss", heightSize + "");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
