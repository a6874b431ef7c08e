/*
 * Runs sign-in, registration, the e-mail confirmation link, the forgotten-password flow, the
 * profile and sign-out through the app's auth screens and its Koin use cases against
 * stubs/backend. Most tests go through openAuth, which starts the app, asks OneUserService to show
 * sign-in and builds the AuthActivity started for it. Form fields are then filled by their tag,
 * buttons are clicked, and the test waits with AppTest.idleUntil or Screen.waitFor. Outcomes are
 * read from the token in JWSTokenStore, toasts, dialogs and the stub's mail endpoint, which lists
 * the mails sent to an address. Fresh addresses built from System.nanoTime give each test an
 * account that does not exist yet.
 */
package de.galsator.endiosone.foundation.auth

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.foundation.auth.ui.AuthActivity
import de.galsator.endiosone.foundation.main.ui.activity.MainActivity
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.token.JWSTokenStore
import de.galsator.endiosone.foundation.user.OneUserService
import de.galsator.endiosone.foundation.user.domain.model.UserCredentials
import de.galsator.endiosone.foundation.user.domain.usecase.enroll.EnrollUseCase
import de.galsator.endiosone.foundation.user.domain.usecase.getuserdata.GetUserDataUseCase
import de.galsator.endiosone.foundation.user.domain.usecase.login.LoginUseCase
import de.galsator.endiosone.foundation.user.domain.usecase.logout.LogoutUseCase
import de.galsator.endiosone.foundation.user.model.OneUser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.net.URLEncoder

/** Sign-in, registration and passwords through the app's auth screens against stubs/backend. */
@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {
    /**
     * A getter, because each test's Application starts its own Koin; a stored value would keep an
     * earlier test's instance.
     */
    private val koin get() = GlobalContext.get().koin

    /** The login form of the config signs the user in; the screen closes. */
    @Test
    fun signInWithTheConfiguredFields() {
        val auth = openAuth()
        // Fields are found by their tag, which carries the key the config gives each login field.
        type(auth, "email" to AppTest.USER_EMAIL, "password" to AppTest.USER_PASSWORD)
        click(auth, R.id.fragment_login_button_login)
        // The auth screen finishes itself after a successful sign-in, so its finishing marks the
        // end of the request.
        AppTest.idleUntil("signed in") { auth.isFinishing }
        assertTrue(koin.get<JWSTokenStore>().readToken()!!.loggedIn)
        assertEquals(auth.getString(R.string.you_have_successfully_logged_in), ShadowToast.getTextOfLatestToast())
    }

    /** A field against its pattern is refused on the screen, a wrong password by the server. */
    @Test
    fun invalidFieldsAndAWrongPasswordKeepTheUserSignedOut() {
        val auth = openAuth()
        // "erika" fails the e-mail pattern, so the screen refuses it before anything is sent and
        // no waiting is needed.
        type(auth, "email" to "erika", "password" to "falsch123")
        click(auth, R.id.fragment_login_button_login)
        assertTrue("Bitte eine gültige E-Mail-Adresse eingeben." in Screen.texts(auth))

        // Only the e-mail is retyped; the wrong password stays in its field, so this time the
        // request reaches the server and is refused there.
        type(auth, "email" to AppTest.USER_EMAIL)
        click(auth, R.id.fragment_login_button_login)
        AppTest.idleUntil("the error dialog") { "Benutzername oder Passwort ist falsch." in Screen.dialogTexts() }
        assertFalse(auth.isFinishing)
        // The device still holds a token, but it is not a signed-in one.
        assertFalse(koin.get<JWSTokenStore>().readToken()!!.loggedIn)
    }

    /** The registration form enrolls the account and the server mails the confirmation link. */
    @Test
    fun registerCreatesTheAccount() {
        val auth = openRegister()
        // A nanoTime-based address is unused, so registration succeeds; a known address takes the
        // taken-name path tested below.
        val email = "neu${System.nanoTime()}@example.org"
        fillRegistration(auth, email)
        click(auth, R.id.fragment_register_button_register)
        Screen.waitFor(auth, auth.getString(R.string.registration_completed_title))
        // single() requires exactly one mail to the new address, and its text is the confirmation
        // link.
        assertTrue(mails(email).single()["text"].asString.startsWith("https://api.vendor.example/v1/confirm?code="))
    }

    /** A taken user name leads to the forgotten-password screen. */
    @Test
    fun aTakenUserNameLeadsToForgotPassword() {
        val auth = openRegister()
        // The stub's test user already exists, so this registration is refused as a taken name.
        fillRegistration(auth, AppTest.USER_EMAIL)
        click(auth, R.id.fragment_register_button_register)
        // The button exists only once the forgotten-password screen is shown; the safe call turns
        // a missing view into false.
        AppTest.idleUntil("the forgotten-password screen") { auth.findViewById<View>(R.id.fragment_forgot_password_get_code_button)?.isShown == true }
    }

    /** The mail's link opens the app, which confirms the address and shows sign-in; a used link fails. */
    @Test
    fun theConfirmationLinkConfirmsTheAddressAndOpensSignIn() {
        val email = enroll()
        val link = mails(email).single()["text"].asString
        // The mailed link is started as a VIEW intent, as a browser would hand it to the app.
        val splash = AppTest.launch(AppTest.intent(link))
        AppTest.idleUntil("the main page") { splash.isFinishing }
        assertEquals(splash.getString(R.string.email_confirmed_successfully), ShadowToast.getTextOfLatestToast())
        // After a valid confirmation the splash opens the sign-in screen rather than the main
        // page.
        assertEquals(AuthActivity::class.java.name, AppTest.nextIntent()!!.component!!.className)
        assertTrue(signIn(email, "Passwort1") is DomainResult.Success)

        // The same link a second time: the code is already used, so an error toast appears and the
        // main page opens.
        val again = AppTest.launch(AppTest.intent(link))
        AppTest.idleUntil("the main page") { again.isFinishing }
        assertEquals(again.getString(R.string.email_confirmation_error), ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, AppTest.nextIntent()!!.component!!.className)
    }

    /** A link of another site is no confirmation link: nothing is sent for it and the main page opens. */
    @Test
    fun aLinkOfAnotherSiteOpensTheMainPage() {
        // Same path and query as a confirmation link, but on another host.
        val splash = AppTest.launch(AppTest.intent("https://www.example.org/v1/confirm?code=123456"))
        AppTest.idleUntil("the main page") { splash.isFinishing }
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, AppTest.nextIntent()!!.component!!.className)
    }

    /** Forgotten password: a code is mailed to a known address; an unknown one gets the error dialog. */
    @Test
    fun aForgottenPasswordSendsACode() {
        val auth = openAuth()
        Screen.tap(auth, "Passwort vergessen?")
        auth.findViewById<EditText>(R.id.fragment_forgot_password_edit_text).setText("niemand@example.org")
        click(auth, R.id.fragment_forgot_password_get_code_button)
        // An unknown address gets the generic error dialog and no code.
        AppTest.idleUntil("the error dialog") { auth.getString(R.string.title_generic_error) in Screen.dialogTexts() }

        // A confirmed account is needed for the code to be mailed.
        val email = confirmed(enroll())
        auth.findViewById<EditText>(R.id.fragment_forgot_password_edit_text).setText(email)
        click(auth, R.id.fragment_forgot_password_get_code_button)
        AppTest.idleUntil("the code is sent") { ShadowToast.getTextOfLatestToast() == auth.getString(R.string.reset_password_email_sent) }
        // last(): the first mail to this address is the confirmation link, and the newest one
        // holds the six-digit code.
        assertTrue(mails(email).last()["text"].asString.matches(Regex("\\d{6}")))
    }

    /** The mailed code sets a new password, with which the user signs in. */
    @Test
    fun theMailedCodeSetsANewPassword() {
        val auth = openAuth()
        val email = confirmed(enroll())
        Screen.tap(auth, "Passwort vergessen?")
        auth.findViewById<EditText>(R.id.fragment_forgot_password_edit_text).setText(email)
        click(auth, R.id.fragment_forgot_password_get_code_button)
        AppTest.idleUntil("the code is sent") { ShadowToast.getTextOfLatestToast() == auth.getString(R.string.reset_password_email_sent) }
        // Moves on to the screen where the mailed code and the new password are entered.
        click(auth, R.id.fragment_forgot_password_enter_code_button)

        // resetPassword puts each digit of the code into its own input, in order, and sets the new
        // password twice before sending.
        resetPassword(auth, mails(email).last()["text"].asString)
        Screen.waitFor(auth, "Super, das hat geklappt!")
        assertTrue(signIn(email, "NeuesPasswort2") is DomainResult.Success)
    }

    /** The signed-in user's profile comes from the server. */
    @Test
    fun theProfileIsTheSignedInUsers() {
        AppTest.start()
        AppTest.signIn()
        // The cast fails the test with an exception if the use case returns anything but Success.
        val user = runBlocking { koin.get<GetUserDataUseCase>().execute() } as DomainResult.Success<OneUser>
        assertEquals(listOf("Erika", "Mustermann", "Trier"), user.data!!.run { listOf(firstName, lastName, city) })
    }

    /** Signing out gives the device a new session that is not signed in. */
    @Test
    fun signOutEndsTheSession() {
        AppTest.start()
        AppTest.signIn()
        val before = koin.get<JWSTokenStore>().readToken()!!
        // Sign-out must succeed before the token is read again.
        assertTrue(runBlocking { koin.get<LogoutUseCase>().execute() } is DomainResult.Success)
        val after = koin.get<JWSTokenStore>().readToken()!!
        assertFalse(after.loggedIn)
        // The session after sign-out has a different token from the signed-in one, not merely the
        // same token with its flag cleared.
        assertTrue(after.token != before.token)
    }

    /** The sign-in screen as widgets open it. */
    private fun openAuth(): Activity {
        AppTest.start()
        koin.get<OneUserService>().showLoginOrRegister()
        // Waits for the login heading so the form's fields exist before a test types into them.
        return (AppTest.nextActivity() as AuthActivity).also { Screen.waitFor(it, "Melden Sie sich mit Ihrem Konto an.") }
    }

    private fun openRegister(): Activity = openAuth().also {
        click(it, R.id.fragment_login_button_register)
        Screen.waitFor(it, "Legen Sie ein neues Konto an.")
    }

    private fun fillRegistration(auth: Activity, email: String) {
        type(auth, "salutation" to "Frau", "firstName" to "Eva", "lastname" to "Neu", "email" to email,
            "password" to "Passwort1", "password_repeat" to "Passwort1")
        auth.findViewById<View>(R.id.register_switch).performClick()
    }

    private fun resetPassword(auth: Activity, code: String) {
        Screen.waitFor(auth, auth.getString(R.string.reset_password_button))
        val digits = auth.findViewById<android.view.ViewGroup>(R.id.fragment_reset_password_digit_input)
        // Digit i goes into child i of the digit row, so the code must have no more digits than
        // the row has inputs.
        code.forEachIndexed { i, digit -> (digits.getChildAt(i) as EditText).setText(digit.toString()) }
        auth.findViewById<EditText>(R.id.fragment_reset_password_edit_text_new).setText("NeuesPasswort2")
        auth.findViewById<EditText>(R.id.fragment_reset_password_edit_text_repeat).setText("NeuesPasswort2")
        click(auth, R.id.fragment_reset_password_button)
    }

    /**
     * Searches the whole window by tag; the found EditText's text is replaced, not appended to.
     */
    private fun type(activity: Activity, vararg fields: Pair<String, String>) =
        fields.forEach { (key, text) -> activity.window.decorView.findViewWithTag<EditText>(key).setText(text) }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // A condition that is always true makes idleUntil turn the main looper once, letting the
        // click's immediate work run.
        AppTest.idleUntil { true }
    }

    /** A new account (password "Passwort1") enrolled through the app's use case, not yet confirmed. */
    private fun enroll(): String {
        val email = "neu${System.nanoTime()}@example.org"
        // Only the fields this use case is given; the screen's own form asks for more, such as the
        // repeated password.
        val form = mapOf("email" to email, "password" to "Passwort1", "firstName" to "Eva", "lastname" to "Neu")
        runBlocking { koin.get<EnrollUseCase>().execute(form.map { UserCredentials(it.key, it.value) }) }
        return email
    }

    /** Follows the confirmation link of [email]'s mail, as its browser would. */
    private fun confirmed(email: String): String = email.also { URL(mails(it).first()["text"].asString).readText() }

    /**
     * Returns the DomainResult so callers can check success with the given password.
     */
    private fun signIn(email: String, password: String) = runBlocking {
        koin.get<LoginUseCase>().execute(listOf(UserCredentials("email", email), UserCredentials("password", password)))
    }

    /** The mails stubs/backend sent to [to], oldest first. */
    private fun mails(to: String): List<JsonObject> =
        JsonParser.parseString(URL("https://api.vendor.example/mail?to=" + URLEncoder.encode(to, "UTF-8")).readText())
            .asJsonArray.map { it.asJsonObject }
}
