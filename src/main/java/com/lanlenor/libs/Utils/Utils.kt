/*
 * Holds process-wide helpers in a companion: a connectivity check, and the contact-us colour and
 * layout kind, which stay in static fields until the next setter call.
 */
package com.lanlenor.libs.Utils

import android.content.Context
import android.net.ConnectivityManager

class Utils {
    companion object {
        private var contactUsColor = 0
        private var contactUsLayout = 0

        fun isNetworkAvailable(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network the info is null, so the check reads false.
            return manager.activeNetworkInfo?.isConnected == true
        }

        /** Keeps the colour resource and layout kind for the contact-us screen. */
        fun setContactUsLayout(colorRes: Int, layoutType: Int) {
            contactUsColor = colorRes
            contactUsLayout = layoutType
        }
    }
}
