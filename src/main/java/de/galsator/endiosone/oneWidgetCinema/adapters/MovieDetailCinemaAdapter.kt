/*
 * Lists the cinemas on a movie's detail screen through MovieDetailCinemaViewHolder, with rows
 * inflated from their own layout and diffed by CinemaDiffCallback. Unlike CinemaAdapter it passes
 * no distance flag or click callback, so the holder receives only the item.
 */
package de.galsator.endiosone.oneWidgetCinema.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.models.CinemaModel
import de.galsator.endiosone.oneWidgetCinema.viewholder.MovieDetailCinemaViewHolder

class MovieDetailCinemaAdapter() :
    ListAdapter<CinemaModel, MovieDetailCinemaViewHolder>(CinemaDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieDetailCinemaViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.one_widget_cinema_movie_detail_cinema_item, parent, false)

        return MovieDetailCinemaViewHolder(view)
    }

    fun swapData(data: List<CinemaModel>) {
        // A fresh copy is submitted so the caller can keep changing its own list.
        submitList(data.toMutableList())
    }

    override fun onBindViewHolder(holder: MovieDetailCinemaViewHolder, position: Int) {
        val item = getItem(position)

        holder.bindData(item)
    }
}
