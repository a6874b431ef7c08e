package de.galsator.oneWidgetInstantLottery

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonParser
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextInputEditText
import de.galsator.endiosone.foundation.views.row.OneItemInfoRowView
import de.galsator.endiosone.oneWidgetInstantLottery.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.nio.file.Files

/** The instant win game from its tile on the second page; stubs/backend draws the tickets. */
@RunWith(RobolectricTestRunner::class)
class InstantLotteryTest {

    /** A running game the device has not played opens on its prize, whose link opens. */
    @Test
    fun runningGameShowsThePrizeAndItsDetails() {
        val game = open()
        Screen.waitFor(game, "Kinogutschein oder Freibadkarte")
        assertTrue("Mitspielen" in Screen.texts(game))
        Screen.tap(game, "Mehr zum Gewinn")
        val link = AppTest.nextIntent()!!
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://www.example.org/sofortgewinn", link.dataString)
    }

    /**
     * A winning ticket (as many prizes as tickets, whatever other tests drew from the game) shows
     * its QR code; the game opens on it again, with the pick-up hint.
     */
    @Test
    fun winnerSeesTheQrCodeAgainWithThePickUpHint() = withGames("""{"id": 7001, "start": 0, "end": 4102441140000,
        "tickets": 1000, "prizes": [{"name": "Kinogutschein", "count": 1000, "pickUp": true}]}""") {
        val game = open()
        takePart(game)
        Screen.waitFor(game, "Du hast gewonnen!")
        assertNotNull(game.findViewById<ImageView>(R.id.fragment_instant_lottery_win_qr_code).drawable)
        assertFalse(game.findViewById<TextView>(R.id.fragment_instant_lottery_win_pick_up_description).isShown)

        val again = open()
        Screen.waitFor(again, "Du hast gewonnen!")
        assertTrue(again.findViewById<TextView>(R.id.fragment_instant_lottery_win_pick_up_description).isShown)
        assertNotNull(again.findViewById<ImageView>(R.id.fragment_instant_lottery_win_qr_code).drawable)
    }

    /** Without prizes left the ticket loses; the game then opens on the lost page. */
    @Test
    fun loserSeesTheLostPageAgain() = withGames("""{"id": 7001, "start": 0, "end": 4102441140000, "tickets": 1000,
        "prizes": [{"name": "Kinogutschein", "count": 0}]}""") {
        val game = open()
        takePart(game)
        Screen.waitFor(game, "Diesmal hat es nicht geklappt.")
        Screen.waitFor(open(), "Diesmal hat es nicht geklappt.")
    }

    /** The address as typed reaches stubs/backend: a zip code keeps its leading zero. */
    @Test
    fun addressIsSentAsTyped() = withGames("""{"id": 7001, "start": 0, "end": 4102441140000, "tickets": 1000,
        "prizes": [{"name": "Kinogutschein", "count": 0}]}""", config = { it.replace(Regex("(\"address\",\\s+\"value\": )\"false\""), "\$1\"true\"") }) {
        val game = open()
        takePart(game, R.id.fragment_instant_lottery_personal_data_street to "Altmarkt", R.id.fragment_instant_lottery_personal_data_number to "1",
            R.id.fragment_instant_lottery_personal_data_zip to "01067", R.id.fragment_instant_lottery_personal_data_city to "Dresden")
        Screen.waitFor(game, "Diesmal hat es nicht geklappt.")
        val sent = JsonParser.parseString(URL("https://api.vendor.example/instantWinService/7001/entries").readText()).asJsonArray.last().asJsonObject
        assertEquals(listOf("Altmarkt", "1", "01067", "Dresden"), listOf("street", "streetnumber", "zipCode", "city").map { sent[it].asString })
    }

    /** Before its start and after its end the game shows its not-started and over pages. */
    @Test
    fun notStartedAndOverPages() {
        withGames("""{"id": 7001, "start": 4102441140000, "end": 4102441140001}""") {
            Screen.waitFor(open(), "Das Gewinnspiel hat noch nicht begonnen.")
        }
        withGames("""{"id": 7001, "start": 0, "end": 1}""") {
            Screen.waitFor(open(), "Das Gewinnspiel ist beendet. Danke fürs Mitmachen!")
        }
    }

    /** The send button waits for every shown field and agreement; the birthday gets its dots while typed. */
    @Test
    fun sendWaitsForTheFieldsAndAgreements() {
        val game = open()
        Screen.tap(game, "Mitspielen")
        Screen.waitFor(game, "Deine Daten")
        val birthday = game.findViewById<OneTextInputEditText>(R.id.fragment_instant_lottery_personal_data_birthday)
        "01011990".forEach { birthday.append(it.toString()) }
        assertEquals("01.01.1990", birthday.text.toString())
        val send = game.findViewById<OneButton>(R.id.fragment_instant_lottery_personal_data_next_button)
        fill(game)
        assertFalse(send.isEnabled)
        agree(game, R.id.fragment_instant_lottery_personal_data_agreement_first)
        assertFalse(send.isEnabled)
        agree(game, R.id.fragment_instant_lottery_personal_data_agreement_second)
        assertTrue(send.isEnabled)
    }

    /** An agreement of type text opens its page, one of type URL its link. */
    @Test
    fun agreementsOpenTheirTextOrLink() {
        val game = open()
        Screen.tap(game, "Mitspielen")
        Screen.tap(game, "Datenschutzerklärung")
        assertEquals("https://www.example.org/datenschutz", AppTest.nextIntent()!!.dataString)
        Screen.tap(game, "Teilnahmebedingungen")
        Screen.waitFor(game, "Teilnehmen darf, wer 18 Jahre alt ist. Der Rechtsweg ist ausgeschlossen.")
    }

    /** A prize without its details link says so in a toast. */
    @Test
    fun prizeWithoutLinkShowsTheError() = withGames("""{"id": 7001, "start": 0, "end": 4102441140000}""",
        config = { it.replace("prize1DescriptionURL", "unused") }) {
        val game = open()
        Screen.tap(game, "Mehr zum Gewinn")
        assertEquals(game.getString(R.string.instant_lottery_description_url_error), ShadowToast.getTextOfLatestToast())
        assertNull(AppTest.nextIntent())
    }

    /** A game the backend does not know, or a backend out of reach, closes the screen. */
    @Test
    fun unknownGameOrNoBackendCloses() {
        withGames("") { open().let { game -> AppTest.idleUntil("the game closes") { game.isFinishing } } }
        AppTest.withBackendDown { open().let { game -> AppTest.idleUntil("the game closes") { game.isFinishing } } }
    }

    /** The backend refuses a ticket of a game that ended meanwhile: its error shows over the personal data. */
    @Test
    fun refusedTicketKeepsThePersonalData() {
        val game = open()
        withGames("""{"id": 7001, "start": 0, "end": 1}""") {
            takePart(game)
            AppTest.idleUntil("the error after the sending dialog") { ShadowDialog.getShownDialogs().size == 2 }
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue("Jetzt teilnehmen" in Screen.texts(game))
    }

    private fun open(): Activity {
        val main = AppTest.start()
        AppTest.page(main, 1)
        return AppTest.tapTile(main, "one_widget_lottery_instant_win")
    }

    private fun fill(game: Activity, vararg more: Pair<Int, String>) {
        mapOf(
            R.id.fragment_instant_lottery_personal_data_first_name to "Erika",
            R.id.fragment_instant_lottery_personal_data_last_name to "Mustermann",
            R.id.fragment_instant_lottery_personal_data_email to "erika@example.org",
            R.id.fragment_instant_lottery_personal_data_birthday to "01.01.1990",
            *more,
        ).forEach { (id, text) -> game.findViewById<OneTextInputEditText>(id).setText(text) }
    }

    private fun agree(game: Activity, row: Int) {
        game.findViewById<OneItemInfoRowView>(row).placeholderRight.getChildAt(0).performClick()
    }

    /** Takes part with the personal data of [fill], and [more] fields. */
    private fun takePart(game: Activity, vararg more: Pair<Int, String>) {
        Screen.tap(game, "Mitspielen")
        Screen.waitFor(game, "Deine Daten")
        fill(game, *more)
        agree(game, R.id.fragment_instant_lottery_personal_data_agreement_first)
        agree(game, R.id.fragment_instant_lottery_personal_data_agreement_second)
        Screen.tap(game, "Jetzt teilnehmen")
    }

    /** Runs [block] while stubs/backend knows just the instant win [games] (JSON objects, comma-separated) and config 7, edited by [config]. */
    private fun <T> withGames(games: String, config: (String) -> String = { it }, block: () -> T): T {
        val data = Files.createTempDirectory("games").toFile()
        File("stubs/backend/data/api.vendor.example/v2").copyRecursively(File(data, "api.vendor.example/v2"))
        File(data, "api.vendor.example/v2/configuration/7.json").apply { writeText(config(readText())) }
        File(data, "api.vendor.example/instantWinService").apply { mkdirs() }.resolve("games.json").writeText("[$games]")
        return AppTest.withBackendData(data, block)
    }
}
