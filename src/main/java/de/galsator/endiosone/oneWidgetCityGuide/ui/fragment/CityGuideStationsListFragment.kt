/*
 * Shows the stations of one tour, chosen by the tourId argument, in a vertical list and leads from
 * there to the map or to a station's details. The tour is fetched through the view model, and the
 * list is refreshed whenever the selected tour's live data changes. Tapping a station opens the
 * details screen for a result. The menu item, the navigation icon and a navigate result each open
 * the map for the tour, and they differ only in first station and overview flag.
 */
package de.galsator.endiosone.oneWidgetCityGuide.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import de.galsator.endiosone.oneWidgetCityGuide.R
import de.galsator.endiosone.oneWidgetCityGuide.adapter.StationsListAdapter
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideBody
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideStation
import de.galsator.endiosone.oneWidgetCityGuide.ui.activity.CityGuideStationDetailsActivity
import de.galsator.endiosone.oneWidgetCityGuide.util.CityGuideHelper
import de.galsator.endiosone.oneWidgetCityGuide.util.ONE_WIDGET_CITY_GUIDE_DETAIL_ACTIVITY_RESULT_CODE
import de.galsator.endiosone.oneWidgetCityGuide.util.ONE_WIDGET_CITY_GUIDE_DETAIL_ACTIVITY_RESULT_NAVIGATE

class CityGuideStationsListFragment : CityGuideBaseFragment(), StationsListAdapter.StationsListListener, StationsListAdapter.NavigationClickListener {
    private val args: CityGuideStationsListFragmentArgs by navArgs()
    private lateinit var stationsAdapter: StationsListAdapter

    @LayoutRes
    override fun layoutId(): Int = R.layout.one_widget_city_guide_stations_list_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the map menu item never appears.
        setHasOptionsMenu(true)

        initViews()
        getTourById(args.tourId)
    }

    private fun initViews() {
        // The fragment acts as both the item listener and the navigation listener. view is
        // non-null here because this runs from onViewCreated.
        stationsAdapter = StationsListAdapter(this, this, viewModel.configValues.tileData.defaultImage)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).apply {
            addItemDecoration(TileItemDecoration())
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = stationsAdapter
        }
    }

    /**
     * Fetches the tour, then observes selected_tour tied to the view lifecycle, so the observer is
     * dropped with the view. Each value replaces the list with points of interest in ascending
     * sortOrder; for example, orders 3, 1, 2 show as 1, 2, 3.
     */
    private fun getTourById(tourId: Int) {
        Log.d(CityGuideStationsListFragment::class.java.simpleName, "getTourById: $tourId")
        // The string resource must hold a placeholder that accepts the Int tour id.
        val query = String.format(getString(R.string.one_widget_city_guide_query_tour_item), tourId)
        val body = CityGuideBody(query)
        viewModel.getTour(body)
        viewModel.selected_tour.observe(viewLifecycleOwner, Observer {
            stationsAdapter.submitList(it.pointsOfInterests.sortedBy { it.sortOrder })
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.stations_menu_item -> {
            // Overview mode, with firstStationId 0 and isOverview true.
            findNavController().navigate(CityGuideStationsListFragmentDirections.stationsToMap(args.tourId, 0, true))
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.one_widget_city_guide_stations_list_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onItemClicked(item: CityGuideStation) {
        // The detail model is passed through the static OneDetailService.detailModel, not the
        // intent, so it must be set before the activity starts.
        OneDetailService.detailModel = (CityGuideHelper.getDetailModel(item, getString(R.string.one_widget_city_guide_start_tour_from_here), true, viewModel.configValues.tileData.defaultImage))
        startActivityForResult(Intent(context, CityGuideStationDetailsActivity::class.java), ONE_WIDGET_CITY_GUIDE_DETAIL_ACTIVITY_RESULT_CODE)
    }

    override fun onNavigationClicked(item: CityGuideStation) {
        // Opens the map at the tapped station, not in overview mode.
        findNavController().navigate(CityGuideStationsListFragmentDirections.stationsToMap(args.tourId, item.id, false))
    }

    // 10001: request code of the station details screen; 10002: its result asking to open the map at a station
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes go to the base class. Any other result code from the details screen
        // is ignored.
        when (requestCode) {
            ONE_WIDGET_CITY_GUIDE_DETAIL_ACTIVITY_RESULT_CODE -> when (resultCode) {
                ONE_WIDGET_CITY_GUIDE_DETAIL_ACTIVITY_RESULT_NAVIGATE -> {
                    // data or the extra may be null.
                    val item = data?.getParcelableExtra<CityGuideStation>("ONE_WIDGET_CITY_GUIDE_DETAIL_ACTIVITY_BUNDLE")
                    // The tour starts at the chosen station; a missing extra falls back to
                    // firstStationId 0.
                    findNavController().navigate(CityGuideStationsListFragmentDirections.stationsToMap(args.tourId, item?.id ?: 0, false))
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
