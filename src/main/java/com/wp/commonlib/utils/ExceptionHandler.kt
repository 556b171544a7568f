package com.wp.commonlib.utils

import android.app.Application
import android.util.Log

/** Logs an uncaught exception, then hands it on to the handler that was the default before. */
class ExceptionHandler(private val application: Application) : Thread.UncaughtExceptionHandler {
    /**
     * Captured when constructed, so build this before setting it as the default, or it would
     * capture itself.
     */
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(t: Thread, e: Throwable) {
        Log.e("ExceptionHandler", "${application.packageName}: uncaught exception in ${t.name}", e)
        // Handing on keeps the platform's crash behaviour. With no earlier handler, only the trace
        // is printed.
        if (previous != null) previous.uncaughtException(t, e) else e.printStackTrace()
    }
}
