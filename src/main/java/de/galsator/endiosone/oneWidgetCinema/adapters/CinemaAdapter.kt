/*
 * Lists CinemaModel items in a RecyclerView. Each row is inflated from the cinema item layout and
 * bound by CinemaViewHolder with the distance flag and click callback given at construction, and
 * CinemaDiffCallback decides which rows change.
 */
package de.galsator.endiosone.oneWidgetCinema.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.models.CinemaModel
import de.galsator.endiosone.oneWidgetCinema.viewholder.CinemaViewHolder

class CinemaAdapter(
    private val showDistance: Boolean = true,
    private val clickListener: (Int, CinemaModel) -> Unit,
) : ListAdapter<CinemaModel, CinemaViewHolder>(CinemaDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CinemaViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.one_widget_cinema_cinema_item, parent, false)

        return CinemaViewHolder(view)
    }

    fun swapData(data: List<CinemaModel>) {
        // A new list is submitted, so later edits to the caller's list do not alter what
        // ListAdapter diffs against.
        submitList(data.toMutableList())
    }

    override fun onBindViewHolder(holder: CinemaViewHolder, position: Int) {
        val item = getItem(position)

        holder.bindData(item, showDistance, clickListener)
    }
}
