/*
 * Shows nearby places as a RecyclerView list. Each row is a OneListItemSmallView built in code and
 * holds the place's name, vicinity, an optional open or closed label and one thumbnail. The
 * adapter owns the nearbyPlaces list: replace swaps its contents and addNewElements appends to it,
 * and both then redraw every row. A row click reaches onClick as an adapter position, not an item,
 * so callers map it back to a place with getItem.
 */
package de.galsator.endiosone.oneWidgetPlaces.adapters

import android.util.Log
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.core.google.GoogleKeysInfo
import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.image.TransformStrategy
import de.galsator.endiosone.foundation.views.list.item.OneListItemSmallView
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPlaces.R
import de.galsator.endiosone.oneWidgetPlaces.domain.models.SearchResult
import de.galsator.endiosone.oneWidgetPlaces.util.generateImageUrl

/**
 * nearbyPlaces is changed in place by replace and addNewElements, so an ArrayList handed in by the
 * caller changes together with the adapter.
 */
class NearbyPlacesAdapter(
    val defaultImageUrl: String,
    val nearbyPlaces: ArrayList<SearchResult> = arrayListOf(),
    val googleKeysInfo: GoogleKeysInfo,
    val onClick: (position: Int) -> Unit
) :
    RecyclerView.Adapter<NearbyPlacesAdapter.NearbyPlacesViewHolder>() {

    inner class NearbyPlacesViewHolder(val view: OneListItemSmallView) :
        RecyclerView.ViewHolder(view) {

        init {
            view.setOnClickListener {
                // adapterPosition is NO_POSITION while the holder is not tied to a row, for
                // example after its item was removed and before the next layout; such clicks are
                // dropped so onClick never receives -1.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onClick.invoke(adapterPosition)
            }
        }

        fun bind(item: SearchResult) {
            // status stays null when the place has no opening_hours, so no open or closed word is
            // passed on for that row.
            val status = item.opening_hours?.let { openingHours ->
                if (openingHours.open_now) {
                    view.context.getString(R.string.one_widget_places_open)
                } else {
                    view.context.getString(R.string.one_widget_places_closed)
                }
            }
            view.leftTextBlock(item.name, item.vicinity, status) { tpv, cpv, bpv ->
                tpv.setLines(2)
                cpv.setLines(2)
                bpv.visible()
            }
            // A missing or empty photo list falls back to defaultImageUrl, and only the first
            // photo is loaded.
            if (item.photos == null) view.smallImage(defaultImageUrl)
            item.photos?.let {
                val tag = NearbyPlacesViewHolder::class.java.simpleName
                Log.d(tag, "photos: $it")
                if (it.isEmpty()) {
                    view.smallImage(defaultImageUrl)
                } else {
                    // The icon height dimension serves as the width both for the center-crop
                    // resize and for the photo URL request, so the requested size matches the
                    // resize width.
                    val size =
                        view.context.resources.getDimensionPixelSize(R.dimen.one_widget_places_filtered_list_icon_height)
                    val options = ImageLoadingOptions.Builder()
                        .transformStrategy(TransformStrategy.CENTER_CROP)
                        .resizeWidth(size)
                        .build()
                    // If the first photo yields a null URL from generateImageUrl, no image call is
                    // made for this bind.
                    it.firstOrNull()?.generateImageUrl(googleKeysInfo.apiKey, width = size)?.let { imageUrl ->
                        Log.d(tag, "imageUrl: $imageUrl")
                        view.smallImage(imageUrl, options)
                    }
                }
            }
        }
    }

    /**
     * The layout params make each row fill the list's width and take the height its content needs.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NearbyPlacesViewHolder {
        val view = OneListItemSmallView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        return NearbyPlacesViewHolder(view)
    }

    override fun getItemCount(): Int {
        return nearbyPlaces.size
    }

    override fun onBindViewHolder(holder: NearbyPlacesViewHolder, position: Int) {
        holder.bind(nearbyPlaces[position])
    }

    /**
     * Clears and refills the owned list and then redraws every row; no per-item diff is computed.
     */
    fun replace(collection: List<SearchResult>) {
        nearbyPlaces.clear()
        nearbyPlaces.addAll(collection)
        notifyDataSetChanged()
    }

    /**
     * New items go after the current last one, e.g. 20 rows plus 10 new ones occupy positions 20
     * to 29, yet every row is still redrawn.
     */
    fun addNewElements(newElements: List<SearchResult>) {
        nearbyPlaces.addAll(newElements)
        notifyDataSetChanged()
    }

    /**
     * Returns null instead of throwing for any position outside 0 until size, e.g. -1 or size
     * itself.
     */
    fun getItem(position: Int): SearchResult? {
        if (position >= 0 && position < nearbyPlaces.size) {
            return nearbyPlaces[position]
        }
        return null
    }
}
