/*
 * Shows one page of the main pager: a RecyclerView of widget tiles plus a queue of overlays for
 * that page. The page index comes from the fragment arguments. App config, tile holders and the
 * shared view model's state are observed on the view lifecycle; they drive overlays, adapter
 * contents and the refresh spinner. Tile views are marked attached or detached depending on
 * whether this page is selected in the activity's pager. This happens on view creation, on page
 * changes and after adapter updates, and views are detached when the view is destroyed.
 */
package de.galsator.endiosone.foundation.main.ui.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import de.galsator.endiosone.foundation.main.R
import de.galsator.endiosone.foundation.appconfig.AppConfigContainer
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.main.ui.activity.MainActivity
import de.galsator.endiosone.foundation.main.ui.activity.adapter.MainPageAnalyticsModel
import de.galsator.endiosone.foundation.main.ui.adapter.WidgetAdapter
import de.galsator.endiosone.foundation.main.ui.viewmodel.MainViewModel
import de.galsator.endiosone.foundation.model.appconfig.config.OverlayModel
import de.galsator.endiosone.foundation.model.appconfig.config.PageModel
import de.galsator.endiosone.foundation.storage.TileInfoHolder
import de.galsator.endiosone.foundation.storage.TileInfoHolderContainer
import de.galsator.endiosone.foundation.storage.tile.utils.REQUEST_CODE_WIDGET_ID_CHANGED
import de.galsator.endiosone.foundation.theme.ThemeContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.tile.configureRecyclerView
import de.galsator.endiosone.foundation.views.tile.createLayoutManager
import de.galsator.endiosone.foundation.views.tile.updateAttachStateForViews
import de.galsator.endiosone.foundation.views.tile.layoutmanager.DebugLayoutManager
import de.galsator.endiosone.foundation.views.tile.layoutmanager.RecyclerViewExtension
import de.galsator.endiosone.foundation.views.tile.layoutmanager.WidgetLayoutManagerNew

import kotlinx.android.synthetic.main.fragment_main_pager.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent

class MainPageFragment : Fragment(), KoinComponent {

    private val logTag = MainPageFragment::class.java.simpleName
    private val logger: OneLogger by inject()
    private val tileInfoHolderContainer: TileInfoHolderContainer by inject()
    private val themeContainer: ThemeContainer by inject()
    private val appConfigContainer: AppConfigContainer by inject()
    private var mAdapter: WidgetAdapter? = null
    private val viewModel: MainViewModel by sharedViewModel()
    /**
     * Index into the page's overlays sorted by displayOrder; the next overlay search starts here,
     * and each collapse moves it forward by one.
     */
    private var overlayIndex = 0
    private var layoutManager: WidgetLayoutManagerNew? = null
    /**
     * Index of this page in the pager, also used to pick this page's entry from the tile holders
     * and from the app config pages.
     */
    internal var pageNr: Int = 0
    /**
     * Lazy, so the arguments and the activity are read on first use in onViewCreated; a missing
     * page name becomes an empty string, and a missing activity throws.
     */
    private val firebaseAnalyticsObserver by lazy {
        val page = arguments?.getString("page_name")?: ""
        FirebaseAnalyticsObserver(activity ?: error("Context should be not null"), MainPageAnalyticsModel(page))
    }
    private var recyclerViewExtension: RecyclerViewExtension? = null
    /**
     * Registered with MainActivity for the lifetime of the view; onPageSelected attaches views
     * only when the selected position equals pageNr, e.g. pageNr 2 and position 3 detaches them.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            val isAttached = pageNr == position
            logger.d(logTag, "onPageSelected called: page = $position pgN = $pageNr, attached = $isAttached")
            recyclerViewExtension?.updateAttachStateForViews(isAttached, true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Falls back to page 0 when no arguments are set; the key matches ARGS_PAGE.
        pageNr = arguments?.getInt("ARGS_PAGE") ?: 0
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        subscribeToVMState()
        return inflater.inflate(R.layout.fragment_main_pager, container, false)
    }

    override fun onDestroyView() {
        // Views are detached and listeners removed before adapter work is cancelled and super
        // tears the view down.
        recyclerViewExtension?.updateAttachStateForViews(false, false)
        removePageChangeListener()
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        mAdapter?.cancelAllWork()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Added for each new view and removed in onDestroyView, so a recreated view registers
        // exactly once.
        lifecycle.addObserver(firebaseAnalyticsObserver)
        addPageChangeListener()
        // If the context is null, no layout manager or RecyclerViewExtension is created, and all
        // later attach-state calls do nothing.
        layoutManager = context?.createLayoutManager()
        layoutManager?.let { layoutManager ->
            requireView().recyclerView.let { recView ->
                recyclerViewExtension = RecyclerViewExtension(recView, layoutManager)
                layoutManager.configureRecyclerView(recView, recyclerViewExtension, false)
                recView.layoutManager = layoutManager
            }
        }
        setAdapter()
        // Refresh cancels the old adapter's work, installs a fresh adapter and replays the current
        // tiles into it, then asks the view model to reload; the spinner is cleared later by a
        // state or config emission.
        requireView().swipeRefresh.setOnRefreshListener {
            mAdapter?.cancelAllWork()
            setAdapter()
            tileInfoHolderContainer.holders.value?.let { pageConfig ->
                setupAdapter(pageConfig[pageNr].values.toList())
            }
            viewModel.refresh()
        }
        requireView().swipeRefresh.setColorSchemeColors(themeContainer.commonColors().secondary)
        // A null selected page counts as not selected, so views start detached.
        val isAttached = viewModel.selectedPage.value?.let {
            pageNr == it
        } ?: false
        recyclerViewExtension?.updateAttachStateForViews(isAttached, true)
    }

    private fun subscribeToVMState() {
        // Every config emission stops the spinner and recomputes which overlay to show.
        appConfigContainer.appConfig.observe(viewLifecycleOwner, {
            hideLoading()
            updateUI(it.pages)
        })
        tileInfoHolderContainer.holders.observe(viewLifecycleOwner, { pageConfig ->
            setupAdapter(pageConfig[pageNr].values.toList())
        })

        viewModel.state().observe(viewLifecycleOwner, {
            // Success, Error, NetworkError and NoConnectionError end the refresh; any other state
            // leaves the spinner as it is.
            when (it) {
                is StatefulViewModel.State.Success<*>, is StatefulViewModel.State.Error, is StatefulViewModel.State.NetworkError, is StatefulViewModel.State.NoConnectionError -> hideLoading()
                else -> {
                }
            }
        })
    }

    private fun setupAdapter(tilesForPage: List<TileInfoHolder>) {
        // The last tile's row is passed to the layout manager, which must be a DebugLayoutManager;
        // an empty page skips this.
        tilesForPage.lastOrNull()?.let {
            (layoutManager as DebugLayoutManager).setLastRow(it.tileData.position.row)
        }
        mAdapter?.update(pageNr, tilesForPage)
        // Views are marked attached 100 ms after the update is handed to the adapter.
        requireView().recyclerView.postDelayed({
            recyclerViewExtension?.updateAttachStateForViews(true, true)
        }, 100)
    }

    private fun hideLoading() {
        requireView().swipeRefresh.isRefreshing = false
    }

    private fun updateUI(pages: List<PageModel>) {
        // A pageNr outside the page list yields no overlay.
        val nextOverlay = pages.getOrNull(pageNr)?.let {
            getNextOverlay(it)
        }
        if (nextOverlay != null)
            showOverlay(nextOverlay)

        // Each collapse advances overlayIndex and searches again. For example, overlays with
        // displayOrder 3, 1, 2 sort to 1, 2, 3: the first is shown, and after a collapse the
        // search starts from index 1.
        requireView().oneOverlay.setCollapsedListener {
            overlayIndex++
            pages.getOrNull(pageNr)?.let {
                getNextOverlay(it)?.let { overlay ->
                    showOverlay(overlay)
                }
            }
        }
    }

    /**
     * Returns the first sorted overlay at or after overlayIndex that the overlay view agrees to
     * show, and moves overlayIndex to that index. It returns null and leaves the index unchanged
     * when no overlay matches or overlays is null.
     */
    private fun getNextOverlay(page: PageModel): OverlayModel? =
        page.overlays?.sortedBy { it.displayOrder }?.withIndex()?.firstOrNull { (index, overlay) ->
            index >= overlayIndex && requireView().oneOverlay.shouldShow(overlay)
        }?.let {
            overlayIndex = it.index
            it.value
        }

    private fun setAdapter() {
        val viewScope = viewLifecycleOwner.lifecycleScope
        // A child scope of the view lifecycle scope: adapter work ends when the view is destroyed,
        // and SupervisorJob keeps one failed job from cancelling its siblings.
        val adapterScope = CoroutineScope(viewScope.coroutineContext + SupervisorJob(viewScope.coroutineContext[Job]))
        mAdapter = WidgetAdapter(adapterScope, requireContext()).apply {
            setHasStableIds(true)
        }
        requireView().recyclerView.adapter = mAdapter
    }

    private fun addPageChangeListener() {
        (activity as? MainActivity)?.addPageChangeListener(pageChangeListener)
    }

    private fun removePageChangeListener() {
        (activity as? MainActivity)?.removePageChangeListener(pageChangeListener)
    }

    private fun showOverlay(overlay: OverlayModel) {
        requireView().oneOverlay.page = pageNr
        // Null when the host activity is not a MainActivity.
        requireView().oneOverlay.overlayBlockingPageListener = activity as? MainActivity
        requireView().oneOverlay.setOverlay(overlay)
        requireView().oneOverlay.expand()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        logger.d(logTag, "onActivityResult, $resultCode, $requestCode, ${data?.getLongExtra("widgetIdChanged", -1)}")
        // Only acts on successful results for the widget-changed request; a missing extra yields
        // -1 and is ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_WIDGET_ID_CHANGED) {
            val widgetId = data?.getLongExtra("widgetIdChanged", -1) ?: -1
            if (widgetId != -1L) {
                // Rebinds the tile with the matching widgetId, using true as the change payload.
                mAdapter?.tiles?.indexOfFirst { it.widgetId == widgetId }?.let { index ->
                    mAdapter?.notifyItemChanged(index, true)
                }
            }
        }
    }
}

/**
 * Argument keys read by this fragment: the pager index and the page name used for analytics.
 */
const val ARGS_PAGE = "ARGS_PAGE"
const val ARGS_PAGE_NAME = "page_name"
