/*
 * Tests the messages widget for a signed-in customer, from its tile to a single message. open()
 * signs in and taps the tile. messages() reads the overview list's items back as MessagesModel, so
 * titles and group headers are checked on the data rather than on views. Backend states are
 * swapped for a block at a time, either with custom data written into a copy that lacks the
 * messages, or with the backend down. pull() plays a downward drag on the refresh layout. It then
 * fires the end callback of the layout's animation itself, which starts the reload that is awaited
 * afterwards.
 */
package de.galsator.endiosone.oneWidgetMessages

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.animation.Animation
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.WidgetScreen
import de.galsator.endiosone.oneWidgetMessages.domain.model.MessagesModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Calendar

/** The signed-in customer's mailbox from its tile: the messages grouped by date, pull to refresh, a message opened. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {

    private fun open(): Activity {
        AppTest.signIn()
        return AppTest.tapTile(AppTest.start(), "one_widget_messages")
    }

    private fun messages(screen: Activity) =
        WidgetScreen.items(screen.findViewById(R.id.fragment_messages_overview_recycler_view)).map { it as MessagesModel }

    /** Newest first under the config's headers new (30 days) / this year / older; a pull reloads them. */
    @Test
    fun messagesGroupedByDateAndRefreshed() {
        // One day in milliseconds: 24 × 60 × 60 × 1000.
        val day = 86_400_000L
        val now = System.currentTimeMillis()
        val data = Screen.dataWithout("messages")
        // Three messages, 400, 1 and 31 days old, are written out of date order, so the list's
        // order can only come from sorting. mkdirs is needed because the messages directory is
        // absent from this data.
        File(data, "api.vendor.example/messages/1.json").apply { parentFile!!.mkdirs() }.writeText(
            """{"messages": [{"title": "Alt", "body": "a", "date": ${now - 400 * day}},
               {"title": "Neu gesendet", "body": "n", "date": ${now - day}},
               {"title": "Vor 31 Tagen", "body": "m", "date": ${now - 31 * day}}]}""")
        AppTest.withBackendData(data) {
            val screen = open()
            Screen.waitFor(screen, "Alt")
            // Worked example: in mid-March, a message 31 days old is still in this year and falls
            // under "Dieses Jahr". In early January it is in last year, so it falls under "Älter".
            val lastMonth = Calendar.getInstance().apply { timeInMillis = now - 31 * day }
            val middle = if (lastMonth.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) "Dieses Jahr" else "Älter"
            assertEquals(listOf("Neu gesendet", "Vor 31 Tagen", "Alt"), messages(screen).map { it.title })
            // distinct merges the two "Älter" headers in the January case, giving ["Neu",
            // "Älter"].
            assertEquals(listOf("Neu", middle, "Älter").distinct(), messages(screen).filter { it.isFirstInGroup }.map { it.headerTitle })

            val refresh = screen.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh)
            pull(refresh)
            // The layout must be refreshing right after the pull, before the reload ends.
            assertTrue(refresh.isRefreshing)
            AppTest.idleUntil("the reload") { !refresh.isRefreshing }
            // The reload must keep all three messages.
            assertEquals(3, messages(screen).size)
        }
    }

    /** A tapped message opens with its date, title and text. */
    @Test
    fun messageOpens() {
        val screen = open()
        Screen.tap(screen, "Neuer Abschlag ab Januar")
        Screen.waitFor(screen, "Ihr monatlicher Abschlag beträgt ab Januar 84 Euro.")
        // The detail must show the title and a date line that starts with "vom ".
        assertTrue("Neuer Abschlag ab Januar" in Screen.texts(screen) && Screen.texts(screen).any { it.startsWith("vom ") })
    }

    /** A customer without messages sees the no-items text. */
    @Test
    fun emptyMailbox() {
        // The backend data lacks messages only while the tile opens and the empty text appears.
        val screen = AppTest.withBackendData(Screen.dataWithout("messages")) { open().also { Screen.waitFor(it, "Keine Nachrichten vorhanden.") } }
        // The empty list is hidden, not just empty.
        assertFalse(screen.findViewById<RecyclerView>(R.id.fragment_messages_overview_recycler_view).isShown)
    }

    /** Without a connection the mailbox says so in a dialog and lists nothing. */
    @Test
    fun noConnection() {
        AppTest.signIn()
        val main = AppTest.start()
        // The backend is down only while the tile opens and until a dialog shows.
        val screen = AppTest.withBackendDown {
            AppTest.tapTile(main, "one_widget_messages").also { AppTest.idleUntil("the dialog") { Screen.dialogTexts().isNotEmpty() } }
        }
        assertTrue("Keine Verbindung" in Screen.dialogTexts())
        // Nothing was listed after the failed load.
        assertEquals(0, messages(screen).size)
    }

    /**
     * A finger drawn down the list from its top, as a user pulls to refresh. Robolectric runs the spinner's animation
     * without the view's end callback, from which the layout calls its refresh listener: that callback is made here.
     */
    private fun pull(view: SwipeRefreshLayout) {
        // All four events share one down time and event time. The y value goes 10, 40, 500 and
        // ends at 500, a drag far longer than the refresh trigger distance.
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_MOVE to 500f, MotionEvent.ACTION_UP to 500f)
            .forEach { (action, y) -> view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100f, y, 0)) }
        (SwipeRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }.get(view) as Animation.AnimationListener)
            .onAnimationEnd(null)
    }
}
