/*
 * Runs a multi-step consumption edit flow as pages in a ViewPager2, whose order, content and edit
 * status come from EditConsumptionViewModel. That view model is built from the current contract's
 * consumption and the widget id held by the activity-shared MainViewModel. When the user selects a
 * page, the pager callback posts it to selectedPage, and that observer refreshes the help menu
 * item and the next button. When the view model reports a changed page through changedPage, the
 * adapter redraws it, and on the confirm page the send dialog opens and the payment update starts.
 * The view model's resulting state closes the dialog and navigates to a result screen, while back
 * presses step one page back and leave the flow from the payment page.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.fragment

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.onNavDestinationSelected
import androidx.viewpager2.widget.ViewPager2
import de.galsator.endiosone.foundation.fragment.handleNonSuccessState
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.pickers.onedialog.OneBottomDialog
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionByContractModel
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.EditConsumptionAdapter
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewmodel.EditConsumptionViewModel
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewmodel.PageType
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate.EditConsumptionViewState
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate.Page
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewmodel.MainViewModel
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewstate.ContractValuesState
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.utils.toColorFilter
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

class EditConsumptionFragment : Fragment(R.layout.fragment_consumption_edit), KoinComponent {

    private val logTag: String = EditConsumptionFragment::class.java.simpleName
    private val logger: OneLogger by inject()

    /**
     * Looked up on every access, so it only works while the view exists and after reload() has
     * installed an EditConsumptionAdapter; before that the cast fails.
     */
    private val viewPagerAdapter: EditConsumptionAdapter
        get() {
            val pager: ViewPager2 = requireView().findViewById(R.id.fragment_consumption_edit_view_pager)
            return (pager.adapter as EditConsumptionAdapter)
        }

    /**
     * Assigned in onAttach by casting the host context, so the host must implement
     * ToolbarTitleChangeListener or attaching throws ClassCastException.
     */
    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener

    private val mainViewModel: MainViewModel by sharedViewModel()
    /**
     * The parameter block runs when editViewModel is first used, and checkNotNull throws
     * IllegalStateException if MainViewModel has no current contract or that contract has no
     * consumption.
     */
    private val editViewModel: EditConsumptionViewModel by viewModel {
        val contract: ContractValuesState? = mainViewModel.currentContract()
        val consumption: ConsumptionByContractModel = checkNotNull(contract?.consumption) { "mainViewModel.currentContract() not initialized" }

        parametersOf(consumption, mainViewModel.widgetId)
    }

    /**
     * The same instance is registered in setupViewPager and unregistered in onDestroyView, which
     * is what lets the unregister call find it.
     */
    private val pageChangeCallback: PageChangeCallback = PageChangeCallback()

    /**
     * Read by onPrepareOptionsMenu to hide the help item on the confirm page; written by the
     * selectedPage observer.
     */
    private var isLastPage = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        toolbarTitleChangeListener = (context as ToolbarTitleChangeListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created enabled and bound to this fragment's lifecycle through addCallback(this, ...),
        // so it takes back presses whenever the fragment is at least started.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val pager: ViewPager2 = requireView().findViewById(R.id.fragment_consumption_edit_view_pager)
                // On the payment page back pops the flow; elsewhere it moves one page left, e.g.
                // selected page at position 2 gives index 1, and it needs selectedPage to already
                // hold a value.
                if (pager.currentItem == editViewModel.position(PageType.PAYMENT)) findNavController().popBackStack()
                else {
                    val index: Int = editViewModel.position(editViewModel.selectedPage.value!!) - 1
                    requireView().findViewById<ViewPager2>(R.id.fragment_consumption_edit_view_pager).setCurrentItem(index, true)
                }
            }
        }
        activity?.onBackPressedDispatcher?.addCallback(this, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        // The callback is registered and the dialog and button are configured before reload()
        // installs the adapter that the viewPagerAdapter getter casts.
        setupViewPager()
        setBottomDialog()
        setupView()
        reload()

        // A changed page can flip wasPageEdited, so the adapter redraws that position and the next
        // button is re-evaluated; on CONFIRM the dialog with its progress bar opens and the
        // payment update starts, with its outcome arriving through state().
        editViewModel.changedPage.observe(viewLifecycleOwner, Observer { pageType: PageType ->
            val position: Int = editViewModel.position(pageType)

            viewPagerAdapter.update(position)
            updateBottomControls(position)

            if (pageType == PageType.CONFIRM) {
                requireView().findViewById<OneBottomDialog>(R.id.fragment_consumption_bottom_dialog).expand()
                editViewModel.updateConsumptionPayment()
            }
        })

        editViewModel.selectedPage.observe(viewLifecycleOwner, Observer { pageType: PageType ->
            isLastPage = pageType == PageType.CONFIRM
            // Makes onPrepareOptionsMenu run again, so the help item follows the new isLastPage
            // value.
            activity?.invalidateOptionsMenu()

            val position: Int = editViewModel.position(pageType)
            updateBottomControls(position)
        })

        editViewModel.state().observe(viewLifecycleOwner, Observer { state: StatefulViewModel.State<Boolean> ->
            handleEditConsumptionState(state)
        })
    }

    override fun onDestroyView() {
        // The view is still available here because super.onDestroyView() has not run yet.
        requireView().findViewById<ViewPager2>(R.id.fragment_consumption_edit_view_pager).unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_edit_page, menu)

        val secondary: Int = ThemeComponent.commonColors.secondary
        // Tints the help icon with the theme's secondary color.
        menu.findItem(R.id.edit_consumption_help).icon.colorFilter = secondary.toColorFilter()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.edit_consumption_help).isVisible = !isLastPage
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.edit_consumption_help) {
            // The help item navigates explicitly with the widget id; the call below then offers
            // the item to onNavDestinationSelected as well.
            findNavController().navigate(EditConsumptionFragmentDirections.actionEditToHelp(mainViewModel.widgetId))
        }

        return item.onNavDestinationSelected(findNavController()) || super.onOptionsItemSelected(item)
    }

    private fun reload() {
        val pager: ViewPager2 = requireView().findViewById(R.id.fragment_consumption_edit_view_pager)
        // The adapter and the view model share one pages list, so positions from
        // editViewModel.position index both the pager and pages.
        pager.adapter = EditConsumptionAdapter(editViewModel.pages)
        pager.setCurrentItem(0, true)

        // Sets the next button for the first page right away, without waiting for a page selection
        // event.
        updateBottomControls(0)
    }

    private fun setupView() {
        requireView().findViewById<OneButton>(R.id.fragment_consumption_edit_btn_next).setOnClickListener {
            // Moves one page forward; ViewPager2 clamps setCurrentItem to the last item, so
            // pressing past the end stays on it.
            val index: Int = editViewModel.position(editViewModel.selectedPage.value!!) + 1
            requireView().findViewById<ViewPager2>(R.id.fragment_consumption_edit_view_pager).setCurrentItem(index, true)
        }
    }

    private fun setBottomDialog() {
        requireView().findViewById<OneBottomDialog>(R.id.fragment_consumption_bottom_dialog).apply {
            title(getString(R.string.edit_consumption_send_dialog_title))
            description(getString(R.string.edit_consumption_send_dialog_sub_title))
            progressBar()
        }
    }

    private fun setupViewPager() {
        requireView().findViewById<ViewPager2>(R.id.fragment_consumption_edit_view_pager).registerOnPageChangeCallback(pageChangeCallback)
    }

    private fun updateBottomControls(position: Int) {
        // position must be a valid index into editViewModel.pages.
        val page: Page = editViewModel.pages[position]
        requireView().findViewById<OneButton>(R.id.fragment_consumption_edit_btn_next).apply {
            // The button shows only when the page config names a next action; a null
            // nextActionName hides it.
            page.pageViewState.pageConfigViewState.nextActionName?.let { titleResId: Int ->
                text = getString(titleResId)
                visible()
            } ?: gone()

            // Until the page at this position reports wasPageEdited, both the next button and
            // swiping are off, which stops the user from moving in either direction by swipe.
            isEnabled = editViewModel.wasPageEdited(position)
            requireView().findViewById<ViewPager2>(R.id.fragment_consumption_edit_view_pager).isUserInputEnabled = isEnabled
        }
    }

    private fun updateTitle(position: Int) {
        val page: Page = editViewModel.pages[position]
        val title: String = getString(page.pageViewState.pageConfigViewState.pageTitle)
        toolbarTitleChangeListener.onToolbarTitleChanged(title)
    }

    private fun handleEditConsumptionState(state: StatefulViewModel.State<Boolean>) {
        when (state) {
            is StatefulViewModel.State.Success -> {
                requireView().findViewById<OneBottomDialog>(R.id.fragment_consumption_bottom_dialog).collapse()

                val contentViewState: EditConsumptionViewState? = editViewModel.selectedPageState().pageViewState.contentViewState
                // The result screen gets the edited page's selectedDate, or the current time in
                // milliseconds when the content state or its date is null.
                val startDate: Long? = contentViewState?.selectedDate ?: System.currentTimeMillis()
                val action = EditConsumptionFragmentDirections.openEditConsumptionSuccess(startDate!!, true)
                findNavController().navigate(action)
            }
            is StatefulViewModel.State.Error -> {
                requireView().findViewById<OneBottomDialog>(R.id.fragment_consumption_bottom_dialog).collapse()

                // Failure opens the same result screen with 0L as date and false as the success
                // flag.
                val action = EditConsumptionFragmentDirections.openEditConsumptionSuccess(0L, false)
                findNavController().navigate(action)
            }
            else -> handleNonSuccessState(state)
        }
    }

    /**
     * On every page selection it marks the adapter's selected position, posts the page type to
     * selectedPage and updates the toolbar title from the page config; postValue delivers to
     * observers later on the main thread.
     */
    inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            viewPagerAdapter.selectedPosition = position
            val pageType: PageType = editViewModel.pageType(position)
            editViewModel.selectedPage.postValue(pageType)
            updateTitle(position)
        }
    }
}
