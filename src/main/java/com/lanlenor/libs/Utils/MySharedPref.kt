package com.lanlenor.libs.Utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The helper library's own preferences. A value may be written as an Int by one screen and read
 * as a String by another (and the other way round): reads convert it, or give the default when it
 * isn't a number.
 */
object MySharedPref {
    private fun prefs(context: Context?): SharedPreferences =
        context!!.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE)

    fun getInt(context: Context?, key: String, defaultValue: Int): Int =
        when (val value = prefs(context).all[key]) {
            is Int -> value
            is String -> value.toIntOrNull() ?: defaultValue
            else -> defaultValue
        }

    fun setInt(context: Context?, key: String, value: Int) {
        prefs(context).edit().putInt(key, value).apply()
    }

    fun getString(context: Context?, key: String, defaultValue: String): String =
        prefs(context).all[key]?.toString() ?: defaultValue

    fun setString(context: Context?, key: String, value: String) {
        prefs(context).edit().putString(key, value).apply()
    }
}
