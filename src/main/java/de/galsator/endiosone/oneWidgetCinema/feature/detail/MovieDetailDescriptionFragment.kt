/*
 * Shows the details of one movie in a screen whose CinemaViewModel is shared with its host
 * activity. The movie id comes in through the fragment arguments set by newInstance and is read
 * once the view exists. The fragment then observes the movie detail state and only after that asks
 * the view model to load. A success fills the text views and the trailer button, an error opens a
 * dialog, and network problems go to the foundation helpers.
 */
package de.galsator.endiosone.oneWidgetCinema.feature.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import de.galsator.endiosone.foundation.dialog.okAlertDialog
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaState
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaViewModel
import de.galsator.endiosone.oneWidgetCinema.feature.video.CinemaVideoActivity
import de.galsator.endiosone.oneWidgetCinema.models.MovieDetailModel
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * A [Fragment] to show the description of a movie.
 */
class MovieDetailDescriptionFragment : Fragment(R.layout.one_widget_cinema_movie_detail_description_fragment), KoinComponent {

    companion object {
        /**
         * Bundle key under which newInstance stores the movie id and onViewCreated reads it back.
         */
        private const val ID_KEY: String = "model_id"

        /**
         * @param modelId The movie id.
         */
        fun newInstance(modelId: String): MovieDetailDescriptionFragment {
            // Passing the id through arguments rather than a constructor lets the fragment
            // framework restore it when it recreates the fragment.
            val result = MovieDetailDescriptionFragment()
            result.arguments = bundleOf(
                    ID_KEY to modelId
            )
            return result
        }
    }

    private val logTag = MovieDetailDescriptionFragment::class.java.simpleName

    private val logger: OneLogger by inject()

    // ViewModel
    private val viewModel: CinemaViewModel by sharedViewModel()

    /**
     * Stays null until onViewCreated, which runs before onActivityCreated builds the url from it.
     */
    private var modelId: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        modelId = requireArguments().getString(ID_KEY)
    }

    // Observes data change (MVVM)
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner ties the subscription to the view, so updates stop
        // once the view is destroyed.
        viewModel.stateMovieDetail.observe(viewLifecycleOwner, Observer {
            when {
                it is CinemaState.Success -> onMovieDetailReady(it.entity)
                it is CinemaState.Error -> onMovieDetailFailed(it.error)
                it is CinemaState.NetworkError -> showNetworkError()
                it is CinemaState.NoConnectionError -> showNoConnection()
                // Loading, Empty and any other state leave the screen as it is.
                it is CinemaState.Loading -> false
                it is CinemaState.Empty -> true
                else -> true
            }
        })
        // The resource string supplies the placeholders, filled in order with the user name, the
        // password and the movie id.
        val detailsUrl = String.format(
                getString(R.string.one_widget_cinema_get_movie_details_url),
                getString(R.string.one_widget_cinema_url_user),
                getString(R.string.one_widget_cinema_url_password),
                modelId
        )
        // The url holds credentials, so only the model id is logged
        logger.d(logTag, "loading movie detail for model: $modelId")
        // Called after observe, so the loaded state reaches the observer registered above.
        viewModel.loadMovieDetail(detailsUrl)
    }

    /**
     * Provides the MovieDetailState and calls update function to show data in the screen.
     *
     * @param movieDetail Type [MovieDetailModel]
     */
    private fun onMovieDetailReady(movieDetail: MovieDetailModel?) {
        // A success carrying no model is only logged, and the views keep their layout defaults.
        if (movieDetail == null) {
            logger.e(logTag, "Something went wrong. Movie detail is null!")
            return
        }
        logger.d(logTag, "movieDetail.teaser: ${movieDetail.teaser}")
        view!!.findViewById<OneTextView>(R.id.directorTextView).text = movieDetail.direction
        // Cast names are joined as "A, B", and a null list shows an empty text.
        view!!.findViewById<OneTextView>(R.id.castTextView).text = movieDetail.cast?.joinToString(", ")
                ?: ""
        // Without a trailer url the button is removed from the layout. Otherwise a tap opens
        // CinemaVideoActivity with the url under the extra key "url".
        if (movieDetail.trailer.isNullOrEmpty()) {
            view!!.findViewById<ImageView>(R.id.trailerButton).visibility = View.GONE
        } else {
            view!!.findViewById<ImageView>(R.id.trailerButton).setOnClickListener {
                logger.d(logTag, "movieDetail.trailer: ${movieDetail.trailer}")
                val intent = Intent(activity, CinemaVideoActivity::class.java)
                intent.putExtra("url", movieDetail.trailer)
                requireActivity().startActivity(intent)
            }
        }
        view!!.findViewById<OneTextView>(R.id.countryTextView).text = movieDetail.country
        // length is expected to hold whole minutes as digits. When it is null or empty, both the
        // label and the value are hidden.
        if (movieDetail.length.isNullOrEmpty()) {
            view!!.findViewById<OneTextView>(R.id.durationDescription).visibility = View.GONE
            view!!.findViewById<OneTextView>(R.id.durationTextView).visibility = View.GONE
        } else {
            val duration: Int = movieDetail.length?.toInt() ?: -1
            // Hours and leftover minutes: a length of "135" gives 135 / 60 = 2 and 135 % 60 = 15.
            view!!.findViewById<OneTextView>(R.id.durationTextView).text = String.format(Locale.GERMANY, getString(R.string.duration_string), duration / 60, duration % 60)
        }
        view!!.findViewById<OneTextView>(R.id.websiteTextView).text = movieDetail.url
        view!!.findViewById<OneTextView>(R.id.teaserTextView).text = movieDetail.teaser
    }

    /**
     * In case of any error during loading data from server a dialog will be displayed.
     */
    private fun onMovieDetailFailed(error: String) {
        // The error text becomes the dialog message under the info title.
        okAlertDialog(requireContext(), getString(R.string.info), error)
    }
}
