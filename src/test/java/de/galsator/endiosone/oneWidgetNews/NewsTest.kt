/*
 * Tests the news widget, starting each test from a fresh app. It covers the carousel tile, the
 * feed with its filter by source, the offline feed, and the way an article is opened. The
 * companion's helpers share the feed's article RecyclerView. feed() opens the tile and waits for
 * articles. article() scrolls to a row and drains the main looper, so that row's view holder is
 * bound before it is returned. titles() runs article() over every position, so it reads rows even
 * when the list is longer than the screen.
 */
package de.galsator.endiosone.oneWidgetNews

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.oneDetailActivity.mvp.view.OneDetailActivity
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The news tile (widget 101; the articles of stubs/backend's news data) and its feed, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class NewsTest {
    @Before
    fun freshApp() = Screen.freshApp()

    /** The carousel tile shows the newest article. */
    @Test
    fun tileShowsTheNews() {
        val main = AppTest.start()
        Screen.waitFor(main, RADWEGE)
    }

    /** The feed lists the articles newest first; a source switched off leaves it. */
    @Test
    fun feedFilteredBySource() {
        val news = feed()
        // All four articles, newest first.
        assertEquals(listOf(RADWEGE, "Sperrung der Römerbrücke", RATHAUS, "Verkehrskontrollen in Trier-Nord"), titles(news))
        val sources = news.findViewById<RecyclerView>(R.id.recyclerViewFeed)
        news.findViewById<View>(R.id.categoryButton).performClick()
        // Waits for the source list to appear with both sources.
        AppTest.idleUntil("the sources") { sources.isShown && sources.childCount == 2 }
        // single throws unless exactly one of the two source rows is named Polizei.
        val police = (0 until 2).map { sources.getChildAt(it) }.single { it.findViewById<TextView>(R.id.categoryNameView).text == "Polizei" }
        police.findViewById<View>(R.id.categorySwitch).performClick()
        // Switching Polizei off leaves only the two articles of the other source, still in their
        // order.
        AppTest.idleUntil("the feed without Polizei") { titles(news) == listOf(RADWEGE, RATHAUS) }
    }

    /** Error path: without a connection the feed says that no news came. */
    @Test
    fun feedWithoutConnection() {
        val main = AppTest.start()
        AppTest.withBackendDown { Screen.waitFor(AppTest.tapTile(main, "one_widget_news"), "Keine Nachrichten gefunden.") }
    }

    /** A manual article opens in the detail screen, a feed's article its link; a bad link says so. */
    @Test
    fun readAnArticle() {
        val news = feed()
        // Index 2 is RATHAUS, a manual article. It must start OneDetailActivity and leave its
        // title in the detail service's header model.
        article(news, 2).performClick()
        assertEquals(OneDetailActivity::class.java.name, AppTest.nextIntent()!!.component!!.className)
        assertEquals(RATHAUS, OneDetailService.detailModel.headerModel?.name)

        // Index 0 is RADWEGE, a feed article whose link is opened with a VIEW intent.
        article(news, 0).performClick()
        val link = AppTest.nextIntent()!!
        assertEquals(Intent.ACTION_VIEW to "https://news.example/radwege", link.action to link.dataString)

        // The link of index 3 cannot be opened, so a toast says so.
        article(news, 3).performClick()
        assertEquals("Der Link kann nicht geöffnet werden.", ShadowToast.getTextOfLatestToast())
    }

    companion object {
        const val RADWEGE = "Neue Radwege in der Innenstadt"
        const val RATHAUS = "Bürgersprechstunde im Rathaus"

        /** The feed the tile opens, once it shows articles. */
        fun feed(): Activity {
            val news = AppTest.tapTile(AppTest.start(), "one_widget_news")
            // The elvis operator binds tighter than >, so an adapter that is still null counts as
            // zero items.
            AppTest.idleUntil("the articles") { news.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0 > 0 }
            return news
        }

        /** The row of article [index], scrolled to. */
        fun article(news: Activity, index: Int): View {
            val list = news.findViewById<RecyclerView>(R.id.recyclerView)
            list.scrollToPosition(index)
            ShadowLooper.idleMainLooper()
            // The !! throws if the row was not bound after scrolling.
            return list.findViewHolderForAdapterPosition(index)!!.itemView
        }

        fun titles(news: Activity): List<String> =
            (0 until news.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
                .map { article(news, it).findViewById<TextView>(R.id.titleText).text.toString() }
    }
}
