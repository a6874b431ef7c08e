/*
 * Plays a video full screen from the "url" extra of the launching Intent. onCreate loads the
 * layout, logs the URL, starts playback on the VideoView, attaches playback controls and switches
 * the window to full screen.
 */
package de.galsator.endiosone.oneWidgetCinema.feature.video

import android.os.Bundle
import android.view.WindowManager
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetCinema.R
import org.koin.android.ext.android.inject

class CinemaVideoActivity : AppCompatActivity() {

    private val TAG = CinemaVideoActivity::class.java.simpleName
    private val logger: OneLogger by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.one_widget_cinema_activity_video)
        val url = intent.getStringExtra("url")
        logger.d(TAG, "url: " + url)
        findViewById<VideoView>(R.id.videoView).setVideoPath(url)
        findViewById<VideoView>(R.id.videoView).start()
        val mediaController = MediaController(this)
        // The controls are anchored to the same VideoView they control, so they appear over the
        // video.
        mediaController.setAnchorView(findViewById<VideoView>(R.id.videoView))
        findViewById<VideoView>(R.id.videoView).setMediaController(mediaController)
        // Passing FLAG_FULLSCREEN as both value and mask sets only that bit and leaves the other
        // window flags as they were.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }
}
