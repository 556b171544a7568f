/*
 * RelativeLayout that always measures itself as an exact square, sized from the screen width and
 * the height its parent allows.
 */
package com.cydanix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.wp.commonlib.utils.ScreenUtil;

public class HomeCircleRelativeLayout extends RelativeLayout {
    public HomeCircleRelativeLayout(Context context) {
        super(context);
    }

    public HomeCircleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, on a 1080px-wide screen this is 756; with 600px of height offered, the
        // square is 600 by 600.
        float width = ScreenUtil.getScreenWidth(getContext()) * 0.7f;

        // A height size of 0 makes the square 0 by 0, since any positive width is larger.
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // square of side min(70% screen width, available height)
        if (width > heightSize) {
            int sizeSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            super.onMeasure(sizeSpec, sizeSpec);
        } else {
            // The fraction is dropped when cast to int, for example 755.3 becomes 755.
            int sizeSpec = MeasureSpec.makeMeasureSpec((int) width, MeasureSpec.EXACTLY);
            super.onMeasure(sizeSpec, sizeSpec);
        }
    }
}
