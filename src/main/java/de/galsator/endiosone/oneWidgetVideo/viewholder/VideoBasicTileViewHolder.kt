/*
 * Binds one video tile: a title over a gradient, an OneViewVideoBackground player, and custom
 * play, pause, sound, full-screen and info controls. Two forever-observers registered in init
 * drive it. Playback states switch between spinner, video and controls, and the media is reloaded
 * paused when it ends. Network changes detach that playback observer and show an error while
 * offline, then reattach it and resume once connected. Tile visibility callbacks start, pause or
 * release the player, and onDestroyed must run to unregister both observers; a shared Handler
 * hides tapped-in controls after a delay.
 */
package de.galsator.endiosone.oneWidgetVideo.viewholder

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import de.galsator.endiosone.foundation.intent.IntentParams
import de.galsator.endiosone.foundation.intent.WidgetParams
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import de.galsator.endiosone.foundation.network.state.isConnected
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.video.OneMediaVideoUtility
import de.galsator.endiosone.foundation.video.internal.VideoPageInfo
import de.galsator.endiosone.foundation.video.view.OneViewVideoBackground
import de.galsator.endiosone.foundation.video.view.PlaybackState
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.AttachStateListener
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.invisible
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetVideo.R
import de.galsator.endiosone.oneWidgetVideo.tile.VideoConfigValues
import org.koin.core.KoinComponent

/**
 * View Holder for the standard tile view
 */
class VideoBasicTileViewHolder(
        itemView: TileView,
        tileData: TileData
) : TileViewHolder(itemView, tileData), AttachStateListener, KoinComponent {

    companion object {
        /**
         * Milliseconds the controls stay visible after the last tap or play before
         * hideControllersButtons hides them.
         */
        private const val HIDE_CONTROLLERS_DELAY = 2000L
    }


    // Widget UI
    private val container: TileView = itemView.findViewById(R.id.one_widget_video_tile_basic_video_container)
    private val title: OneTextView = itemView.findViewById(R.id.one_widget_video_tile_basic_video_title)
    private val videoLayout = itemView.findViewById<ConstraintLayout>(R.id.video_layout)
    private val oneVideoBackgroundView = itemView.findViewById<OneViewVideoBackground>(R.id.one_widget_video_tile_basic_video_background)
    private val errorTextView = itemView.findViewById<OneTextView>(R.id.errorMessageTextView)
    private val customControllerView = itemView.findViewById<RelativeLayout>(R.id.view_player_custom_controller_container)
    private val playButton = itemView.findViewById<ImageButton>(R.id.view_player_custom_controller_play)
    private val pauseButton = itemView.findViewById<ImageButton>(R.id.view_player_custom_controller_pause)
    private val soundButton = itemView.findViewById<ImageView>(R.id.view_player_custom_controller_sound)
    private val fullScreenButton = itemView.findViewById<ImageView>(R.id.view_player_custom_controller_full_screen)
    private val progressView: ProgressBar = itemView.findViewById(R.id.one_widget_video_tile_basic_video_progress)
    private val infoButton = itemView.findViewById<AppCompatImageView>(R.id.one_widget_video_tile_basic_video_info)

    // Widget operations
    private val videoConfig = VideoConfigValues(tileData)
    /**
     * Resolved from Koin's root scope on first use, which is getGradient during init.
     */
    private val colors: Colors.Common by lazy { getKoin().rootScope.get<Colors.Common>() }
    /**
     * Mirrors the sound icon and mute state; starts muted and is copied into the VideoPageInfo
     * handed to full screen.
     */
    private var isSoundOn = false
    /**
     * Created without a Looper, so it posts to the looper of the thread that constructs this
     * holder.
     */
    private val handler = Handler()
    private var wasReplacedInLayoutManager = false

    /**
     * Maps each playback state to which of player view, progress bar and controls are shown.
     */
    private val playbackStateObserver = Observer<PlaybackState> { state ->
        when (state) {
            PlaybackState.Buffering -> {
                Log.e("TAG", "Buffering")
                oneVideoBackgroundView.gone()
                progressView.visible()
                customControllerView.invisible()
            }
            PlaybackState.Ready -> {
                Log.e("TAG", "Ready")
                oneVideoBackgroundView.visible()
                progressView.invisible()
                customControllerView.visible()
            }
            // Releasing and reloading the same url with playWhenReady false leaves a paused player
            // behind a visible play button.
            PlaybackState.Ended -> {
                Log.e("TAG", "ended")
                oneVideoBackgroundView.releasePlayer()
                oneVideoBackgroundView.loadMedia(url = videoConfig.url, playWhenReady = false)
                playButton.visible()
                pauseButton.invisible()
            }
            is PlaybackState.Error, is PlaybackState.Unknown -> {
                Log.e("TAG", "Error or unknown")
                val errorText = itemView.resources.getString(R.string.widget_empty_state)
                showError(errorText)
            }
            // Listed so the when covers every state; these change nothing on screen.
            PlaybackState.Idle, PlaybackState.Released -> Unit
        }
    }

    /**
     * Assumed connected until the first network state arrives; gates tile taps and
     * onAttachedAndVisible.
     */
    private var hasNetwork = true
    private val networkStateLiveData: NetworkStateLiveData by lazy { getKoin().rootScope.get<NetworkStateLiveData>() }
    private val networkStateObserver = Observer<NetworkState> { state ->
        hasNetwork = state.isConnected()

        // Offline, playback updates are dropped so buffering or error states cannot overwrite the
        // no-connection message.
        if (!hasNetwork) {
            oneVideoBackgroundView.playbackState.removeObserver(playbackStateObserver)
            handleNoNetwork()
        } else {
            // Only a layout hidden by showError, which leaves it INVISIBLE, is restored here.
            if (videoLayout.visibility == View.INVISIBLE) {
                videoLayout.visible()
                errorTextView.invisible()
            }
            // LiveData ignores re-adding an observer instance that is still registered, so
            // repeated reconnects do not duplicate callbacks; a tile already on screen then
            // resumes.
            oneVideoBackgroundView.playbackState.observeForever(playbackStateObserver)
            if (itemView.visibilityState == TileView.VisibilityState.AttachedAndVisible) onAttachedAndVisible()
        }
    }

    /**
     * Pauses first so the player does not keep running behind the no-connection text.
     */
    private fun handleNoNetwork() {
        pauseVideo()
        val errorText = itemView.resources.getString(R.string.message_no_connection)
        showError(errorText)
    }


    // Util
    private fun showError(errorText: String) {
        // INVISIBLE rather than gone keeps the layout's space and is the exact state the network
        // observer checks to undo this.
        videoLayout.invisible()
        errorTextView.visible()
        errorTextView.text = errorText
    }


    init {
        // Title
        title.text = videoConfig.tileData.title
        // Shadow color at the top fading to transparent behind the title.
        title?.background = getGradient(GradientDrawable.Orientation.TOP_BOTTOM)

        // Controllers
        playButton.setOnClickListener { playVideo() }
        pauseButton.setOnClickListener { pauseVideo() }

        // Sound
        soundButton.setOnClickListener { onSoundOnClicked() }

        // Full screen
        if (videoConfig.fullscreen) {
            // The button is shown and wired only when the tile config enables full screen.
            fullScreenButton.visible()
            fullScreenButton.setOnClickListener { onFullScreenClicked() }
        }

        // network
        networkStateLiveData.observeForever(networkStateObserver)

        // Observers
        oneVideoBackgroundView.playbackState.observeForever(playbackStateObserver)

        // Widget click
        itemView.setOnClickListener {
            // Taps are ignored offline; otherwise controls and info appear and the hide countdown
            // restarts.
            if (hasNetwork) {
                customControllerView.visible()
                infoButton.visible()
                hideControllersButtons()
            }
        }

        // Visibility listener
        container.attachStateListener = this

        // Autoplay starts here only if the tile is already attached and visible; otherwise media
        // is prepared paused and a later visibility callback starts or shows it.
        if (videoConfig.autoPlay &&
                itemView.visibilityState == TileView.VisibilityState.AttachedAndVisible) {
            oneVideoBackgroundView.loadMedia(url = videoConfig.url, playWhenReady = true)
            onAttachedAndVisible()
        } else {
            oneVideoBackgroundView.loadMedia(url = videoConfig.url, playWhenReady = false)
        }
    }

    private fun onSoundOnClicked() {
        if (isSoundOn) {
            turnSoundOff()
        } else {
            turnSoundOn()
        }
    }

    /**
     * Icon, flag and player mute state change together so they stay in step.
     */
    private fun turnSoundOn() {
        isSoundOn = true
        soundButton.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.video_ic_volume_on))
        oneVideoBackgroundView.unmutePlayer()
    }

    private fun turnSoundOff() {
        isSoundOn = false
        soundButton.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.video_ic_volume_off))
        oneVideoBackgroundView.mutePlayer()
    }

    /**
     * Playing also schedules the controls to hide, so they fade out after starting.
     */
    private fun playVideo() {
        oneVideoBackgroundView.startPlayer()
        playButton.invisible()
        pauseButton.visible()
        hideControllersButtons()
    }

    /**
     * Does not schedule hiding, so controls stay until a hide already pending fires.
     */
    private fun pauseVideo() {
        oneVideoBackgroundView.pausePlayer()
        playButton.visible()
        pauseButton.invisible()
    }

    private fun onFullScreenClicked() {
        // Position is read before pauseVideo so full screen can continue from where the tile
        // stopped.
        val videoPosition = oneVideoBackgroundView.getCurrentVideoPosition()

        val videoPage = VideoPageInfo(url = videoConfig.url, currentPosition = videoPosition, isSoundOn = isSoundOn)

        pauseVideo()
        // Open video in fullscreen
        OneMediaVideoUtility.openVideo(
                itemView.context,
                IntentParams(
                        data = videoPage,
                        widgetParams = WidgetParams(tileData.widgetId, tileData)
                )
        )
    }

    private fun hideControllersButtons() {
        // Clearing every pending hide restarts the countdown, e.g. taps at 0 ms and 1500 ms hide
        // the controls at 3500 ms.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            customControllerView.invisible()
            infoButton.invisible()
        }, HIDE_CONTROLLERS_DELAY)
    }

    /**
     * Called on becoming visible and by the network observer after reconnecting; returns early
     * offline.
     */
    override fun onAttachedAndVisible() {
        // Don't attach unless there is network
        if (!hasNetwork) {
            return
        }

        if (videoConfig.autoPlay) {
            playVideo()
        } else {
            // Posted on the view itself, so the seek to 100 ms runs 300 ms later on its thread.
            oneVideoBackgroundView.postDelayed({
                oneVideoBackgroundView.seekTo(100L)
            }, 300L)

            playButton.visible()
            infoButton.visible()
        }


        // Info stays only for a non-empty website accepted by URLUtil.isValidUrl, opened with
        // ACTION_VIEW; otherwise gone, overriding the visible set above.
        val website = videoConfig.website
        if (!website.isNullOrEmpty() && URLUtil.isValidUrl(website)) {
            infoButton.visible()
            infoButton.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(website))
                ContextCompat.startActivity(itemView.context, intent, null)
            }
        } else {
            infoButton.gone()
        }
    }

    override fun onAttachedAndNotVisible() {
        // Pauses only a Ready player; other states are left untouched.
        if (oneVideoBackgroundView.playbackState.value == PlaybackState.Ready) {
            pauseVideo()
        }
    }

    override fun onDetached() {
        // Pauses on every detach regardless of state.
        pauseVideo()
        wasReplacedInLayoutManager = false
    }

    override fun onDestroyed() {
        // Stops and releases the player, then unregisters both forever-observers, which otherwise
        // keep this holder referenced.
        oneVideoBackgroundView.stopPlayer()
        oneVideoBackgroundView.releasePlayer()
        oneVideoBackgroundView.playbackState.removeObserver(playbackStateObserver)
        networkStateLiveData.removeObserver(networkStateObserver)
    }

    private fun getGradient(orientation: GradientDrawable.Orientation): GradientDrawable {
        // Two colors give a linear gradient from shadow to fully transparent along the given
        // orientation.
        val gradientColors = intArrayOf(colors.shadow, Color.TRANSPARENT)
        return GradientDrawable(orientation, gradientColors)
    }
}
