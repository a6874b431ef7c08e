/*
 * Hosts the main screen: a ViewPager of pages with a TabLayout, a background media view, and
 * handling of push-notification extras. The app config LiveData drives it. Each config rebuilds
 * the pager adapter from the config's pages, keeps the selected tab roughly proportional, and
 * reloads the tabs and background. It then requests the last known location if fine location is
 * granted. Overlays call addBlockingPage and removeBlockingPage to lock tab navigation while a
 * listed page is selected, and every page change re-checks that list. Push extras from onCreate
 * and onNewIntent are first tried as a URL and, on error, as a widget target.
 */
package de.galsator.endiosone.foundation.main.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.appconfig.AppConfigContainer
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.context.showLostConnectionToast
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.fragment.handleNonSuccessState
import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.image.TransformStrategy
import de.galsator.endiosone.foundation.location.OneLocationContainer
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.main.R
import de.galsator.endiosone.foundation.main.di.modulesMain
import de.galsator.endiosone.foundation.main.ui.activity.adapter.MainScreenPagerAdapter
import de.galsator.endiosone.foundation.main.ui.viewmodel.MainViewModel
import de.galsator.endiosone.foundation.model.appconfig.config.MediaObjectModel
import de.galsator.endiosone.foundation.model.appconfig.config.PageModel
import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.network.state.isDisconnected
import de.galsator.endiosone.foundation.video.view.ResizeMode
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.overlays.OverlayBlockingPageListener
import kotlinx.android.synthetic.main.activity_main.*
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.inject

/**
 * Push "target" value for which handleNotificationTarget takes no action.
 */
const val PUSH_TARGET_FOUNDATION_KEY = "foundation"
const val PUSH_TARGET_WIDGET_KEY = "widget"

/**
 * Maps a config media object to a MediaSource, converting its media type through
 * MediaSource.MediaType.fromType and copying the url; a null receiver yields null.
 */
fun MediaObjectModel?.toMediaSource(): MediaSource? {
    return if (this != null) {
        // the first constructor parameter keeps its default value
        MediaSource(
                mediaType = MediaSource.MediaType.fromType(mediaType),
                url = url
        )
    } else {
        null
    }
}

/**
 * Implements OverlayBlockingPageListener so overlays can lock navigation, and listens to its own
 * ViewPager for page changes; the Koin-injected services are resolved lazily on first use.
 */
class MainActivity : AppCompatActivity(), KoinComponent, ViewPager.OnPageChangeListener,
    OverlayBlockingPageListener {

    private val widgetLinkService by inject<OneWidgetLinkService>()
    private val appConfigContainer by inject<AppConfigContainer>()
    private val locationContainer by inject<OneLocationContainer>()
    private val logger by inject<OneLogger>()

    /**
     * Page indices on which tab navigation is disabled; addBlockingPage keeps them free of
     * duplicates, so one remove clears an index.
     */
    private var blockingPages: MutableList<Int> = mutableListOf()

    /**
     * Resolved lazily from the Koin module loaded in onCreate, so it must not be read before that
     * load.
     */
    private val viewModel by viewModel<MainViewModel>()

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Start Koin Main module
        unloadKoinModules(modulesMain(application))
        // The unload precedes the load on every onCreate; modulesMain returns fresh Module
        // instances on each call, and the load must happen before viewModel is first read below.
        loadKoinModules(modulesMain(application))

        setContentView(R.layout.activity_main)
        // Ties the background view to the activity lifecycle; onDestroy unregisters it.
        mainBackground.register(lifecycle)

        applyTheming()

        // Extras of the launching intent are handled as a push payload; later ones reach a running
        // activity through onNewIntent.
        intent?.extras?.let {
            doActionFromPush(it)
        }

        viewPager.addOnPageChangeListener(this)

        // Each emitted config rebuilds pages and background, so this runs on the first value and
        // on every later config update.
        appConfigContainer.appConfig.observe(this, Observer { config ->
            logger.d(MainActivity::class.java.simpleName, "App config received: $config")
            reload(config.pages)
            handleLocation()
        })

        // Only non-success states are handled here; handleNonSuccessState decides what to show for
        // them.
        viewModel.state().observe(this, Observer { state ->
            if (state !is StatefulViewModel.State.Success) {
                handleNonSuccessState(state)
            }
        })

        viewModel.networkStateLiveData.observe(this, Observer { networkState ->
            if (networkState.isDisconnected()) {
                showLostConnectionToast()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mainBackground.unregister(lifecycle)
    }

    @SuppressLint("CheckResult")
    private fun handleLocation() {
        // Location is only requested when fine location permission is already granted; nothing
        // here asks for the permission.
        if (locationContainer.isFineLocationGranted()) {
            locationContainer.requestLastKnownUserLocation()
        }
    }

    private fun setTabLayout(pageIcons: List<String?>) {
        // setupWithViewPager builds one tab per adapter page, so the adapter must already be set,
        // as setupUI does before calling this.
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.isEnabled = false

        // Each tab gets its icon URL as tag by index before loadIcons runs; getTabAt returns null
        // past the tab count, which skips extra icons.
        for ((index, icon) in pageIcons.withIndex()) {
            tabLayout.getTabAt(index)?.tag = icon
        }

        tabLayout.loadIcons()
    }

    override fun addBlockingPage(blockingPage: Int) {
        blockingPages.add(blockingPage)
        // distinct keeps one entry per index, so adding page 2 twice still stores it once and a
        // single removeBlockingPage frees it.
        blockingPages = blockingPages.distinct().toMutableList()
        logger.d(MainActivity::class.java.simpleName, "addBlockingPage blockingPages: $blockingPages")
        // Locks navigation right away if the current tab is the page just added.
        setNavigation()
    }

    override fun removeBlockingPage(blockingPage: Int) {
        blockingPages.remove(blockingPage)
        logger.d(MainActivity::class.java.simpleName, "removeBlockingPage blockingPages: $blockingPages")
        // Enables navigation directly instead of through setNavigation, so the current tab is not
        // re-checked against entries still in the list.
        setTabLayoutEnabled(true)
    }

    /**
     * Internal hooks for other code in this module to follow, or stop following, the pager's page
     * changes.
     */
    internal fun addPageChangeListener(pageChangeListener: ViewPager.OnPageChangeListener) {
        viewPager.addOnPageChangeListener(pageChangeListener)
    }

    internal fun removePageChangeListener(pageChangeListener: ViewPager.OnPageChangeListener) {
        viewPager.removeOnPageChangeListener(pageChangeListener)
    }

    private fun setTabLayoutEnabled(enabled: Boolean) {
        logger.d(MainActivity::class.java.simpleName, "setTabLayoutEnabled: $enabled")
        logger.d(MainActivity::class.java.simpleName, "tabLayout.selectedTabPosition: ${tabLayout.selectedTabPosition}")

        // Treats the TabLayout's first child as the strip holding the tab views; the cast throws
        // if that child is not a LinearLayout. Each tab view's clickability and the pager's
        // enabled flag are set together.
        val tabStrip = tabLayout.getChildAt(0) as LinearLayout
        tabStrip.isEnabled = enabled
        viewPager.isEnabled = enabled
        for (i in 0 until tabStrip.childCount) {
            tabStrip.getChildAt(i).isClickable = enabled
        }

    }

    private fun reload(pages: List<PageModel>) {
        applyTheming()
        // The new position is computed before setupUI replaces the adapter, because
        // calculateNewPosition reads the old adapter's page count.
        val newPosition = calculateNewPosition(pages.size)
        // Stored in the view model, from which setupUI reads the adapter's selectedPosition.
        viewModel.selectedPage.postValue(newPosition)
        setupUI(pages)
        // Selects the computed page with a smooth scroll once the new adapter and tabs are in
        // place.
        viewPager.setCurrentItem(newPosition, true)
    }

    /**
     * Scales the selected tab index by the ratio of new to old page count with integer division.
     * Tab 3 of 4 old pages with 8 new pages gives 3*8/4 = 6, and tab 1 of 3 with 2 new pages gives
     * 2/3 = 0. Without an adapter or with zero old pages it returns 0, which also avoids dividing
     * by zero.
     */
    private fun calculateNewPosition(pagesSize: Int): Int {
        if (viewPager.adapter == null) return 0
        val oldPagesSize = (viewPager.adapter as MainScreenPagerAdapter).pagesModel.size
        if (oldPagesSize == 0) return 0
        return tabLayout.selectedTabPosition * pagesSize / oldPagesSize
    }

    private fun setupUI(pagesModel: List<PageModel>) {
        // A new adapter on every reload, with get() resolving from Koin the OneLogger its
        // constructor takes. Setting pagesModel notifies the pager, and the adapter's
        // POSITION_NONE makes it drop existing page fragments.
        viewPager.adapter = MainScreenPagerAdapter(supportFragmentManager, get())
        (viewPager.adapter as MainScreenPagerAdapter).pagesModel = pagesModel.map { it.name }
        (viewPager.adapter as MainScreenPagerAdapter).selectedPosition = viewModel.selectedPage.value ?: 0
        setTabLayout(pagesModel.map { it.iconUrl })

        //Main wallpapers
        val media =
            appConfigContainer.appConfig().style.backgroundMedia.toMediaSource()?.apply {
                loadingOptions = ImageLoadingOptions.Builder()
                    .transformStrategy(TransformStrategy.CENTER_CROP)
                    .build()
            }

        mainBackground.removeRoundedCorners()
        mainBackground.loadMedia(media)
        mainBackground.setResizeMode(ResizeMode.RESIZE_MODE_ZOOM)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Keeps the adapter, the view model and the navigation lock in step with the page the user
     * lands on.
     */
    override fun onPageSelected(position: Int) {
        (viewPager.adapter as MainScreenPagerAdapter).selectedPosition = position
        viewModel.selectedPage.postValue(position)
        setNavigation()
    }

    /**
     * Disables navigation if the selected tab is in blockingPages, otherwise enables it; it
     * compares against tabLayout.selectedTabPosition rather than a passed position.
     */
    private fun setNavigation() {
        for (page in blockingPages)
            if (page == tabLayout.selectedTabPosition) {
                setTabLayoutEnabled(false)
                return
            }

        setTabLayoutEnabled(true)
    }

    /**
     * Push extras delivered while the activity is already running go through the same handling as
     * in onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.extras?.let {
            doActionFromPush(it)
        }
    }

    // region Push Handling
    /**
     * Processes the extras of an intent that started or resumed the activity: opens the URL or, if that fails, the targeted widget.
     * @param pushPayload A payload from a push notification
     */
    private fun doActionFromPush(pushPayload: Bundle) {

        val keys = pushPayload.keySet()
        keys.forEach {
            logger.d(MainActivity::class.java.simpleName, "$it : ${pushPayload[it]}")
        }

        // The URL is tried first, with a missing "url" passed as an empty string. Only an
        // OneResult.Error result falls through to the target, so a successful URL navigation skips
        // the widget.
        if (handleNotificationUrl(pushPayload.getString("url") ?: "") is OneResult.Error) {
            // A missing target becomes an empty string, which does not match "foundation" and so
            // opens a widget.
            val target = pushPayload.getString("target") ?: ""
            handleNotificationTarget(target, pushPayload)
        }
    }

    /**
     * Open any kind of URL
     * @return the result of the navigation
     */
    private fun handleNotificationUrl(url: String): OneResult<Boolean> {
        return widgetLinkService.navigateTo(
            OneWidgetLinkService.NavigationParams(
                OneWidgetLinkService.Source.Other,
                OneWidgetLinkService.Destination.WebUrl(url)
            )
        )
    }

    private fun handleNotificationTarget(target: String, pushPayload: Bundle) {
        // The "foundation" target ends handling here, while every other value, including an empty
        // one, opens a widget from the payload; the result of openWidget is discarded.
        when (target) {
            "foundation" -> {
                /* No-op */
            }

            else -> openWidget(pushPayload)
        }
    }

    /**
     * Navigates to the widget identified by the widget id and type of the payload.
     * @param pushPayload push message payload from an intent
     */
    private fun openWidget(pushPayload: Bundle): OneResult<Boolean> {
        logger.d(MainActivity::class.java.simpleName, "openWidget for pushPayload = $pushPayload")
        // A missing or non-numeric widgetId becomes null, and widgetType defaults to an empty
        // string; the whole payload is passed on as navigation data.
        val widgetId = pushPayload.getString("widgetId", "").toLongOrNull()
        val widgetType = pushPayload.getString("widgetType", "")
        return widgetLinkService.navigateTo(
            OneWidgetLinkService.NavigationParams(
                OneWidgetLinkService.Source.Other,
                OneWidgetLinkService.Destination.Widget(widgetId, widgetType),
                OneWidgetLinkService.NavigationData.Other(pushPayload)
            )
        )
    }
    // endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logger.d("MainActivity", "onActivityResult, $resultCode, $requestCode")
        (viewPager.adapter as MainScreenPagerAdapter).mainPageFragment?.let {
            logger.d("MainActivity", "delivering onActivityResult to $it, $resultCode, $requestCode, $data")
            it.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
