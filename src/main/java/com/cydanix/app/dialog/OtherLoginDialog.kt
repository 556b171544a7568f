/*
 * Shows a centered popup with three guest-login options, and each one turns a device or file value
 * into an account string that goes to the caller's OnOtherLoginHandler with a matching LoginType.
 * The first button reads the telephony device ID once READ_PHONE_STATE is granted, and it is
 * refused on Android Q and above. The second reads Settings.Secure.ANDROID_ID directly. The third
 * opens an image picker; onActivityResult then turns the picked file into an MD5 hex string that
 * becomes the account. Button captions and hint texts are loaded from a server response in
 * onCreate, and the progress views are hidden whether that request succeeds or fails.
 */
package com.cydanix.app.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.flyco.roundview.RoundTextView
import com.lxj.xpopup.core.CenterPopupView
import com.cydanix.app.LoginManager
import com.cydanix.app.R
import com.wp.commonlib.enums.PersonEnum
import com.wp.commonlib.http.ApiService
import com.wp.commonlib.permission.OnCheckPermissionHandler
import com.wp.commonlib.permission.PermissionManager
import com.wp.commonlib.permission.WpPermission
import com.wp.commonlib.resp.NoChooseLineResp
import com.wp.commonlib.utils.FocusViewManager
import com.wp.commonlib.utils.ScreenUtil
import com.wp.commonlib.utils.ToastUtil
import com.wp.commonlib.utils.UserManager
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class OtherLoginDialog(context: Context, var onOtherLoginHandler: OnOtherLoginHandler) : CenterPopupView(context) {

    /**
     * The picker is started with this code, and onActivityResult ignores any result that carries a
     * different code.
     */
    val REQUEST_CODE_GET_PHOTO = 2

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_other_login
    }

    /**
     * Capping the width at the screen width lets the popup span the full screen.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtil.getScreenWidth(context)
    }

    override fun onCreate() {
        super.onCreate()

        val btnGetImei = findViewById<RoundTextView>(R.id.btnGetImei)
        val btnGetAndroidId = findViewById<RoundTextView>(R.id.btnGetAndroidId)

        btnGetImei.setOnClickListener {
            // On API 29 and above this path only shows a toast, and the dialog stays open so
            // another option can be picked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Toast.makeText(context, "你的机型不支持游客登录\n请使用其他登录方式谢谢", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // The dialog is dismissed before the permission request, so a failure toast below
            // appears with the popup already gone. The Android ID path, by contrast, dismisses
            // only on success.
            dismiss()
            // The cast throws ClassCastException if the popup was built with a context that is not
            // a FragmentActivity.
            PermissionManager.requestPermission(context as FragmentActivity, false, object : OnCheckPermissionHandler {
                override fun onAllGranted() {
                    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    val account = tm.deviceId
                    // A null or empty device ID only produces a toast, and no retry is offered.
                    if (TextUtils.isEmpty(account)) {
                        ToastUtil.showCenterToast(context, "获取IMEI失败，请更换其他登录方式")
                    } else {
                        // Each successful path increments its own PersonEnum counter before
                        // notifying the handler.
                        UserManager.addPersonCount(PersonEnum.ImeiLogin)
                        onOtherLoginHandler.onChooseType(account, LoginManager.LoginType.IMEI)
                    }
                }

                // Denial callbacks do nothing, so after a refusal the user is left with no dialog
                // and no message.
                override fun onAtLeastOneDeniedCanRemind() {
                }

                override fun onAtLeastOneDeniedNotRemind() {
                }

                override fun onFinish() {

                }

            }, PermissionManager.PermissionHint.PHONE, WpPermission.READ_PHONE_STATE)
        }

        btnGetAndroidId.setOnClickListener {
            // No runtime permission is requested for ANDROID_ID, so this path acts immediately on
            // click.
            val account: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            if (TextUtils.isEmpty(account)) {
                ToastUtil.showCenterToast(context, "获取AndroidID失败，请更换其他登录方式")
            } else {
                UserManager.addPersonCount(PersonEnum.AndroidIdLogin)
                onOtherLoginHandler.onChooseType(account, LoginManager.LoginType.ANDROID_ID)
                dismiss()
            }
        }

        findViewById<RoundTextView>(R.id.btnPhoto).setOnClickListener {
            PermissionManager.requestPermission(context as FragmentActivity, true, object : OnCheckPermissionHandler {
                override fun onAllGranted() {
                    try {
                        // A failure to launch the picker, such as no app handling ACTION_PICK, is
                        // caught and shown as a toast. The dialog is not dismissed here.
                        val intent = Intent(Intent.ACTION_PICK)
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                        (context as Activity).startActivityForResult(intent, REQUEST_CODE_GET_PHOTO)
                    } catch (e: Exception) {
                        ToastUtil.showCenterToast(context, "获取照片失败，请更换其他登录方式")
                    }
                }

                override fun onAtLeastOneDeniedCanRemind() {
                }

                override fun onAtLeastOneDeniedNotRemind() {
                }

                override fun onFinish() {

                }

            }, PermissionManager.PermissionHint.STORAGE_LOGIN, WpPermission.READ_EXTERNAL_STORAGE)
        }

        // The request is asynchronous, and its callbacks look up views again when it completes.
        ApiService.getInstance(context).getNoChooseLine(object : ApiService.OnFinishListener<NoChooseLineResp>() {
            override fun onResp(resp: NoChooseLineResp) {
                findViewById<View>(R.id.progress1).visibility = View.GONE
                findViewById<View>(R.id.progress2).visibility = View.GONE
                findViewById<View>(R.id.progress3).visibility = View.GONE
                findViewById<TextView>(R.id.tvMsg1).text = resp.guest_login_msg1
                findViewById<TextView>(R.id.tvMsg2).text = resp.guest_login_msg2
                findViewById<TextView>(R.id.tvMsg3).text = resp.guest_login_msg3
                btnGetImei.text = resp.guest_login_title1
                btnGetAndroidId.text = resp.guest_login_title2
                findViewById<RoundTextView>(R.id.btnPhoto).text = resp.guest_login_title3
            }

            // On failure only the spinners are hidden, and the texts keep their layout defaults.
            override fun onFail(throwable: Throwable) {
                super.onFail(throwable)
                findViewById<View>(R.id.progress1).visibility = View.GONE
                findViewById<View>(R.id.progress2).visibility = View.GONE
                findViewById<View>(R.id.progress3).visibility = View.GONE
            }
        })

        FocusViewManager.setFocus(btnGetImei, btnGetAndroidId, findViewById(R.id.btnPhoto))
    }

    /**
     * All three checks must pass. A cancelled pick or a missing Intent is ignored silently, and
     * the dialog stays open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_GET_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            val selectedImageUri = data.data
            if (selectedImageUri != null) {
                // The path runs from URI to file path to MD5, and the dialog is dismissed only
                // when hashing produced a non-empty string.
                val md5 = getFileMD5(File(getRealPathFromURI(context, selectedImageUri)))
                // An empty hash means the picked file could not be read
                if (!TextUtils.isEmpty(md5)) {
                    UserManager.addPersonCount(PersonEnum.PicLogin)
                    onOtherLoginHandler.onChooseType(md5, LoginManager.LoginType.PHOTO)
                    dismiss()
                }
            }
        }
    }

    /**
     * Returns the "_data" column of the first row from a content-resolver query. It falls back to
     * contentURI.path when the query throws, returns null, yields no rows, or lacks that column.
     */
    fun getRealPathFromURI(context: Context, contentURI: Uri): String? {
        val cursor: Cursor? = try {
            context.contentResolver.query(contentURI, null, null, null, null)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        return if (cursor == null) {
            contentURI.path
        } else {
            val moved = cursor.moveToFirst()
            val index = cursor.getColumnIndex("_data")
            val result = if (moved && index >= 0) cursor.getString(index) else contentURI.path
            cursor.close()
            result
        }
    }

    /**
     * Memory-maps the whole file read-only and digests it in one update. A missing file, an
     * IOException or an unavailable algorithm returns "", which onActivityResult treats as
     * failure. Success gives 32 uppercase hex characters.
     */
    fun getFileMD5(file: File): String {
        if (!file.exists()) {
            return ""
        }
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(file)
            val byteBuffer = inputStream.channel.map(FileChannel.MapMode.READ_ONLY, 0L, file.length())
            val md5: MessageDigest = MessageDigest.getInstance("MD5")
            md5.update(byteBuffer)
            return bytes2Hex(md5.digest())
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return ""
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        } finally {
            try {
                inputStream?.close()
            } catch (ignored: IOException) {
            }
        }
    }

    /**
     * Writes two characters per byte, high nibble first. Example: byte -85 becomes Int 0xFFFFFFAB;
     * ushr 4 and 15 gives 10, which is 'A', and and 15 gives 11, which is 'B', so the result is
     * "AB". The ushr plus mask keeps sign extension out of the index.
     */
    fun bytes2Hex(src: ByteArray): String {
        val chars = CharArray(src.size shl 1)
        val digits = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')
        var pos = 0
        for (index in src.indices) {
            chars[pos++] = digits[src[index].toInt().ushr(4) and 15]
            chars[pos++] = digits[src[index].toInt() and 15]
        }
        return String(chars)
    }

    /**
     * The handler receives the derived account string and which of the three paths produced it.
     */
    interface OnOtherLoginHandler {
        fun onChooseType(account: String, loginType: LoginManager.LoginType)
    }
}
