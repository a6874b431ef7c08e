/*
 * Adapts an event to the map clustering library by passing its position and title through.
 */
package de.galsator.endiosone.oneWidgetEvents.domain.models

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/**
 * An event as the map's cluster manager holds it: Event's title is a Kotlin property (the tile
 * items' contract), which cannot also implement ClusterItem's Java getter, so the map wraps it.
 */
class EventClusterItem(val event: Event) : ClusterItem {
    override fun getPosition(): LatLng? = event.getPosition()

    override fun getTitle(): String = event.title

    /**
     * Every item has an empty snippet, whatever the event holds.
     */
    override fun getSnippet(): String = ""
}
