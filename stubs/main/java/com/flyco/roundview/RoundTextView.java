// Stands in for FlycoRoundView's RoundTextView: a TextView whose RoundViewDelegate paints a rounded
// background.
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {
    private final RoundViewDelegate delegate;

    public RoundTextView(Context context) {
        super(context);
        delegate = new RoundViewDelegate(this);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, the delegate here never reads these attributes, so rv_* values set
        // nothing.
        delegate = new RoundViewDelegate(this);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new RoundViewDelegate(this);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
