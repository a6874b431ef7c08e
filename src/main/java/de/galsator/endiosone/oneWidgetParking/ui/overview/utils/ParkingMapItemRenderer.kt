/*
 * Draws parking spots on a Google map as markers built from one inflated layout. For each spot or
 * cluster it tints the shared background by occupancy, shows either a count or a parking pin, and
 * then turns the layout into a bitmap icon. The three views are reused for every marker, so each
 * render sets both visibilities before makeIcon is called. Rendered markers then carry the spot,
 * or the cluster's items, in their tag.
 */
package de.galsator.endiosone.oneWidgetParking.ui.overview.utils

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator

import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetParking.R
import de.galsator.endiosone.oneWidgetParking.domain.model.response.ParkingSpot

class ParkingMapItemRenderer(
    val context: Context,
    map: GoogleMap?,
    clusterManager: ClusterManager<ParkingSpot>
) : DefaultClusterRenderer<ParkingSpot>(context, map, clusterManager) {
    /**
     * Holds the single marker layout; makeIcon snapshots whatever state the reused views are in at
     * that moment.
     */
    private val mIconGenerator: IconGenerator = IconGenerator(context)
    private val markerBackground: ImageView
    private val pinIcon: ImageView
    private val clusterNumber: OneTextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_parking_marker, null)
        mIconGenerator.setContentView(view)
        // A null background keeps the generator's default bubble out, so only the layout's own
        // tinted background shows.
        mIconGenerator.setBackground(null)

        markerBackground = view.findViewById(R.id.markerBackground)
        pinIcon = view.findViewById(R.id.pinIcon)
        clusterNumber = view.findViewById(R.id.clusterNumber)

        // Starting state only; every render path sets both visibilities again before making an
        // icon.
        with(pinIcon) { gone() }
        with(clusterNumber) { visible() }
    }

    override fun onBeforeClusterItemRendered(
        parkingSpot: ParkingSpot,
        markerOptions: MarkerOptions
    ) {
        // A spot without occupancyInfo counts as having no live data and 0 of 0 free, so it is
        // drawn grey with the pin icon.
        val hasLiveData = parkingSpot.occupancyInfo?.hasActualData ?: false
        val totalAvailable = parkingSpot.occupancyInfo?.totalAvailable ?: 0
        val currentlyAvailable = parkingSpot.occupancyInfo?.currentlyAvailable ?: 0

        val color = getMarkerColor(hasLiveData, totalAvailable, currentlyAvailable)
        ImageViewCompat.setImageTintList(markerBackground, ColorStateList.valueOf(color))

        if (hasLiveData) {
            showNumbers(currentlyAvailable)
        } else {
            showIcon()
        }

        // The icon must be made after the tint and visibility are set, because the bitmap reflects
        // the shared views as they are at that moment.
        markerOptions
            .icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon()))
            .title(parkingSpot.name)
    }

    override fun onBeforeClusterRendered(
        cluster: Cluster<ParkingSpot>,
        markerOptions: MarkerOptions
    ) {
        // The cluster counts as live if any one item has actual data; the sums below still include
        // the other items, and their missing values add 0.
        val parkingSpotWithLiveData = cluster.items.firstOrNull { it.occupancyInfo?.hasActualData == true}
        val hasLiveData = parkingSpotWithLiveData?.occupancyInfo?.hasActualData ?: false

        val totalAvailable = cluster.items.sumBy { it.occupancyInfo?.totalAvailable ?: 0 }
        val currentlyAvailable = cluster.items.sumBy { it.occupancyInfo?.currentlyAvailable ?: 0 }

        val color = getMarkerColor(hasLiveData, totalAvailable, currentlyAvailable)
        ImageViewCompat.setImageTintList(markerBackground, ColorStateList.valueOf(color))

        if (hasLiveData) {
            showNumbers(currentlyAvailable)
        } else {
            // lastIndex is the item count minus one, so a cluster of 4 spots without live data
            // shows "+3" next to the pin.
            showIconCluster(cluster.items.toList().lastIndex)
        }

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon()))
    }

    override fun onClusterItemRendered(clusterItem: ParkingSpot?, marker: Marker) {
        // The tag lets click handling tell a single ParkingSpot apart from a cluster, whose tag is
        // the collection of its items.
        marker.tag = clusterItem
        super.onClusterItemRendered(clusterItem, marker)
    }

    override fun onClusterRendered(cluster: Cluster<ParkingSpot>, marker: Marker) {
        marker.tag = cluster.items
        super.onClusterRendered(cluster, marker)
    }

    override fun shouldRenderAsCluster(cluster: Cluster<ParkingSpot>): Boolean {
        // A cluster holding only one item is drawn as that spot's own marker rather than as a
        // cluster.
        return cluster.size > 1
    }

    private fun showNumbers(currentlyAvailable: Int) {
        with(pinIcon) { gone() }
        with(clusterNumber) { visible() }
        clusterNumber.text = currentlyAvailable.toString()
    }

    private fun showIcon() {
        with(clusterNumber) { gone() }
        with(pinIcon) {
            visible()
            setImageResource(R.drawable.one_widget_parking_local_parking)
        }
    }

    private fun showIconCluster(clusteredItems: Int) {
        with(clusterNumber) {
            visible()
        }
        with(pinIcon) {
            visible()
        }
        clusterNumber.text = String.format("+%d", clusteredItems)
        pinIcon.setImageResource(R.drawable.one_widget_parking_local_parking)
    }

    /**
     * Maps occupancy to a color resource, then resolves it to a color int through the context.
     * Branches are tried in order, so a ratio of exactly 0.3 matches green first. For example, 5
     * of 20 free gives 0.25 and yellow, 10 of 20 gives 0.5 and green, and 1 of 20 gives 0.05 and
     * red.
     */
    private fun getMarkerColor(
        liveData: Boolean,
        totalAvailable: Int,
        currentlyAvailable: Int
    ): Int {
        val color: Int
        when {
            !liveData -> {     // no live data -> grey
                color = R.color.md_grey_500
            }
            // This is checked before any division, so a zero total never reaches the ratio.
            totalAvailable == 0 -> {     // totalAvailable == 0 -> red
                color = R.color.redPin
            }
            (currentlyAvailable.toFloat() / totalAvailable).toDouble() in 0.3..1.0 -> {   // 0.3 <= x <= 1 -> green
                color = R.color.greenPin
            }
            (currentlyAvailable.toFloat() / totalAvailable).toDouble() in 0.1..0.3 -> {   // 0.1 <= x < 0.3 -> yellow
                color = R.color.yellowPin
            }
            else -> {   // otherwise -> red
                color = R.color.redPin
            }
        }

        return ContextCompat.getColor(context, color)
    }
}
