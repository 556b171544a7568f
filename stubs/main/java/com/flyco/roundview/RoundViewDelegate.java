// Stands in for FlycoRoundView's RoundViewDelegate: paints its view's background as a
// GradientDrawable with a fill colour, a stroke and rounded corners. As in the library, stroke width
// and corner radius are set in dp and read back in px. The stubs have no resources, so no rv_*
// layout attributes: a view keeps its XML background until a setter is first called.
package com.flyco.roundview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RoundViewDelegate {
    private final View view;
    private final GradientDrawable drawable = new GradientDrawable();
    private int backgroundColor;
    private int strokeColor;
    private int strokeWidth;
    private int cornerRadius;

    public RoundViewDelegate(View view) {
        this.view = view;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        update();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        update();
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidthDp) {
        strokeWidth = dp2px(strokeWidthDp);
        update();
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadiusDp) {
        cornerRadius = dp2px(cornerRadiusDp);
        update();
    }

    private void update() {
        drawable.setColor(backgroundColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(cornerRadius);
        if (view.getBackground() != drawable) view.setBackground(drawable);
        view.invalidate();
    }

    private int dp2px(float dp) {
        return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
    }
}
