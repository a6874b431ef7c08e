/*
 * Keeps a per-widget list of saved place searches for the fragments of the places screens. The
 * fragments share the activity's PlacesViewModel, and their preferences are resolved for that view
 * model's widget id. Each save or delete reads the stored JSON list, changes it, writes it back as
 * JSON and then pushes the new list to the view model, so storage is written before the UI state
 * changes.
 */
package de.galsator.endiosone.oneWidgetPlaces.screens.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.gson.Gson

import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.preferences.OnePreferences
import de.galsator.endiosone.oneWidgetPlaces.domain.models.OneWidgetPlacesSavedSearchList
import de.galsator.endiosone.oneWidgetPlaces.domain.models.SavedSearch
import de.galsator.endiosone.oneWidgetPlaces.screens.viewmodels.PlacesViewModel
import de.galsator.endiosone.oneWidgetPlaces.util.PlacesWidgetConfigValues
import de.galsator.endiosone.oneWidgetPlaces.util.loadSavedSearches

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

/**
 * Preferences key under which the saved searches are stored as a JSON
 * OneWidgetPlacesSavedSearchList.
 */
const val SEARCHED_PLACES = "SEARCHED_PLACES"

abstract class PlacesBaseFragment : Fragment(), KoinComponent {

    /**
     * Scoped to the host activity, so every fragment of that activity sees the same
     * PlacesViewModel and saved-search state.
     */
    val viewModel: PlacesViewModel by sharedViewModel()
    val widgetConfig: PlacesWidgetConfigValues by lazy { viewModel.configValues }
    protected val logger: OneLogger by inject()
    /**
     * Preferences are resolved with the view model's widget id, so each widget keeps its own saved
     * searches.
     */
    private val preferences: OnePreferences by inject { parametersOf(viewModel.widgetId) }

    abstract fun layoutId(): Int

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(layoutId(), container, false)

    protected fun saveSearchedItem(searchedItem: String) {
        // A missing key gives an empty string, which loadSavedSearches turns into the starting
        // list.
        val searchedItems = loadSavedSearches(preferences.getString(SEARCHED_PLACES, ""), widgetConfig)
        val newSearch = SavedSearch(searchedItem, true)

        // Duplicates are skipped entirely, so saving the same entry twice neither writes
        // preferences nor updates the view model.
        if (searchedItems.contains(newSearch).not()) {
            searchedItems.add(newSearch)
            preferences.setString(
                    SEARCHED_PLACES,
                    Gson().toJson(OneWidgetPlacesSavedSearchList(searchedItems))
            )

            viewModel.updateSavedSearches(searchedItems, widgetConfig)
        }
    }

    protected fun deleteSearchedItems(searchedItem: SavedSearch) {
        val searchedItems = loadSavedSearches(preferences.getString(SEARCHED_PLACES, ""), widgetConfig)
        // Removing an entry that is not stored leaves the list as it was, but it is still written
        // back and pushed to the view model.
        searchedItems.remove(searchedItem)
        preferences.setString(
                SEARCHED_PLACES,
                Gson().toJson(OneWidgetPlacesSavedSearchList(searchedItems))
        )

        viewModel.updateSavedSearches(searchedItems, widgetConfig)
    }
}
