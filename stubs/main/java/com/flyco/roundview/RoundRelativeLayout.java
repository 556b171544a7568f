// Stands in for FlycoRoundView's RoundRelativeLayout: a RelativeLayout whose RoundViewDelegate paints a rounded
// background.
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout {
    private final RoundViewDelegate delegate;

    public RoundRelativeLayout(Context context) {
        super(context);
        delegate = new RoundViewDelegate(this);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, the delegate here never reads these attributes, so rv_* values are
        // ignored.
        delegate = new RoundViewDelegate(this);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
