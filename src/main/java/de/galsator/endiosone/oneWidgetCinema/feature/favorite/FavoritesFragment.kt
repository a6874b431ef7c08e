/*
 * Shows the widget's favorite cinemas as a vertical tile list and opens a cinema's detail screen
 * when one is tapped. The cinema view model is shared with the host activity and supplies the
 * widget id, which is passed as a parameter when the settings view model is first created.
 * onViewCreated wires up the list, then onResume observes the settings and feeds their favorites
 * into the adapter while toggling an empty-state message.
 */
package de.galsator.endiosone.oneWidgetCinema.feature.favorite

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager

import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.foundation.widgetsettings.OneWidgetSettingsViewModel
import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.adapters.CinemaAdapter
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaMainActivity
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaViewModel
import de.galsator.endiosone.oneWidgetCinema.feature.overview.CinemaOverviewFragmentDirections
import de.galsator.endiosone.oneWidgetCinema.models.CinemaModel
import de.galsator.endiosone.oneWidgetCinema.models.CinemaSettingsModel

import kotlinx.android.synthetic.main.one_widget_cinema_fragment_list.*

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

class FavoritesFragment : Fragment(R.layout.one_widget_cinema_fragment_list), KoinComponent {

    /**
     * Scoped to the host activity, so the fragment reads the same instance, and the same widget
     * id, as that activity.
     */
    private val viewModel: CinemaViewModel by lazy { getSharedViewModel<CinemaViewModel>(from = { activity as ViewModelStoreOwner }) }
    /**
     * Lazy, so the widget id is read from the shared view model only on first use, once the
     * fragment is attached.
     */
    private val widgetSettingsViewModel: OneWidgetSettingsViewModel by lazy {
        getViewModel<OneWidgetSettingsViewModel>(
            parameters = { parametersOf(viewModel.widgetId) }
        )
    }
    /**
     * The click callback drops its first argument and passes only the tapped model on.
     */
    private val adapter = CinemaAdapter(false) { _, cinemaModel ->
        navigateToCinemaDetail(cinemaModel)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.addItemDecoration(
            TileItemDecoration()
        )
    }

    override fun onResume() {
        super.onResume()
        widgetSettingsViewModel.settings.observe(
            viewLifecycleOwner,
            Observer { model ->
                // Show the empty-state message until favorites are known to exist
                showNoFavoritesMassage(true)
                // Other settings types leave the list unchanged and the message shown; an empty
                // favorites list swaps in nothing and keeps it shown, while three favorites hide
                // it.
                if (model is CinemaSettingsModel) {
                    adapter.swapData(
                        model.favorites
                    )
                    showNoFavoritesMassage(
                        model.favorites.isEmpty()
                    )
                }
            }
        )
    }

    /**
     * On false this hides only the text and leaves the progress bar as it was.
     */
    private fun showNoFavoritesMassage(isShow: Boolean) {
        if (isShow) {
            progressBar.gone()
            errorMessageTextView.visible()
            errorMessageTextView.text =
                getString(R.string.dialog_message_no_favorites)
        } else {
            errorMessageTextView.gone()
        }
    }

    /**
     * The cast throws if the host is any activity other than CinemaMainActivity.
     */
    private fun navigateToCinemaDetail(cinemaModel: CinemaModel) {
        (activity as CinemaMainActivity).getNavController().navigate(
            CinemaOverviewFragmentDirections.overviewToCinemaDetail(cinemaModel)
        )
    }
}
