/*
 * Robolectric tests that drive the web view tiles on the main screen through the AppTest and
 * Screen helpers. The tests check the browser intents a tap starts and the error text shown when a
 * page cannot be opened.
 */
package de.galsator.endiosone.oneWidgetWebview

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The web view tiles of config 7: a basic tile with the city's site, a picture tile (icon, icon2; icon3 no URL). */
@RunWith(RobolectricTestRunner::class)
class WebviewTest {

    /** The tile opens its configured page in the browser. */
    @Test
    fun tileOpensItsPage() {
        // AppTest.tap returns the intent that tapping the tile starts, so the test can read its
        // action and URL without a browser.
        val main = AppTest.start()
        val intent = AppTest.tap(main, "one_widget_webview")
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://www.stadt.example/", intent.dataString)
    }

    /** Error path: a tile whose page is no valid URL says that it cannot be opened. */
    @Test
    fun tileWithoutAValidPageSaysSo() {
        // Blanks the quoted page URL in the backend data, so the basic tile gets a page that is
        // not a valid URL.
        val data = Screen.dataWithout("none") { it.replace("\"https://www.stadt.example/\"", "\"\"") }
        AppTest.withBackendData(data) {
            val main = AppTest.start()
            // Waits until the tile has a click listener, because a click before the listener is
            // bound would do nothing and the message would never show.
            AppTest.idleUntil("the tile to take taps") { AppTest.holder(main, "one_widget_webview", "basic").itemView.hasOnClickListeners() }
            AppTest.holder(main, "one_widget_webview", "basic").itemView.performClick()
            Screen.waitFor(main, main.getString(R.string.webview_can_not_open_url))
        }
    }

    /**
     * The carousel shows the pictures with a valid URL, turns, and a picture opens its link; a picture
     * without a link says that it cannot be opened.
     */
    @Test
    fun carouselTurnsAndOpensThePictureLinks() {
        val main = AppTest.start()
        val tile = AppTest.holder(main, "one_widget_webview", "picture").itemView
        val pager = tile.findViewById<ViewPager2>(R.id.viewPagerWebs)
        assertEquals(2, pager.adapter!!.itemCount)
        // The carousel turns by itself: the test waits for the second page and then for the first
        // page again.
        AppTest.idleUntil("the carousel turns") { pager.currentItem == 1 }
        AppTest.idleUntil("the carousel turns back") { pager.currentItem == 0 }

        page(pager, 0).performClick()
        assertEquals("https://www.stadt.example/hafen", AppTest.started("the first picture").dataString)

        // Jumping without smooth scrolling makes the second page current at once, so its view
        // holder exists before it is clicked.
        pager.setCurrentItem(1, false)
        AppTest.idleUntil { pager.currentItem == 1 }
        page(pager, 1).performClick()
        val message = main.getString(R.string.webview_can_not_open_url)
        Screen.waitFor(main, message)
    }

    /**
     * ViewPager2 keeps its pages in an inner RecyclerView, which is its first child; the !! fails
     * the test when the page at that position has no view holder laid out.
     */
    private fun page(pager: ViewPager2, index: Int): View =
        (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(index)!!.itemView
}
