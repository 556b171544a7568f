/*
 * Shows a consent popup whose message has two tappable, recoloured links, one to the user
 * agreement and one to the privacy policy, both opened through PrivacyDialog. Tapping agree runs
 * the caller's listener and then dismisses. Tapping disagree only dismisses. Both buttons are
 * registered with FocusViewManager after their listeners are set.
 */
package com.cydanix.app.dialog

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.flyco.roundview.RoundTextView
import com.lxj.xpopup.core.CenterPopupView
import com.cydanix.app.R
import com.cydanix.app.privacy.PrivacyDialog
import com.wp.commonlib.utils.FocusViewManager

class AgreeDialog(
    context: Context,
    var onSureClickListener: View.OnClickListener
) : CenterPopupView(context) {


    override fun onCreate() {
        super.onCreate()
        val builder = SpannableStringBuilder()
        // Span offsets are UTF-16 indices into this 16-character text: 4 until 10 covers the first
        // bracketed title, brackets included, and 10 until 16 covers the second. Editing the text
        // means recomputing all four ranges.
        builder.append("是否同意《用户协议》《隐私政策》")
        // 用户协议
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyDialog.toUserAgreement(context, null)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                //去掉下划线
                ds.isUnderlineText = false
            }
        }, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The colour is applied as a separate span over the same range, because the clickable span
        // here only removes the underline.
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.normalButtonColor
                )
            ), 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 隐私协议
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyDialog.toPrivacyAgreement(context, null)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                //去掉下划线
                ds.isUnderlineText = false
            }
        }, 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.normalButtonColor
                )
            ), 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 增加文字点击事件
        findViewById<TextView>(R.id.tvInfo).text = builder
        // 此句必写,否则点击无效果,除Textview外,其它控件此方法无效
        findViewById<TextView>(R.id.tvInfo).movementMethod = LinkMovementMethod.getInstance()

        // The caller's listener runs before dismiss, so it still gets the clicked view while the
        // popup is showing.
        findViewById<RoundTextView>(R.id.tvAgree).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                onSureClickListener.onClick(view)
                dismiss()
            }

        })

        // Declining closes the popup without calling onSureClickListener, so the caller sees no
        // event.
        findViewById<TextView>(R.id.tvNotAgree).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })

        // Both buttons are passed to FocusViewManager so key or remote navigation can reach them.
        FocusViewManager.setFocus(findViewById<RoundTextView>(R.id.tvAgree))
        FocusViewManager.setFocus(findViewById<TextView>(R.id.tvNotAgree))

    }

    /**
     * The layout must contain tvInfo, tvAgree and tvNotAgree, because onCreate looks them up by
     * these ids.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_show_privacy
    }
}
