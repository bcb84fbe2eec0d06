package com.lanlenor.shabdavaibhav.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import android.util.Log
import com.lanlenor.libs.Utils.Utils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Util {
    /** The preferences file that holds the login state (Islogin, Isnormallogin, email, ...). */
    const val PREF_NAME = "MyLoginuser_Pref"

    /** Root node of the Realtime Database that holds every table (tbl_text, tbl_image, ...). */
    const val DATABASE_NAME = "ShabdaVaibhav"

    fun isNetworkAvailable(context: Context): Boolean = Utils.isNetworkAvailable(context)

    /** The feeds parse the leading "dd-MM-yyyy" to sort newest first. */
    fun FindCurrentTime(): String =
        SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(Date())

    /** Folder on external storage for the screenshots that are shared. */
    fun createDirIfNotExists(): File {
        val dir = File(Environment.getExternalStorageDirectory(), "ShabdaVaibhav")
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e("Util", "Problem creating folder $dir")
        }
        return dir
    }

    fun Prefnm(context: Context): SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
}
