/*
 * Text view whose height is capped at 45dp; when more space is offered it is forced to exactly
 * 45dp.
 */
package com.cydanix.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.wp.commonlib.utils.DensityUtil;

public class MaxTxtView extends AppCompatTextView {
    public MaxTxtView(Context context) {
        super(context);
    }

    public MaxTxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, at 3x density the cap is 135px: 300px offered becomes exactly 135px, and
        // 100px offered keeps the parent's spec.
        if (MeasureSpec.getSize(heightMeasureSpec) >= DensityUtil.dp2px(45)) {
            // EXACTLY makes the view 45dp tall even for one short line of text.
            int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(45), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
