/*
 * Rounded home-screen row whose first child is an icon and second a label, both tinted with the
 * primary color when checked and gray otherwise. Setting isChecked repaints at once through
 * initCheck. On TV devices the row becomes focusable with a one-dp stroke. Its background turns to
 * the line color on focus and back to white when focus leaves.
 */
package com.cydanix.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.flyco.roundview.RoundLinearLayout
import com.cydanix.app.R
import com.wp.commonlib.utils.DensityUtil
import com.wp.commonlib.utils.TVManager

class HomeCheckLinearLayout(context: Context, attrs: AttributeSet?) : RoundLinearLayout(context, attrs) {

    var isChecked = false
        set(isChecked) {
            // Stored before initCheck runs, because initCheck reads isChecked to pick the colors.
            field = isChecked
            initCheck()
        }

    init {
        // On TV devices the item is focusable and highlights its background when focused
        if (TVManager.isTv(context)) {
            isFocusable = true
            delegate.strokeWidth = DensityUtil.dp2px(1f)
            onFocusChangeListener = object : OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        delegate.backgroundColor = ContextCompat.getColor(context, R.color.line)
                    } else {
                        delegate.backgroundColor = ContextCompat.getColor(context, R.color.white)
                    }
                }

            }
        }
    }

    /**
     * Relies on child order; if the first child is not an ImageView the cast throws.
     */
    fun getImageView(): ImageView {
        return getChildAt(0) as ImageView
    }

    fun getTextView(): TextView {
        return getChildAt(1) as TextView
    }

    /**
     * The default false never passes through the setter, so call this once after inflation to
     * paint the unchecked gray state.
     */
    fun initCheck() {
        val imageView = getImageView()
        val textView = getTextView()
        if (isChecked) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary))
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.gray))
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.gray))
        }
    }
}
