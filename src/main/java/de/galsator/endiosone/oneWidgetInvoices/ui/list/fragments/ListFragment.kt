/*
 * Shows one contract's invoices as a list. The contract index comes from the navigation arguments,
 * and the contract and toolbar title come from a view model shared with the host activity. If the
 * index matches no contract, or that contract has no invoices, an empty list is submitted. The
 * host context must implement ToolbarTitleChangeListener. onAttach stores it before onViewCreated
 * uses it. Deeplink menu items go to deeplinkMenuHelper and are then also offered to the
 * navigation controller.
 */
package de.galsator.endiosone.oneWidgetInvoices.ui.list.fragments

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.onNavDestinationSelected
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.oneWidgetInvoices.R
import de.galsator.endiosone.oneWidgetInvoices.ui.deeplinkMenuHelper
import de.galsator.endiosone.oneWidgetInvoices.ui.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetInvoices.ui.list.adapter.InvoicesListAdapter
import de.galsator.endiosone.oneWidgetInvoices.ui.viewmodel.MainViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ListFragment : Fragment(R.layout.fragment_invoices_list) {

    private val args: ListFragmentArgs by navArgs()
    private val viewModel: MainViewModel by sharedViewModel()

    /**
     * Set in onAttach, which runs before onViewCreated, so it is always initialized when the title
     * is set there.
     */
    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        toolbarTitleChangeListener.onToolbarTitleChanged(viewModel.tileWidgetConfig.navBarListTitle)
        // viewLifecycleOwner's scope is cancelled when the view is destroyed rather than when the
        // fragment is, so nothing the adapter launches in it outlives this list.
        val adapter = InvoicesListAdapter(viewLifecycleOwner.lifecycleScope)
        requireView().findViewById<RecyclerView>(R.id.fragment_invoices_list_recycler_view).also { recyclerView ->
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.addItemDecoration(TileItemDecoration())
        }
        // Newest invoices first
        adapter.submitList(viewModel.getContractByIndex(args.contractIndex)?.invoices?.sortedByDescending { it.invoiceDate } ?: emptyList())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement the listener.
        toolbarTitleChangeListener = context as de.galsator.endiosone.oneWidgetInvoices.ui.ToolbarTitleChangeListener
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_invoices, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        deeplinkMenuHelper.prepareMenuForDeeplinksHandling(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Deeplink items are not consumed here. After handling, they still reach
        // onNavDestinationSelected below, which returns false if no destination matches the item
        // id, leaving the result to super.
        when (item.itemId) {
            R.id.nav_my_customer_data, R.id.nav_my_consumption, R.id.nav_customer_data ->
                deeplinkMenuHelper.handleDeeplink(viewModel.widgetId, item)
        }

        return item.onNavDestinationSelected(findNavController()) || super.onOptionsItemSelected(item)
    }
}
