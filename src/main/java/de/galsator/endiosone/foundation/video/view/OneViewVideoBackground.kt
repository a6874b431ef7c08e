package de.galsator.endiosone.foundation.video.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.webkit.URLUtil
import android.widget.FrameLayout
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import de.galsator.endiosone.foundation.intent.IntentParams
import de.galsator.endiosone.foundation.video.OneMediaVideoUtility
import de.galsator.endiosone.foundation.video.R
import de.galsator.endiosone.foundation.video.buildMediaSource
import de.galsator.endiosone.foundation.video.getPlayerInstanceExoPlayer
import de.galsator.endiosone.foundation.video.internal.VideoPageInfo

/**
 * The video player view element
 *
 * main implementation based on the ExoPlayer
 */
class OneViewVideoBackground(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs), LifecycleObserver {

    var shouldAutoStart: Boolean = true

    private val playerView: PlayerView
    private var videoUrl: String? = null
    private var preparedUrl: String? = null

    private var player: SimpleExoPlayer? = null
    private var playerListener: PlaybackStateListener? = null
    private val playbackStateLocal = MutableLiveData<PlaybackState>()

    val playbackState: LiveData<PlaybackState> = playbackStateLocal

    init {
        inflate(context, R.layout.one_view_video_background, this)
        playerView = findViewById(R.id.view_video_background_player_view)
        // Layout previews skip the zoom mode.
        if (!isInEditMode) {
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }
        playerView.useController = false
    }

    /**
     * Set the visibility of the controls
     * @param show
     */
    fun setUseController(show: Boolean) {
        playerView.useController = show
    }

    /**
     * Loads media information into the internal player
     */
    fun loadMedia(url: String?, playWhenReady: Boolean = false) {
        Log.d("OneVideoBackground", "VIEW loadmedia $url")
        videoUrl = url
        initPlayer(playWhenReady)
    }

    /**
     * Resumes playback only when shouldAutoStart is set and a player exists.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    internal fun onResume() {
        if (shouldAutoStart) {
            startPlayer()
        }
    }

    /**
     * Open the video in full screen view
     */
    fun openFullScreen() {
        // Without a player the full-screen view starts at position 0.
        val currentPosition = player?.currentPosition ?: 0L
        OneMediaVideoUtility.openVideo(
            context,
            IntentParams(VideoPageInfo(videoUrl ?: "", currentPosition, true))
        )
    }

    fun register(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    fun unregister(lifecycle: Lifecycle) {
        lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    internal fun onPause() {
        pausePlayer()
    }

    /**
     * Destroy releases the player; a later loadMedia builds a new one.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    internal fun onDestroy() {
        releasePlayer()
    }

    /**
     * Starts playing the media data on the internal player.
     * The playback options must be loaded. (Does nothing if already playing)
     */
    fun startPlayer() {
        if (!isPlaying()) {
            player?.playWhenReady = true
        }
    }

    /**
     * Pauses the internal player. (Does nothing if not playing)
     * The coordinates where the playback is stopped are kept.
     */
    fun pausePlayer() {
        if (isPlaying()) {
            player?.playWhenReady = false
        }
    }

    /**
     * Stops the internal player
     */
    fun stopPlayer() {
        player?.stop()
    }

    /**
     * Destroys the internal player
     */
    fun releasePlayer() {
        // The listener is removed before release so no player state is posted after Released.
        playerListener?.let { player?.removeListener(it) }
        player?.release()
        player = null
        playerListener = null
        // Clearing the URL makes openFullScreen pass an empty string until loadMedia is called
        // again.
        videoUrl = null
        playbackStateLocal.postValue(PlaybackState.Released)
        playerView.player = null
    }

    /*
     * Mutes the internal player (volume to 0%)
     */
    fun mutePlayer() {
        player?.volume = 0f
    }

    /**
     * Unmutes the internal player (volume to 100%)
     */
    fun unmutePlayer() {
        player?.volume = 1f
    }

    /**
     * Sets the playback position in the internal player
     */
    fun seekTo(currentPosition: Long) {
        // Always seeks within the first window, index 0.
        player?.seekTo(0, currentPosition)
    }

    /**
     * Sets the video view size behavior of the internal player
     */
    fun setResizeMode(resizeMode: ResizeMode) {
        playerView.resizeMode = resizeMode.value
    }

    /**
     * Sets the repeat behavior of the internal player
     * must be out of [Player.REPEAT_MODE_OFF], [Player.REPEAT_MODE_ONE], [Player.REPEAT_MODE_ALL]
     */
    fun setRepeatMode(repeatMode: Int) {
        player?.repeatMode = repeatMode
    }

    /**
     * Returns the current playback position of the internal player, or 0 without a player
     */
    fun getCurrentVideoPosition() = player?.currentPosition ?: 0L

    /**
     * Creates and configures the player only once; later calls reuse it and only prepare the
     * current URL. A new player always starts muted with repeat off.
     */
    private fun initPlayer(playWhenReady: Boolean) {
        if (player == null) {
            player = getPlayerInstanceExoPlayer(context)
            player?.playWhenReady = playWhenReady
            player?.repeatMode = Player.REPEAT_MODE_OFF
            playerListener = PlaybackStateListener().also { player?.addListener(it) }
            mutePlayer()
            playerView.player = player
        }
        // Preparation is skipped while the player is still loading the URL stored by loadMedia.
        if (!(player?.isLoading ?: false) || videoUrl != preparedUrl)
            prepareVideo()
    }

    private fun prepareVideo() {
        // A null or invalid URL prepares nothing, leaving any earlier source in place.
        val uri = (videoUrl?.takeIf { URLUtil.isValidUrl(it) })?.toUri()
        if (uri != null) {
            val mediaSource = buildMediaSource(uri)
            player?.prepare(mediaSource)
            preparedUrl = videoUrl
        }
    }

    /**
     * Playing means READY with playWhenReady set; buffering, idle and ended all count as not
     * playing.
     */
    private fun isPlaying(): Boolean {
        val scopePlayer = player
        return scopePlayer != null
                && scopePlayer.playbackState == Player.STATE_READY
                && scopePlayer.playWhenReady
    }

    private inner class PlaybackStateListener : Player.EventListener {

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            Log.e("OneVideoBackground", "VIEW: onPlayerStateChanged $playWhenReady $playbackState")
            val state = when (playbackState) {
                Player.STATE_ENDED -> PlaybackState.Ended
                Player.STATE_BUFFERING -> PlaybackState.Buffering
                Player.STATE_IDLE -> PlaybackState.Idle
                Player.STATE_READY -> PlaybackState.Ready
                else -> PlaybackState.Unknown
            }
            // postValue may be called off the main thread; values posted before the main thread
            // runs collapse to the last one.
            playbackStateLocal.postValue(state)
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            playbackStateLocal.postValue(PlaybackState.Error(error))
        }
    }
}
