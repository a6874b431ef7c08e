/*
 * Robolectric tests for the premium customer profile: showing it, editing contact data with checks
 * and a review, changing the address through a place search, help, menu and logout. Geocoding
 * replaces the platform geocoder, so every address search yields one fixed address and a point
 * yields none. open() starts the app, optionally signs in and waits for the customer number, so
 * each test begins with a loaded profile. tap and edit idle after each action, and reopening with
 * signIn = false shows whether a change was stored.
 */
package de.galsator.endiosone.oneWidgetProfilePremium

import android.app.Activity
import android.location.Address
import android.location.Geocoder
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.WidgetScreen
import de.galsator.endiosone.WidgetScreen.texts
import de.galsator.endiosone.foundation.user.OneUserService
import de.galsator.endiosone.oneWidgetProfilePremium.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/**
 * The shadow is registered for every test in the class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ProfilePremiumTest.Geocoding::class])
class ProfilePremiumTest {

    /** The device's geocoder finds one address for any text. */
    @Implements(Geocoder::class)
    class Geocoding {
        /** No place name for a point (as Robolectric's own shadow answers; the platform's would wait for a service). */
        @Implementation
        protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = emptyList()

        /**
         * Ignores name and maxResults and returns a new one-item list each time; these fields make
         * up the texts checked after the search.
         */
        @Implementation
        protected fun getFromLocationName(name: String, maxResults: Int): List<Address> = listOf(Address(Locale.GERMANY).apply {
            thoroughfare = "Simeonstraße"; subThoroughfare = "5"; postalCode = "54290"; locality = "Trier"; latitude = 49.757; longitude = 6.643
        })
    }

    /** The signed-in customer's profile: name, number, contact data, addresses. */
    @Test
    fun showsTheCustomerProfile() {
        val profile = open()
        val shown = texts(profile.window.decorView)
        // On failure the message lists every text shown.
        assertTrue(shown.toString(), shown.containsAll(listOf("Erika Mustermann", "Kundennummer: 4711001", "0651 123456", "erika@example.org", "Meine Adressen")))
    }

    /** Edited contact data are checked (a wrong e-mail stays with its error), the right ones go to the review. */
    @Test
    fun editedContactDataAreCheckedThenReviewed() {
        val profile = open()
        // The edit button switches to edit mode on the first tap and submits on the second.
        tap(profile, R.id.fragment_overview_contact_list_edit_button)
        edit(profile, "erika@example.org", "erika-example.org")
        tap(profile, R.id.fragment_overview_contact_list_edit_button)
        AppTest.idleUntil("the error") { "Bitte eine gültige E-Mail-Adresse eingeben." in texts(profile.window.decorView) }

        // edit finds the field by its current text, so the wrong address typed before is what it
        // looks for.
        edit(profile, "erika-example.org", "erika@example.com")
        tap(profile, R.id.fragment_overview_contact_list_edit_button)
        AppTest.idleUntil("the review") { "Stimmen die neuen Daten?" in texts(profile.window.decorView) }
        // Only the review's own list is searched, so the new address must appear there.
        assertTrue("erika@example.com" in texts(profile.findViewById(R.id.fragment_confirm_recycler_view)))
    }

    /** An address found by the place search takes the place of the customer's address, also when the profile opens again. */
    @Test
    fun addressIsChangedThroughThePlaceSearch() {
        val profile = open()
        // The first row of the other list opens the address editor.
        profile.findViewById<RecyclerView>(R.id.fragment_overview_other_list_recycler_view).getChildAt(0).performClick()
        AppTest.idleUntil("the address editor") { profile.findViewById<View>(R.id.one_address_bottom_sheet_picker_text_view)?.isShown == true }
        profile.findViewById<View>(R.id.one_address_bottom_sheet_picker_text_view).performClick()
        // The intent is kept so the search's result can be delivered against it below.
        val searchIntent = AppTest.nextIntent()!!
        val search = AppTest.open(searchIntent)
        (search.window.decorView.rootView as android.view.ViewGroup).let { WidgetScreen.find<EditText>(it) }!!.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Hands the search screen's result code and intent back to the profile, as a finished
        // activity for result would.
        shadowOf(profile).receiveResult(searchIntent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        // The editor shows the address with commas; after reopening, the overview shows it with a
        // bullet.
        AppTest.idleUntil("the new address") { "Simeonstraße 5, 54290 Trier" in texts(profile.window.decorView) }

        tap(profile, R.id.one_address_bottom_sheet_picker_button)
        AppTest.idleUntil("the answer") { "Die neuen Daten sind gespeichert." in texts(profile.window.decorView) }

        // No new sign-in: the session from open() above carries over.
        val shown = texts(open(signIn = false).window.decorView)
        assertTrue(shown.toString(), "Simeonstraße 5 • 54290 Trier" in shown)
    }

    /** The reviewed changes are sent; the customer's profile holds them afterwards. */
    @Test
    fun reviewedChangesAreSent() {
        val profile = open()
        tap(profile, R.id.fragment_overview_contact_list_edit_button)
        edit(profile, "0151 2345678", "0151 7654321")
        tap(profile, R.id.fragment_overview_contact_list_edit_button)
        // Waits only until the confirm button exists, then taps it.
        AppTest.idleUntil("the review") { profile.findViewById<View>(R.id.fragment_confirm_button) != null }
        tap(profile, R.id.fragment_confirm_button)
        AppTest.idleUntil("the answer") { "Die neuen Daten sind gespeichert." in texts(profile.window.decorView) }

        val again = open(signIn = false)
        // The reopened profile loads the sent phone number.
        assertTrue("0151 7654321" in texts(again.window.decorView))
    }

    /** The help lists the widget's questions; a question opens its answer. */
    @Test
    fun helpAnswersAQuestion() {
        val profile = open()
        shadowOf(profile).clickMenuItem(R.id.helpListFragment)
        AppTest.idleUntil("the questions") { "Wie ändere ich meine Telefonnummer?" in texts(profile.window.decorView) }
        WidgetScreen.tap(profile.window.decorView, "Wie ändere ich meine Telefonnummer?")
        AppTest.idleUntil("the answer") { "Die neuen Daten prüfen und dann senden." in texts(profile.window.decorView) }
    }

    /** The menu leads to the bank data, and logs out after the confirmation. */
    @Test
    fun menuOpensBankDataAndLogsOut() {
        val profile = open()
        shadowOf(profile).clickMenuItem(R.id.nav_my_bank_data)
        // Only the package prefix of the started screen is checked.
        assertTrue(AppTest.nextIntent()!!.component!!.className.startsWith("de.galsator.endiosone.oneWidgetBankData."))

        shadowOf(profile).clickMenuItem(R.id.nav_logout)
        // Taps the confirmation by its label.
        WidgetScreen.tap(profile.window.decorView, "Abmelden")
        AppTest.idleUntil("the screen closes") { profile.isFinishing }
        assertFalse(GlobalContext.get().koin.get<OneUserService>().isLoggedIn())
    }

    /** Without a connection the profile cannot load: no customer is shown. */
    @Test
    fun withoutConnectionNoProfileIsShown() {
        val main = AppTest.start().also { AppTest.page(it, 1) }
        AppTest.signIn()
        AppTest.withBackendDown {
            val profile = AppTest.tapTile(main, "one_widget_customer_profile")
            // The condition holds at once, so this waits only as long as idleUntil's first check.
            AppTest.idleUntil { true }
            // No text beginning with the customer number label may show.
            assertFalse(texts(profile.window.decorView).any { it.startsWith("Kundennummer") })
        }
    }

    private fun open(signIn: Boolean = true): Activity {
        val main = AppTest.start().also { AppTest.page(it, 1) }
        if (signIn) AppTest.signIn()
        val profile = AppTest.tapTile(main, "one_widget_customer_profile") as MainActivity
        // Waits for this customer number, so open() cannot succeed without a loaded profile.
        AppTest.idleUntil("the profile") { "Kundennummer: 4711001" in texts(profile.window.decorView) }
        return profile
    }

    private fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // The condition is true at once, so only idleUntil's first check runs after the click.
        AppTest.idleUntil { true }
    }

    /** Types [new] into the field that shows [old]. */
    private fun edit(activity: Activity, old: String, new: String) {
        val list = activity.findViewById<RecyclerView>(R.id.fragment_overview_contact_list_recycler_view)
        // The rows are laid out later, so this waits for one whose field shows old.
        AppTest.idleUntil("the field of $old") { (0 until list.childCount).any { list.getChildAt(it).findViewById<EditText>(R.id.item_profile_premium_edit_text)?.text?.toString() == old } }
        (0 until list.childCount).map { list.getChildAt(it).findViewById<EditText>(R.id.item_profile_premium_edit_text) }
            .first { it.text.toString() == old }.setText(new)
        // The condition is true at once, so only idleUntil's first check runs after the text
        // change.
        AppTest.idleUntil { true }
    }
}
