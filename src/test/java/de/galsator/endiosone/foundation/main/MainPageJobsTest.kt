/*
 * Runs the main page under Robolectric against the HTTP backend. It covers startup failures on the
 * splash, pull-to-refresh, tile loading and ids, page announcements, push notifications and cache
 * clearing on an app update. Each test changes the backend with AppTest.withBackendData, fed a
 * temporary copy of the backend data whose config data() has edited, or with
 * AppTest.withBackendDown. Robolectric does not report a network coming up, so connected() calls
 * the registered callbacks itself and waits for NetworkStateLiveData. pull() invokes the
 * SwipeRefreshLayout's private listener by reflection, the same call a user's pull makes.
 */
package de.galsator.endiosone.foundation.main

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.main.ui.activity.MainActivity
import de.galsator.endiosone.foundation.main.ui.fragment.MainPageFragment
import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import de.galsator.endiosone.foundation.network.state.isConnected
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.overlays.OneOverlayLayout
import de.galsator.endiosone.internal.OneFirebaseMessagingService
import de.galsator.endiosone.oneWidgetWeather.ui.overview.activity.WeatherOverviewActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

/** The main page and what reaches it from outside. */
@RunWith(RobolectricTestRunner::class)
class MainPageJobsTest {
    /**
     * A getter, so every access returns the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Without a connection, or with an empty config, the splash stays and says why; a reconnect goes on. */
    @Test
    fun noConnectionOrAnEmptyConfigKeepTheSplash() {
        // The config file is overwritten with nothing. The splash then shows the generic error
        // dialog instead of going on to the main page.
        AppTest.withBackendData(data {}.also { File(it, CONFIG).writeText("") }) {
            val splash = AppTest.launch()
            AppTest.idleUntil("the error dialog") { app.getString(R.string.title_generic_error) in Screen.dialogTexts() }
            assertFalse(splash.isFinishing)
        }
        // The splash is returned out of the block so it can still be watched after the backend is
        // back.
        val splash = AppTest.withBackendDown {
            AppTest.launch().also {
                AppTest.idleUntil("the no-connection dialog") { app.getString(R.string.title_no_connection) in Screen.dialogTexts() }
            }
        }
        assertFalse(splash.isFinishing)
        // Telling the callbacks a network is available is what lets the waiting splash try again
        // and finish.
        connected()
        AppTest.idleUntil("the main page") { splash.isFinishing }
    }

    /** Pulling the page down loads the config again and shows what changed. */
    @Test
    fun pullToRefreshShowsTheNewConfig() {
        val main = AppTest.start()
        connected()
        // Renames the first page in the copied config; the first tab taking the new title proves
        // the reload replaced what is shown.
        AppTest.withBackendData(data { it["pages"].asJsonArray[0].asJsonObject.addProperty("name", "Heute") }) {
            pull(main.findViewById(R.id.swipeRefresh))
            val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
            AppTest.idleUntil("the new page name") { tabs.getTabAt(0)?.text == "Heute" }
        }
    }

    /** After a pull that finds no server the page's tiles still load as they come into view. */
    @Test
    fun tilesLoadAfterAFailedPull() {
        val main = AppTest.start()
        connected()
        val refresh = main.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        AppTest.withBackendDown {
            // isRefreshing is set first, so its drop back to false marks the end of the failed
            // reload.
            refresh.isRefreshing = true
            pull(refresh)
            AppTest.idleUntil("the failed reload") { !refresh.isRefreshing }
        }
        val tile = AppTest.holder(main, "one_widget_parking")
        AppTest.idleUntil("the tile loads") { tile.requestResult is RequestResult.Success }
    }

    /** The page's refresh listener called as a pull of the page calls it. */
    private fun pull(refresh: SwipeRefreshLayout) =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    /**
     * The tiles' ids are stable, as the grid declares: else each layout pass binds every tile again, and a tile whose
     * binding lays out again (the consumption chart) keeps the grid binding without end.
     */
    @Test
    fun tilesKeepTheirIds() {
        // The weather tile's parent is the page grid, whose adapter is inspected.
        val adapter = (AppTest.holder(AppTest.start(), "one_widget_weather").itemView.parent as RecyclerView).adapter!!
        val ids = (0 until adapter.itemCount).map(adapter::getItemId)
        assertTrue(adapter.hasStableIds())
        // Reading every id a second time checks they do not change between calls; the set size
        // below checks that no two tiles share one.
        assertEquals(ids, (0 until adapter.itemCount).map(adapter::getItemId))
        assertEquals(ids.size, ids.toSet().size)
    }

    /** A page's announcement shows until accepted as often as its config says. */
    @Test
    fun announcementsShowUntilAccepted() {
        var main = AppTest.start()
        // The second page carries an announcement in the backend data, and it opens expanded.
        AppTest.page(main, 1)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, overlay(main).getState())
        Screen.tap(main, "Verstanden")
        AppTest.idleUntil("the announcement closes") { overlay(main).getState() == BottomSheetBehavior.STATE_COLLAPSED }
        // A fresh start shows the acceptance was kept: the sheet stays collapsed.
        main = AppTest.start()
        AppTest.page(main, 1)
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, overlay(main).getState())
    }

    /** An announcement's required checkbox holds its button until checked. */
    @Test
    fun aRequiredCheckboxHoldsTheAnnouncement() {
        val checkbox = JsonParser.parseString("""{"id": 1, "text": "Ich stimme zu.", "required": true}""")
        val main = AppTest.withBackendData(data {
            // Adds the required checkbox to the first overlay of the second page only.
            it["pages"].asJsonArray[1].asJsonObject["overlays"].asJsonArray[0].asJsonObject.add("checkboxes", JsonArray().apply { add(checkbox) })
        }) { AppTest.start() }
        AppTest.page(main, 1)
        val button = overlay(main).findViewById<View>(R.id.oneOverlayButton)
        assertFalse(button.isEnabled)
        // Checking the switch in code must be enough to enable the button, with no tap involved.
        overlay(main).findViewById<CompoundButton>(R.id.oneOverlaySwitch).isChecked = true
        assertTrue(button.isEnabled)
    }

    /** A push message shows a notification that opens its widget or its link (the stand-in delivers none: handed in here). */
    @Test
    fun aPushMessageOpensItsWidget() {
        AppTest.start()
        val service = Robolectric.buildService(OneFirebaseMessagingService::class.java).create().get()
        // The data keys widgetId and widgetType pick the widget the notification will open.
        service.onMessageReceived(RemoteMessage(mapOf("widgetId" to "102", "widgetType" to "one_widget_weather"),
            RemoteMessage.Notification("Wetter", "Morgen wird es sonnig.")))
        val notification = notifications().single()
        assertEquals("Morgen wird es sonnig.", notification.extras.getString(Notification.EXTRA_TEXT))
        // savedIntent is the intent the PendingIntent wraps, so opening it does what a tap on the
        // notification would.
        AppTest.open(shadowOf(notification.contentIntent).savedIntent)
        assertEquals(WeatherOverviewActivity::class.java.name, AppTest.nextIntent()!!.component!!.className)

        // A web link opens in the browser
        service.onMessageReceived(RemoteMessage(mapOf("url" to "https://www.trier.example/"), RemoteMessage.Notification("Trier", "Neu")))
        AppTest.open(shadowOf(notifications().last().contentIntent).savedIntent)
        AppTest.nextIntent()!!.run { assertEquals(Intent.ACTION_VIEW to "https://www.trier.example/", action to dataString) }

        // The earlier notification still opens its own widget
        val earlier = notifications().single { it.extras.getString(Notification.EXTRA_TEXT) == "Morgen wird es sonnig." }
        AppTest.open(shadowOf(earlier.contentIntent).savedIntent)
        assertEquals(WeatherOverviewActivity::class.java.name, AppTest.nextIntent()!!.component!!.className)
    }

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** An update of the app clears its caches. */
    @Test
    fun anUpdateClearsTheCaches() {
        AppTest.start()
        val cache = GlobalContext.get().koin.get<CacheDataSource>(named("foundation"))
        // After the start the cache holds loaded data, so emptiness later can only come from the
        // broadcast.
        assertFalse(runBlocking { cache.checkEmpty() })
        // the main page's loads end with it, so that none of them writes to the caches after they are cleared
        AppTest.closeActivities()
        // The broadcast is limited to the app's own package, the way MY_PACKAGE_REPLACED reaches
        // the updated app.
        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
        AppTest.idleUntil("the caches are empty") { runBlocking { cache.checkEmpty() } }
    }

    /** The device's network comes up (Android tells the app's network callbacks; Robolectric does not by itself). */
    private fun connected() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Every registered callback is told that the active network is available.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        val state = GlobalContext.get().koin.get<NetworkStateLiveData>()
        AppTest.idleUntil("the network is up") { state.value.isConnected() }
    }

    private fun overlay(main: MainActivity): OneOverlayLayout {
        val page = main.findViewById<ViewPager>(R.id.viewPager).currentItem
        // The fragment whose pageNr equals the pager's current item holds the visible overlay;
        // first throws if none matches.
        return main.supportFragmentManager.fragments.filterIsInstance<MainPageFragment>().first { it.pageNr == page }
            .requireView().findViewById(R.id.oneOverlay)
    }

    /**
     * The config's path relative to the root of the backend data, which data() and the
     * empty-config test both rewrite.
     */
    private val CONFIG = "api.vendor.example/v2/configuration/7.json"

    /** A copy of stubs/backend/data whose app config is changed by [edit]. */
    private fun data(edit: (JsonObject) -> Unit): File {
        val data = Files.createTempDirectory("backend").toFile()
        // The edits go into a fresh temporary copy, so the shared backend data is never changed.
        File("stubs/backend/data").copyRecursively(data)
        val file = File(data, CONFIG)
        val config = JsonParser.parseString(file.readText()).asJsonObject.also(edit)
        // Gson writes the edited tree back as compact JSON.
        file.writeText(GsonBuilder().create().toJson(config))
        return data
    }
}
