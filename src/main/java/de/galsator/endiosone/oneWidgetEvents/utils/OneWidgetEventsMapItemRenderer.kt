/*
 * Draws event markers for a clustered Google map. Every marker, single or cluster, is made by
 * turning one inflated layout into a bitmap through an IconGenerator. Single events get a
 * secondary-tinted background with empty text and the event name as title; groups of two or more
 * show their item count. clusterMap records which cluster marker currently holds each grouped
 * item, so updateClusterItem can restyle an item's own marker or its cluster marker in place.
 * Entries are dropped once the item is drawn alone or its marker leaves the cluster marker
 * collection.
 */
package de.galsator.endiosone.oneWidgetEvents.utils

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.core.widget.ImageViewCompat

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.MarkerManager
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetEvents.R
import de.galsator.endiosone.oneWidgetEvents.domain.models.EventClusterItem

class OneWidgetEventsMapItemRenderer(
    val context: Context,
    map: GoogleMap?,
    private val clusterManager: ClusterManager<EventClusterItem>
) : DefaultClusterRenderer<EventClusterItem>(context, map, clusterManager) {

    private val mIconGenerator = IconGenerator(context)
    /**
     * Keys are items drawn inside a cluster; the value is that cluster's marker.
     */
    private val clusterMap = hashMapOf<EventClusterItem, Marker>()

    private val markerBackground: ImageView
    private val pinIcon: ImageView
    private val clusterNumber: OneTextView

    /**
     * The one inflated view is shared and changed by each render hook before makeIcon() snapshots
     * it, so the view must be set up before each makeIcon() call.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.one_marker_view, null)
        mIconGenerator.setContentView(view)

        // A null background keeps the generator from drawing its own frame around the layout.
        mIconGenerator.setBackground(null)
        markerBackground = view.findViewById(R.id.markerBackground)
        pinIcon = view.findViewById(R.id.pinIcon)
        clusterNumber = view.findViewById(R.id.clusterNumber)

        pinIcon.gone()
        clusterNumber.visible()
    }

    override fun onBeforeClusterItemRendered(item: EventClusterItem, markerOptions: MarkerOptions) {
        pinIcon.gone()
        clusterNumber.visible()

        ImageViewCompat.setImageTintList(
            markerBackground,
            ColorStateList.valueOf(ThemeComponent.commonColors.secondary)
        )
        // Single items use the cluster layout with no count text.
        clusterNumber.text = ""

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon()))
            .title(item.event.name)
    }

    override fun onBeforeClusterRendered(cluster: Cluster<EventClusterItem>, markerOptions: MarkerOptions) {
        pinIcon.gone()
        clusterNumber.visible()

        ImageViewCompat.setImageTintList(
            markerBackground,
            ColorStateList.valueOf(ThemeComponent.commonColors.secondary)
        )
        // A cluster of 5 events shows "5".
        clusterNumber.text = cluster.size.toString()

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon()))
    }

    override fun onClusterItemRendered(clusterItem: EventClusterItem?, marker: Marker) {
        super.onClusterItemRendered(clusterItem, marker)
        // Item markers carry their item as tag, while cluster markers carry a collection, so a tag
        // reader must check the type.
        marker.tag = clusterItem
        // The item now has its own marker, so it is no longer listed under a cluster.
        clusterMap.remove(clusterItem)
        cleanCache()
    }

    /**
     * Updates the marker with the given clusterItem, adds it if necessary.
     * If the cluster item was not at the map before it gets added to the clusterManager.
     *
     * @param clusterItem the item whose marker should be updated
     */
    fun updateClusterItem(clusterItem: EventClusterItem) {
        // A non-null result means the item is drawn alone; otherwise the item is looked up in the
        // cluster cache.
        var marker = getMarker(clusterItem)
        var cluster = false
        if (marker == null) {
            marker = clusterMap[clusterItem]
            if (marker != null) {
                cluster = true
            }
        }
        if (marker != null) {
            // Options are rebuilt from the marker so the render hooks can write into them. Only
            // the icon and title are copied back afterwards.
            val markerOptions = getMarkerOptionsFromMarker(marker)
            if (cluster) {
                // If no cluster is found, no icon is set, and the title written back is the
                // marker's own.
                getCluster(marker)?.let { onBeforeClusterRendered(it, markerOptions) }
            } else {
                onBeforeClusterItemRendered(clusterItem, markerOptions)
            }
            markerOptions.icon?.let { marker.setIcon(it) }
            marker.title = markerOptions.title
        } else {
            // The item is not on the map yet. It is only added here; no cluster() call is made.
            clusterManager.addItem(clusterItem)
        }
    }

    override fun onClusterRendered(cluster: Cluster<EventClusterItem>, marker: Marker) {
        super.onClusterRendered(cluster, marker)
        marker.tag = cluster.items
        for (clusterItem in cluster.items) {
            clusterMap[clusterItem] = marker
        }
        cleanCache()
    }

    override fun shouldRenderAsCluster(cluster: Cluster<EventClusterItem>): Boolean {
        // Two or more items form a cluster marker; a single item is always drawn alone.
        return cluster.size > 1
    }

    /**
     * Cleans / removes all cached / left markers.
     */
    private fun cleanCache() {
        val keysToRemove = arrayListOf<EventClusterItem>()
        // The cast assumes the cluster marker collection is a MarkerManager.Collection.
        val currentMarkers =
            (clusterManager.clusterMarkerCollection as MarkerManager.Collection).markers

        for (event in clusterMap.keys) {
            // Stale keys are gathered first and removed afterwards, because removing them from
            // clusterMap while looping over its keys would throw a
            // ConcurrentModificationException.
            if (!currentMarkers.contains(clusterMap[event])) {
                keysToRemove.add(event)
            }
        }

        for (event in keysToRemove) {
            clusterMap.remove(event)
        }

        keysToRemove.clear()
    }

    /**
     * The icon is not copied, so the options' icon stays null until a render hook sets it.
     */
    private fun getMarkerOptionsFromMarker(marker: Marker): MarkerOptions {
        return MarkerOptions().apply {
            alpha(marker.alpha)
            draggable(marker.isDraggable)
            flat(marker.isFlat)
            position(marker.position)
            rotation(marker.rotation)
            title(marker.title)
            snippet(marker.snippet)
            visible(marker.isVisible)
            zIndex(marker.zIndex)
        }
    }
}
