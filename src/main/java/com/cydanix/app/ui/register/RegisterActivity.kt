/*
 * Registration screen. It builds a tappable agreement line and, on register, requires the privacy
 * box to be ticked. It then calls ApiService.Register with the trimmed name and password. On code
 * "200" it saves the credentials and opens RegisterSuccessActivity. If the box is unticked, an
 * AgreeDialog is shown, and its confirm ticks the box and runs register again.
 */
package com.cydanix.app.ui.register

import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.pridavio.unblocklibs.ui.DataBindingActivity
import com.lxj.xpopup.XPopup
import com.cydanix.app.R
import com.cydanix.app.databinding.ActivityRegisterBinding
import com.cydanix.app.dialog.AgreeDialog
import com.cydanix.app.privacy.PrivacyDialog
import com.wp.commonlib.dialog.LoadingDialog
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.resp.RegisterResp
import com.wp.commonlib.utils.PreferenceHelper
import com.wp.commonlib.utils.ToastUtil
import com.wp.commonlib.utils.UserManager

class RegisterActivity : DataBindingActivity<ActivityRegisterBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun initView() {
        setTitle("注册")
        binding!!.tvRegister.setOnClickListener { register() }
        binding!!.etName.nextFocusUpId = R.id.left_view
        // This listener is replaced by an empty one at the end of initView, so is_choose_privacy
        // is not written from this screen afterwards.
        binding!!.cbPrivacy.setOnCheckedChangeListener { _, isChecked ->
            PreferenceHelper.write("is_choose_privacy", isChecked)
        }
        var ss = SpannableStringBuilder()
        // The span offsets depend on this exact text: 我同意 fills indices 0–2, the first bracketed
        // title fills 3–8 and the second fills 9–14. Editing the wording means updating the ranges
        // 3..9 and 9..15.
        ss.append("我同意《用户协议》《隐私政策》")
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyDialog.toUserAgreement(context, null)
            }

            // Drops the default link underline. The colour comes from the separate
            // ForegroundColorSpan over the same range.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, 3, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.colorPrimary
                )
            ), 3, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyDialog.toPrivacyAgreement(context, null)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.colorPrimary
                )
            ), 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding!!.tvPrivacy.text = ss
        // ClickableSpan only receives taps when the TextView uses a LinkMovementMethod.
        binding!!.tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
        binding?.cbPrivacy?.setOnCheckedChangeListener { _, _ -> }
    }

    private fun register() {
        // check returns false after showing the agreement dialog. That dialog's confirm ticks the
        // box and calls register again, which then passes the check.
        if (!check()) return
        var dialog = LoadingDialog.showLoading(this)
        ApiService.getInstance(this).Register(
            userName,
            passwordFirst,
            object : ApiService.OnFinishListener<RegisterResp>() {
                override fun onResp(resp: RegisterResp) {
                    // The code is compared as the string "200". Any other code shows resp.info as
                    // a toast and stays on this screen. On success, resp.info is passed on as the
                    // "name" extra.
                    if (resp.code == "200") {
                        UserManager.setUserName(userName)
                        UserManager.setPassword(passwordFirst)
                        val intent = Intent(
                            this@RegisterActivity,
                            RegisterSuccessActivity::class.java
                        )
                        intent.putExtra("name", resp.info)
                        startActivity(intent)
                        finish()
                    } else {
                        ToastUtil.showCenterToast(this@RegisterActivity, resp.info)
                    }
                    // The loading dialog is dismissed on both the response path and the failure
                    // path.
                    dialog?.dismiss()
                }

                override fun onFail(e: Throwable) {
                    // The inherited failure handling runs first, then the loading dialog is
                    // closed.
                    super.onFail(e)
                    dialog?.dismiss()
                }
            })
    }

    private fun check(): Boolean {
        if (!binding!!.cbPrivacy.isChecked) {
            XPopup.Builder(this)
                .asCustom(AgreeDialog(this, View.OnClickListener {
                    binding?.cbPrivacy?.isChecked = true
                    register()
                })).show()
            return false
        }
        return true
    }

    override fun requestData() {

    }

    val userName: String
        get() = binding!!.etName.text.toString().trim { it <= ' ' }

    val passwordFirst: String
        get() = binding!!.etPwdFirst.text.toString().trim { it <= ' ' }


}
