/*
 * Shows one widget's contracts as a swipeable pager of consumption pages, driven by the state of a
 * view model shared with the host activity. Each Success state rebuilds the adapter and page
 * indicator. On the first Success it also attaches a page-change callback and a composite
 * transformer, which read colors, views and sizes back from this fragment through its provider
 * overrides. View teardown detaches both and stores "hide_bubbles" as true. Menu items lead to
 * deeplinks, the chart, help or meter readings; provider calls use requireView, so they throw
 * whenever no view exists.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.onNavDestinationSelected
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import de.galsator.endiosone.foundation.components.PreferencesComponent
import de.galsator.endiosone.foundation.fragment.handleNonSuccessState
import de.galsator.endiosone.foundation.preferences.OnePreferences
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.PageIndicatorView
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.deeplinkMenuHelper
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.adapter.ContractsViewPagerAdapter
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation.ContractInfoTransformer
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation.PageColorBlendChangeCallback
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation.PageMeasurementsTransformer
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation.PageSelectionChangeListener
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation.animateAppearance
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation.provider.ContractDataProdiver
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation.provider.ViewDataProdiver
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewmodel.MainViewModel
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewstate.ContractValuesState
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent

class MainFragment :
    Fragment(),
    PageSelectionChangeListener,
    ContractDataProdiver,
    ViewDataProdiver,
    KoinComponent {
    /**
     * Koin's sharedViewModel takes the instance from the host activity, so selectedPage and the
     * loaded contracts outlive this fragment's view and are shared with other fragments of that
     * activity.
     */
    private val mainViewModel: MainViewModel by sharedViewModel()
    private lateinit var viewPagerAdapter: ContractsViewPagerAdapter
    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener
    /**
     * Lazy because it needs mainViewModel.widgetId; each widget id gets its own preferences store.
     */
    private val preferences: OnePreferences by lazy { PreferencesComponent.getPreferences(mainViewModel.widgetId) }

    /**
     * This fragment is passed in every role: selection listener and both providers. Page
     * selections come back through onPageSelectionChanged.
     */
    private val pageColorBlendChangeCallback = PageColorBlendChangeCallback(this, this, this)
    private val pageMeasurementsTransformer = PageMeasurementsTransformer(this, this)
    private val contractInfoTransformer = ContractInfoTransformer(this, this)

    /**
     * On every scroll frame the contract info transformer runs first, then the measurements
     * transformer.
     */
    private val pageCompositeTransformer = CompositePageTransformer().apply {
        addTransformer(contractInfoTransformer)
        addTransformer(pageMeasurementsTransformer)
    }

    /**
     * reload runs on every Success state, and this flag keeps the callback and transformer from
     * being registered more than once per view. It is reset on teardown, so a recreated view
     * registers them again.
     */
    private var isInitialized = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ToolbarTitleChangeListener, or this cast throws
        // ClassCastException at attach time.
        toolbarTitleChangeListener = context as ToolbarTitleChangeListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The title comes from the widget config, so it is set before the layout is inflated and
        // does not wait for contract data.
        toolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.tileWidgetConfig.title)
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_consumption_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LiveData only delivers to an observer once the view lifecycle reaches STARTED, so
        // setupView below runs before the first reload.
        subscribeToVmState()
        setupView()
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
    }

    override fun onDestroyView() {
        // Always ends in hideBubbles, so after the first view teardown the bubbles stay hidden,
        // both in preferences and on later reloads.
        deinitializeViewPager()
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_main_page, menu)
    }

    /**
     * The when branch only causes side effects. The return value below does not depend on it, so
     * an item whose id also names a navigation destination navigates there as well.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_my_contract, R.id.nav_my_invoices, R.id.nav_add_meter_reading -> {
                deeplinkMenuHelper.handleDeeplink(mainViewModel.widgetId, item)
            }
            R.id.action_main_to_meter_readings -> {
                findNavController().navigate(MainFragmentDirections.actionMainToMeterReadings())
            }
            R.id.main_page_chart -> {
                // With no current contract the chart is not opened. Otherwise the contract's
                // primary color is passed as a navigation argument.
                mainViewModel.currentContract()?.let { contract ->
                    findNavController().navigate(
                        MainFragmentDirections.actionMainFragmentToChartFragment(
                            contract.primaryColor
                        )
                    )
                }
            }
            R.id.main_page_help -> {
                val widgetId = mainViewModel.widgetId
                findNavController().navigate(
                    MainFragmentDirections.actionMainFragmentToHelp(widgetId)
                )
            }
        }
        // true if the item's id matched a destination in the nav graph, otherwise falls back to
        // the default handling.
        return item.onNavDestinationSelected(findNavController())
            || super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Runs again after each invalidateOptionsMenu call from onPageSelectionChanged, so the
        // menu is rebuilt whenever the selected page changes.
        deeplinkMenuHelper.prepareMenuForDeeplinksHandling(menu)
    }

    private fun subscribeToVmState() {
        mainViewModel.state().observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is StatefulViewModel.State.Success -> {
                    reload(state.data)
                }
                else -> handleNonSuccessState(state)
            }
        })
    }

    /**
     * Replaces the adapter instead of updating it, then restores the selected page. Example: three
     * contracts and selectedPage 2 give an indicator with 3 pages and a smooth scroll to item 2.
     * With no stored page, 0 is used.
     */
    private fun reload(contractValuesStateList: List<ContractValuesState>) {
        viewPagerAdapter = ContractsViewPagerAdapter(contractValuesStateList, listenerContractClick)

        // Defaults to false, so bubbles show until hideBubbles has run once for this widget.
        contractInfoTransformer.hideBubbles = preferences.getBoolean("hide_bubbles", false)

        requireView().findViewById<ViewPager2>(R.id.fragment_consumption_main_view_pager)
            .adapter = viewPagerAdapter

        requireView().findViewById<PageIndicatorView>(R.id.fragment_consumption_main_page_indicator)
            .run {
                setNumOfPages(contractValuesStateList.size)
            }

        // Called after the adapter is set. It does work only on the first reload of a view.
        initializeViewPager()
        requireView().findViewById<ViewPager2>(R.id.fragment_consumption_main_view_pager)
            .setCurrentItem(mainViewModel.selectedPage.value ?: 0, true)

        requireView().findViewById<PageIndicatorView>(R.id.fragment_consumption_main_page_indicator)
            .run {
                setCurrentPage(mainViewModel.selectedPage.value ?: 0)
            }
    }

    /**
     * The left error-dialog button opens the tariff plan. The right one dismisses the dialog for
     * the current contract.
     */
    private fun setupView() {
        requireView().findViewById<OneTextView>(R.id.fragment_consumption_main_error_dialog_btn_left)
            .setOnClickListener {
                findNavController().navigate(R.id.open_my_tariff_plan_action)
            }

        requireView().findViewById<OneTextView>(R.id.fragment_consumption_main_error_dialog_btn_right)
            .setOnClickListener {
                // Falls back to page 0 when no page has been selected yet.
                val position = mainViewModel.selectedPage.value ?: 0
                // Clearing the flag before notifyItemChanged means the rebound page no longer
                // reports an error dialog. The measurements are then redrawn without it.
                mainViewModel.currentContract()?.hasErrorDialog = false
                viewPagerAdapter.notifyItemChanged(position)

                requireView().findViewById<View>(R.id.fragment_consumption_main_error_dialog)
                    .animateAppearance(false)

                pageMeasurementsTransformer.redrawLatestPage()
            }

        requireView().findViewById<OneTextView>(R.id.fragment_consumption_main_error_dialog_title)
            .run {
                text = mainViewModel.tileWidgetConfig.mainPage.patienceHint
            }
    }

    private fun initializeViewPager() {
        if (!isInitialized) {
            requireView().findViewById<ViewPager2>(R.id.fragment_consumption_main_view_pager)
                .registerOnPageChangeCallback(pageColorBlendChangeCallback)

            requireView().findViewById<ViewPager2>(R.id.fragment_consumption_main_view_pager)
                .setPageTransformer(pageCompositeTransformer)

            isInitialized = true
        }
    }

    /**
     * A no-op for the pager when nothing was registered, but the bubbles are hidden in either
     * case.
     */
    private fun deinitializeViewPager() {
        if (isInitialized) {
            requireView().findViewById<ViewPager2>(R.id.fragment_consumption_main_view_pager)
                .unregisterOnPageChangeCallback(pageColorBlendChangeCallback)

            requireView().findViewById<ViewPager2>(R.id.fragment_consumption_main_view_pager)
                .setPageTransformer(null)

            isInitialized = false
        }

        hideBubbles()
    }

    /**
     * Saves the choice and applies it to the live transformer, then redraws the latest page so the
     * change shows without scrolling.
     */
    private fun hideBubbles() {
        Log.d(MainFragment::class.java.simpleName, "hideBubbles")
        preferences.setBoolean("hide_bubbles", true)
        contractInfoTransformer.hideBubbles = true
        contractInfoTransformer.redrawLatestPage()
    }

    override fun onPageSelectionChanged(newPosition: Int, isNewValue: Boolean) {
        // postValue sets the value later on the main thread, so selectedPage.value read right
        // after this call may still hold the old position.
        mainViewModel.selectedPage.postValue(newPosition)

        requireView().findViewById<PageIndicatorView>(R.id.fragment_consumption_main_page_indicator)
            .run {
                setCurrentPage(newPosition)
            }
        activity?.invalidateOptionsMenu()
    }

    /**
     * Any tap on a contract hides the bubbles for good. The tapped page's index comes from the
     * view tag stored under item_consumption_by_contract_name, and is 0 when that tag is missing
     * or not an Int.
     */
    private val listenerContractClick = View.OnClickListener { view ->
        hideBubbles()
        val contractPosition = (view.getTag(R.id.item_consumption_by_contract_name) as? Int) ?: 0
        requireView().findViewById<ViewPager2>(R.id.fragment_consumption_main_view_pager)
            .adapter?.run {
                // RecyclerView rebinds the item on a later layout pass, so the rebind still sees
                // the label toggle made just below.
                notifyItemChanged(contractPosition)

                // Toggle the displayed contract label between its name and its number
                mainViewModel.contract(contractPosition)?.textValues?.run {
                    // A label that equals the name switches to the number. Any other value, the
                    // number included, switches back to the name.
                    contractDisplayValue = if (contractDisplayValue == contractName) {
                        this.contractNumber
                    } else {
                        this.contractName
                    }
                }
            }
    }

    /* Providers implementation */

    override fun currentContract(page: Int): ContractValuesState =
        mainViewModel.contract(page) ?: error("contract is not initialized yet")

    /**
     * Both color lists come straight from the view model; this fragment adds nothing to them.
     */
    override fun currentColors(): List<Int> = mainViewModel.currentColors()
    override fun predictedColors(): List<Int> = mainViewModel.predictedColors()

    /**
     * measuredHeight is 0 until the layout has been measured, so sizes computed from it are only
     * meaningful after the first layout pass.
     */
    override fun contentHeight(): Int {
        return requireView().findViewById<RelativeLayout>(R.id.fragment_consumption_main_content)
            .measuredHeight
    }

    override fun backgroundCurrent(): View = requireView()
        .findViewById(R.id.fragment_consumption_main_background_current)

    override fun backgroundPredicted(): View = requireView()
        .findViewById(R.id.fragment_consumption_main_background_predicted)

    override fun dialog(): View = requireView().findViewById(R.id.fragment_consumption_main_error_dialog)

    override fun line(): View = requireView().findViewById(R.id.fragment_consumption_main_paid_line)

    /**
     * Throws until the first reload has set a ContractsViewPagerAdapter on the pager.
     */
    override fun adapter(): ContractsViewPagerAdapter = (requireView().findViewById<ViewPager2>(R.id.fragment_consumption_main_view_pager)
        .adapter as? ContractsViewPagerAdapter) ?: error("adapter is not initialized yet")

    /**
     * The gap between the indicator's bottom edge and the content height, plus a fixed dimension.
     * Example: content 1000 px and indicator y 850 with height 50 give 100 px, and the dimension's
     * pixel size is added to that. The indicator's y is measured within its parent.
     */
    override fun pageBottomOffset(): Int {
        val indicator = requireView().findViewById<PageIndicatorView>(R.id.fragment_consumption_main_page_indicator)

        val bottomOffset = contentHeight() - indicator.run {
            y.toInt() + measuredHeight
        }

        return bottomOffset + indicator.resources.getDimensionPixelOffset(R.dimen.three_and_a_half_grid_unit)
    }

}
