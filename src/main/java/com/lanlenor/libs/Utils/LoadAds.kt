/*
 * Loads ads through the Mobile Ads SDK: a banner placed into a given container, or an interstitial
 * shown as soon as it arrives. Each call builds its own request and keeps nothing between calls.
 */
package com.lanlenor.libs.Utils

import android.app.Activity
import android.content.Context
import android.widget.LinearLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

object LoadAds {
    private const val INTERSTITIAL_AD_UNIT = "ca-app-pub-3940256099942544/1033173712"

    /** Puts a banner into the container and loads it. */
    fun loadAdmob(activity: Activity, container: LinearLayout) {
        val adView = AdView(activity)
        // Clearing first means a repeated call replaces the banner instead of stacking a second
        // one.
        container.removeAllViews()
        container.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    /** Loads an interstitial and shows it once loaded. */
    fun loadInterstitialAds(context: Context) {
        InterstitialAd.load(context, INTERSTITIAL_AD_UNIT, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    // The ad shows only over an Activity that is not finishing; otherwise the
                    // loaded ad is dropped.
                    if (context is Activity && !context.isFinishing) ad.show(context)
                }
            })
    }
}
