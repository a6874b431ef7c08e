/*
 * Screen listing the favorite stations of one widget. Koin resolves its preferences with the
 * widget id from the MainViewModel, which is shared across the activity. When the view is created
 * it reads the favorites once. An empty list hides the RecyclerView and shows a placeholder text;
 * otherwise a FavoritesAdapter is built with this fragment as click listener. A row tap navigates
 * to station details with the station's name and id, and an icon tap hands the station to
 * updateFavoriteStation.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.search.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetDepartureMonitor.R
import de.galsator.endiosone.oneWidgetDepartureMonitor.preferences.DepartureMonitorPreferences
import de.galsator.endiosone.oneWidgetDepartureMonitor.preferences.FavoriteModel
import de.galsator.endiosone.oneWidgetDepartureMonitor.ui.main.MainViewModel
import de.galsator.endiosone.oneWidgetDepartureMonitor.ui.search.adapter.FavoritesAdapter

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class FavoritesFragment : Fragment(R.layout.fragment_departure_monitor_favorites), KoinComponent,
    FavoritesAdapter.FavoriteItemClickListener {

    /**
     * Stays null when there are no favorites; it is assigned only in the non-empty branch of
     * initViews.
     */
    private var favoritesAdapter: FavoritesAdapter? = null
    private val mainViewModel: MainViewModel by sharedViewModel()
    /**
     * Injected lazily, so mainViewModel.widgetId is read on first access in initViews and must
     * already be set by then.
     */
    private val preferences: DepartureMonitorPreferences by inject { parametersOf(mainViewModel.widgetId) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        initViews()
    }

    private fun initViews() {
        // Read once per view creation; icon taps update preferences but do not re-read this list,
        // so the rows stay as they were until the view is built again.
        val favorites = preferences.getFavorites()

        if (favorites.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).gone()
            requireView().findViewById<OneTextView>(R.id.noFavoritesText).visible()
        } else {
            favoritesAdapter = FavoritesAdapter(preferences, favorites, this)

            requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                // Runs on a freshly created view each time, so decorations do not pile up on one
                // RecyclerView.
                addItemDecoration(TileItemDecoration())
                adapter = favoritesAdapter
            }
        }
    }

    override fun onItemClicked(item: FavoriteModel) {
        // Arguments go in the order name, then id, which matches the factory's parameters.
        findNavController().navigate(
            FavoritesFragmentDirections.favoritesToStationDetails(
                item.name,
                item.id
            )
        )
    }

    override fun onIconClicked(item: FavoriteModel) {
        // Called after the adapter has already flipped the icon; both id and name are passed so
        // the preferences can store the station by them.
        preferences.updateFavoriteStation(item.id, item.name)
    }
}
