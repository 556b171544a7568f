/*
 * Presents a login screen with account and password login plus youke, QQ, Weibo and WeChat login
 * paths, all started through LoginManager and each gated by a privacy agreement checkbox. Callers
 * open it through the companion helpers, which can attach an AfterLoginOper as the "type" extra.
 * When LoginManager reports success, that extra decides which EventBus event is posted before the
 * screen closes. The loginType field links a button tap to check(): with the checkbox unticked,
 * check() shows an agreement dialog and, on acceptance, starts the login for the last tapped
 * button.
 */
package com.cydanix.app.ui.login

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.pridavio.unblocklibs.event.RechargeEvent
import com.pridavio.unblocklibs.ui.DataBindingActivity
import com.lxj.xpopup.XPopup
import com.cydanix.app.LoginManager
import com.cydanix.app.R
import com.cydanix.app.databinding.ActivityLoginBinding
import com.cydanix.app.dialog.AgreeDialog
import com.cydanix.app.event.ChooseLineAfterLoginEvent
import com.cydanix.app.privacy.PrivacyDialog
import com.cydanix.app.ui.forgetPwd.ForgetPwdActivity
import com.cydanix.app.ui.notice.MessageActivity
import com.cydanix.app.ui.register.RegisterActivity
import com.wp.commonlib.dialog.DialogHelper
import com.wp.commonlib.resp.LoginResp
import com.wp.commonlib.utils.FocusViewManager
import com.wp.commonlib.utils.PreferenceHelper
import com.wp.commonlib.utils.ToastUtil
import com.wp.commonlib.utils.UserManager
import org.greenrobot.eventbus.EventBus

/**
 * Every view access goes through binding!!, so these members assume the base class has already
 * bound the layout named by getLayoutId before they run.
 */
class LoginActivity: DataBindingActivity<ActivityLoginBinding>() {
    /**
     * True while the password is shown as plain text; the eye button flips it, and copying the
     * password forces it to true.
     */
    var isEyeChecked = false
    /**
     * Last tapped login path: 1 account and password, 2 youke, 3 QQ, 4 Weibo, 5 WeChat. check()
     * reads it to start that same login after the agreement dialog is accepted.
     */
    private var loginType = 1
    /**
     * Follow-up action after a successful login, passed as a serializable intent extra and turned
     * into an EventBus event in onLoginSuccess.
     */
    enum class AfterLoginOper {
        PAY,
        LINE }

    companion object {
        /**
         * @param withToast
         * 是否需要显示提示语
         * @param type
         * 用户登录后需要进行一些操作
         */
        @JvmStatic
        fun startSelf(context: Context, withToast: Boolean, type: AfterLoginOper?) {
            if (withToast) {
                ToastUtil.showCenterToast(context, "请先登录！")
            }
            val intent = Intent(context, LoginActivity::class.java)
            // A null type stores a null extra, so onLoginSuccess posts nothing and only finishes.
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

        /**
         * 通用的跳转到登录的入口，指定要进行的登录后的操作
         * 比如：@see [AfterLoginOper.PAY]
         *
         * @param context
         * 上下文
         * @param type
         * 要进行的操作类型
         */
        @JvmStatic
        fun commonToLogin(context: Context, type: AfterLoginOper?) {
            startSelf(context, false, type)
        }

        /**
         * 通用的跳转到登录的入口
         *
         * @param context
         * 上下文
         */
        @JvmStatic
        fun commonToLogin(context: Context) {
            startSelf(context, false, null)
        }
    }

    /**
     * When an existing instance receives a new intent, both fields are refilled from UserManager,
     * replacing whatever was typed.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        binding!!.etName.setText(UserManager.userName)
        binding!!.etPwd.setText(UserManager.password)
    }

    override fun initView() {
        title = "登录"
        // HideReturnsTransformationMethod shows the password as plain text and
        // PasswordTransformationMethod masks it; the eye icon follows the same state.
        binding!!.rlEye.setOnClickListener {
            isEyeChecked = !isEyeChecked
            if (isEyeChecked) {
                binding!!.etPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding!!.imgEye.setBackgroundResource(R.mipmap.eye)
            } else {
                binding!!.etPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                binding!!.imgEye.setBackgroundResource(R.mipmap.eye_off)
            }
        }
        binding!!.rlEye.setOnClickListener {
            isEyeChecked = !isEyeChecked
            if (isEyeChecked) {
                binding!!.etPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding!!.imgEye.setBackgroundResource(R.mipmap.eye)
            } else {
                binding!!.etPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                binding!!.imgEye.setBackgroundResource(R.mipmap.eye_off)
            }
        }
        binding!!.etName.setText(UserManager.userName)
        binding!!.etPwd.setText(UserManager.password)
        binding!!.tvRegister.setOnClickListener { openActivity(RegisterActivity::class.java) }
        // Each login button records its loginType before calling check(), so a login deferred by
        // the agreement dialog still takes the right path.
        binding!!.tvLogin.setOnClickListener {
            loginType = 1
            if (check()) {
                // userName and password come from the trimming getters below, not from the raw
                // field text.
                LoginManager.login(userName, password, this)
            }
        }
        binding!!.tvYouke.setOnClickListener {
            loginType = 2
            if (!check()) {
                return@setOnClickListener
            }
            LoginManager.youkeLogin(this, null)
        }
        binding!!.rlqq.setOnClickListener {
            loginType = 3
            if (!check()) {
                return@setOnClickListener
            }
            LoginManager.qqLogin(this)
        }
        binding!!.rlWeibo.setOnClickListener {
            loginType = 4
            if (!check()) {
                return@setOnClickListener
            }
            LoginManager.weiboLogin(this)
        }
        binding!!.rlWeixin.setOnClickListener {
            loginType = 5
            if (!check()) {
                return@setOnClickListener
            }
            LoginManager.wxLogin(this)
        }
        binding!!.tvForgetPwd.setOnClickListener { openActivity(ForgetPwdActivity::class.java) }
        binding!!.rlCopy.setOnClickListener { copyAccount() }
        LoginManager.setOnLoginListener(object : LoginManager.OnLoginListener {
            override fun onLoginSuccess(resp: LoginResp, password: String) {
                // intent is the one returned by getIntent; onNewIntent does not call setIntent, so
                // the type read here is the one from the launching intent.
                val type: Any? = intent.getSerializableExtra("type")
                if (type != null) {
                    when (type as AfterLoginOper?) {
                        AfterLoginOper.PAY -> EventBus.getDefault().post(RechargeEvent())
                        AfterLoginOper.LINE -> EventBus.getDefault().post(ChooseLineAfterLoginEvent())
                        else -> {}
                    }
                }
                // The screen closes on every success, whether or not a follow-up event was posted.
                finish()
            }

            // A failed login leaves this screen unchanged.
            override fun onLoginFail(msg: String?) {}
        })
        binding!!.tvCopyAccount.setOnClickListener { copyAccount() }
        // An empty password shows an error dialog and stops. Otherwise the raw, untrimmed text is
        // copied, instructions are shown and the password is revealed.
        binding!!.tvCopyPassword.setOnClickListener {
            if ("" == binding!!.etPwd.text.toString()) {
                DialogHelper.showConfirmDialog(
                    this@LoginActivity,
                    "复制失败",
                    "密码为空无法复制",
                    "确定",
                    null
                )
                return@setOnClickListener
            }
            val manager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            manager.setPrimaryClip(ClipData.newPlainText(null, binding!!.etPwd.text.toString()))
            DialogHelper.showConfirmDialog(
                this@LoginActivity,
                "复制成功\n\n" +
                        "已经将密码显示为明文方便您查看\n\n" +
                        "通过ＱＱ发送到电脑:\n" +
                        "联系人→设备→我的电脑→发送\n\n" +
                        "通过微信发送到电脑:\n" +
                        "通讯录→搜索→文件传输助手→发送\n",
                "确定",
                null)
            // Setting the flag with the field keeps the eye toggle in step, so the next tap masks
            // the password again.
            isEyeChecked = true
            binding!!.etPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            binding!!.imgEye.setBackgroundResource(R.mipmap.eye)
        }
        // The checkbox state is persisted under "is_choose_privacy" on every change, including the
        // change made by the agreement dialog.
        binding!!.cbPrivacy.setOnCheckedChangeListener { _, isChecked ->
            PreferenceHelper.write("is_choose_privacy", isChecked)
        }
        // In the 15-character privacy1, offsets 3 to 9 cover 《用户协议》 and 9 to 15 cover 《隐私政策》.
        // Editing the text means updating every span range below.
        val text = SpannableStringBuilder()
        val privacy1 = "我同意《用户协议》《隐私政策》"
        text.append(privacy1)
        // 用户协议 单击事件
        val clickSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyDialog.toUserAgreement(context, null)
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Drops the default link underline; the colour comes from the separate
                // ForegroundColorSpan.
                ds.isUnderlineText = false
            }
        }
        text.setSpan(clickSpan1, 3, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 用户协议 文字颜色
        text.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.colorPrimary
                )
            ), 3, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 隐私政策 单击事件
        val clickSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyDialog.toPrivacyAgreement(context, null)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        text.setSpan(clickSpan2, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 隐私政策 文字颜色
        text.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.colorPrimary
                )
            ), 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding!!.tvPrivacy.setText(text)
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan
        // onClick handlers.
        binding!!.tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance())

        // 设置焦点。
        FocusViewManager.setFocus(binding!!.tvYouke, binding!!.tvLogin)
        FocusViewManager.setFocusWithRedStroke(
            binding!!.rlWeixin, binding!!.rlWeibo, binding!!.rlqq, binding!!.rlEye, binding!!.rlCopy
        )
        FocusViewManager.setFocusWithRedStroke(
            binding!!.tvCopyAccount, binding!!.tvCopyPassword,
            binding!!.tvRegister, binding!!.tvForgetPwd
        )
    }

    /**
     * Same pattern as the password copy: an empty account shows an error dialog. Otherwise the
     * untrimmed text is copied, and the dialog's "公告" button opens MessageActivity.
     */
    private fun copyAccount() {
        if ("" == binding?.etName?.text.toString()) {
            DialogHelper.showConfirmDialog(this@LoginActivity, "复制失败", "账号为空无法复制", "确定", null)
            return
        }
        val manager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText(null, binding!!.etName.text.toString()))
        DialogHelper.showConfirmDialog(
            this@LoginActivity,
            "复制成功\n\n" +
                    "此账号可用于电脑端和苹果端登录\n" +
                    "更多说明请查看《公告》对应条目\n\n" +
                    "通过ＱＱ发送到电脑:\n" +
                    "联系人→设备→我的电脑→发送\n\n" +
                    "通过微信发送到电脑:\n" +
                    "通讯录→搜索→文件传输助手→发送\n",
            "公告", { _, _ -> openActivity(MessageActivity::class.java) }, "确定", null)
    }

    /**
     * Returns true only when the checkbox is ticked. Otherwise it shows AgreeDialog and returns
     * false, so callers must not log in themselves; the dialog's callback starts the login
     * instead.
     */
    private fun check(): Boolean {
        if (!binding!!.cbPrivacy.isChecked) {
            XPopup.Builder(this)
                .asCustom(AgreeDialog(this) {
                    // Ticking the box here fires the checked-change listener, so acceptance is
                    // also saved to preferences before the login starts.
                    binding?.cbPrivacy?.isChecked = true
                    when (loginType) {
                        1 -> LoginManager.login(userName, password, this@LoginActivity)
                        2 -> LoginManager.youkeLogin(this@LoginActivity, null)
                        3 -> LoginManager.qqLogin(this@LoginActivity)
                        4 -> LoginManager.weiboLogin(this@LoginActivity)
                        5 -> LoginManager.wxLogin(this@LoginActivity)
                        else -> {}
                    }
                })
                .show()
            return false
        }
        return true
    }

    // 去掉最前面和最后面不可见的字符。
    val userName: String
        get() {
            // Strips leading and trailing characters whose code is at most ' ' (space and control
            // characters).
            val input = binding!!.etName.text.toString()
            var leftPos = 0
            var rightPos = input.length - 1
            var doneHead = false
            // leftPos advances until the first visible character, then doneHead switches the scan
            // to pull rightPos back. Example "  ab \n": leftPos stops at 2 on 'a', rightPos moves
            // from 5 to 3 on 'b', result "ab". For "" the loop never runs and the result is "".
            // For "  " leftPos reaches 2 past rightPos 1, also giving "".
            while (leftPos <= rightPos) {
                val pos = if (doneHead) rightPos else leftPos
                val ch = input[pos]
                if (ch <= ' ') {
                    if (doneHead) --rightPos else ++leftPos
                } else {
                    if (doneHead) break
                    doneHead = true
                }
            }
            return input.subSequence(leftPos, rightPos + 1).toString()
        }
    val password: String
        get() {
            // Same trim as userName, so leading and trailing spaces in the password never reach
            // LoginManager.login.
            val input = binding!!.etPwd.text.toString()
            var leftPos = 0
            var rightPos = input.length - 1
            var doneHead = false
            while (leftPos <= rightPos) {
                val pos = if (doneHead) rightPos else leftPos
                val ch = input[pos]
                if (ch <= ' ') {
                    if (doneHead) --rightPos else ++leftPos
                } else {
                    if (doneHead) break
                    doneHead = true
                }
            }
            return input.subSequence(leftPos, rightPos + 1).toString()
        }
    /**
     * LoginManager.onActivityResult gets every result delivered to this screen before the base
     * class handles it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LoginManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    /**
     * Nothing is fetched for this screen; the fields are filled from UserManager in initView
     * instead.
     */
    override fun requestData() {}
}
