/*
 * Rounded text view that works as a one-way toggle: a tap checks it and notifies the listener, and
 * setChecked switches it between a primary-colour filled look and a white, grey-outlined look.
 */
package com.cydanix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.flyco.roundview.RoundTextView;
import com.cydanix.app.R;

public class CheckedView extends RoundTextView {
    private boolean isChecked;
    private OnCheckChangeListener onCheckChangeListener;
    /**
     * Text colour used only when unchecked; read from the checkedViewDefaultColor attribute.
     */
    private int defaultColor;

    public CheckedView(Context context) {
        super(context);
    }

    public CheckedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckedView);
        // checkedViewDefaultColor gives the unchecked text colour, black by default.
        defaultColor = typedArray.getColor(R.styleable.CheckedView_checkedViewDefaultColor, ContextCompat.getColor(context, R.color.black));
        getDelegate().setCornerRadius(3);
        setTextSize(12);

        // A tap on a checked view does nothing, so taps can check the view but never uncheck it;
        // only setChecked(false) clears it.
        setOnClickListener(v -> {
            if (isChecked()) {
                return;
            }
            setCheckedWithListener(!isChecked());
        });
        // Applies the unchecked look at start, since isChecked is false.
        init();
    }

    /**
     * Unlike the two-argument constructor, this one reads no attributes, sets no click handler and
     * applies no style.
     */
    public CheckedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        // Each state change restyles the view at once.
        init();
    }

    /**
     * Notifies only when checked is true; a listener must already be set by then, because it is
     * called without a null check.
     */
    public void setCheckedWithListener(boolean checked) {
        setChecked(checked);
        if(checked){
            onCheckChangeListener.onSelect(CheckedView.this);
        }
    }

    private void init() {
        if (isChecked) {
            getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            setTextColor(Color.WHITE);
            // A checked view has a fill but no outline; the unchecked branch sets a 1-wide grey
            // outline.
            getDelegate().setStrokeWidth(0);
        } else {
            getDelegate().setBackgroundColor(Color.WHITE);
            setTextColor(defaultColor);
            getDelegate().setStrokeColor(ContextCompat.getColor(getContext(), R.color.gray));
            getDelegate().setStrokeWidth(1);
        }
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    public interface OnCheckChangeListener {
        void onSelect(View view);
    }
}
