/*
 * Binds one movie to an overview tile: the genre, either a loaded poster or the title text when
 * there is no poster, and a corner badge. Tapping the tile navigates to the movie's detail screen.
 */
package de.galsator.endiosone.oneWidgetCinema.viewholder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaMainActivity
import de.galsator.endiosone.oneWidgetCinema.feature.overview.CinemaOverviewFragmentDirections
import de.galsator.endiosone.oneWidgetCinema.models.MovieModel
import de.galsator.endiosone.oneWidgetCinema.views.PosterCornerView

class MovieViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindData(movie: MovieModel) {

        itemView.findViewById<OneTextView>(R.id.genreTextView).text = movie.genre
        // With a poster the title text is cleared; without one the image is cleared and the title
        // is shown instead. Both branches reset the view the other branch sets, so recycled tiles
        // stay consistent.
        if (movie.poster.isNullOrEmpty() != true) {
            itemView.findViewById<ImageView>(R.id.imageView).post {
                // The load is posted so that measuredWidth is known after layout and can be passed
                // to resizeWidth.
                itemView.findViewById<ImageView>(R.id.imageView).load(
                    movie.poster.takeIf { it?.isNotEmpty() == true } ?: movie.defaultPosterUrl,
                    ImageLoadingOptions.Builder()
                        .resizeWidth(itemView.findViewById<ImageView>(R.id.imageView).measuredWidth)
                        .withPlaceHolder()
                        .withError()
                        .build()
                )
            }
            itemView.findViewById<OneTextView>(R.id.titleText).text = null
        } else {
            // Clearing the drawable stops a recycled tile from still showing the previous movie's
            // poster.
            itemView.findViewById<ImageView>(R.id.imageView).setImageDrawable(null)
            itemView.findViewById<OneTextView>(R.id.titleText).text = movie.movieTitle
        }

        // A missing age restriction is passed as -1 and a missing language flag as false.
        itemView.findViewById<PosterCornerView>(R.id.posterCornerView).set((movie.ageRestriction?.toInt() ?: -1), (movie.showOriginalLanguage == true))

        // The cast requires a CinemaMainActivity context. The movie is passed as the argument for
        // the detail screen.
        itemView.setOnClickListener {
            (itemView.context  as CinemaMainActivity).getNavController().navigate(CinemaOverviewFragmentDirections.overviewToMovieDetail(movie))
        }

    }

}
