// Stand-in for Google Mobile Ads' interstitial: "loads" at once and shows a plain placeholder dialog.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
  public static void load(Context context, String adUnitId, AdRequest request,
      InterstitialAdLoadCallback callback) {
    // Always succeeds, ignoring id and request; the SDK loads remotely and may fail.
    new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd()));
  }

  public void show(Activity activity) {
    TextView text = new TextView(activity);
    text.setText("Interstitial ad");
    text.setPadding(48, 48, 48, 48);
    Dialog dialog = new Dialog(activity);
    dialog.setContentView(text);
    dialog.show();
  }
}
