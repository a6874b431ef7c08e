/*
 * Closed set of playback states that the video view publishes through LiveData, so observers can
 * match on every case.
 */
package de.galsator.endiosone.foundation.video.view

/**
 * The video playback state
 */
sealed class PlaybackState {
    object Idle : PlaybackState()
    object Buffering : PlaybackState()
    object Ready : PlaybackState()
    object Ended : PlaybackState()
    object Unknown : PlaybackState()
    /**
     * Carries the exception the player reported through its error callback.
     */
    data class Error(val throwable: Throwable) : PlaybackState()
    object Released : PlaybackState()
}
