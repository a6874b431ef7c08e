/*
 * Loads the favorite routes stored as JSON under "favorites" in widget-scoped preferences and
 * shows them in a RecyclerView, or a no-favorites message when nothing or an empty list is stored.
 * Clicking a row copies its start and end station names and ids into the config held by the
 * activity-scoped view model, then navigates to the route screen with the same widget id. Toggling
 * a row's favorite mark rewrites only the stored JSON. The in-memory list loaded in onViewCreated
 * stays as it is, so adapter positions keep indexing it.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.preferences.OnePreferences
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.domain.models.favourite.FavoriteContentModel
import de.galsator.endiosone.oneWidgetPublicTransport.domain.models.favourite.FavoriteModel
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.adapter.FavoriteAdapter
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels.PublicTransportViewModel
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils.PublicTransportConfigValues

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class FavoritesFragment : Fragment(R.layout.one_widget_public_transport_fragment_simple_list), FavoriteAdapter.FavoriteClickListener {
    private val args by navArgs<FavoritesFragmentArgs>()
    private val logTag: String = FavoritesFragment::class.java.simpleName
    private val logger: OneLogger by inject()
    private val viewModel: PublicTransportViewModel by sharedViewModel()
    /**
     * Lazy, so the view model is first touched when a row is clicked, not at construction.
     */
    private val config: PublicTransportConfigValues by lazy { viewModel.configValues }
    /**
     * Koin resolves OnePreferences with the widget id as parameter; args is read on first access,
     * so this needs the fragment's arguments.
     */
    private val preferences by inject<OnePreferences>{ parametersOf(args.widgetId) }
    /**
     * The adapter's backing list; it is filled only in onViewCreated, so positions passed back by
     * the adapter index it.
     */
    private val favorites = mutableListOf<FavoriteModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(TileItemDecoration())
        val json = preferences.getString("favorites", "")
        logger.d(logTag, "json: $json")
        // A null or empty string means nothing was ever stored, which is treated the same as an
        // empty favorites list.
        if (!json.isNullOrEmpty()) {
            val favoriteContentModel = Gson().fromJson(json, FavoriteContentModel::class.java)
            if (favoriteContentModel.favorites.isEmpty()) {
                showNoFavoritesView()
            } else {
                // Cleared first because onViewCreated runs again when the view is recreated for
                // the same fragment, which would otherwise duplicate entries.
                favorites.clear()
                favorites.addAll(favoriteContentModel.favorites)
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = FavoriteAdapter(favorites, this)
            }
        } else {
            showNoFavoritesView()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removing everything already in the menu leaves this screen without option items.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun showNoFavoritesView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).gone()
        requireView().findViewById<OneTextView>(R.id.errorMessageTextView).text = getString(R.string.one_widget_public_transport_no_favorites)
        requireView().findViewById<OneTextView>(R.id.errorMessageTextView).visible()
    }

    override fun onItemClicked(position: Int) {
        // All four config fields are set before navigating, so they are in place when the next
        // destination is created.
        val element = favorites[position]
        config.originStationName = element.startName
        config.originId = element.startId
        config.destinationStationName = element.endName
        config.destinationId = element.endId
        findNavController().navigate(FavoritesFragmentDirections.publicTransportFavoritesToRoute(args.widgetId))
    }

    override fun onFavoriteClicked(position: Int, isSelected: Boolean) {
        // Edits the stored copy, not favorites, so the displayed list and its positions stay
        // unchanged. Re-selecting an item puts it back behind the stored items shown above it.
        val json = preferences.getString("favorites", "")
        // With nothing stored, the toggle is not persisted.
        if (!json.isNullOrEmpty()) {
            val favoriteContentModel = Gson().fromJson(json, FavoriteContentModel::class.java)
            val favItem = favorites[position]
            if (isSelected) {
                // Insert index counts the displayed items above it that are still stored. For
                // example, displayed [A,B,C] and stored [A,C]: reselecting B at 1 gives
                // take(1)=[A], count 1, so the stored list becomes [A,B,C].
                favoriteContentModel.favorites.add(favorites.take(position).count { it in favoriteContentModel.favorites }, favItem)
            } else {
                // Removes the first equal entry; does nothing if absent.
                favoriteContentModel.favorites.remove(favItem)
            }
            preferences.setString("favorites", Gson().toJson(favoriteContentModel))
        }
    }
}
