package com.lanlenor.shabdavaibhav.utils

object MyConstants {
    /** Preference key of the counter that decides when an interstitial ad loads. */
    const val COUNT = "count"
}
