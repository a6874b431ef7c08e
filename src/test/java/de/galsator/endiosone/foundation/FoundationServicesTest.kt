/*
 * Drives the foundation's video and image viewers, widget-settings store, usage tracking,
 * location, date picker and row models the way widgets call them, mostly after AppTest.start has
 * run the app so that Koin and the component objects belong to this test's Application. Results
 * are checked on screen or by reading the stub servers directly over URL: the settings endpoint
 * with the user's bearer token and the tracking server's list of received events. Asynchronous
 * work is waited for with AppTest.idleUntil, which turns the main looper until a condition holds
 * or fails after 20 seconds.
 */
package de.galsator.endiosone.foundation

import android.Manifest
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.JsonParser
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.foundation.components.AnalyticsComponent
import de.galsator.endiosone.foundation.components.LocationComponent
import de.galsator.endiosone.foundation.components.PreferencesComponent
import de.galsator.endiosone.foundation.intent.IntentParams
import de.galsator.endiosone.foundation.main.R
import de.galsator.endiosone.foundation.model.appconfig.location.LocationSource
import de.galsator.endiosone.foundation.network.token.JWSTokenStore
import de.galsator.endiosone.foundation.tracking.OneTracking
import de.galsator.endiosone.foundation.video.OneMediaVideoUtility
import de.galsator.endiosone.foundation.video.internal.VideoPageInfo
import de.galsator.endiosone.foundation.views.list.model.ListItemModel_
import de.galsator.endiosone.foundation.views.detail.model.DetailListItemModel_
import de.galsator.endiosone.foundation.views.detail.model.DetailPlaceholderModel_
import de.galsator.endiosone.foundation.views.row.model.ItemInfoRowModel_
import de.galsator.endiosone.foundation.views.media.OneMediaImageUtility
import de.galsator.endiosone.foundation.views.media.internal.ImagePageInfo
import de.galsator.endiosone.foundation.views.pickers.date.OneDatePickerDialog
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState
import de.galsator.endiosone.foundation.widgetsettings.OneWidgetSettingsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLegacyCanvas
import java.net.URL
import java.util.EnumMap

/** The foundation's viewers and services as widgets call them, against stubs/backend. */
@RunWith(RobolectricTestRunner::class)
class FoundationServicesTest {
    /**
     * A getter rather than a stored value, so each read returns the Application of the test that
     * is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** A video is played full screen from its address; its controls offer play again after pause. */
    @Test
    fun aVideoPlaysFullScreen() {
        AppTest.start()
        val url = "https://contenthub.vendor.example/video/stadt.mp4"
        // Opening a video only starts an activity; Robolectric builds none by itself, so
        // nextActivity builds and resumes the one the app asked for.
        OneMediaVideoUtility.openVideo(app, IntentParams(VideoPageInfo(url, 0L, false)))
        val screen = AppTest.nextActivity()!!
        // The PlayerView can sit anywhere inside the window's view tree, so player() searches the
        // decor view depth first and takes the first one it finds.
        val player = player(screen.window.decorView)!!.player!!
        assertEquals(url, player.currentMediaItem!!.playbackProperties!!.uri.toString())
        assertTrue(player.playWhenReady)
        // After pause the custom controller is expected to show its play control; this is the
        // "play again" half of the test.
        screen.findViewById<View>(R.id.one_view_player_custom_controller_pause).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.one_view_player_custom_controller_play).visibility)
    }

    /** An image is shown full screen from its address. */
    @Test
    fun anImageIsShownFullScreen() {
        AppTest.start()
        OneMediaImageUtility.openImage(app, IntentParams(ImagePageInfo("https://imagehub-test.example/one/images/stadt.png")))
        val screen = AppTest.nextActivity()!!
        val image = screen.findViewById<ImageView>(R.id.one_view_media_image_fullscreen_view)
        // The image loads asynchronously, so this waits until the ImageView has a drawable instead
        // of asserting right away.
        AppTest.idleUntil("the image") { image.drawable != null }
    }

    /** A widget's settings of a signed-in user reach the server, from which another device reads them. */
    @Test
    fun widgetSettingsAreKeptOnTheServer() {
        AppTest.start()
        // Settings reach the server only for a signed-in user; signing in also stores the token
        // that is read further down.
        AppTest.signIn()
        OneWidgetSettingsViewModel(4711, Favourites::class).apply {
            saveSettings(Favourites(listOf(3, 5)))
            // saveSettings works asynchronously and sets savedSettings to true once the save is
            // done, which is what this waits for.
            AppTest.idleUntil("saved") { savedSettings.value == true }
        }
        // The server's copy is read directly with the signed-in token, as another device of the
        // same user would read it.
        val token = GlobalContext.get().koin.get<JWSTokenStore>().readToken()!!.token
        val stored = URL("https://api.vendor.example/v1/widgetSettings/user?widgetId=4711").openConnection()
            .apply { setRequestProperty("Authorization", "Bearer $token") }.getInputStream().reader().readText()
        // The response body is a JSON string holding the serialized settings, so it is parsed as a
        // string and searched for the list.
        assertTrue(JsonParser.parseString(stored).asString.contains("[3,5]"))

        // Each settings() call builds a new view model, so every read goes through the model's own
        // loading path.
        assertEquals(Favourites(listOf(3, 5)), settings(4711))
        // Removing the widget's local WIDGET_SETTINGS entry means the next read can only find the
        // values on the server.
        PreferencesComponent.getPreferences(4711L).remove("WIDGET_SETTINGS")
        assertEquals(Favourites(listOf(3, 5)), settings(4711))
        assertEquals(Favourites(listOf(3, 5)), settings(4711))
    }

    /** Usage events reach the tracking server; without a connection they wait for the next one. */
    @Test
    fun usageEventsReachTheTrackingServer() {
        AppTest.start()
        val tracking = AnalyticsComponent.trackingService
        // While the backend refuses connections the open event cannot be sent; the one-second
        // sleep keeps it down after the track call.
        AppTest.withBackendDown {
            tracking.track(9101, OneTracking.Types.OPEN, null, null)
            Thread.sleep(1000)
        }
        val params = EnumMap<OneTracking.Keys, String>(OneTracking.Keys::class.java).apply { put(OneTracking.Keys.NAME, "Wetter") }
        // Sent after the backend is back; the test waits for both events, with the held-back open
        // event arriving before this click.
        tracking.track(9101, OneTracking.Types.CLICK, params, 3L)
        AppTest.idleUntil("both events") { tracked(9101).size == 2 }
        // Order matters: the events are expected in the order they were tracked, not the order in
        // which they got through.
        assertEquals(listOf("open", "click"), tracked(9101).map { it["type"].asString })
        // The NAME key of the params map arrives under "name" in the event's data object.
        assertEquals("Wetter", tracked(9101)[1]["data"].asJsonObject["name"].asString)
    }

    /** The config's location until the device's may be used, then the device's last fix. */
    @Test
    fun theLocationIsTheConfigsUntilTheDevicesMayBeUsed() {
        AppTest.start()
        // Before any location permission the user location comes from the app config served by
        // stubs/backend.
        AppTest.idleUntil("the config's location") { LocationComponent.userLocation.locationSource == LocationSource.CONFIG }
        assertEquals(49.7499, LocationComponent.userLocation.latitude, 1e-6)

        // With the permission granted and a last known GPS fix set, the next start can take the
        // device's location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 49.7557; longitude = 6.6394; time = 1 })
        // A second start creates a new app run, so the location is worked out again with the
        // device fix now available.
        AppTest.start()
        AppTest.idleUntil("the device's location") { LocationComponent.userLocation.locationSource == LocationSource.FUSED }
        assertEquals(49.7557, LocationComponent.userLocation.latitude, 1e-6)
    }

    /** A year picked from the date picker's list keeps the chosen day, which the month shown marks, and the dialog returns it. */
    @Test
    fun aYearPickedInTheDatePickerKeepsTheChosenDayMarked() {
        val main = AppTest.start()
        // Month 2 and day 15 are the values the picker must still return after the year changes.
        val picker = OneDatePickerDialog(main, 2024, 2, 15).apply { show() }
        var chosen: List<Int>? = null
        picker.setPositiveButton("OK") { year, month, day -> chosen = listOf(year, month, day) }
        // Tapping the shown year and then 2025 picks the new year from the list, as the test's
        // description says.
        Screen.dialogTap("2024")
        Screen.dialogTap("2025")
        // Drawing the month view into a plain Canvas lets Robolectric's legacy canvas shadow
        // record what was painted.
        val marks = Canvas().also { picker.findViewById<View>(R.id.monthView).draw(it) }
        // Exactly one circle drawn means the chosen day is marked once in the month shown for the
        // new year.
        assertEquals(1, Shadow.extract<ShadowLegacyCanvas>(marks).circlePaintHistoryCount)
        Screen.dialogTap("OK")
        assertEquals(listOf(2025, 2, 15), chosen)
    }

    /** A list or detail row's model reset for reuse is like a new one: no view state, and a tap or bind does nothing. */
    @Test
    fun aResetListRowModelIsLikeANewOne() {
        var tapped = false
        // reset() must drop the view state and leave a click listener that does nothing, so
        // invoking it must not set the flag.
        val row = ListItemModel_().viewState(OneItemInfoRowViewState()).clickListener { tapped = true }.reset()
        assertNull(row.viewState())
        row.clickListener().invoke()
        val detailRow = DetailListItemModel_().viewState(OneItemInfoRowViewState()).clickListener { tapped = true }.reset()
        assertNull(detailRow.viewState())
        detailRow.clickListener().invoke()
        val infoRow = ItemInfoRowModel_().viewState(OneItemInfoRowViewState()).clickListener { tapped = true }.reset()
        assertNull(infoRow.viewState())
        infoRow.clickListener().invoke()
        // A reset placeholder's doOnBind is called with a fresh layout; it too must not run the
        // old lambda.
        DetailPlaceholderModel_().doOnBind { tapped = true }.reset().doOnBind().invoke(FrameLayout(RuntimeEnvironment.getApplication()))
        // One flag is shared by all four models, so any of them keeping its old lambda would turn
        // it true.
        assertFalse(tapped)
    }

    /**
     * A data class, so assertEquals compares the ids rather than the instances.
     */
    data class Favourites(val ids: List<Int>)

    /** The settings of [widgetId] as a new view model of the widget reads them. */
    private fun settings(widgetId: Long): Any? {
        /**
         * The test instance serves as a sentinel because the observed settings may legitimately be
         * null, so null cannot mean "not read yet".
         */
        var read: Any? = this
        /**
         * observeForever needs no lifecycle owner; the observer stays registered for the rest of
         * the test.
         */
        OneWidgetSettingsViewModel(widgetId, Favourites::class).settings.observeForever(Observer { read = it })
        /**
         * Reference comparison: the wait ends once the observer has replaced the sentinel with any
         * value, null included.
         */
        AppTest.idleUntil("the settings") { read !== this }
        return read
    }

    /**
     * Recursive search through view groups; any view that is neither a PlayerView nor a group ends
     * that branch.
     */
    private fun player(view: View): PlayerView? = when (view) {
        is PlayerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { player(view.getChildAt(it)) }
        else -> null
    }

    /** The usage events of [widgetId] that the tracking server received. */
    private fun tracked(widgetId: Long) = JsonParser.parseString(URL("https://tracking.example/v1/").readText()).asJsonArray
        .map { it.asJsonObject }.filter { it["widgetId"].asLong == widgetId }
}
