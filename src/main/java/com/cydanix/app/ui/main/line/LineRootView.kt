/*
 * Row container for the line list that applies FocusViewManager's focus and line-background setup
 * to itself when it is constructed.
 */
package com.cydanix.app.ui.main.line

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.wp.commonlib.utils.FocusViewManager

class LineRootView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    init {
        FocusViewManager.setFocusWithLineBg(this)
    }
}
