/*
 * Reads and writes the app-private preferences file "commonlib" that the other helpers share. Each
 * access fetches the file again through the application, and writes are applied asynchronously.
 */
package com.wp.commonlib.utils

import android.content.Context
import android.content.SharedPreferences
import com.wp.commonlib.CommonManager

object PreferenceHelper {
    val preferences: SharedPreferences
        get() = CommonManager.application.getSharedPreferences("commonlib", Context.MODE_PRIVATE)

    fun readString(key: String): String? = preferences.getString(key, null)

    fun readString(key: String, def: String): String = preferences.getString(key, def) ?: def

    fun write(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun write(key: String, value: String?) = preferences.edit().putString(key, value).apply()
}
