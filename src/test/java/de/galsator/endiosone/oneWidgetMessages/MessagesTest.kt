package de.galsator.endiosone.oneWidgetMessages

import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The signed-in customer's mailbox from its tile. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {

    /** W2-Messages-1: the tile opens the mailbox, whose navigation the activity finds as it is created. */
    @Test
    fun tileOpensTheMailbox() {
        AppTest.signIn()
        val screen = AppTest.tapTile(AppTest.start(), "one_widget_messages")
        Screen.waitFor(screen, "Postfach")
    }
}
