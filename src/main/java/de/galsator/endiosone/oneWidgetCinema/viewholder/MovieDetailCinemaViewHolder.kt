/*
 * Binds one cinema to a movie-detail list row with its name, its formatted distance, and
 * equal-width show-time labels. Tapping the row navigates to that cinema's detail screen. Unlike
 * CinemaViewHolder, this row always shows the distance.
 */
package de.galsator.endiosone.oneWidgetCinema.viewholder

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.theme.domain.style.known.BODY
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaMainActivity
import de.galsator.endiosone.oneWidgetCinema.feature.detail.MovieDetailFragmentDirections
import de.galsator.endiosone.oneWidgetCinema.models.CinemaModel
import java.util.Locale

class MovieDetailCinemaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindData(cinemaModel: CinemaModel) {
        Log.d(MovieDetailCinemaViewHolder::class.java.simpleName, "Binding: ${cinemaModel.name}")
        itemView.findViewById<OneTextView>(R.id.cinemaNameView).text = cinemaModel.name
        // Distance is formatted on every bind, so it must be non-null here. Locale.GERMANY gives
        // comma decimals.
        itemView.findViewById<OneTextView>(R.id.distanceTextView).text =
            String.format(Locale.GERMANY, itemView.context.getString(R.string.distance_string), cinemaModel.distance!!.toDouble())

        val linearLayoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        // The labels are cleared before rebuilding so that a recycled row does not add this
        // cinema's times after the old ones.
        itemView.findViewById<LinearLayout>(R.id.timesLinearLayout).removeAllViews()
        cinemaModel.times?.forEach {
            itemView.findViewById<LinearLayout>(R.id.timesLinearLayout).addView(OneTextView(itemView.context).apply {
                setTextStyle(BODY)
                // Removes the last three characters, so "18:30:00" is shown as "18:30".
                text = it.substring(0, it.length - 3)
                layoutParams = linearLayoutParams
            })
        }

        // This needs the context to be a CinemaMainActivity. It passes the cinema model on as the
        // argument for the detail destination.
        itemView.setOnClickListener {
            (itemView.context as CinemaMainActivity).getNavController().navigate(
                MovieDetailFragmentDirections.actionMovieDetailFragmentToCinemaDetailFragment(
                    cinemaModel
                )
            )
        }

    }
}
