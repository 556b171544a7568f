/*
 * Dialog button handler that starts youkeLogin through LoginManager and then dismisses the dialog.
 * The login result goes to NoChooseLineLoginListener.
 */
package com.cydanix.app.ui.main.home

import android.content.DialogInterface
import com.cydanix.app.LoginManager

class NoChooseLineClickListener(val fragment: HomeFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        LoginManager.youkeLogin(fragment.requireActivity(), NoChooseLineLoginListener(this))
        dialog.dismiss()
    }
}
