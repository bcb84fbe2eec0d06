// Stand-in for the YouTube Android player's view: it plays nothing; it keeps the video id it was
// given and shows it as text.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {
  public YouTubePlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.CENTER);
    setBackgroundColor(Color.BLACK);
    setTextColor(Color.WHITE);
  }

  public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
    YouTubePlayer player = videoId -> setText("YouTube video " + videoId);
    new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, player, false));
  }
}
