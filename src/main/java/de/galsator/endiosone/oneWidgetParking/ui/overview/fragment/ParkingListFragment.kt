/*
 * Shows the parking spots from a ParkingViewModel shared with the hosting activity in a
 * pull-to-refresh list, and opens a details screen when a spot is tapped. onViewCreated subscribes
 * to the view model's state, attaches the adapter to the RecyclerView and lets a swipe trigger a
 * reload. Every state ends the refresh spinner. A success hands its data to the adapter and shows
 * the list; any other state shows the error text only if the list is empty, then passes the state
 * to handleNonSuccessState. Menu items are routed through the navigation controller.
 */
package de.galsator.endiosone.oneWidgetParking.ui.overview.fragment

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.navigation.ui.onNavDestinationSelected
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.galsator.endiosone.foundation.fragment.handleNonSuccessState
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import de.galsator.endiosone.oneWidgetParking.R
import de.galsator.endiosone.oneWidgetParking.domain.model.response.ParkingSpot
import de.galsator.endiosone.oneWidgetParking.tile.ParkingConfigValues
import de.galsator.endiosone.oneWidgetParking.ui.details.activity.ParkingDetailsActivity
import de.galsator.endiosone.oneWidgetParking.ui.overview.adapter.ParkingListAdapter
import de.galsator.endiosone.oneWidgetParking.ui.overview.viewmodel.ParkingViewModel
import de.galsator.endiosone.oneWidgetParking.utils.ParkingHelper

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent

class ParkingListFragment : Fragment(R.layout.fragment_parking_list), KoinComponent,
    ParkingListAdapter.ParkingClickListener {

    /**
     * Here we get access to our [ParkingViewModel].
     * This instance is shared with the hosting activity.
     */
    private val viewModel: ParkingViewModel by sharedViewModel()

    /**
     * Here we load the current [ParkingConfigValues] from the [ParkingViewModel].
     */
    private val config: ParkingConfigValues by lazy { viewModel.configValues }

    /**
     * Created once for each fragment instance with this fragment as its click listener, so
     * onItemClicked receives the taps.
     */
    private val parkingAdapter = ParkingListAdapter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this call onCreateOptionsMenu is never invoked and the list menu stays hidden.
        setHasOptionsMenu(true)

        subscribeToViewModel()

        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            addItemDecoration(TileItemDecoration())
            layoutManager = LinearLayoutManager(requireContext())
            adapter = parkingAdapter
        }

        // The spinner turned on here stays on until the observer receives the next state and calls
        // showLoading(false).
        requireView().findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).setOnRefreshListener {
            showLoading(true)
            viewModel.loadParkingSpots()
        }
    }

    /**
     * Here we use the Observer from the [ParkingViewModel].
     */
    private fun subscribeToViewModel() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not add a second observer.
        viewModel.state().observe(viewLifecycleOwner, Observer { state ->
            showLoading(false)

            when (state) {
                is StatefulViewModel.State.Success -> {
                    hideErrorView()
                    parkingAdapter.setData(state.data)
                }
                else -> {
                    // This can leave the list visible: if a refresh fails while the adapter holds
                    // 5 spots, itemCount is 5, so the old spots stay on screen and the error text
                    // is not shown.
                    showErrorView()
                    handleNonSuccessState(state)
                }
            }
        })
    }

    /**
     * Stores the detail model of the clicked [ParkingSpot] in the [OneDetailService] and opens the details screen
     * with a shared element transition on the title.
     */
    override fun onItemClicked(itemView: View, parkingSpot: ParkingSpot) {
        // The detail model is put into OneDetailService before the activity starts, and it uses
        // the tile's default image from the config.
        OneDetailService.detailModel = ParkingHelper.getDetailModel((requireContext()), parkingSpot, config.tileData.defaultImage)
        val intent = Intent(getContext(), ParkingDetailsActivity::class.java)
        // The cast requires itemView.context to be an Activity. The item's title view is paired
        // with the transition name "name" for the shared element animation.
        ContextCompat.startActivity(
            itemView.context,
            intent,
            ActivityOptions.makeSceneTransitionAnimation(
                itemView.context as Activity,
                Pair.create(itemView.findViewById<OneTextView>(R.id.title), "name")
            ).toBundle()
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.parking_menu_list, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
        // onNavDestinationSelected navigates only when the item's id matches a destination
        // reachable from the nav graph. Otherwise the item is handed to the default handling.
        return item.onNavDestinationSelected(navController) || super.onOptionsItemSelected(item)
    }


    /**
     * Simply control the [R.id.errorMessageTextView] and [R.id.recyclerView] depending on the [StatefulViewModel.State]
     */
    private fun showErrorView() {
        if (shouldShowErrorView()) {
            val errorMessageView = requireView().findViewById<OneTextView>(R.id.errorMessageTextView)
            errorMessageView.visible()

            val listView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
            listView.gone()
        }
    }

    private fun hideErrorView() {
        val errorMessageView = requireView().findViewById<OneTextView>(R.id.errorMessageTextView)
        errorMessageView.gone()

        val listView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        listView.visible()
    }

    private fun showLoading(active: Boolean) {
        val pullToRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.pullToRefresh)
        pullToRefresh.isRefreshing = active
    }

    private fun shouldShowErrorView(): Boolean {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // This is true only when an adapter is attached and holds zero items; with no adapter the
        // error view is never shown.
        return recyclerView.adapter != null && recyclerView.adapter!!.itemCount == 0
    }
}
