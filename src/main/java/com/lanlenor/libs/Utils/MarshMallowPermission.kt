/*
 * Wraps runtime permission checks and one request for a single Activity. Each check compares
 * checkSelfPermission with PERMISSION_GRANTED. The answer to the request comes back to that
 * Activity's onRequestPermissionsResult under EXTERNAL_STORAGE_REQUEST.
 */
package com.lanlenor.libs.Utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class MarshMallowPermission(private val activity: Activity) {
    /**
     * Checks fine location only, so coarse location alone gives false.
     */
    fun checkPermissionForLocation(): Boolean = granted(Manifest.permission.ACCESS_FINE_LOCATION)

    fun checkPermissionForExternalStorage(): Boolean =
        granted(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun requestPermissionForExternalStorage() {
        ActivityCompat.requestPermissions(
            activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), EXTERNAL_STORAGE_REQUEST
        )
    }

    private fun granted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    companion object {
        const val EXTERNAL_STORAGE_REQUEST = 2
    }
}
