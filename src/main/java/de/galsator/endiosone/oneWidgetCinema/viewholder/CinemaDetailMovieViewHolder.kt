/*
 * Fills a cinema-detail list row for one movie: its title, a poster sized to the image view, and a
 * row of equal-width show-time labels. Tapping the row navigates to that movie's detail screen.
 * The time labels are rebuilt on every bind, so a recycled holder keeps no labels from an earlier
 * movie.
 */
package de.galsator.endiosone.oneWidgetCinema.viewholder

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.theme.domain.style.known.BODY
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaMainActivity
import de.galsator.endiosone.oneWidgetCinema.feature.detail.CinemaDetailFragmentDirections
import de.galsator.endiosone.oneWidgetCinema.models.MovieModel

class CinemaDetailMovieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindData(movieModel: MovieModel, defaultImageUrl: String) {
        Log.d(CinemaDetailMovieViewHolder::class.java.simpleName, "Binding: ${movieModel.movieTitle}")
        itemView.findViewById<OneTextView>(R.id.titleView).text = movieModel.movieTitle
        // The load is posted so that it runs after layout, when measuredWidth holds the real width
        // to pass to resizeWidth instead of zero.
        itemView.findViewById<ImageView>(R.id.imageView).post {
            // The poster URL is used only when it is non-null and non-empty; otherwise
            // defaultImageUrl is loaded.
            itemView.findViewById<ImageView>(R.id.imageView).load(
                movieModel.poster.takeIf { it?.isNotEmpty() == true } ?: defaultImageUrl,
                ImageLoadingOptions.Builder()
                    .resizeWidth(itemView.findViewById<ImageView>(R.id.imageView).measuredWidth)
                    .withPlaceHolder()
                    .withError()
                    .build()
            )
        }

        // Width 0 with weight 1 gives every time label an equal share of the row, and all labels
        // share this one params object.
        val linearLayoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        // Recycled holders still hold the labels from their last bind, so clearing first stops
        // times from piling up.
        itemView.findViewById<LinearLayout>(R.id.timesLinearLayout).removeAllViews()
        movieModel.times?.forEach {
            itemView.findViewById<LinearLayout>(R.id.timesLinearLayout).addView(
                OneTextView(itemView.context).apply {
                    setTextStyle(BODY)
                    // Drops the last three characters, so a time such as "20:15:00" is shown as
                    // "20:15".
                    text = it.substring(0, it.length - 3)
                    layoutParams = linearLayoutParams
                }
            )
        }

        // The item view's context must be a CinemaMainActivity, or the cast throws when the row is
        // tapped.
        itemView.setOnClickListener {
            (itemView.context as CinemaMainActivity).getNavController().navigate(CinemaDetailFragmentDirections.actionCinemaDetailFragmentToMovieDetailFragment(movieModel))
        }

    }
}
