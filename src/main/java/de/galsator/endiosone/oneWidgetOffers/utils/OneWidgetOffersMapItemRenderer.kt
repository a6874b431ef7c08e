/*
 * Draws map markers for offers from a single inflated layout that IconGenerator turns into
 * bitmaps: lone items get a tinted background with empty text, and groups of two or more get the
 * same background showing their count. Each render callback changes the shared view first and then
 * calls makeIcon, so the view state must be set before the snapshot. clusterMap records which
 * cluster marker holds each item: onClusterRendered fills it, onClusterItemRendered and cleanCache
 * prune it. updateClusterItem uses this map to redraw an item in place, whether it is shown alone
 * or inside a cluster.
 */
package de.galsator.endiosone.oneWidgetOffers.utils

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetOffers.R
import de.galsator.endiosone.oneWidgetOffers.models.OneWidgetOffersClusterItem

class OneWidgetOffersMapItemRenderer(
    val context: Context, map: GoogleMap?,
    private val clusterManager: ClusterManager<ClusterItem>
) : DefaultClusterRenderer<ClusterItem>(context, map, clusterManager) {

    private val mIconGenerator: IconGenerator = IconGenerator(context)
    /**
     * Maps each item to the cluster marker currently showing it. Items drawn as their own marker
     * are not kept here.
     */
    private val clusterMap: HashMap<ClusterItem, Marker> = HashMap()
    private val markerBackground: ImageView
    private val pinIcon: ImageView
    private val clusterNumber: OneTextView

    /**
     * The marker view is inflated once and reused, so every later render overwrites the previous
     * state.
     */
    init {
        val markerView = LayoutInflater.from(context).inflate(R.layout.one_marker_view, null)
        mIconGenerator.setContentView(markerView)
        mIconGenerator.setBackground(null)
        markerBackground = markerView.findViewById(R.id.markerBackground)
        pinIcon = markerView.findViewById(R.id.pinIcon)
        clusterNumber = markerView.findViewById(R.id.clusterNumber)
        with(pinIcon) {
            gone()
        }
        with(clusterNumber) {
            visible()
        }
    }

    override fun onBeforeClusterItemRendered(clusterItem: ClusterItem, markerOptions: MarkerOptions) {
        with(pinIcon) {
            gone()
        }
        with(clusterNumber) {
            visible()
            ImageViewCompat.setImageTintList(markerBackground,
                ColorStateList.valueOf(
                    ThemeComponent.commonColors.secondary))
            // The text is cleared because the shared view may still show the count from the last
            // cluster render.
            text = ""
        }
        markerOptions.icon(BitmapDescriptorFactory
            .fromBitmap((mIconGenerator.makeIcon()))).title(clusterItem.title)
    }

    override fun onBeforeClusterRendered(cluster: Cluster<ClusterItem>, markerOptions: MarkerOptions) {
        with(pinIcon) {
            gone()
        }
        with(clusterNumber) {
            visible()
            ImageViewCompat.setImageTintList(markerBackground,
                ColorStateList.valueOf(
                    ThemeComponent.commonColors.secondary))
            text = cluster.size.toString()
        }
        markerOptions.icon(BitmapDescriptorFactory
            .fromBitmap((mIconGenerator.makeIcon())))
    }

    /**
     * The item is stored as the marker's tag, and it is removed from clusterMap because it now has
     * its own marker.
     */
    override fun onClusterItemRendered(clusterItem: ClusterItem?, marker: Marker) {
        super.onClusterItemRendered(clusterItem, marker)
        marker.tag = clusterItem
        clusterMap.remove(clusterItem)
        cleanCache()
    }

    /**
     * Looks for the item's own marker first and then for a cluster marker holding it. Properties
     * are copied from that marker, the matching pre-render callback recreates the icon, and the
     * icon and title are applied to the existing marker. An item with neither marker is handed to
     * the cluster manager instead.
     */
    fun updateClusterItem(clusterItem: OneWidgetOffersClusterItem) {
        val clusterItemToQuery = clusterItem as ClusterItem
        val oldMarker = getMarker(clusterItemToQuery)
        var oldClusterItem: Marker? = oldMarker
        var isItemInCluster = false
        if (oldClusterItem == null) {
            oldClusterItem = clusterMap[clusterItem]
            isItemInCluster = oldClusterItem != null
        }
        if (oldClusterItem != null) {
            val markerOptions = getMarkerOptionsFromMarker(oldClusterItem)
            if (isItemInCluster) {
                val cluster = getCluster(oldClusterItem)
                if (cluster != null) {
                    onBeforeClusterRendered(cluster, markerOptions)
                }
            } else {
                onBeforeClusterItemRendered(clusterItemToQuery, markerOptions)
            }
            // The copied options carry no icon, so when getCluster returns null the icon stays
            // null and the old icon is kept.
            markerOptions.icon?.let { oldClusterItem.setIcon(it) }
            oldClusterItem.title = markerOptions.title
        } else {
            clusterManager.addItem(clusterItem)
        }
    }

    /**
     * The cluster marker's tag is the collection of its items, and each item is mapped to that
     * marker so updateClusterItem can find it later.
     */
    override fun onClusterRendered(cluster: Cluster<ClusterItem>, marker: Marker) {
        super.onClusterRendered(cluster, marker)
        marker.tag = cluster.items
        for (item in cluster.items) {
            clusterMap[item] = marker
        }
        cleanCache()
    }

    /**
     * Two or more items are grouped, so even a pair of nearby offers shows as one numbered marker.
     */
    override fun shouldRenderAsCluster(cluster: Cluster<ClusterItem>): Boolean {
        return cluster.size > 1
    }

    // Drops cached entries whose markers are no longer part of the cluster marker collection.
    private fun cleanCache() {
        // Stale keys are collected first and removed afterwards, because removing them while
        // iterating the map's keys would throw ConcurrentModificationException.
        val markersToRemove: MutableList<ClusterItem> = ArrayList()
        val clusterMarkerCollection = clusterManager.clusterMarkerCollection
        val markers = clusterMarkerCollection.markers
        for (clusterItem in clusterMap.keys) {
            val marker = clusterMap[clusterItem]
            if (!markers.contains(marker)) {
                markersToRemove.add(clusterItem)
            }
        }
        for (clusterItem in markersToRemove) {
            clusterMap.remove(clusterItem)
        }
        markersToRemove.clear()
    }

    /**
     * Only plain marker properties are copied, and the icon is left unset so the render callback
     * can supply it.
     */
    private fun getMarkerOptionsFromMarker(marker: Marker): MarkerOptions {
        val markerOptions = MarkerOptions()
        markerOptions.alpha(marker.alpha)
        markerOptions.draggable(marker.isDraggable)
        markerOptions.flat(marker.isFlat)
        markerOptions.position(marker.position)
        markerOptions.rotation(marker.rotation)
        markerOptions.title(marker.title)
        markerOptions.snippet(marker.snippet)
        markerOptions.visible(marker.isVisible)
        markerOptions.zIndex(marker.zIndex)
        return markerOptions
    }
}
