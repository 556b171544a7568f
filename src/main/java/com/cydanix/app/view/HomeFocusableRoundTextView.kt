/*
 * Rounded, outlined text label styled in code, with 5 by 2 dp padding and primary-colored text and
 * stroke. On TV devices it becomes focusable and switches its stroke to the focus color while
 * focused, restoring the primary color when focus leaves. The class is open, so subclasses keep
 * this styling and focus behavior.
 */
package com.cydanix.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.flyco.roundview.RoundTextView
import com.cydanix.app.R
import com.wp.commonlib.utils.DensityUtil
import com.wp.commonlib.utils.TVManager

open class HomeFocusableRoundTextView(context: Context, attrs: AttributeSet?) :
    RoundTextView(context, attrs) {
    init {
        setPadding(
            DensityUtil.dp2px(5f),
            DensityUtil.dp2px(2f),
            DensityUtil.dp2px(5f),
            DensityUtil.dp2px(2f)
        )
        setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        // Radius and stroke width are given as plain numbers, not through dp2px like the padding
        // above.
        delegate.cornerRadius = 5
        delegate.setStrokeColor(ContextCompat.getColor(context, R.color.colorPrimary))
        delegate.strokeWidth = 1
        // On TV devices the stroke color marks the focused view
        if (TVManager.isTv(context)) {
            isFocusable = true
            onFocusChangeListener = object : OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        delegate.setStrokeColor(
                            ContextCompat.getColor(
                                context,
                                R.color.focus_stroke
                            )
                        )
                    } else {
                        // Restores the stroke color set before the TV check, so an unfocused label
                        // looks the same as on non-TV devices.
                        delegate.setStrokeColor(
                            ContextCompat.getColor(
                                context,
                                R.color.colorPrimary
                            )
                        )
                    }
                }

            }
        }
    }
}
