/*
 * Creates an ExoPlayer instance and picks a media source type for a URI from its last path
 * segment: progressive for mp3 or mp4, HLS for m3u8, and DASH otherwise. Every source fetches over
 * HTTP with the same fixed user agent.
 */
package de.galsator.endiosone.foundation.video

import android.content.Context
import android.net.Uri

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory

private const val FORMAT_MP3 = "mp3"
private const val FORMAT_MP4 = "mp4"
private const val FORMAT_M3U8 = "m3u8"
private const val USER_AGENT = "exoplayer-codelab"

/**
 * Builds a player with default renderers and track selection, and a default load control whose
 * time-over-size threshold priority is turned off.
 */
fun getPlayerInstanceExoPlayer(context: Context): SimpleExoPlayer =

    ExoPlayerFactory.newSimpleInstance(
        context,
        DefaultRenderersFactory(context),
        DefaultTrackSelector(),
        DefaultLoadControl.Builder()
            .setPrioritizeTimeOverSizeThresholds(false)
            .createDefaultLoadControl()
    )


fun buildMediaSource(uri: Uri): MediaSource {
    // A URI with no last segment becomes empty, which matches no extension and so falls through to
    // DASH.
    val type = uri.lastPathSegment ?: ""
    return when {
        // Matching is a case-insensitive substring test, so "Clip.MP4" picks progressive and
        // "index.m3u8" picks HLS.
        type.contains(FORMAT_MP3, true) || type.contains(FORMAT_MP4, true) -> {
            ProgressiveMediaSource.Factory(DefaultHttpDataSourceFactory(USER_AGENT))
        }
        type.contains(FORMAT_M3U8, true) -> {
            HlsMediaSource.Factory(DefaultHttpDataSourceFactory(USER_AGENT))
        }
        else -> {
            DashMediaSource.Factory(
                DefaultDashChunkSource.Factory(DefaultHttpDataSourceFactory(USER_AGENT)),
                DefaultHttpDataSourceFactory(USER_AGENT)
            )
        }
    }
        .createMediaSource(uri)
}
