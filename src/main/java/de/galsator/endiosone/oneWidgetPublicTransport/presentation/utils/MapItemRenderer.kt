/*
 * Renders station items on a Google map with clustering: single stations and clusters share one
 * inflated marker layout, which is switched between a bus pin and a count label and turned into a
 * bitmap by an IconGenerator for each marker. After a marker is rendered, it is tagged with its
 * station or its collection of stations. Stations inside a cluster are recorded against the
 * cluster's marker, so updateClusterItem can later redraw the right icon. cleanCache runs after
 * every render and drops entries whose marker has left the cluster marker collection.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils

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
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.StationItem
import java.util.ArrayList
import java.util.HashMap

class MapItemRenderer(
    val context: Context,
    map: GoogleMap?,
    private val clusterManager: ClusterManager<StationItem>
) : DefaultClusterRenderer<StationItem>(context, map, clusterManager) {
    private val mIconGenerator: IconGenerator = IconGenerator(context)
    /**
     * Maps each station that is currently inside a cluster to that cluster's marker. Entries are
     * added in onClusterRendered and removed when the station gets its own marker or when the
     * cluster marker is gone.
     */
    private val clusterMap = HashMap<StationItem, Marker>()
    /**
     * These three views belong to the single layout held by mIconGenerator, so changing them
     * changes what the next makeIcon call draws.
     */
    private val markerBackground: ImageView
    private val pinIcon: ImageView
    private val clusterNumber: OneTextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.one_marker_view, null)
        mIconGenerator.setContentView(view)
        mIconGenerator.setBackground(null)
        markerBackground = view.findViewById(R.id.markerBackground)
        pinIcon = view.findViewById(R.id.pinIcon)
        pinIcon.setImageResource(R.drawable.one_widget_public_transport_bus)
        clusterNumber = view.findViewById(R.id.clusterNumber)
    }

    /**
     * All shared view state is set before makeIcon: the pin is shown and the count hidden, because
     * the previous render may have left the cluster layout visible.
     */
    override fun onBeforeClusterItemRendered(stationItem: StationItem, markerOptions: MarkerOptions) {
        val color = ThemeComponent.commonColors.secondary
        var tintList: ColorStateList = ColorStateList.valueOf(color)
        ImageViewCompat.setImageTintList(markerBackground, tintList)
        pinIcon.visible()
        clusterNumber.gone()
        markerOptions
            .icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon()))
            .title(stationItem.name)
    }

    /**
     * This mirrors the single-item case but hides the pin and shows the item count, e.g. a cluster
     * of 12 stations draws "12". The super call runs first, so the icon set here replaces the one
     * it set.
     */
    override fun onBeforeClusterRendered(cluster: Cluster<StationItem>, markerOptions: MarkerOptions) {
        super.onBeforeClusterRendered(cluster, markerOptions)
        val color = ThemeComponent.commonColors.secondary
        var tintList: ColorStateList = ColorStateList.valueOf(color)
        ImageViewCompat.setImageTintList(markerBackground, tintList)
        pinIcon.gone()
        clusterNumber.visible()
        clusterNumber.text = "${cluster.size}"
        markerOptions
            .icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon()))
    }

    override fun onClusterItemRendered(clusterItem: StationItem?, marker: Marker) {
        super.onClusterItemRendered(clusterItem, marker)
        // The tag carries the station, so code holding only the Marker can recover it. Removing
        // the station from clusterMap records that it is no longer inside a cluster.
        marker.tag = clusterItem
        clusterMap.remove(clusterItem)
        cleanCache()
    }

    override fun onClusterRendered(cluster: Cluster<StationItem>, marker: Marker) {
        super.onClusterRendered(cluster, marker)
        // For cluster markers the tag is the collection of items, not a single StationItem, so
        // readers of the tag must check its type.
        marker.tag = cluster.items
        for (el in cluster.items) {
            clusterMap[el] = marker
        }
        cleanCache()
    }

    /**
     * Redraws the icon of whichever marker currently shows the station: its own marker first,
     * otherwise the cluster marker recorded in clusterMap. Only the icon is copied back to the
     * marker; the title set by the item callback is not applied. Afterwards the station is added
     * to the cluster manager if the algorithm does not already hold it.
     */
    fun updateClusterItem(clusterItem: StationItem) {
        var marker: Marker? = getMarker(clusterItem)
        var isInCluster = false
        if (marker == null) {
            marker = clusterMap[clusterItem]
            isInCluster = marker != null
        }
        if (marker != null) {
            // The rebuilt options give the render callbacks a MarkerOptions to write the new icon
            // into, so the same icon logic serves both first render and updates.
            val markerOptions = getMarkerOptionsFromMarker(marker)
            if (isInCluster) {
                // If no cluster is found for the marker, nothing is redrawn.
                val cluster = getCluster(marker)
                if (cluster != null) {
                    onBeforeClusterRendered(cluster, markerOptions)
                    marker.setIcon(markerOptions.icon)
                }
            } else {
                onBeforeClusterItemRendered(clusterItem, markerOptions)
                marker.setIcon(markerOptions.icon)
            }
        }
        if (!clusterManager.algorithm.getItems().contains(clusterItem)) {
            clusterManager.addItem(clusterItem)
        }
    }

    /**
     * Returns null without asking the parent when the algorithm holds no items.
     */
    override fun getMarker(clusterItem: StationItem?): Marker? {
        return if (clusterManager.algorithm.getItems().isNotEmpty()) {
            super.getMarker(clusterItem)
        } else null
    }

    // Drops cached cluster markers that are no longer part of the cluster marker collection
    private fun cleanCache() {
        // Keys are collected first and removed after the loop, because removing from a HashMap
        // while iterating its key set would throw ConcurrentModificationException.
        val toRemove: ArrayList<StationItem> = arrayListOf()
        val markerSet: Collection<Marker> = clusterManager.clusterMarkerCollection.markers
        for (key in clusterMap.keys) {
            if (!markerSet.contains(clusterMap[key])) toRemove.add(key)
        }
        for (key in toRemove) {
            clusterMap.remove(key)
        }
        toRemove.clear()
    }

    /**
     * Copies the marker's visible properties into fresh options; the icon is left out because the
     * render callbacks set it.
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
