/*
 * Shows city guide stations in a RecyclerView list; DiffUtil compares stations by id and then by
 * equality. Each row shows the station's media background, title, description and a navigation
 * icon tinted with the theme's secondary color. A tap on the row goes to one listener, and a tap
 * on the icon goes to the other. The adapter's attach and detach callbacks forward to the holder,
 * which reloads the station's media on attach and calls detach() on the media view when the row
 * leaves the window.
 */
package de.galsator.endiosone.oneWidgetCityGuide.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.theme.OneTheme
import de.galsator.endiosone.foundation.video.view.ResizeMode
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.media.OneViewMediaBackground
import de.galsator.endiosone.oneWidgetCityGuide.R
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideStation
import de.galsator.endiosone.oneWidgetCityGuide.util.toMediaSource

import org.koin.core.KoinComponent

class StationsListAdapter(
    val listener: StationsListListener,
    val navigationClickListener: NavigationClickListener,
    private val defaultImageUrl: String,
) : ListAdapter<CityGuideStation, StationsListAdapter.ViewHolder>(
    AutocompleteDiffCallback()
), KoinComponent {
    /**
     * Resolved lazily from Koin's root scope on the first bind.
     */
    private val themeService by lazy {
        getKoin().rootScope.get<OneTheme>()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.one_widget_city_guide_stations_list_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = getItem(position)
        holder.bind(data)
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // adapterPosition can be NO_POSITION (-1) or beyond the current list while items change.
        // getOrNull skips the reload in those cases.
        currentList.getOrNull(holder.adapterPosition)?.let { holder.onViewAttachedToWindow(it) }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // This pairs with the reload done on attach.
        holder.onViewDetachedFromWindow()
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        init {
            // The resize mode is set once per holder, since the same view is reused for many
            // stations.
            itemView.findViewById<OneViewMediaBackground>(R.id.mediaBackground).setResizeMode(ResizeMode.RESIZE_MODE_ZOOM)
        }

        fun bind(station: CityGuideStation) {
            itemView.findViewById<ImageView>(R.id.navigationIcon).setColorFilter(themeService.attributes.common.colors.secondary)
            // defaultImageUrl is handed to toMediaSource along with the station's main media. The
            // same call runs again on attach.
            loadMedia(station.mainMedia.toMediaSource(defaultImageUrl))
            itemView.findViewById<OneTextView>(R.id.title).text = station.title
            itemView.findViewById<OneTextView>(R.id.infoWindowInfo).text = station.description
            // Listeners are set again on every bind so a click reports the station currently
            // bound, not one from an earlier use of this holder.
            itemView.setOnClickListener {
                listener.onItemClicked(station)
            }
            itemView.findViewById<ImageView>(R.id.navigationIcon).setOnClickListener {
                navigationClickListener.onNavigationClicked(station)
            }
        }

        private fun loadMedia(mediaSource: MediaSource) {
            itemView.findViewById<OneViewMediaBackground>(R.id.mediaBackground).loadMedia(mediaSource)
        }

        fun onViewAttachedToWindow(station: CityGuideStation) {
            loadMedia(station.mainMedia.toMediaSource(defaultImageUrl))
        }

        fun onViewDetachedFromWindow() {
            itemView.findViewById<OneViewMediaBackground>(R.id.mediaBackground).detach()
        }
    }

    private class AutocompleteDiffCallback : DiffUtil.ItemCallback<CityGuideStation>() {
        override fun areItemsTheSame(
            oldItem: CityGuideStation,
            newItem: CityGuideStation
        ): Boolean {
            // Matching ids mean the same station, so DiffUtil animates a change instead of a
            // remove plus an insert.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: CityGuideStation,
            newItem: CityGuideStation
        ): Boolean {
            // Any difference reported by equals makes DiffUtil rebind the row.
            return oldItem == newItem
        }
    }

    /**
     * Receives the bound station when its row is tapped.
     */
    interface StationsListListener {
        fun onItemClicked(item: CityGuideStation)
    }

    /**
     * Receives the bound station when the navigation icon is tapped.
     */
    interface NavigationClickListener {
        fun onNavigationClicked(item: CityGuideStation)
    }
}
