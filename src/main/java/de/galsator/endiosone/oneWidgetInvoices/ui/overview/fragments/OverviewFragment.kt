/*
 * Shows the contracts from the shared view model as a swipeable carousel, with the title, address
 * and latest invoice of the selected contract beneath it. A successful, non-empty state fills the
 * pager adapter, registers this fragment as the page listener and fills the detail views for index
 * 0. From then on, each page selection refills those views from the adapter's list at that
 * position. An empty list or a non-success state shows the no-data view instead. Three menu items
 * also go through the deeplink helper before Navigation tries the item as a destination.
 */
package de.galsator.endiosone.oneWidgetInvoices.ui.overview.fragments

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
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel.State
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetInvoices.R
import de.galsator.endiosone.oneWidgetInvoices.ui.deeplinkMenuHelper
import de.galsator.endiosone.oneWidgetInvoices.ui.extensions.getDateString
import de.galsator.endiosone.oneWidgetInvoices.ui.extensions.getType
import de.galsator.endiosone.oneWidgetInvoices.ui.overview.adapter.OverviewPagerAdapter
import de.galsator.endiosone.oneWidgetInvoices.ui.overview.animation.CarouselTransformer
import de.galsator.endiosone.oneWidgetInvoices.ui.viewmodel.MainViewModel
import de.galsator.endiosone.oneWidgetInvoices.ui.viewstate.InvoiceViewState
import kotlinx.android.synthetic.main.fragment_invoices_overview.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class OverviewFragment : Fragment(R.layout.fragment_invoices_overview), ViewPager.OnPageChangeListener {
    /**
     * Koin's sharedViewModel scopes this to the activity, so sibling fragments see the same
     * contracts and widget config.
     */
    private val viewModel: MainViewModel by sharedViewModel()

    /**
     * Assigned in initViews; onPageSelected later reads its contracts list, so pages must not be
     * selected before initViews runs.
     */
    private lateinit var overviewAdapter: OverviewPagerAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)
        requireActivity().setTitle(viewModel.tileWidgetConfig.tileData.title)


        initViews()
    }

    private fun initViews() {
        overviewAdapter = OverviewPagerAdapter(childFragmentManager)

        fragment_invoices_overview_view_pager.adapter = overviewAdapter

        // The margin becomes a fraction of screen width, e.g. a 72 px dimension on a 1080 px wide
        // screen gives about 0.067, which the transformer receives instead of pixels.
        val pageMargin = resources.getDimensionPixelSize(R.dimen.six_grid_unit).toFloat() / resources.displayMetrics.widthPixels

        fragment_invoices_overview_view_pager.setPageTransformer(false, CarouselTransformer(pageMargin))

        // An anonymous object rather than a lambda lets the plain return below leave onChanged and
        // lets this@OverviewFragment refer to the fragment as the page listener.
        viewModel.state().observe(viewLifecycleOwner, object : Observer<State<List<InvoiceViewState>>> {
            override fun onChanged(state: State<List<InvoiceViewState>>) {
                when (state) {
                    is State.Success -> {
                        // This check has to come first: setViews reads contracts[0] and would
                        // throw on an empty list.
                        if (state.data.isEmpty()) {
                            showErrorView()
                            return
                        }

                        overviewAdapter.contracts = state.data
                        // Without this notification the pager keeps showing the pages built from
                        // the previous list.
                        overviewAdapter.notifyDataSetChanged()
                        // The listener is only added once data is present, so onPageSelected never
                        // reads an unfilled adapter list.
                        fragment_invoices_overview_view_pager.addOnPageChangeListener(this@OverviewFragment)
                        setViews(state.data)
                    }
                    else -> handleNonSuccessState(state) { showErrorView() }
                }
            }
        })
    }

    /**
     * contractIndex must be a valid index into contracts; it defaults to the first page.
     */
    private fun setViews(contracts: List<InvoiceViewState>, contractIndex: Int = 0) {
        val contract = contracts[contractIndex]
        fragment_invoices_overview_title.text = contract.contract.tariff?.name
        fragment_invoices_overview_address.text = getString(R.string.invoices_address_format, contract.address.street, contract.address.number, contract.address.plz, contract.address.city)
        // Most recent invoice by invoice date
        val lastInvoice = contract.contract.invoices.maxByOrNull { it.invoiceDate }
        // maxBy yields null when the contract has no invoices, and the last-invoice texts are then
        // cleared.
        lastInvoice?.let { invoice ->
            fragment_invoices_overview_last_invoice_title.text = invoice.getType(requireContext())
            fragment_invoices_overview_last_invoice_date.text = invoice.getDateString()
        }
        if (lastInvoice == null) {
            fragment_invoices_overview_last_invoice_title.text = ""
            fragment_invoices_overview_last_invoice_date.text = ""
        }
        fragment_invoices_overview_list_button.visible()
        // The click handler captures the current contractIndex and is replaced on every page
        // change, so the list screen opens for the visible contract.
        fragment_invoices_overview_list_button.setOnClickListener {
            val navigateAction = OverviewFragmentDirections.actionOverviewFragmentToListFragment(contractIndex)
            findNavController().navigate(navigateAction)
        }
    }

    /**
     * Only the pager and the no-data view change; the title, address and button keep whatever they
     * last showed.
     */
    private fun showErrorView() {
        fragment_contracts_overview_no_data.visible()
        fragment_invoices_overview_view_pager.gone()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_invoices, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        deeplinkMenuHelper.prepareMenuForDeeplinksHandling(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // These three items are first handed to the deeplink helper with the widget id, then still
        // fall through to Navigation below.
        when (item.itemId) {
            R.id.nav_my_customer_data,
            R.id.nav_my_consumption,
            R.id.nav_customer_data -> deeplinkMenuHelper.handleDeeplink(viewModel.widgetId, item)
        }

        // Items that match no destination in the graph go to the default handling.
        return item.onNavDestinationSelected(findNavController()) || super.onOptionsItemSelected(item)
    }

    /**
     * Scroll callbacks are required by the interface but need no handling here.
     */
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // The pager position is used directly as the contract index.
        setViews(overviewAdapter.contracts, position)
    }
}
