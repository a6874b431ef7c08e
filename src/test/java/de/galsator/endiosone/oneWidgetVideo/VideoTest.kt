/*
 * Robolectric tests of the video tile on the main screen: each test starts the app, takes the
 * tile's item view through AppTest.holder and clicks its controller views directly. One test
 * records every PlaybackState the player emits, through observeForever, to see playback reach
 * Ready and Ended, then checks the info button's link. Another checks that the full-screen intent
 * carries a VideoPageInfo with the tile's URL and that its activity opens. The last reports the
 * network lost through the ConnectivityManager shadow's callbacks and expects the error text in
 * place of the video layout.
 */
package de.galsator.endiosone.oneWidgetVideo

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.foundation.video.internal.VideoOverviewActivity
import de.galsator.endiosone.foundation.video.internal.VideoPageInfo
import de.galsator.endiosone.foundation.video.view.OneViewVideoBackground
import de.galsator.endiosone.foundation.video.view.PlaybackState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The video tile of config 7: stadtfilm.mp4 of stubs/backend, no autoplay, full screen allowed, a link. */
@RunWith(RobolectricTestRunner::class)
class VideoTest {
    /**
     * The URL the full-screen page info must carry.
     */
    private val url = "https://imagehub-test.example/one/videos/stadtfilm.mp4"

    /** Play on the tile plays the configured video; the info button opens the link. */
    @Test
    fun tilePlaysTheVideo() {
        val main = AppTest.start()
        val tile = AppTest.holder(main, "one_widget_video").itemView
        val player = tile.findViewById<OneViewVideoBackground>(R.id.one_widget_video_tile_basic_video_background)
        val play = tile.findViewById<View>(R.id.view_player_custom_controller_play)
        // The play button is tapped only once shown, after the tile has set up its player.
        AppTest.idleUntil("the play button") { play.isShown }
        val states = mutableListOf<PlaybackState>()
        // observeForever needs no lifecycle owner; every emitted state is appended in order, so
        // states reached and left again are still seen.
        player.playbackState.observeForever { states += it }
        play.performClick()
        // Ready is checked only after Ended, from the same list, since playback must have passed
        // through it.
        AppTest.idleUntil("the video plays to its end") { PlaybackState.Ended in states }
        assertTrue(PlaybackState.Ready in states)
        // Visibility is checked rather than isShown, only that the button itself is visible again.
        AppTest.idleUntil("the play button again") { play.visibility == View.VISIBLE }

        tile.findViewById<View>(R.id.one_widget_video_tile_basic_video_info).performClick()
        val link = AppTest.started("the info button")
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://www.stadt.example/stadtfilm", link.dataString)
    }

    /** The full-screen button opens the video full screen at the tile's position. */
    @Test
    fun fullScreenButtonOpensTheVideoFullScreen() {
        val main = AppTest.start()
        val tile = AppTest.holder(main, "one_widget_video").itemView
        val fullScreen = tile.findViewById<View>(R.id.view_player_custom_controller_full_screen)
        // Tapping the tile brings up the controls; the full-screen button isn't shown before that.
        tile.performClick()
        AppTest.idleUntil("the controls") { fullScreen.isShown }
        fullScreen.performClick()
        val intent = AppTest.started("the full-screen button")
        assertEquals(VideoOverviewActivity::class.java.name, intent.component!!.className)
        // The page info travels under the key "EXTRA_PAGE_DATA"; !! throws if it is missing.
        val page = intent.getParcelableExtra<VideoPageInfo>("EXTRA_PAGE_DATA")!!
        assertEquals(url, page.url)
        // Opening the intent must give the full-screen activity, not only name it.
        assertTrue(AppTest.open(intent) is VideoOverviewActivity)
    }

    /** Without a connection the tile says so in place of the video. */
    @Test
    fun tileWithoutConnectionSaysSo() {
        val main = AppTest.start()
        val tile = AppTest.holder(main, "one_widget_video").itemView
        val connectivity = main.getSystemService(ConnectivityManager::class.java)
        // Every registered network callback is told the active network is lost; activeNetwork!!
        // throws if there is none at that point.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork!!) }
        val message = tile.findViewById<TextView>(R.id.errorMessageTextView)
        AppTest.idleUntil("the message") { message.isShown }
        assertEquals(main.getString(R.string.message_no_connection), message.text)
        // The video layout is hidden while the message shows.
        assertFalse(tile.findViewById<View>(R.id.video_layout).isShown)
    }
}
