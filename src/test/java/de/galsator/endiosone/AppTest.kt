package de.galsator.endiosone

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import de.galsator.endiosone.foundation.main.R
import de.galsator.endiosone.foundation.main.ui.activity.MainActivity
import de.galsator.endiosone.foundation.main.ui.fragment.MainPageFragment
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.splash.activity.SplashScreenActivity
import de.galsator.endiosone.foundation.user.domain.model.UserCredentials
import de.galsator.endiosone.foundation.user.domain.usecase.login.LoginUseCase
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import kotlinx.coroutines.runBlocking
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Modifier
import java.util.concurrent.TimeUnit

/**
 * The app as Android starts it, for tests: the Application from the manifest (Robolectric makes it),
 * the launcher activity, the config that stubs/backend serves (app config 7 of stubs/backend/data).
 *
 * ```
 * @RunWith(RobolectricTestRunner::class)
 * class NewsTest {
 *     @Test fun tileOpensTheFeed() {
 *         val main = AppTest.start()                       // splash: register, load config 7 → MainActivity
 *         assertTrue("one_widget_news" in AppTest.tiles(main).map { it.widgetType })
 *         val feed = AppTest.tapTile(main, "one_widget_news") // the Activity the tile starts, resumed
 *         AppTest.idleUntil { feed.findViewById<View>(R.id.list).isShown }
 *     }
 * }
 * ```
 * - [start] / [launch]: the launcher (or a VIEW link) started as Android would; [start] follows to MainActivity.
 * - [tiles], [tapTile], [page]: the tiles of the page shown (scrolled through as a user would, empty tiles have
 *   widgetType "Empty"), a tap on the tile of a widget type, another page.
 * - [nextActivity] / [nextIntent] / [open]: what the app started last, as the Activity built and resumed (Robolectric
 *   starts none by itself) or as the Intent; [tap] gives the Intent of a tile's tap (a link, another app), [started]
 *   that of any other tap; [holder]: a tile's view holder, to reach the views inside it.
 * - [idleUntil]: runs the main looper (and its clock) until a condition holds; network calls run on real threads.
 * - [signIn]: the test user of stubs/backend signed in through the app's own LoginUseCase (for widgets that need one).
 * - [backend]: the running stubs/backend, to serve another data folder, to refuse connections for a while or to answer late.
 * Koin is stopped before each test's Application starts ([StopKoin]), so tests need no teardown for it; [launch] points
 * the foundation's component objects at the new one.
 */
object AppTest {
    const val USER_EMAIL = "erika@example.org"
    const val USER_PASSWORD = "Passwort1"

    /** The launcher intent, or with [link] the VIEW intent of a link, as the launcher or a browser sends them. */
    fun intent(link: String? = null): Intent =
        if (link == null) Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        else Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link))

    /** Starts the splash with [intent] and returns it (it registers the device and loads the config). */
    fun launch(intent: Intent = intent()): SplashScreenActivity {
        freshComponents()
        return Robolectric.buildActivity(SplashScreenActivity::class.java, intent).also { running += it }.setup().get()
    }

    /** The activities built for this test's app (by [launch] and [open]). */
    private val running = mutableListOf<ActivityController<*>>()

    /**
     * Ends the activities of the test before, so that their work (tiles loading, coroutines of their lifecycles) stops
     * with them instead of reaching this test's app ([StopKoin] calls it before the next Application starts).
     */
    fun closeActivities() {
        running.asReversed().forEach { activity ->
            listOf({ activity.pause() }, { activity.stop() }, { activity.destroy() }).forEach { runCatching(it) }
        }
        running.clear()
    }

    /**
     * Tests share one class loader, so the foundation's component objects, which keep the Koin of the app that first
     * touched them in a final field, outlive that app (so does the dialog queue): that Koin takes the state of this test's Koin (its fields are
     * copied, not the component's field, which the JIT may have folded in as a constant).
     */
    private fun freshComponents() {
        val koin = GlobalContext.get().koin
        val state = Koin::class.java.declaredFields.filter { !Modifier.isStatic(it.modifiers) }.onEach { it.isAccessible = true }
        listOf("Preferences", "Deeplink", "AppConfig", "WidgetSettings", "Utils", "Location", "User", "Network", "Image", "Theme",
            "Analytics").forEach {
            val held = Class.forName("de.galsator.endiosone.foundation.components.${it}Component").getDeclaredField("koin")
                .apply { isAccessible = true }.get(null)
            if (held !== koin) state.forEach { field -> field.set(held, field.get(koin)) }
        }
        // dialogs that an earlier test's app left queued would hold back this app's dialogs
        (Class.forName("de.galsator.endiosone.foundation.dialog.DialogManager").getDeclaredField("dialogsQueue")
            .apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
    }

    /** Starts the app and returns the main page once the splash has loaded the config and opened it. */
    fun start(intent: Intent = intent()): MainActivity {
        val splash = launch(intent)
        idleUntil("the splash opens the main page") { splash.isFinishing }
        val main = nextActivity() as MainActivity
        idleUntil("the main page shows tiles") { tiles(main, scroll = false).isNotEmpty() }
        return main
    }

    /** Runs the main looper, advancing its clock, until [condition] holds (fails after [seconds]). */
    fun idleUntil(what: String = "the condition", seconds: Int = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    /** The intent of the activity the app started last (of those started since the previous call), or null. */
    fun nextIntent(): Intent? {
        val application = shadowOf(RuntimeEnvironment.getApplication())
        // Robolectric hands them out last first
        val intent = application.nextStartedActivity ?: return null
        while (application.nextStartedActivity != null) continue
        return intent
    }

    /** The activity the app started last (see [nextIntent]), built and resumed; else null. */
    fun nextActivity(): Activity? = nextIntent()?.let { open(it) }

    /** Builds and resumes the activity that [intent] names, as Android would on startActivity. */
    fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, intent).also { running += it }.setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The user refuses the permissions that [activity] asked for last. */
    fun refuseLastRequest(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
    }

    /** The user leaves [activity] for another app (the system settings, say) and comes back to it. */
    fun leaveAndComeBack(activity: Activity) {
        running.first { it.get() === activity }.pause().stop().restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Shows page [index] of the main page. */
    fun page(main: MainActivity, index: Int) {
        main.findViewById<ViewPager>(R.id.viewPager).currentItem = index
        idleUntil("page $index") { tiles(main, scroll = false).isNotEmpty() }
    }

    /** The tiles of the page shown, top to bottom; with [scroll] the page is scrolled through (and back to the top). */
    fun tiles(main: MainActivity, scroll: Boolean = true): List<TileData> {
        val list = recyclerView(main)
        val seen = linkedMapOf<Long, TileData>()
        while (true) {
            holders(list).forEach { seen[it.tileData.widgetId] = it.tileData }
            if (!scroll || !scrollDown(list)) break
        }
        if (scroll) list.scrollBy(0, -list.computeVerticalScrollOffset())
        return seen.values.sortedWith(compareBy({ it.position.row }, { it.position.col }))
    }

    /** Taps the first tile of [widgetType] on the page shown and returns the Activity it started, resumed. */
    fun tapTile(main: MainActivity, widgetType: String): Activity = open(tap(main, widgetType))

    /** Taps the first tile of [widgetType] on the page shown and returns the intent it started an activity with. */
    fun tap(main: MainActivity, widgetType: String): Intent {
        // a tile takes taps once its data has come and bound it
        idleUntil("the $widgetType tile to take taps") { holder(main, widgetType).itemView.hasOnClickListeners() }
        holder(main, widgetType).itemView.performClick()
        return started("the $widgetType tile")
    }

    /** The holder of the first tile of [widgetType] (with [tileType], if given) on the page shown, scrolled into view. */
    fun holder(main: MainActivity, widgetType: String, tileType: String? = null): TileViewHolder {
        val list = recyclerView(main)
        fun find() = holders(list).firstOrNull { it.tileData.widgetType == widgetType && (tileType == null || it.tileData.type == tileType) }
        var holder = find()
        while (holder == null) {
            check(scrollDown(list)) { "no tile of $widgetType on this page" }
            holder = find()
        }
        return holder
    }

    /** The intent of the activity that [what] starts (waited for). */
    fun started(what: String): Intent {
        var started: Intent? = null
        idleUntil("$what starts an activity") { nextIntent()?.also { started = it } != null }
        return started!!
    }

    /** The device at [latitude], [longitude], and the app allowed to know it. */
    fun locatedAt(latitude: Double, longitude: Double) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude; it.longitude = longitude; it.time = System.currentTimeMillis()
        })
    }

    /** Signs the test user of stubs/backend in, through the app's LoginUseCase (as its sign-in screen does). */
    fun signIn() {
        val login = GlobalContext.get().koin.get<LoginUseCase>()
        val result = runBlocking {
            login.execute(listOf(UserCredentials("email", USER_EMAIL), UserCredentials("password", USER_PASSWORD)))
        }
        check(result is DomainResult.Success) { "sign-in failed: $result" }
    }

    /** Runs [block] while stubs/backend answers from [folder] (a folder of data/<host>/… files). */
    fun <T> withBackendData(folder: java.io.File, block: () -> T): T {
        backend("useData", folder.path)
        try {
            return block()
        } finally {
            backend("useData", null)
        }
    }

    /** Runs [block] while stubs/backend refuses every connection (no connection to the app's servers). */
    fun <T> withBackendDown(block: () -> T): T {
        backend("pause")
        try {
            return block()
        } finally {
            backend("resume")
        }
    }

    /**
     * Runs [block] while stubs/backend answers each request [millis] late, one after the other (a slow connection), and
     * the app until every request sent has its answer.
     */
    fun <T> withSlowBackend(millis: Long, block: () -> T): T {
        backend("answerLate", millis.toString())
        try {
            return block().also { idleUntil("every answer", 60) { backend("quietFor") as Long > 2 * millis } }
        } finally {
            backend("answerLate", "0")
        }
    }

    /** Calls [method] of the running stubs/backend: it lives outside Robolectric's sandbox, in the system class loader. */
    private fun backend(method: String, vararg args: String?): Any? {
        val type = ClassLoader.getSystemClassLoader().loadClass("BackendServer")
        val server = type.getField("running").get(null)
        return type.methods.first { it.name == method }.invoke(server, *args)
    }

    private fun recyclerView(main: MainActivity): RecyclerView {
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        val page = main.supportFragmentManager.fragments.filterIsInstance<MainPageFragment>()
            .first { it.pageNr == pager.currentItem }
        return page.requireView().findViewById(R.id.recyclerView)
    }

    /** Scrolls half a screen down, if the list can; says whether it did. */
    private fun scrollDown(list: RecyclerView): Boolean {
        if (!list.canScrollVertically(1)) return false
        list.scrollBy(0, list.height / 2)
        shadowOf(Looper.getMainLooper()).idle()
        return true
    }

    private fun holders(list: RecyclerView): List<TileViewHolder> =
        (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as TileViewHolder }
}

/** Ends the previous test's activities and stops the Koin its Application started, before the next Application starts. */
class StopKoin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        AppTest.closeActivities()
        stopKoin()
    }
}
