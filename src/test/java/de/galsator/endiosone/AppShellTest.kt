/*
 * Robolectric tests that drive the real app start. The first launches the splash, waits for the
 * main activity, then checks the stored token, the tab titles and the tiles against the loaded
 * config. The second taps the deeplink tile twice: before and after a launcher activity for the
 * partner package is registered in the shadow package manager. Both rely on the AppTest and Screen
 * helpers for launching, waiting, paging and tapping.
 */
package de.galsator.endiosone

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.google.android.material.tabs.TabLayout
import de.galsator.endiosone.foundation.appconfig.AppConfigContainer
import de.galsator.endiosone.foundation.main.R
import de.galsator.endiosone.foundation.main.ui.activity.MainActivity
import de.galsator.endiosone.foundation.network.token.JWSTokenStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app shell's jobs from the start: the launcher, the config of stubs/backend, the main page. */
@RunWith(RobolectricTestRunner::class)
class AppShellTest {

    /** The splash shows the app's version, registers the device and loads config 7; the main page shows its pages and tiles. */
    @Test
    fun startShowsThePagesAndTilesOfTheConfig() {
        val splash = AppTest.launch()
        // The splash texts double as the failure message, so a mismatch shows what the splash
        // displayed.
        assertTrue(Screen.texts(splash).toString(), "AppVersion: ${BuildConfig.VERSION_NAME}" in Screen.texts(splash))
        // Waiting on isFinishing ties the check to the splash handing over to the main page.
        AppTest.idleUntil("the splash opens the main page") { splash.isFinishing }
        val main = AppTest.nextActivity() as MainActivity
        AppTest.idleUntil("the main page shows tiles") { AppTest.tiles(main, scroll = false).isNotEmpty() }
        // A stored token shows that device registration finished during startup.
        assertNotNull(GlobalContext.get().koin.get<JWSTokenStore>().readToken())
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Start", "Service"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // the config's tiles in its order; widgets not in the build show as empty tiles
        val pages = GlobalContext.get().koin.get<AppConfigContainer>().appConfig().pages
        val configured = pages[0].widgets.map { it.type }
        val start = AppTest.tiles(main).map { it.widgetType }
        assertEquals(configured.size, start.size)
        assertTrue("one_widget_deeplink" in start)
        // Tiles shown as Empty are replaced by the configured type at the same index, so only the
        // real tiles must match. For configured [a, b, c] and shown [a, Empty, c], both lists
        // become [a, b, c].
        assertEquals(configured, start.mapIndexed { i, type -> if (type == "Empty") configured[i] else type })

        AppTest.page(main, 1)
        // The second page must show exactly one real tile per configured widget; placeholders are
        // not counted.
        assertEquals(pages[1].widgets.size, AppTest.tiles(main).count { !it.isPlaceHolder() })
    }

    /** A partner-app tile opens the installed app, else its store page. */
    @Test
    fun partnerAppTileOpensTheAppOrItsStorePage() {
        val main = AppTest.start()
        // Without the partner app installed, the tap yields a store URI for its package.
        assertEquals("market://details?id=org.example.partnerapp", AppTest.tap(main, "one_widget_deeplink").dataString)

        val partner = ComponentName("org.example.partnerapp", "org.example.partnerapp.Main")
        // Registering an activity with a MAIN and LAUNCHER filter makes the package look
        // installed, so the same tap now targets that component.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(partner)
            addIntentFilterForActivity(partner, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        assertEquals(partner, AppTest.tap(main, "one_widget_deeplink").component)
    }
}
