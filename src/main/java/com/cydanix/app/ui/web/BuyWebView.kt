/*
 * Web view that only turns off the base class's local loading flag.
 */
package com.cydanix.app.ui.web

import android.content.Context
import android.util.AttributeSet

import com.wp.commonlib.views.MyWebView

class BuyWebView(context: Context, attrs: AttributeSet?) : MyWebView(context, attrs) {

    init {
        useLocalLoading = false
    }
}
