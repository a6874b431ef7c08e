/*
 * Drives the Lottery widget through Robolectric. Each test opens the app's main screen, goes to
 * the second page and taps the lottery tile, then works the prize pager, the question and the
 * personal data form by visible text and view ids. The stub backend serves the lottery:
 * withLottery and AppTest.withBackendData replace its data for one block, and sent entries are
 * read back from its entries URL. A device's participation stays recorded on the stub server, so a
 * later open in the same test finds the lottery already played.
 */
package de.galsator.oneWidgetLottery

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RadioGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonParser
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.foundation.auth.ui.AuthActivity
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextInputEditText
import de.galsator.endiosone.foundation.views.row.OneItemInfoRowView
import de.galsator.endiosone.oneWidgetLottery.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.nio.file.Files

/** The lottery from its tile on the second page: prizes, the question, personal data; stubs/backend keeps the entries. */
@RunWith(RobolectricTestRunner::class)
class LotteryTest {

    /** A running lottery opens on its prizes, paged; a prize's link opens, one without has none. */
    @Test
    fun prizesArePagedWithTheirLinks() {
        val lottery = open()
        Screen.waitFor(lottery, "Ein Fahrrad")
        Screen.tap(lottery, "Mehr zum Gewinn")
        assertEquals(Intent.ACTION_VIEW, AppTest.nextIntent()!!.action)
        // Setting currentItem pages straight to the second prize; the check below relies on that
        // prize having no details link.
        lottery.findViewById<ViewPager2>(R.id.fragment_lottery_prize_view_pager).currentItem = 1
        Screen.waitFor(lottery, "Stadtführung für zwei")
        assertFalse("Mehr zum Gewinn" in Screen.texts(lottery))
    }

    /** A signed-in user answers, finds the profile's data filled in, agrees and takes part; the zip code goes out as the field holds it. */
    @Test
    fun answerAndTakePartWithTheProfileData() = AppTest.withBackendData(Screen.dataWithout("none") {
        // The regex switches the configuration's address field value from "false" to "true", so
        // the form shows the address fields, zip code included; $1 keeps the matched key text
        // unchanged.
        it.replace(Regex("(\"address\",\\s+\"value\": )\"false\""), "\$1\"true\"")
    }) {
        AppTest.start()
        AppTest.signIn()
        val lottery = open()
        Screen.tap(lottery, "Jetzt mitmachen")
        Screen.waitFor(lottery, "Wie viele Türme hat der Dom?")
        val next = lottery.findViewById<OneButton>(R.id.fragment_lottery_question_answer_button)
        // The answer button stays disabled until one of the radio rows is chosen.
        assertFalse(next.isEnabled)
        answer(lottery, "Vier")
        assertTrue(next.isEnabled)
        Screen.tap(lottery, "Weiter")

        // The personal data step is reached once the signed-in profile's first name appears in its
        // fields.
        Screen.waitFor(lottery, "Erika")
        assertEquals("erika@example.org", lottery.findViewById<OneTextInputEditText>(R.id.fragment_lottery_personal_data_email).text.toString())
        assertEquals("01.01.1980", lottery.findViewById<OneTextInputEditText>(R.id.fragment_lottery_personal_data_birthday).text.toString())
        // A zip code with a leading zero; the assertion below checks that it reaches the backend
        // as the same string, not as a number.
        lottery.findViewById<OneTextInputEditText>(R.id.fragment_lottery_personal_data_zip).setText("01067")
        listOf(R.id.fragment_lottery_personal_data_agreement_first, R.id.fragment_lottery_personal_data_agreement_second)
            .forEach { lottery.findViewById<OneItemInfoRowView>(it).placeholderRight.getChildAt(0).performClick() }
        Screen.tap(lottery, "Jetzt teilnehmen")
        Screen.waitFor(lottery, "Danke fürs Mitmachen!")
        // The stub keeps each entry under lotteryService/7002/entries in the order received, so
        // last() is the one this test just sent.
        val sent = JsonParser.parseString(URL("https://api.vendor.example/lotteryService/7002/entries").readText()).asJsonArray.last().asJsonObject
        assertEquals("01067", sent["zipCode"].asString)

        // The device has taken part
        Screen.waitFor(open(), "Die Gewinner werden nach dem Ende gezogen.")
    }

    /** Before its start and after its end the lottery shows its not-started and over pages. */
    @Test
    fun notStartedAndOverPages() {
        // The state check compares the current time with start and end: a start after now gives
        // NOTSTARTET, and an end of 1 ms lies before now, giving FINISHED.
        withLottery("""{"id": 7002, "start": 4102441140000, "end": 4102441140001}""") {
            Screen.waitFor(open(), "Das Gewinnspiel hat noch nicht begonnen.")
        }
        withLottery("""{"id": 7002, "start": 0, "end": 1}""") {
            Screen.waitFor(open(), "Das Gewinnspiel ist beendet. Danke fürs Mitmachen!")
        }
        // An empty string becomes the list "[]", so the id is unknown, the status is NOLOTTERY and
        // the screen is expected to finish.
        withLottery("") { open().let { lottery -> AppTest.idleUntil("the lottery closes") { lottery.isFinishing } } }
    }

    /** Without a signed-in user the question asks for sign-in; leaving the question asks first and goes back. */
    @Test
    fun questionAsksForSignInAndBeforeLeaving() {
        val lottery = open()
        Screen.tap(lottery, "Jetzt mitmachen")
        // Signed out, the tap starts AuthActivity instead of showing the question; idleUntil polls
        // until that intent appears.
        AppTest.idleUntil("the sign-in") { AppTest.nextIntent()?.component?.className == AuthActivity::class.java.name }

        AppTest.signIn()
        val signedIn = open()
        Screen.tap(signedIn, "Jetzt mitmachen")
        Screen.waitFor(signedIn, "Wie viele Türme hat der Dom?")
        // Back on the question raises the cancel dialog, and its negative button is expected to
        // lead back to the prizes.
        signedIn.onBackPressed()
        AppTest.idleUntil("the cancel dialog") { "Wirklich abbrechen?" in Screen.dialogTexts() }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.view_lottery_cancel_dialog_negative).performClick()
        Screen.waitFor(signedIn, "Ein Fahrrad")
    }

    private fun open(): Activity {
        val main = AppTest.start()
        AppTest.page(main, 1)
        return AppTest.tapTile(main, "one_widget_lottery")
    }

    private fun answer(lottery: Activity, text: String) {
        // Each answer is a row inside the RadioGroup; the row whose header equals text is chosen
        // by clicking its right-hand control, and first throws if no header matches.
        val answers = lottery.findViewById<RadioGroup>(R.id.fragment_lottery_question_answer_radio_group)
        (0 until answers.childCount).map { answers.getChildAt(it).findViewById<OneItemInfoRowView>(R.id.view_lottery_info_row) }
            .first { it.headerView.text.toString() == text }.placeholderRight.getChildAt(0).performClick()
    }

    /** Runs [block] while stubs/backend knows just the lottery [games] (JSON objects, comma-separated) and config 7. */
    private fun <T> withLottery(games: String, block: () -> T): T {
        val data = Files.createTempDirectory("games").toFile()
        // Only the v2 tree is copied, so configuration 7 stays as shipped while the lottery list
        // is replaced.
        File("stubs/backend/data/api.vendor.example/v2").copyRecursively(File(data, "api.vendor.example/v2"))
        // games is wrapped in brackets, so "" yields an empty list and a single object a one-game
        // list.
        File(data, "api.vendor.example/lotteryService").apply { mkdirs() }.resolve("games.json").writeText("[$games]")
        return AppTest.withBackendData(data, block)
    }
}
