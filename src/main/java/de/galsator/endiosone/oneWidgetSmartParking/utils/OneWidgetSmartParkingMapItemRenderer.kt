/*
 * Draws smart parking map markers for the clustering library by turning one inflated marker layout
 * into bitmaps. The same views are reused for every marker. Each render callback tints the
 * background and switches between the pin icon and the cluster count. Only then does it call
 * makeIcon, which snapshots whatever state the views are in. A single spot is tinted with the
 * occupied or available config color and gets a title, while a cluster gets the theme's secondary
 * color and its item count. Once shown, each marker is tagged with its item, or with the cluster's
 * item collection.
 */
package de.galsator.endiosone.oneWidgetSmartParking.utils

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

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetSmartParking.R
import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingClusterItem
import de.galsator.endiosone.oneWidgetSmartParking.tile.SmartParkingConfigValues

import org.koin.core.KoinComponent
import org.koin.core.inject

class OneWidgetSmartParkingMapItemRenderer(
    val context: Context,
    map: GoogleMap?,
    clusterManager: ClusterManager<OneWidgetSmartParkingClusterItem>,
    private val config: SmartParkingConfigValues
) : DefaultClusterRenderer<OneWidgetSmartParkingClusterItem>(context, map, clusterManager), KoinComponent {
    private val colors: Colors.Common by inject()
    /**
     * Renders the shared layout into a bitmap. Its views keep their state between calls, so the
     * last marker's tint or visibility carries over unless each render resets it first.
     */
    private val mIconGenerator: IconGenerator = IconGenerator(context)
    private val markerBackground: ImageView
    private val pinIcon: ImageView
    private val clusterNumber: OneTextView

    init {
        val markerViewsContainer = LayoutInflater.from(context).inflate(R.layout.one_widget_smart_parking_marker_view, null)
        mIconGenerator.setContentView(markerViewsContainer)
        // Clears the generator's default bubble background so only the layout's own marker shape
        // is drawn.
        mIconGenerator.setBackground(null)

        markerBackground = markerViewsContainer.findViewById(R.id.markerBackground)
        pinIcon = markerViewsContainer.findViewById(R.id.pinIcon)
        clusterNumber = markerViewsContainer.findViewById(R.id.clusterNumber)

        pinIcon.gone()
        clusterNumber.visible()
    }

    override fun onBeforeClusterItemRendered(spot: OneWidgetSmartParkingClusterItem, markerOptions: MarkerOptions) {
        ImageViewCompat.setImageTintList(
            markerBackground,
            ColorStateList.valueOf(
                if (spot.isOccupied) {
                    config.pinColorOccupied
                } else {
                    config.pinColorAvailable
                }
            )
        )
        // Both toggles are needed because an earlier cluster render may have left the count
        // showing and the pin hidden.
        pinIcon.visible()
        clusterNumber.gone()

        markerOptions
            .icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon()))
            .title(spot.title)
    }

    override fun onBeforeClusterRendered(cluster: Cluster<OneWidgetSmartParkingClusterItem>, markerOptions: MarkerOptions) {
        ImageViewCompat.setImageTintList(markerBackground, ColorStateList.valueOf(colors.secondary))
        pinIcon.gone()
        clusterNumber.visible()

        // A cluster of 7 spots shows the text 7.
        clusterNumber.text = cluster.size.toString()

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon()))
    }

    override fun onClusterItemRendered(clusterItem: OneWidgetSmartParkingClusterItem?, marker: Marker) {
        marker.setTag(clusterItem)
        super.onClusterItemRendered(clusterItem, marker)
    }

    override fun onClusterRendered(cluster: Cluster<OneWidgetSmartParkingClusterItem>, marker: Marker) {
        // Cluster markers carry a collection of items rather than a single item, so code reading
        // the tag must check which type it holds.
        marker.setTag(cluster.items)
        super.onClusterRendered(cluster, marker)
    }

    override fun shouldRenderAsCluster(cluster: Cluster<OneWidgetSmartParkingClusterItem>): Boolean {
        // A cluster of two or more spots draws one counted marker, while a lone spot draws its own
        // pin.
        return cluster.size > 1
    }
}
