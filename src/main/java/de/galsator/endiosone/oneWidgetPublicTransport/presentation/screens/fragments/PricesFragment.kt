/*
 * Shows the price list for one widget. When the view is created, it subscribes to the shared view
 * model's price and network-state streams and then requests prices with a query built from the
 * widget id. Each Success state replaces the list adapter and shows the list. Error states show a
 * message instead, but only while the list is empty or has never been filled. Loading and Empty
 * states leave the screen as it is. Observers are bound to the view lifecycle.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.fragment.showLostConnectionToast
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.PublicTransportQueryBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.SelectItem
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.adapter.PriceAdapter
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels.OneWidgetPublicTransportGraphQlViewModel
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels.PublicTransportState

import org.koin.androidx.viewmodel.ext.android.getViewModel

class PricesFragment : Fragment(R.layout.one_widget_public_transport_fragment_simple_list) {
  /**
   * Resolved lazily through Koin, on first access in setupUI.
   */
  private val viewModel by lazy { getViewModel<OneWidgetPublicTransportGraphQlViewModel>() }
  private val args: PricesFragmentArgs by navArgs()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Required so that onCreateOptionsMenu is called, which is where the menu gets emptied.
    this.setHasOptionsMenu(true)
    setupUI()
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    // Clearing before super removes any items already in the menu, so this screen shows no menu
    // entries.
    menu.clear()
    super.onCreateOptionsMenu(menu, inflater)
  }

  private fun setupUI() {
    // Observing starts before the request is sent. Every state other than Success and Loading is
    // routed to handleError.
    viewModel.pricesLiveData.observe(viewLifecycleOwner, Observer {
      when (it) {
        is PublicTransportState.Success -> handlePrices(it.entity)
        is PublicTransportState.Loading -> Unit
        else -> handleError(it)
      }
    })
    // Only a lost connection gets a reaction here, a toast. All other network states are ignored.
    viewModel.networkStateLiveData.observe(viewLifecycleOwner, Observer {
      when (it) {
        NetworkState.NO_CONNECTION -> showLostConnectionToast()
        else -> Unit
      }
    })
    loadPrices()
  }

  private fun loadPrices() {
    // The query text is a string resource template filled with the widget id and a content-type
    // string. The second argument joins a one-element list with commas, so it is just the id, for
    // example 42 becomes "42".
    viewModel.loadPrices(PublicTransportQueryBody(
        getString(
            R.string.one_widget_public_transport_prices_query,
            args.widgetId.toString(),
            getString(R.string.prices_query_content_type)
        ), listOf(args.widgetId.toString()).joinToString(",")))
  }

  /**
   * Any state not listed here, including Loading, falls through to Unit without changing the
   * views.
   */
  private fun handleError(it: PublicTransportState<List<SelectItem>>) {
    when (it) {
      is PublicTransportState.Error -> showErrorView()
      is PublicTransportState.Empty -> Unit
      is PublicTransportState.NetworkError -> {
        showNetworkError()
        showErrorView()
      }
      is PublicTransportState.NoConnectionError -> {
        showNoConnection()
        showErrorView()
      }
      else -> Unit
    }
  }

  private fun showErrorView() {
    // The adapter is null until the first success, so a failure before any prices arrive also
    // shows the error view. An error after a non-empty list has loaded keeps that list visible.
    if (shouldShowErrorView()) {
      requireView().findViewById<OneTextView>(R.id.errorMessageTextView).visible()
      requireView().findViewById<RecyclerView>(R.id.recyclerView).gone()
    }
  }

  private fun hideErrorView() {
    requireView().findViewById<OneTextView>(R.id.errorMessageTextView).gone()
    requireView().findViewById<RecyclerView>(R.id.recyclerView).visible()
  }

  private fun shouldShowErrorView(): Boolean {
    val adapter = requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter
    return adapter == null || adapter.itemCount == 0
  }

  private fun handlePrices(data: List<SelectItem>) {
    // The error view is hidden first, so an earlier error message is cleared even when data is an
    // empty list.
    hideErrorView()
    requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(TileItemDecoration())
    // A fresh adapter is built for each result instead of updating the old one, so the list always
    // shows the latest data. Its itemCount then drives shouldShowErrorView for later errors.
    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = PriceAdapter(data)
  }
}
