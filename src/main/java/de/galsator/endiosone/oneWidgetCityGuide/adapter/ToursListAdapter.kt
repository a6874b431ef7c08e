/*
 * Shows city guide tours as RecyclerView rows, filling each row with the tour's name, description
 * and main media and passing row clicks to the TourListListener. The ListAdapter diffs each
 * submitted list to decide which rows change. Media is loaded when a row is bound and again each
 * time it is attached to the window. It is detached when the row leaves the window, so on-screen
 * rows hold media and off-screen ones release it.
 */
package de.galsator.endiosone.oneWidgetCityGuide.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.video.view.ResizeMode
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.media.OneViewMediaBackground
import de.galsator.endiosone.oneWidgetCityGuide.R
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideTour
import de.galsator.endiosone.oneWidgetCityGuide.util.toMediaSource

class ToursListAdapter(
    val listener: TourListListener,
    private val defaultImageUrl: String
) :
    ListAdapter<CityGuideTour, ToursListAdapter.ViewHolder>(AutocompleteDiffCallback()) {

    /**
     * Rows count as the same item when their ids match, and a row is rebound only when equals
     * reports a difference. A tour that keeps its id but gets new fields therefore updates in
     * place instead of being removed and re-inserted.
     */
    private class AutocompleteDiffCallback : DiffUtil.ItemCallback<CityGuideTour>() {

        override fun areItemsTheSame(oldItem: CityGuideTour, newItem: CityGuideTour): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: CityGuideTour, newItem: CityGuideTour): Boolean =
            oldItem == newItem

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.one_widget_city_guide_tours_list_item, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // adapterPosition is -1 (NO_POSITION) when the holder has no current position, for example
        // after its item was removed. getOrNull then yields null and the method returns without
        // loading anything, so no index exception is thrown.
        val tour = currentList.getOrNull(holder.adapterPosition) ?: return
        holder.onViewAttachedToWindow(tour)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetachedFromWindow()
    }


    /**
     * Declared inner so each row can reach the adapter's listener and defaultImageUrl.
     */
    inner class ViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(tour: CityGuideTour) {
            loadMedia(tour.mainMedia.toMediaSource(defaultImageUrl))

            itemView.findViewById<OneTextView>(R.id.title).text = tour.name
            itemView.findViewById<OneTextView>(R.id.infoWindowInfo).text = tour.description

            // Set on every bind, replacing the previous listener, so a recycled row reports the
            // tour it now shows.
            itemView.setOnClickListener {
                listener.onItemClicked(tour)
            }
        }

        /**
         * The zoom resize mode does not depend on the tour, so it is set once per holder rather
         * than on every bind.
         */
        init {
            itemView.findViewById<OneViewMediaBackground>(R.id.mediaBackground)
                .setResizeMode(ResizeMode.RESIZE_MODE_ZOOM)
        }

        private fun loadMedia(mediaSource: MediaSource) {
            itemView.findViewById<OneViewMediaBackground>(R.id.mediaBackground)
                .loadMedia(mediaSource)
        }

        /**
         * Reloads the media that onViewDetachedFromWindow released, so a row scrolled back into
         * view shows its media again.
         */
        fun onViewAttachedToWindow(tour: CityGuideTour) {
            loadMedia(tour.mainMedia.toMediaSource(defaultImageUrl))
        }

        fun onViewDetachedFromWindow() {
            itemView.findViewById<OneViewMediaBackground>(R.id.mediaBackground).detach()
        }

    }

    interface TourListListener {
        fun onItemClicked(item: CityGuideTour)
    }
}
