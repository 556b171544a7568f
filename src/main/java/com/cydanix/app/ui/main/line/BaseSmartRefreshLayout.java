/*
 * Refresh layout that, when built from XML, sets up a classic header and footer, turns off auto
 * load-more and applies the app's white header background and primary colour.
 */
package com.cydanix.app.ui.main.line;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.cydanix.app.R;

public class BaseSmartRefreshLayout extends SmartRefreshLayout {

    public BaseSmartRefreshLayout(Context context) {
        super(context);
    }

    public BaseSmartRefreshLayout(Context context, AttributeSet attributeSet) {
        // Passes -1 as the default style attribute; only this two-argument constructor does the
        // setup below, so a layout built in code with the one-argument constructor keeps the
        // library defaults.
        super(context, attributeSet, -1);

        setEnableAutoLoadMore(false);//关闭自动加载
        setEnableHeaderTranslationContent(true);//下拉刷新是否改变列表的translationY属性
        setRefreshHeader(new ClassicsHeader(context));
        // The footer's icon size is set to 20 before the footer is attached.
        setRefreshFooter(new ClassicsFooter(context).setDrawableSize(20));
        mKernel.requestDrawBackgroundForHeader(ContextCompat.getColor(context, R.color.white));
        setPrimaryColors(ContextCompat.getColor(context, R.color.colorPrimary));
    }

}
