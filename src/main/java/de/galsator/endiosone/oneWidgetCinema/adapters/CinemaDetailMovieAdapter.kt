/*
 * Lists MovieModel items on a cinema's detail screen. Rows are diffed by MovieDiffCallback from
 * MovieAdapter.kt and bound by CinemaDetailMovieViewHolder with the fallback image URL from the
 * constructor, which defaults to an empty string.
 */
package de.galsator.endiosone.oneWidgetCinema.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.models.MovieModel
import de.galsator.endiosone.oneWidgetCinema.viewholder.CinemaDetailMovieViewHolder

class CinemaDetailMovieAdapter(
    private val defaultImageUrl: String = "",
) : ListAdapter<MovieModel, CinemaDetailMovieViewHolder>(MovieDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CinemaDetailMovieViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.one_widget_cinema_cinema_detail_movie_item, parent, false)

        return CinemaDetailMovieViewHolder(view)
    }

    fun swapData(data: List<MovieModel>) {
        submitList(data.toMutableList())
    }

    override fun onBindViewHolder(holder: CinemaDetailMovieViewHolder, position: Int) {
        val item = getItem(position)

        // Every row gets the same defaultImageUrl, and CinemaDetailMovieViewHolder decides how to
        // use it.
        holder.bindData(item, defaultImageUrl)
    }
}
