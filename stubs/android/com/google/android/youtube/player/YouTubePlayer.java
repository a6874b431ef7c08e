/*
 * Stand-in for the YouTube Android Player API's YouTubePlayer (replaces the YouTube Android Player API jar,
 * which no registry serves). No player is ever handed out: initialization always fails (see
 * YouTubePlayerSupportFragment).
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {
    enum PlayerStyle {
        DEFAULT,
        MINIMAL,
        CHROMELESS
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    /**
     * Only two of the real player's calls exist here; play, pause, loadVideo and the rest are
     * absent.
     */
    void setPlayerStyle(PlayerStyle style);

    void cueVideo(String videoId);
}
