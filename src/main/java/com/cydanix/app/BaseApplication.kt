/*
 * Configures the two shared libraries at process start: CommonManager gets the service endpoint,
 * version and colours, then UnblockManager gets Version and UI objects built from the same values.
 */
package com.cydanix.app

import android.content.Context
import androidx.multidex.MultiDexApplication
import com.pridavio.unblocklibs.UnblockManager
import com.wp.commonlib.CommonManager

class BaseApplication : MultiDexApplication() {

    override fun onCreate() {
        CommonManager.init(
            this,
            "https://main.service.example/biz/android/new_api.php",
            35,
            "2026.06.06.1836",
            R.color.colorPrimary
        )

        CommonManager.normalButtonColor = R.color.normalButtonColor

        CommonManager.appName = getString(R.string.app_name)

        // The version code and name repeat the literals passed to CommonManager.init above, so
        // both places must change together.
        val version = UnblockManager.Version()
        version.appName = "CYDANIX"
        version.versionCode = 35
        version.versionName = "2026.06.06.1836"

        val ui = UnblockManager.UI()
        ui.colorPrimary = R.color.colorPrimary
        ui.colorPrimaryDark = R.color.colorPrimaryDark
        ui.statusBarDarkMode = false
        ui.titleColor = R.color.white

        UnblockManager.init(this, version, ui)

        // Both managers are configured before super.onCreate runs, so setup in the base class
        // onCreate already sees them ready.
        super.onCreate()
    }

    companion object {

        fun initThirdSdk(application: Context) {
        }
    }
}
