/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult (replaces the YouTube Android
 * Player API jar, which no registry serves): why a player could not be set up.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /**
     * Only SERVICE_MISSING exists here; the real enum also has SUCCESS and many other failure
     * causes.
     */
    SERVICE_MISSING
}
