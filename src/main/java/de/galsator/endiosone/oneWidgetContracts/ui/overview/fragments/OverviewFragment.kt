/*
 * Shows a swipeable carousel of contracts and, beside it, text details for the contract on the
 * current page, reading data from a view model shared with the host activity. After the view is
 * created, initViews attaches the pager adapter and carousel transformer, then observes the view
 * model state. A non-empty success sets the page count, starts listening for page changes and
 * fills the details for page 0. An empty list shows the no-data view, and other states go to
 * handleNonSuccessState with showErrorView as its block. Each later page selection calls setViews
 * with the new position.
 */
package de.galsator.endiosone.oneWidgetContracts.ui.overview.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.onNavDestinationSelected
import androidx.viewpager.widget.ViewPager
import de.galsator.endiosone.foundation.fragment.handleNonSuccessState
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.WrapContentViewPager
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetContracts.R
import de.galsator.endiosone.oneWidgetContracts.ui.deeplinkMenuHelper
import de.galsator.endiosone.oneWidgetContracts.ui.overview.adapter.OverviewPagerAdapter
import de.galsator.endiosone.oneWidgetContracts.ui.overview.animation.CarouselTransformer
import de.galsator.endiosone.oneWidgetContracts.ui.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class OverviewFragment :
    Fragment(R.layout.fragment_contracts_overview),
    ViewPager.OnPageChangeListener {

    /**
     * Koin's sharedViewModel resolves the instance scoped to the activity, so this fragment reads
     * the same widget config and contracts as other fragments of that activity.
     */
    private val viewModel: MainViewModel by sharedViewModel()

    private lateinit var overviewAdapter: OverviewPagerAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)
        requireActivity().title = viewModel.tileWidgetConfig.tileData.title

        initViews()
    }

    private fun initViews() {
        overviewAdapter = OverviewPagerAdapter(childFragmentManager)
        requireView().findViewById<WrapContentViewPager>(R.id.fragment_contracts_overview_view_pager).adapter = overviewAdapter

        // Page margin as a fraction of the screen width
        val margin = resources.getDimensionPixelSize(R.dimen.six_grid_unit).toFloat()

        // Dividing by the screen width turns the pixel margin into a fraction, for example 48 px
        // on a 1080 px wide screen gives about 0.044.
        val transformer =
            CarouselTransformer(margin / resources.displayMetrics.widthPixels)

        requireView().findViewById<WrapContentViewPager>(R.id.fragment_contracts_overview_view_pager)
            .setPageTransformer(false, transformer)

        viewModel.state().observe(viewLifecycleOwner, Observer { state ->
            if (state is StatefulViewModel.State.Success) {
                if (state.data.isNotEmpty()) {
                    val appContracts = state.data

                    // The adapter builds its pages from this count alone, so the contract data
                    // itself is read per position through the view model in setViews.
                    overviewAdapter.itemsCount = appContracts.size
                    overviewAdapter.notifyDataSetChanged()
                    requireView().findViewById<WrapContentViewPager>(R.id.fragment_contracts_overview_view_pager)
                        .addOnPageChangeListener(this)
                    // The first page is filled explicitly here, because the details otherwise
                    // change only through onPageSelected when the user swipes.
                    setViews(0)
                } else {
                    showErrorView()
                }
            } else {
                handleNonSuccessState(state) {
                    showErrorView()
                }
            }
        })
    }

    fun setViews(position: Int) {
        // If the view model has no contract at this position, the method returns and the texts
        // from the previous call stay on screen.
        val contract = viewModel.contractByPosition(position) ?: return

        requireView().findViewById<OneTextView>(R.id.fragment_contracts_overview_title).text =
            contract.contract.tariff?.name

        requireView().findViewById<OneTextView>(R.id.fragment_contracts_overview_address).text =
            getString(
                R.string.contracts_address_format,
                contract.address.street,
                contract.address.number,
                contract.address.plz,
                contract.address.city
            )

        // The contract number label becomes visible only once a contract has been shown.
        requireView()
            .findViewById<OneTextView>(R.id.fragment_contracts_overview_contract_number_description)
            .visible()

        requireView().findViewById<OneTextView>(R.id.fragment_contracts_overview_contract_number).text =
            contract.contract.contractNumber
    }

    /**
     * Swaps the carousel for the no-data text, both for an empty contract list and in the error
     * block passed to handleNonSuccessState.
     */
    fun showErrorView() {
        requireView().findViewById<OneTextView>(R.id.fragment_contracts_overview_no_data).visible()
        requireView().findViewById<WrapContentViewPager>(R.id.fragment_contracts_overview_view_pager)
            .gone()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_contracts_overview, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        deeplinkMenuHelper.prepareMenuForDeeplinksHandling(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // These items are handed to the deeplink helper with the widget id, but control still
            // falls through to the navigation lookup below for the return value.
            R.id.nav_gas_contracts,
            R.id.nav_mobile_contracts,
            R.id.nav_my_consumption,
            R.id.nav_my_invoices
            -> deeplinkMenuHelper.handleDeeplink(viewModel.widgetId, item)
        }
        return item.onNavDestinationSelected(findNavController())
            || super.onOptionsItemSelected(item)
    }

    /**
     * Only page selection matters here, so the scroll callbacks required by the listener interface
     * do nothing.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        setViews(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
