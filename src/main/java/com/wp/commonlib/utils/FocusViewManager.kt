/*
 * Gives views a visible focus state for TV remote navigation. Each method first checks
 * TVManager.isTv on the application and does nothing when that is false. Otherwise it makes every
 * passed view focusable and installs a listener that applies a highlight when focus arrives and
 * undoes it when focus leaves. The highlight is lower alpha, a focus stroke color, or a focus or
 * line background, depending on the method. The view's state is read once per call and captured in
 * the listener, and that snapshot is what gets restored; nothing is shared between views or calls.
 */
package com.wp.commonlib.utils

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.flyco.roundview.RoundRelativeLayout
import com.flyco.roundview.RoundTextView
import com.wp.commonlib.CommonManager
import com.wp.commonlib.R

/**
 * tv 焦点管理类
 */
object FocusViewManager {

    /**
     * Dims a focused view to CommonManager.focusAlpha. On focus loss alpha is set to 1f rather
     * than to the alpha the view had before, so a view that started translucent ends up fully
     * opaque.
     */
    fun setFocus(vararg views: View) {
        if (TVManager.isTv(CommonManager.application)) {
            views.forEach { view ->
                view.isFocusable = true
                // A View holds a single focus listener, so this assignment replaces any listener
                // already set. If several methods of this object are called on the same view, only
                // the last one's highlight stays active.
                view.onFocusChangeListener = object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View, hasFocus: Boolean) {
                        if (hasFocus) {
                            view.alpha = CommonManager.focusAlpha
                        } else {
                            view.alpha = 1f
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the delegate's stroke color changes while focused; the rest of the delegate's drawing
     * settings are left as they are.
     */
    fun setFocusWithRedStroke(vararg views: RoundTextView) {
        if (TVManager.isTv(CommonManager.application)) {
            views.forEach { view ->
                view.isFocusable = true
                // The stroke color is read once, at call time. A stroke color set later is
                // overwritten with this value on the next focus loss.
                val strokeColor = view.delegate.strokeColor
                view.onFocusChangeListener = object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View, hasFocus: Boolean) {
                        if (hasFocus) {
                            view.delegate.strokeColor =
                                ContextCompat.getColor(view.context, R.color.focus_stroke)
                        } else {
                            view.delegate.strokeColor = strokeColor
                        }
                    }
                }
            }
        }
    }

    /**
     * Works the same as the RoundTextView overload, for RoundRelativeLayout. Kotlin chooses
     * between the two by the static type of the arguments.
     */
    fun setFocusWithRedStroke(vararg views: RoundRelativeLayout) {
        if (TVManager.isTv(CommonManager.application)) {
            views.forEach { view ->
                view.isFocusable = true
                val strokeColor = view.delegate.strokeColor
                view.onFocusChangeListener = object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View, hasFocus: Boolean) {
                        if (hasFocus) {
                            view.delegate.strokeColor =
                                ContextCompat.getColor(view.context, R.color.focus_stroke)
                        } else {
                            view.delegate.strokeColor = strokeColor
                        }
                    }
                }
            }
        }
    }

    /**
     * Swaps in the focus_bg color resource while focused and puts the saved Drawable back
     * afterwards. A view that had no background gets null back, so it ends with no background
     * again.
     */
    fun setFocusWithRedBg(vararg views: AppCompatTextView) {
        if (TVManager.isTv(CommonManager.application)) {
            views.forEach { view ->
                view.isFocusable = true
                // This is nullable because a view may have no background. The same Drawable
                // reference is set back on focus loss.
                val background: Drawable? = view.background
                view.onFocusChangeListener = object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View, hasFocus: Boolean) {
                        if (hasFocus) {
                            view.setBackgroundResource(R.color.focus_bg)
                        } else {
                            view.background = background
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses R.color.line instead of focus_bg as the focused background; otherwise it works like the
     * Drawable-swapping overloads of setFocusWithRedBg.
     */
    fun setFocusWithLineBg(vararg views: View) {
        if (TVManager.isTv(CommonManager.application)) {
            views.forEach { view ->
                view.isFocusable = true
                val background: Drawable? = view.background
                view.onFocusChangeListener = object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View, hasFocus: Boolean) {
                        if (hasFocus) {
                            view.setBackgroundResource(R.color.line)
                        } else {
                            view.background = background
                        }
                    }
                }
            }
        }
    }

    /**
     * This overload accepts any View. The compiler picks it only when no narrower overload matches
     * the arguments; for example, a RoundTextView argument goes to the delegate-based overload
     * instead.
     */
    fun setFocusWithRedBg(vararg views: View) {
        if (TVManager.isTv(CommonManager.application)) {
            views.forEach { view ->
                view.isFocusable = true
                val background: Drawable? = view.background
                view.onFocusChangeListener = object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View, hasFocus: Boolean) {
                        if (hasFocus) {
                            view.setBackgroundResource(R.color.focus_bg)
                        } else {
                            view.background = background
                        }
                    }
                }
            }
        }
    }

    /**
     * Changes the delegate's background color rather than replacing the background Drawable, so
     * the saved value is an Int color instead of a Drawable.
     */
    fun setFocusWithRedBg(vararg views: RoundTextView) {
        if (TVManager.isTv(CommonManager.application)) {
            views.forEach { view ->
                view.isFocusable = true
                val backgroundColor: Int = view.delegate.backgroundColor
                view.onFocusChangeListener = object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View, hasFocus: Boolean) {
                        if (hasFocus) {
                            view.delegate.backgroundColor =
                                ContextCompat.getColor(view.context, R.color.focus_bg)
                        } else {
                            view.delegate.backgroundColor = backgroundColor
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the RoundTextView overload, this one replaces the whole background Drawable with
     * focus_bg, then restores the Drawable read at call time.
     */
    fun setFocusWithRedBg(vararg views: RoundRelativeLayout) {
        if (TVManager.isTv(CommonManager.application)) {
            views.forEach { view ->
                view.isFocusable = true
                val background: Drawable? = view.background
                view.onFocusChangeListener = object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View, hasFocus: Boolean) {
                        if (hasFocus) {
                            view.setBackgroundResource(R.color.focus_bg)
                        } else {
                            view.background = background
                        }
                    }
                }
            }
        }
    }

    /**
     * Same Drawable swap as the View overload, selected when all arguments are statically typed as
     * LinearLayout.
     */
    fun setFocusWithRedBg(vararg views: LinearLayout) {
        if (TVManager.isTv(CommonManager.application)) {
            views.forEach { view ->
                view.isFocusable = true
                val background: Drawable? = view.background
                view.onFocusChangeListener = object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View, hasFocus: Boolean) {
                        if (hasFocus) {
                            view.setBackgroundResource(R.color.focus_bg)
                        } else {
                            view.background = background
                        }
                    }
                }
            }
        }
    }
}
