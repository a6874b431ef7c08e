/*
 * Robolectric tests of the push-history tile: each test starts the app through AppTest, taps the
 * tile and checks what the opened screen shows or starts. The tests cover the listed message
 * texts, the component or VIEW intent started by tapping a message, and the empty view plus a
 * dialog when the backend is down. open bundles a fresh start with the tile tap, so every test
 * begins on a new main screen.
 */
package de.galsator.endiosone.oneWidgetPushHistory

import android.content.Intent
import android.view.View
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.oneWidgetEvents.ui.EventsOverviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The push messages sent to the app's users, from the tile: the list and what a message points to. */
@RunWith(RobolectricTestRunner::class)
class PushHistoryTest {

    private fun open() = AppTest.tapTile(AppTest.start(), "one_widget_push_history")

    /** Every message of the message service, with its text. */
    @Test
    fun listShowsThePushMessages() {
        val screen = open()
        Screen.waitFor(screen, "Willkommen")
        val texts = Screen.texts(screen)
        assertTrue(listOf("Neue Veranstaltungen im Dezember", "Straßensperrung in der Innenstadt",
            "Die Simeonstraße ist bis Montag gesperrt.").all { it in texts })
    }

    /** A message opens the widget it names, or its web page. */
    @Test
    fun messagesOpenTheirWidgetOrWebPage() {
        val screen = open()
        Screen.tap(screen, "Neue Veranstaltungen im Dezember")
        // started returns the intent the tap launched; a widget link must be an explicit intent,
        // so component!! throws if the intent names no component.
        assertEquals(EventsOverviewActivity::class.java.name, AppTest.started("the widget link").component!!.className)
        // The second tap happens on the same screen, so this message must still be listed after
        // the first one launched its activity.
        Screen.tap(screen, "Straßensperrung in der Innenstadt")
        val web = AppTest.started("the web link")
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://www.example.org/sperrung", web.dataString)
    }

    @Test
    fun withoutConnectionTheNoItemsViewAndTheDialogShow() {
        // The app is started before withBackendDown, so only the tile tap and the list load it
        // triggers happen inside the block.
        val main = AppTest.start()
        AppTest.withBackendDown {
            val screen = AppTest.tapTile(main, "one_widget_push_history")
            // Waits for the dialog first, so the empty view is checked only after the failed load
            // has finished.
            AppTest.idleUntil("the no-connection dialog") { Screen.dialogTexts().isNotEmpty() }
            assertTrue(screen.findViewById<View>(R.id.fragment_push_history_no_items).isShown)
        }
    }
}
