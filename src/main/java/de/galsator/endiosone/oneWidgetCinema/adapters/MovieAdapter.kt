/*
 * Lists MovieModel items through MovieViewHolder and defines MovieDiffCallback, which the
 * cinema-detail movie list uses as well. ListAdapter calls the callback when it diffs a submitted
 * list against the current one.
 */
package de.galsator.endiosone.oneWidgetCinema.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.models.MovieModel
import de.galsator.endiosone.oneWidgetCinema.viewholder.MovieViewHolder

class MovieAdapter() :
    ListAdapter<MovieModel, MovieViewHolder>(MovieDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.one_widget_cinema_movie_item, parent, false)

        return MovieViewHolder(view)
    }

    fun swapData(data: List<MovieModel>) {
        submitList(data.toMutableList())
    }

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
        val item = getItem(position)

        holder.bindData(item)
    }
}

class MovieDiffCallback : DiffUtil.ItemCallback<MovieModel>() {
    override fun areItemsTheSame(oldItem: MovieModel, newItem: MovieModel): Boolean {
        // Matching ids mark the same movie, so a changed movie is rebound in place instead of
        // being removed and inserted again.
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: MovieModel, newItem: MovieModel): Boolean {
        // Relies on MovieModel's equals, and any difference it reports causes a rebind.
        return oldItem == newItem
    }
}
