/*
 * Renders place search results on a map through the clustering library, drawing single items and
 * clusters from one inflated marker view that IconGenerator turns into a bitmap. Single items show
 * an empty count label, clusters show their size, and any group of two or more results is drawn as
 * a cluster. After each render the marker is tagged with its item or its cluster's items, and
 * clusterMap records which cluster marker holds each item. cleanCache then drops entries whose
 * marker is no longer among the cluster manager's cluster markers.
 */
package de.galsator.endiosone.oneWidgetPlaces.util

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
import de.galsator.endiosone.oneWidgetPlaces.R
import de.galsator.endiosone.oneWidgetPlaces.domain.models.SearchResult

import java.util.ArrayList
import java.util.HashMap

class OneWidgetPlacesMapItemRenderer(
    val context: Context,
    map: GoogleMap?,
    private val clusterManager: ClusterManager<SearchResult>,
) : DefaultClusterRenderer<SearchResult>(context, map, clusterManager) {

    /**
     * This generator is shared by every marker; because one view is reused, its labels must be set
     * right before each makeIcon call.
     */
    private val mIconGenerator: IconGenerator = IconGenerator(context)
    private val clusterMap: HashMap<SearchResult, Marker> = HashMap()
    private val markerBackground: ImageView
    private val pinIcon: ImageView
    private val clusterNumber: OneTextView


    /**
     * The layout is inflated without a parent and is only ever drawn through the icon generator,
     * with its background tinted in the theme's secondary color.
     */
    init {
        val customMarkerView =
            LayoutInflater.from(context).inflate(R.layout.one_marker_view, null)

        markerBackground = customMarkerView.findViewById(R.id.markerBackground)
        pinIcon = customMarkerView.findViewById(R.id.pinIcon)
        clusterNumber = customMarkerView.findViewById(R.id.clusterNumber)

        ImageViewCompat.setImageTintList(
            markerBackground,
            ColorStateList.valueOf(ThemeComponent.commonColors.secondary)
        )
        mIconGenerator.setContentView(customMarkerView)
        mIconGenerator.setBackground(null)

        pinIcon.gone()
        clusterNumber.visible()
    }

    override fun onBeforeClusterItemRendered(result: SearchResult, options: MarkerOptions) {
        pinIcon.gone()
        clusterNumber.visible()
        // The text must be cleared because the shared view may still hold the count of the last
        // cluster drawn.
        clusterNumber.text = ""
        options.icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon()))
            .title(result.name)
    }

    override fun onBeforeClusterRendered(
        cluster: Cluster<SearchResult>,
        options: MarkerOptions,
    ) {
        pinIcon.gone()
        clusterNumber.visible()
        clusterNumber.text = cluster.size.toString()
        options.icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon()))
    }

    override fun shouldRenderAsCluster(cluster: Cluster<SearchResult>): Boolean {
        // A cluster of one result is drawn as a plain item marker.
        return cluster.size > 1
    }

    /**
     * Adds the items without removing earlier ones, then reclusters once after all of them are
     * added rather than once per item.
     */
    fun updateClusterItem(clusterItems: List<SearchResult>) {
        clusterItems.forEach {
            clusterManager.addItem(it)
        }
        clusterManager.cluster()
    }

    override fun onClusterItemRendered(clusterItem: SearchResult?, marker: Marker) {
        super.onClusterItemRendered(clusterItem, marker)

        // Tag marker and drop the item from the cluster cache
        marker.tag = clusterItem
        clusterMap.remove(clusterItem)

        // Clean cache
        cleanCache()
    }

    override fun onClusterRendered(
        cluster: Cluster<SearchResult>,
        marker: Marker,
    ) {
        super.onClusterRendered(cluster, marker)
        // Tag marker and cache it for each item of the cluster
        marker.tag = cluster.items

        cluster.items.forEach { clusterItem ->
            clusterMap[clusterItem] = marker
        }

        // Clean Cache
        cleanCache()
    }

    private fun cleanCache() {
        val toRemove = ArrayList<SearchResult>()

        val markers = clusterManager.clusterMarkerCollection.markers


        // Keys are collected first and removed afterwards, because removing from the HashMap while
        // iterating its keys would throw ConcurrentModificationException.
        for (result in clusterMap.keys) {
            if (!markers.contains(clusterMap[result])) {
                toRemove.add(result)
            }
        }

        toRemove.forEach { result ->
            clusterMap.remove(result)
        }

        toRemove.clear()
    }
}
