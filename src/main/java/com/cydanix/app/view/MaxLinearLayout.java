/*
 * LinearLayout whose height is capped at 45dp; when more space is offered it is forced to exactly
 * 45dp.
 */
package com.cydanix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wp.commonlib.utils.DensityUtil;

public class MaxLinearLayout extends LinearLayout {
    public MaxLinearLayout(Context context) {
        super(context);
    }

    public MaxLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, at 2x density the cap is 90px: 200px offered gives exactly 90px, while 60px
        // offered keeps the parent's own spec and mode.
        if (MeasureSpec.getSize(heightMeasureSpec) >= DensityUtil.dp2px(45)) {
            // EXACTLY means the layout is 45dp tall even if its children need less.
            int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(45), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
