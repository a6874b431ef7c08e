/*
 * Shows movies in a two-column grid, driven by the shared CinemaViewModel. When the view model
 * publishes a location, the fragment builds the movie request URL and asks the view model to load
 * it. The URL is formatted from string resources, the coordinates, and the view model's genre and
 * age filters. The state stream that results then drives the loading indicator, the adapter
 * contents, and the error and empty messages.
 */
package de.galsator.endiosone.oneWidgetCinema.feature.movie

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.maps.model.LatLng
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.adapters.MovieAdapter
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaState
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaViewModel
import de.galsator.endiosone.oneWidgetCinema.models.MovieModel
import de.galsator.endiosone.oneWidgetCinema.utils.showLoading
import de.galsator.endiosone.oneWidgetCinema.utils.showMessage
import kotlinx.android.synthetic.main.one_widget_cinema_fragment_list.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent
import java.util.Locale

class MovieFragment : Fragment(R.layout.one_widget_cinema_fragment_list), KoinComponent {

    /**
     * sharedViewModel scopes the view model to the host activity, so its location, filters and
     * movie state are the same ones other fragments of that activity use.
     */
    private val viewModel: CinemaViewModel by sharedViewModel()
    /**
     * This single lazy instance is the adapter attached in onViewCreated and later filled by
     * onMovieListReady.
     */
    private val adapter: MovieAdapter by lazy { MovieAdapter() }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The observers are registered after onViewCreated because they bind to
        // viewLifecycleOwner, which exists only once the view has been created. They stop
        // receiving updates when the view is destroyed.
        setupLiveDataListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.addItemDecoration(TileItemDecoration())

        with(recyclerView) {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = this@MovieFragment.adapter
        }

        errorMessageTextView.gone()
    }

    private fun setupLiveDataListeners() {
        viewModel.stateMovies.observe(
            viewLifecycleOwner,
            object : Observer<CinemaState<List<MovieModel>>> {
                override fun onChanged(state: CinemaState<List<MovieModel>>) {
                    when (state) {
                        is CinemaState.Success -> {
                            showLoading(false)
                            // Each movie gets the configured default poster URL before it is
                            // shown. apply changes the existing objects, so the models held in the
                            // state are altered as well.
                            onMovieListReady(state.entity.map {
                                it.apply {
                                    this.defaultPosterUrl =
                                        viewModel.configValues.tileData.defaultImage
                                }
                            })
                        }
                        is CinemaState.Error -> {
                            showLoading(false)
                            onMovieListFailed(state.error)
                        }
                        is CinemaState.NetworkError -> {
                            showLoading(false)
                            showNetworkError()
                        }
                        is CinemaState.NoConnectionError -> {
                            // A lost connection shows both the connection notice and the
                            // empty-state text.
                            showLoading(false)
                            showNoConnection()
                            showMessage(getString(R.string.widget_empty_state))
                        }
                        is CinemaState.Loading -> showLoading(true)
                        is CinemaState.Empty -> {
                            showLoading(false)
                            showMessage(getString(R.string.widget_empty_state))
                        }
                    }
                }
            }
        )

        viewModel.location.observe(
            viewLifecycleOwner,
            object : Observer<LatLng?> {
                override fun onChanged(lng: LatLng?) {
                    // A null location is ignored, so no movies load until a position is published.
                    if (lng != null) {
                        // Locale.US keeps a decimal point in the coordinates, for example 8.5
                        // rather than 8,5 under a German locale. The arguments fill the format in
                        // this order: user, password, longitude, latitude, genre, age. The
                        // resource's placeholders must therefore expect longitude before latitude.
                        val url = String.format(
                            Locale.US,
                            getString(R.string.one_widget_cinema_get_movies_url),
                            getString(R.string.one_widget_cinema_url_user),
                            getString(R.string.one_widget_cinema_url_password),
                            lng.longitude,
                            lng.latitude,
                            viewModel.movieGenre,
                            viewModel.movieAcceptableAge
                        )

                        viewModel.loadMovies(url)
                    }
                }
            }
        )
    }

    private fun onMovieListReady(movieDataList: List<MovieModel>) {
        // The data is swapped even when the list is empty, which clears any earlier movies before
        // the no-movies message appears.
        adapter.swapData(movieDataList)

        if (movieDataList.isEmpty()) {
            showMessage(getString(R.string.dialog_message_no_movies))
        }
    }

    private fun onMovieListFailed(error: String?) {
        // An error that begins with the configured no-entry prefix is replaced by the localized
        // no-films message. Any other error text, including null, goes to showMessage unchanged,
        // because the safe call makes the comparison false for null.
        if (error?.startsWith(getString(R.string.one_widget_cinema_no_entry_found_for_prefix)) == true) {
            showMessage(getString(R.string.one_widget_cinema_no_films_found))
        } else {
            showMessage(error)
        }
    }
}
