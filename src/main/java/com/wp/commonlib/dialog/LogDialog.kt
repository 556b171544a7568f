/*
 * Keeps an `AlertDialog` built for the current context, plus a text buffer that is emptied
 * whenever that dialog is dismissed.
 */
package com.wp.commonlib.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

class LogDialog(var context:Context) {

    private var totalMsg = StringBuilder()
    var dialog: AlertDialog? = null
    init {
        init()
    }
    private fun init(){
        dialog =  AlertDialog.Builder(context)
            .setOnDismissListener {
                totalMsg.clear()
            }
            .create()
    }
    /**
     * Rebuilds the dialog for the new context; the old one is replaced without being dismissed.
     */
    fun changeContext(context:Context){
        this.context = context
        init()
    }

    fun clear() {
        totalMsg.clear()
    }

    fun showLog(msg:String){
    }
}
