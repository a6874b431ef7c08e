package de.galsator.endiosone.oneWidgetDepartureMonitor.utils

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
import de.galsator.endiosone.oneWidgetDepartureMonitor.R
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.StationModel

/**
 * Renderer for cluster items and clusters
 * @property clusterManager ClusterManager (used to update ClusterItems)
 */
class DepartureMonitorClusterItemRenderer(
    context: Context,
    map: GoogleMap?,
    private val clusterManager: ClusterManager<StationModel>
) : DefaultClusterRenderer<StationModel>(context, map, clusterManager) {

    /**
     * Read on first render rather than in the constructor, so the theme colours are only needed
     * once markers are drawn.
     */
    private val secondaryColor: Int by lazy { ThemeComponent.commonColors.secondary }

    private val iconGenerator = IconGenerator(context)
    /**
     * Maps each station to the marker of the cluster that currently holds it, so updateClusterItem
     * can find stations that have no marker of their own.
     */
    private val clusterMap = hashMapOf<StationModel, Marker>()
    private val markerBackground: ImageView
    private val pinIcon: ImageView
    private val clusterNumber: OneTextView

    init {
        // One content view is shared by every icon, so each onBefore method must reset visibility
        // and tint before calling makeIcon.
        val mContentView = LayoutInflater.from(context).inflate(R.layout.view_departure_monitor_marker, null)
        iconGenerator.setContentView(mContentView)
        // Drops IconGenerator's default bubble so only the layout's markerBackground shows.
        iconGenerator.setBackground(null)
        markerBackground = mContentView.findViewById(R.id.markerBackground)
        pinIcon = mContentView.findViewById(R.id.pinIcon)
        clusterNumber = mContentView.findViewById(R.id.clusterNumber)
    }


    /**
     * Rendering of the relevant markers and their titles set up so that they be displayed.
     * @param station StationModel
     * @param markerOptions MarkerOptions
     */
    override fun onBeforeClusterItemRendered(station: StationModel, markerOptions: MarkerOptions) {
        pinIcon.visible()
        clusterNumber.gone()
        ImageViewCompat.setImageTintList(markerBackground, ColorStateList.valueOf(secondaryColor))

        pinIcon.setImageResource(R.drawable.one_widget_departure_monitor_bus)

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()))
            .title(station.name)
    }

    /**
     * Draws the clusters and displays them depending on the count.
     * @param cluster Cluster<T>
     * @param markerOptions MarkerOptions
     */
    override fun onBeforeClusterRendered(cluster: Cluster<StationModel>, markerOptions: MarkerOptions) {
        pinIcon.gone()
        clusterNumber.visible()
        ImageViewCompat.setImageTintList(markerBackground, ColorStateList.valueOf(secondaryColor))

        clusterNumber.text = cluster.size.toString()

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()))
    }

    override fun shouldRenderAsCluster(cluster: Cluster<StationModel>): Boolean {
        // Any two stations that fall together are shown as a cluster instead of separately.
        return cluster.size > 1
    }

    override fun onClusterItemRendered(clusterItem: StationModel?, marker: Marker) {
        super.onClusterItemRendered(clusterItem, marker)
        // A single station's marker carries the StationModel itself, while cluster markers carry
        // the item collection. Readers of tag must handle both.
        marker.tag = clusterItem
        // The station now has its own marker, so its cluster entry is stale.
        clusterMap.remove(clusterItem)
        cleanCache()
    }

    override fun onClusterRendered(cluster: Cluster<StationModel>, marker: Marker) {
        super.onClusterRendered(cluster, marker)
        // tag the marker with the items of its cluster
        marker.tag = cluster.items
        for (stationModel in cluster.items) {
            clusterMap[stationModel] = marker
        }
        cleanCache()
    }

    fun updateClusterItem(clusterItem: StationModel) {

        // A station's own marker is checked first, then the marker of the cluster it sits in. If
        // neither is found, only the add step below runs.
        var mkr =  getMarker(clusterItem)
        var isCluster = false
        if (mkr == null) {
            mkr = clusterMap[clusterItem]
            isCluster = (mkr != null)
        }

        if (mkr != null) {

            val options = getMarkerOptionsFromMarker(mkr)
            if (isCluster) {
                getCluster(mkr)?.let { onBeforeClusterRendered(it, options) }
            } else {
                onBeforeClusterItemRendered(clusterItem, options)
            }
            options.icon?.let { mkr.setIcon(it) }
            mkr.title = options.title
        }
        // Add the item to the clusterManager if it isn't held there yet.
        val algo = clusterManager.algorithm
        // Guards against adding the same station to the clusterManager twice. Stations are told
        // apart by id, since their distance differs with the place each load was made from.
        if (algo.items.none { it.id == clusterItem.id }) {
            clusterManager.addItem(clusterItem)
        }
    }


    fun cleanCache() {
        val removals = arrayListOf<StationModel>()
        // Entries whose marker is no longer in the cluster collection point to clusters that were
        // removed from the map.
        val markers: Collection<Marker?> = clusterManager.clusterMarkerCollection.markers
        for (stationModel in clusterMap.keys) {
            val mkr = clusterMap[stationModel]
            if (!markers.contains(mkr)) {
                removals.add(stationModel)
            }
        }
        // Keys are removed after the scan, because removing them while iterating over
        // clusterMap.keys would throw ConcurrentModificationException.
        for (key in removals) {
            clusterMap.remove(key)
        }
        removals.clear()
    }


    /**
     * Method to created a new MarkerOptions object from an existing Marker
     * @param marker the Marker to copy the attributes from
     * @return MarkerOptions equivalent
     */
    private fun getMarkerOptionsFromMarker(marker: Marker): MarkerOptions {
        // The icon is not copied. Callers set it through the onBefore methods.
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
