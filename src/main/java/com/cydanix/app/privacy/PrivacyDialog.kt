/*
 * Shows a centered popup that asks the user to accept the user agreement and privacy policy before
 * using the app. onCreate fills the layout with fixed text and builds two tappable links; each tap
 * shows a progress bar and loads API data through getApis, then opens the matching web page.
 * Accepting initializes third-party SDKs, records that first use is over, closes the popup and
 * calls the confirm listener. Rejecting closes the popup and ends all activities through
 * AppManager.
 */
package com.cydanix.app.privacy

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.flyco.roundview.RoundTextView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.cydanix.app.BaseApplication
import com.cydanix.app.R
import com.cydanix.app.ui.web.WebViewActivity
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.http.api.Url
import com.wp.commonlib.resp.ApiResp
import com.wp.commonlib.utils.AppManager
import com.wp.commonlib.utils.FocusViewManager
import com.wp.commonlib.utils.PreferenceHelper
import com.wp.commonlib.utils.ScreenUtil

/**
 * onConfirmListener is called only from the accept button, after the SDKs are initialized and the
 * first-use flag is written.
 */
class PrivacyDialog(context: Context, var onConfirmListener: OnConfirmListener) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvHint = findViewById<TextView>(R.id.tvHint)
        val tvContent = findViewById<TextView>(R.id.tv_content)
        val tvType = findViewById<RoundTextView>(R.id.tv_type)
        // tv_type is styled as a white check mark on the normal button color.
        tvType.delegate.backgroundColor = ContextCompat.getColor(context, R.color.normalButtonColor)
        tvType.text = "√"
        tvType.setTextColor(ContextCompat.getColor(context, R.color.white))
        val btnAccept = findViewById<RoundTextView>(R.id.btn_1)
        val btnCancel = findViewById<RoundTextView>(R.id.btn_2)
        tvContent.gravity = Gravity.CENTER
        val progress = findViewById<ProgressBar>(R.id.progress)
        val titleStr = "在您使用本款软件之前\n请您仔细阅读以下条款\n向上滑动查看更多内容"
        tvTitle.text = titleStr

        val hintStr = "我们非常重视您的个人信息和隐私保护，为了更好的保障您的个人权益，在您使用我们的产品前，请您认真阅读《用户协议》和《隐私政策》的全部内容，同意并接受全部条款后开始使用我们的产品和服务。\n\n"
        tvHint.text = hintStr

        // The span offsets below depend on this text: each bracketed title is six characters, so
        // the user agreement covers 0 to 6 and the privacy policy covers 6 to 12. Changing either
        // string means changing those offsets.
        val ssb = SpannableStringBuilder()
        ssb.append("《用户协议》")
        ssb.append("《隐私政策》")

        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The progress bar is hidden in both onResp and onFail, so it stops after either
                // outcome of the request.
                progress.visibility = View.VISIBLE
                toUserAgreement(context, object : ApiService.OnLoadApiResp() {
                    override fun onResp() {
                        progress.visibility = View.GONE
                    }

                    override fun onFail(t: Throwable) {
                        super.onFail(t)
                        progress.visibility = View.GONE
                    }
                })
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The underline is turned off after the default link styling is applied.
                ds.isUnderlineText = false
            }
        }, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Colors the same 0 to 6 range with the primary color.
        ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                progress.visibility = View.VISIBLE
                toPrivacyAgreement(context, object : ApiService.OnLoadApiResp() {
                    override fun onResp() {
                        progress.visibility = View.GONE
                    }

                    override fun onFail(t: Throwable) {
                        super.onFail(t)
                        progress.visibility = View.GONE
                    }
                })
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvContent.text = ssb
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpans.
        tvContent.movementMethod = LinkMovementMethod.getInstance()

        btnAccept.text = "接受"
        btnCancel.text = "拒绝"
        btnAccept.setTextColor(ContextCompat.getColor(context, R.color.white))
        btnCancel.setTextColor(ContextCompat.getColor(context, R.color.white))

        // The order matters: SDK setup and the first-use flag are done before the popup closes and
        // the listener runs.
        btnAccept.setOnClickListener {
            BaseApplication.initThirdSdk(context)
            PreferenceHelper.write(PrivacyActivity.KEY_FIRST_USE, false)
            dismiss()
            onConfirmListener.onConfirm()
        }

        btnCancel.setOnClickListener {
            dismiss()
            // Rejecting ends every activity tracked by AppManager, so the app cannot be used
            // without acceptance.
            AppManager.getInstance().killAllActivity()
        }
        FocusViewManager.setFocus(btnAccept, btnCancel)
    }

    override fun getMaxHeight(): Int {
        // The popup is capped at 85% of screen height. For example, a 2000 px screen gives 1700.
        return (ScreenUtil.getScreenHeight(context) * .85f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_privacy
    }

    companion object {
        /**
         * The caller's handler is notified before the web page opens. A null handler is allowed
         * and is skipped by the safe calls.
         */
        fun toUserAgreement(context: Context, handler: ApiService.OnLoadApiResp?) {
            getApis(context, object : ApiService.OnLoadApiResp() {
                override fun onResp() {
                    handler?.onResp()
                    WebViewActivity.openWeb(context, Url.api.RULE, "用户协议")
                }

                override fun onFail(t: Throwable) {
                    super.onFail(t)
                    handler?.onFail(t)
                }
            })
        }

        /**
         * This works like toUserAgreement but opens Url.api.PRIVACY with the privacy policy title.
         */
        fun toPrivacyAgreement(context: Context, handler: ApiService.OnLoadApiResp?) {
            getApis(context, object : ApiService.OnLoadApiResp() {
                override fun onResp() {
                    handler?.onResp()
                    WebViewActivity.openWeb(context, Url.api.PRIVACY, "隐私政策")
                }

                override fun onFail(t: Throwable) {
                    super.onFail(t)
                    handler?.onFail(t)
                }
            })
        }

        /**
         * The ApiResp payload is not used here. The call only tells the handler whether loading
         * the APIs succeeded or failed.
         */
        fun getApis(context: Context, handler: ApiService.OnLoadApiResp) {
            ApiService.getInstance(context).getApis(object : ApiService.OnFinishListener<ApiResp>() {
                override fun onResp(resp: ApiResp) {
                    handler.onResp()
                }

                override fun onFail(t: Throwable) {
                    super.onFail(t)
                    handler.onFail(t)
                }
            })
        }
    }
}
