/*
 * Draws cinemas on a Google Map through the maps clustering library. One inflated marker layout is
 * shared by an IconGenerator for both marker kinds: a single cinema shows the camera pin, and a
 * cluster shows its item count. Both are tinted with the theme's secondary color. After rendering,
 * each marker's tag holds the cinema or the cluster's items, so map listeners can read the data
 * back from the marker.
 */
package de.galsator.endiosone.oneWidgetCinema.utils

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

import de.galsator.endiosone.foundation.theme.ThemeContainer
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.models.CinemaModel

import org.koin.core.KoinComponent
import org.koin.core.inject

class CinemaMapItemRenderer(val context: Context, map: GoogleMap?,
                            clusterManager: ClusterManager<CinemaModel>?
) : DefaultClusterRenderer<CinemaModel>(context, map, clusterManager), KoinComponent {


    private val themeContainer: ThemeContainer by inject()
    /**
     * Renders whatever view is set on it, so each makeIcon call snapshots the shared layout in its
     * current state.
     */
    private val mIconGenerator = IconGenerator(context)
    private val markerBackground: ImageView
    private val pinIcon: ImageView
    private val clusterNumber: OneTextView

    init {
        val multiProfile = LayoutInflater.from(context).inflate(R.layout.one_marker_view, null)
        mIconGenerator.setContentView(multiProfile)
        // Removes the generator's default bubble background so only the inflated layout appears in
        // the icon.
        mIconGenerator.setBackground(null)
        markerBackground = multiProfile.findViewById(R.id.markerBackground)
        pinIcon = multiProfile.findViewById(R.id.pinIcon)
        pinIcon.setImageResource(R.drawable.one_widget_cinema_camera)
        clusterNumber = multiProfile.findViewById(R.id.clusterNumber)
    }

    /**
     * The shared layout may still be set up for a cluster, so pin and count visibility are both
     * reset here before the icon is made; the cinema name becomes the marker title.
     */
    override fun onBeforeClusterItemRendered(stationModel: CinemaModel, markerOptions: MarkerOptions) {
        val colorSecondary = themeContainer.commonColors().secondary
        ImageViewCompat.setImageTintList(markerBackground, ColorStateList.valueOf(colorSecondary))
        pinIcon.visible()
        clusterNumber.gone()
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon())).title(stationModel.name)
    }

    /**
     * Reverses the single-item setup on the same shared views, then draws the count; a cluster of
     * 5 cinemas shows "5".
     */
    override fun onBeforeClusterRendered(cluster: Cluster<CinemaModel>, markerOptions: MarkerOptions) {
        val colorSecondary = themeContainer.commonColors().secondary
        ImageViewCompat.setImageTintList(markerBackground, ColorStateList.valueOf(colorSecondary))
        pinIcon.gone()
        clusterNumber.visible()
        clusterNumber.text = cluster.size.toString()
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon()))
    }

    override fun onClusterItemRendered(clusterItem: CinemaModel?, marker: Marker) {
        // The tag is set before the base call so the marker already carries its cinema when the
        // base class finishes with it.
        marker.tag = clusterItem
        super.onClusterItemRendered(clusterItem, marker)
    }

    override fun onClusterRendered(cluster: Cluster<CinemaModel>, marker: Marker) {
        // For a cluster the tag holds the collection of its cinemas rather than a single
        // CinemaModel, so listeners must check which type they get.
        marker.tag = cluster.items
        super.onClusterRendered(cluster, marker)
    }

    override fun shouldRenderAsCluster(cluster: Cluster<CinemaModel>): Boolean {
        // Any group of two or more cinemas becomes a cluster marker; a group of one is drawn as
        // its cinema's own marker.
        return cluster.size > 1
    }


}
