/*
 * Shows one video full screen with an overlay of play, pause, sound and exit controls. The
 * launching intent carries widget, page and video extras, read lazily; the video extras supply the
 * URL, start position and sound state. Each onResume reloads the media, seeks, starts playback and
 * reapplies the sound state, and onStop stops and releases the player. Coming back to the screen
 * therefore restarts from the position in the intent. The controls hide two seconds after playback
 * starts or after the video is tapped. When widget extras are present, an analytics observer
 * follows the activity lifecycle.
 */
package de.galsator.endiosone.foundation.video.internal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.ui.AppBarConfiguration

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.intent.IntentParams
import de.galsator.endiosone.foundation.intent.PageParams
import de.galsator.endiosone.foundation.intent.WidgetParams
import de.galsator.endiosone.foundation.video.R
import de.galsator.endiosone.foundation.video.view.OneViewVideoBackground
import de.galsator.endiosone.foundation.video.view.ResizeMode
import de.galsator.endiosone.foundation.views.utils.invisible
import de.galsator.endiosone.foundation.views.utils.visible

class VideoOverviewActivity : AppCompatActivity(), AppBarConfiguration.OnNavigateUpListener {

    private val widgetParams by lazy { intent.getParcelableExtra<WidgetParams>(EXTRA_WIDGET_PARAMS) }
    private val pageParams by lazy { intent.getParcelableExtra<PageParams>(EXTRA_PAGE_PARAMS) }
    private val pageData by lazy { intent.getParcelableExtra<VideoPageInfo>(EXTRA_PAGE_DATA) }

    /**
     * Overwritten from the intent on every resume, so a toggle made before the screen stopped is
     * not kept.
     */
    private var isSoundOn = true

    /**
     * Created with the activity on the main thread, so delayed hide actions run on the UI thread.
     */
    private val handler = Handler()

    /**
     * Null when the intent has no widget extras, which skips analytics. The widget ID is captured
     * once, while type and title are read again on each call and fall back to empty.
     */
    private val firebaseAnalyticsObserver: FirebaseAnalyticsObserver? by lazy {
        widgetParams?.let { params ->
            val widgetId = params.widgetId
            FirebaseAnalyticsObserver(this, object : FirebaseAnalyticsDataProvider {
                override fun provideWidgetId(): Long = widgetId

                override fun provideWidgetType(): String =
                    this@VideoOverviewActivity.widgetParams?.tileData?.widgetType ?: ""

                override fun provideWidgetTitle(): String =
                    this@VideoOverviewActivity.widgetParams?.tileData?.title ?: ""
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalyticsObserver?.let {
            lifecycle.addObserver(it)
        }
        setContentView(R.layout.one_activity_video_full_screen)
        initListeners()
    }

    private fun initListeners() {
        findViewById<ImageButton>(R.id.one_view_player_custom_controller_play).setOnClickListener {
            playVideo()
        }
        findViewById<ImageButton>(R.id.one_view_player_custom_controller_pause).setOnClickListener {
            pauseVideo()
        }
        findViewById<ImageView>(R.id.one_view_player_custom_controller_sound).setOnClickListener {
            onSoundOnClicked()
        }
        // The full-screen button is forced visible here, where it works as an exit.
        findViewById<ImageView>(R.id.one_view_player_custom_controller_full_screen).visible()
        findViewById<ImageView>(R.id.one_view_player_custom_controller_full_screen).setOnClickListener {
            onFullScreenClicked()
        }

        // Tapping the video shows the controls again and schedules them to hide.
        findViewById<OneViewVideoBackground>(R.id.one_activity_video_full_screen_background).setOnClickListener {
            findViewById<RelativeLayout>(R.id.view_player_custom_controller_container).visible()
            hideControllersButtons()
        }
    }

    /**
     * Missing page data loads an empty URL at position 0 with sound off.
     */
    private fun loadMedia() {
        findViewById<OneViewVideoBackground>(R.id.one_activity_video_full_screen_background).loadMedia(pageData?.url
                ?: "", true)
        findViewById<OneViewVideoBackground>(R.id.one_activity_video_full_screen_background).seekTo(pageData?.currentPosition
                ?: 0L)
        isSoundOn = pageData?.isSoundOn ?: false
    }

    /**
     * The order matters: resize mode and media are set before playback starts, and the sound state
     * applied afterwards is the value loadMedia has just read from the intent.
     */
    override fun onResume() {
        super.onResume()
        findViewById<OneViewVideoBackground>(R.id.one_activity_video_full_screen_background).setResizeMode(ResizeMode.RESIZE_MODE_FIXED_WIDTH)
        loadMedia()
        playVideo()
        if (isSoundOn) {
            turnSoundOn()
        } else {
            turnSoundOff()
        }
    }

    /**
     * The player is released here, and the next onResume loads the media again before playing.
     */
    override fun onStop() {
        super.onStop()
        findViewById<OneViewVideoBackground>(R.id.one_activity_video_full_screen_background).stopPlayer()
        findViewById<OneViewVideoBackground>(R.id.one_activity_video_full_screen_background).releasePlayer()
    }

    override fun onDestroy() {
        firebaseAnalyticsObserver?.let {
            lifecycle.removeObserver(it)
        }
        super.onDestroy()
    }

    /**
     * Each branch updates the flag, the icon and the player together, so they stay in step.
     */
    private fun onSoundOnClicked() {
        if (isSoundOn) {
            turnSoundOff()
        } else {
            turnSoundOn()
        }
    }

    private fun turnSoundOn() {
        isSoundOn = true
        findViewById<ImageView>(R.id.one_view_player_custom_controller_sound).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.one_video_ic_volume_on))
        findViewById<OneViewVideoBackground>(R.id.one_activity_video_full_screen_background).unmutePlayer()
    }

    private fun turnSoundOff() {
        isSoundOn = false
        findViewById<ImageView>(R.id.one_view_player_custom_controller_sound).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.one_video_ic_volume_off))
        findViewById<OneViewVideoBackground>(R.id.one_activity_video_full_screen_background).mutePlayer()
    }

    /**
     * Swaps play for pause and starts the auto-hide timer.
     */
    private fun playVideo() {
        findViewById<OneViewVideoBackground>(R.id.one_activity_video_full_screen_background).startPlayer()
        findViewById<ImageButton>(R.id.one_view_player_custom_controller_play).invisible()
        findViewById<ImageButton>(R.id.one_view_player_custom_controller_pause).visible()
        hideControllersButtons()
    }

    /**
     * Neither schedules nor cancels a hide, so a hide that is already pending still fires.
     */
    private fun pauseVideo() {
        findViewById<OneViewVideoBackground>(R.id.one_activity_video_full_screen_background).pausePlayer()
        findViewById<ImageButton>(R.id.one_view_player_custom_controller_play).visible()
        findViewById<ImageButton>(R.id.one_view_player_custom_controller_pause).invisible()
    }

    /**
     * Exiting full screen simply closes this screen, returning to whatever launched it.
     */
    private fun onFullScreenClicked() {
        finish()
    }

    private fun hideControllersButtons() {
        // Clearing all pending callbacks first means only the latest request counts, so repeated
        // taps push the hide back to two seconds after the last tap.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(
            {
                findViewById<RelativeLayout>(R.id.view_player_custom_controller_container).invisible()
            }, HIDE_CONTROLLERS_DELAY
        )
    }

    companion object {
        private const val EXTRA_WIDGET_PARAMS = "EXTRA_WIDGET_PARAMS"
        private const val EXTRA_PAGE_PARAMS = "EXTRA_PAGE_PARAMS"
        private const val EXTRA_PAGE_DATA = "EXTRA_PAGE_DATA"
        /**
         * Two seconds, given in milliseconds as postDelayed expects.
         */
        private const val HIDE_CONTROLLERS_DELAY = 2L * 1000L

        /**
         * The extra keys must match the ones the lazy properties read. Optional flags from
         * intentParams are added, not assigned.
         */
        fun intent(context: Context, intentParams: IntentParams<VideoPageInfo>): Intent =
            Intent(context, VideoOverviewActivity::class.java).apply {
                intentParams.intentFlags?.let { addFlags(it) }
                putExtra(EXTRA_WIDGET_PARAMS, intentParams.widgetParams)
                putExtra(EXTRA_PAGE_PARAMS, intentParams.pageParams)
                putExtra(EXTRA_PAGE_DATA, intentParams.data)
            }
    }
}
