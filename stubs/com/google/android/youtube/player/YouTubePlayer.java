// Stand-in for the YouTube Android player's player interface.
package com.google.android.youtube.player;

public interface YouTubePlayer {
  void cueVideo(String videoId);

  interface Provider {}

  interface OnInitializedListener {
    void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);
  }
}
