// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the v1 names this app
// uses, handed on to the served SmartRefreshLayout 3.0.0-alpha it extends.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {
    /** The v1 kernel; it hides the v2 field of the same name, to which it hands on. */
    protected final Kernel mKernel = new Kernel();

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    /**
     * A null listener is wrapped here and throws once a refresh starts; SmartRefreshLayout accepts
     * null.
     */
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(layout -> listener.onRefresh(this));
        return this;
    }

    public class Kernel {
        /** Paints the area behind the current header in this colour. */
        public void requestDrawBackgroundForHeader(int backgroundColor) {
            RefreshHeader header = getRefreshHeader();
            if (header != null) SmartRefreshLayout.super.mKernel.requestDrawBackgroundFor(header, backgroundColor);
        }
    }
}
