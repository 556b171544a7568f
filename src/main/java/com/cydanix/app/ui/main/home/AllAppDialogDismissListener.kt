/*
 * Shared, stateless dialog button handler that only dismisses the dialog that invoked it.
 */
package com.cydanix.app.ui.main.home

import android.content.DialogInterface

object AllAppDialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
