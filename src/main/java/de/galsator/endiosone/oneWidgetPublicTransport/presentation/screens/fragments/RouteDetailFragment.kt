/*
 * Shows the details of one chosen connection: a header with origin, destination and departure
 * time, and a list of the connection's parts. The header texts come from the config values of the
 * view model shared with the activity, and the parts come from the navigation arguments. Tapping a
 * foot path sets directionsRequested and then asks the view model for walking directions. The
 * directions observer opens the map only while that flag is set. A separate observer shows a toast
 * when the connection is lost.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.fragment.showLostConnectionToast
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.theme.OneTheme
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.ConnectionPartModel
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.adapter.ConnectionPartAdapter
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels.PublicTransportViewModel
import kotlinx.android.synthetic.main.one_widget_public_transport_fragment_route_detail.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RouteDetailFragment : Fragment(R.layout.one_widget_public_transport_fragment_route_detail), ConnectionPartAdapter. ConnectionPartClickListener {

    private val args : RouteDetailFragmentArgs by navArgs()

    private val themeSettings : OneTheme by inject ()
    private val viewModel: PublicTransportViewModel by sharedViewModel ()
    /**
     * Set by a foot path tap and cleared when the next non-null directions value arrives. Without
     * it, directions loaded elsewhere on the shared view model, or the last value that LiveData
     * hands to a new observer, would open the map.
     */
    private var directionsRequested = false

    override fun onViewCreated (view: View, savedInstanceState: Bundle ?) {
        super.onViewCreated(view, savedInstanceState)

        // Needed so this fragment's onCreateOptionsMenu is called and can empty the menu.
        setHasOptionsMenu(true)
        recyclerView.layoutManager = LinearLayoutManager (context, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(TileItemDecoration())

        // A single empty state set matches every view state, so the toolbar's solid background
        // color applies in all states. If no color is set, it falls back to 0.
        val colorList = ColorStateList(arrayOf(intArrayOf()),
            intArrayOf(themeSettings.attributes.toolbar.colorsBackground?.solid ?: 0))

        // One rounded rectangle drawable is used as the background of all three header fields. A
        // missing corner radius gives square corners.
        val background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = themeSettings.attributes.common.dimens.corner?.radius?.toFloat() ?: 0.toFloat()
            color = colorList
        }

        val configValues = viewModel.configValues

        originTextView.text = configValues.originStationName
        originTextView.background = background

        destinationTextView.text = configValues.destinationStationName
        destinationTextView.background = background

        departureTextView.text = configValues.selectedDepartureTime
        departureTextView.background = background

        // Passing this fragment as the listener routes foot path taps to onFootPathClicked.
        recyclerView.adapter = ConnectionPartAdapter(args.connection.parts, this)

        // The view model is shared with the activity. A non-null directions value opens the map
        // only after a foot path tap on this screen requested it. Null is ignored.
        viewModel.directions.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            if (!directionsRequested) return@Observer
            // The flag is cleared before navigating, so a later non-null value does not open the
            // map a second time.
            directionsRequested = false
            navigateToMap()
        })

        viewModel.networkStateLiveData.observe(viewLifecycleOwner, Observer {
            // A toast appears on every NO_CONNECTION emission, not just the first.
            if (it == NetworkState.NO_CONNECTION) showLostConnectionToast()
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes menu items added by the activity or other fragments, so this screen shows none.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun navigateToMap() {
        // Navigation throws if the action is not defined from the current destination. This check
        // skips navigation once the user has already left the route detail screen.
        if (findNavController().currentDestination?.id == R.id.public_transport_route_detail) {
            val action = RouteDetailFragmentDirections.publicTransportRouteDetailToMap(args.widgetId)
            findNavController().navigate(action)
        }
    }

    override fun onFootPathClicked(connectionPart: ConnectionPartModel) {
        // For example, a start at 52.52 and 13.40 gives "52.52,13.40".
        val origin = "${connectionPart.startLatitude},${connectionPart.startLongitude}"
        val destination = "${connectionPart.stopLatitude},${connectionPart.stopLongitude}"
        // Must be set before loadDirections, in case the view model publishes the result right
        // away while the flag is still false.
        directionsRequested = true
        viewModel.loadDirections(origin, destination, "walking")
    }

}
