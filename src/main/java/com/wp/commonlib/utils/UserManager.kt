package com.wp.commonlib.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.wp.commonlib.advertisement.AdvertisementDialog
import com.wp.commonlib.enums.PersonEnum
import com.wp.commonlib.event.LoginChangeEvent
import com.wp.commonlib.resp.LoginResp
import com.wp.commonlib.resp.Push
import com.wp.commonlib.resp.PushResp
import com.wp.commonlib.umengInit.UmengIintActivity
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.EventBus

/**
 * The signed-in user, kept in preferences so it survives restarts. Kotlin callers use both the
 * property and the accessor forms, so each property has a renamed JVM accessor beside an explicit
 * function (which Java calls through INSTANCE).
 */
object UserManager {
    private const val KEY_LOGIN = "user_is_login"
    private const val KEY_USER_NAME = "user_name"
    private const val KEY_PASSWORD = "user_password"
    private const val KEY_LOGIN_INFO = "user_login_info"
    private const val KEY_PERSON = "person_count_"

    /**
     * Read on each access, never held.
     */
    private val sp get() = PreferenceHelper.preferences

    /** Setting it tells the screens (sticky LoginChangeEvent). */
    var isLogin: Boolean
        @JvmName("readIsLogin") get() = sp.getBoolean(KEY_LOGIN, false)
        set(value) {
            sp.edit().putBoolean(KEY_LOGIN, value).apply()
            // Posted on every set, even when the value is unchanged. Being sticky, screens that
            // register later still get the last change.
            EventBus.getDefault().postSticky(LoginChangeEvent())
        }

    fun isLogin(): Boolean = isLogin

    var userName: String?
        @JvmName("readUserName") get() = sp.getString(KEY_USER_NAME, null)
        @JvmName("writeUserName") set(value) = sp.edit().putString(KEY_USER_NAME, value).apply()

    fun getUserName(): String? = userName

    fun setUserName(name: String?) {
        userName = name
    }

    var password: String?
        @JvmName("readPassword") get() = sp.getString(KEY_PASSWORD, null)
        @JvmName("writePassword") set(value) = sp.edit().putString(KEY_PASSWORD, value).apply()

    fun getPassword(): String? = password

    fun setPassword(pwd: String?) {
        password = pwd
    }

    /**
     * Parsed once, then reused. Only the setter below updates this cache together with the stored
     * text.
     */
    private var cachedLoginInfo: LoginResp? = null

    /** The last successful login answer (expiry and so on). */
    var loginInfo: LoginResp?
        get() {
            if (cachedLoginInfo == null) {
                // With nothing stored the cache stays null, and the next read tries again.
                cachedLoginInfo = sp.getString(KEY_LOGIN_INFO, null)?.let { Gson().fromJson(it, LoginResp::class.java) }
            }
            return cachedLoginInfo
        }
        set(value) {
            cachedLoginInfo = value
            // A null value removes the stored login info.
            sp.edit().putString(KEY_LOGIN_INFO, value?.let { Gson().toJson(it) }).apply()
        }

    fun addPersonCount(e: PersonEnum) {
        // The key holds the enum name, e.g. "person_count_" + name, so renaming a constant starts
        // its count at 0.
        sp.edit().putInt(KEY_PERSON + e.name, getPersonCount(e) + 1).apply()
    }

    fun getPersonCount(e: PersonEnum): Int = sp.getInt(KEY_PERSON + e.name, 0)

    /**
     * Kept in memory only. While null, no ad is ever shown.
     */
    var pushInfo: PushResp? = null

    /** An ad is shown when it has an image and now lies in its start..end window (if parseable). */
    private fun isShowable(ad: Push?): Boolean {
        if (ad == null || ad.images.isNullOrEmpty()) return false
        // Both ends are inclusive. A null or unparseable start or end makes the ad showable.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val now = Date().time
        return runCatching { now in sdf.parse(ad.start)!!.time..sdf.parse(ad.end)!!.time }.getOrDefault(true)
    }

    fun canGoFullscreenAdvertisement(): Boolean = isShowable(pushInfo?.fullscreen_ad)

    /** Shows the interstitial ad of the push info, once its image has loaded. */
    fun showAd(activity: FragmentActivity) {
        val ad = pushInfo?.interstitial_ad
        if (!isShowable(ad)) return
        // isShowable has already ruled out a null ad.
        Glide.with(activity).load(ad!!.images).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // The image can arrive after the screen closed; a popup on a finished activity
                // would fail.
                if (activity.isFinishing || activity.isDestroyed) return
                XPopup.Builder(activity).asCustom(AdvertisementDialog(activity, resource)).show()
            }

            // The drawable is not kept anywhere, so there is nothing to release.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /** Leaves the ad screen for the Umeng start, passing on the class it is to open next. */
    fun skip(activity: Activity) {
        val intent = Intent(activity, UmengIintActivity::class.java)
        // The "class" extra is passed on unchanged, or as null when absent.
        intent.putExtra("class", activity.intent.getSerializableExtra("class"))
        activity.startActivity(intent)
        activity.finish()
    }

    /** Opens the url in the system browser. */
    fun goSystemWeb(ctx: Context, url: String?) {
        if (url.isNullOrBlank()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // A non-activity context can only start an activity with NEW_TASK.
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            ctx.startActivity(intent)
        } catch (e: Exception) {
            ToastUtil.showToast(ctx, "无法打开浏览器")
        }
    }
}
