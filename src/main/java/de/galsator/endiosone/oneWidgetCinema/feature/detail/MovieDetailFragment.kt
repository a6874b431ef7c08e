/*
 * Shows the detail screen for one movie. It reads the movie passed as a navigation argument, fills
 * the poster, genre and title views, and hosts a tabbed pager whose pages are built from that
 * movie. The view model comes through Koin and supplies the fallback poster from its config
 * values. All wiring happens in onViewCreated, after the layout given to the Fragment constructor
 * has been inflated.
 */
package de.galsator.endiosone.oneWidgetCinema.feature.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager

import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneTabLayout
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.adapters.MovieDetailPagerAdapter
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent

class MovieDetailFragment : Fragment(R.layout.one_widget_cinema_fragment_movie_detail), KoinComponent {

    /**
     * Obtained as a shared view model, so it is scoped to the host activity rather than to this
     * fragment.
     */
    private val viewModel by sharedViewModel<CinemaViewModel>()
    /**
     * Resolved lazily from the fragment's arguments through MovieDetailFragmentArgs.fromBundle on
     * first access, which throws if the movie is missing or null.
     */
    private val args: MovieDetailFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null or empty poster falls back to the configured default image, so "" loads
        // defaultImage.
        super.onViewCreated(view, savedInstanceState)
        // Get default image
        val defaultImage = viewModel.configValues.tileData.defaultImage
        // Load movie
        val movie = args.movie
        // Find and set movie image
        requireView().findViewById<ImageView>(R.id.posterImageView).load(movie.poster?.takeIf { it.isNotEmpty() } ?: defaultImage)
        // Find and set movie genre
        requireView().findViewById<OneTextView>(R.id.genreTitleView).text = movie.genre
        // Find and set movie title
        requireView().findViewById<OneTextView>(R.id.movieTitleView).text = movie.movieTitle
        // Set up ViewPager with fragment inside
        val fragmentManager = childFragmentManager
        // The child fragment manager ties the pager's page fragments to this fragment's lifecycle,
        // and every page gets the same movie.
        val viewPagerAdapter = MovieDetailPagerAdapter(fragmentManager = fragmentManager, movieModel = movie)
        // The adapter is assigned before the tab layout is linked to this same pager below.
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = viewPagerAdapter
        // Set up TabLayout
        requireView().findViewById<OneTabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))
    }
}
