/*
 * Draws pharmacy map markers for a Google Maps cluster manager by reusing one inflated marker view
 * for every marker. The constructor inflates that view, hands it to an IconGenerator and keeps its
 * background, pin and count views. Before each marker is created, one of the two onBefore methods
 * tints the background, shows either the pin or the cluster count, and then snapshots the view
 * into a bitmap. That shared view is changed and snapshotted within one call, so each render must
 * set every view it depends on before makeIcon. After rendering, each marker's tag holds its
 * pharmacy or the cluster's items.
 */
package de.galsator.endiosone.oneWidgetPharmacies.utils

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
import de.galsator.endiosone.oneWidgetPharmacies.R
import de.galsator.endiosone.oneWidgetPharmacies.domain.models.OneWidgetPharmaciesPharmacyMergedModel
import org.koin.core.KoinComponent

internal class OneWidgetPharmaciesMapItemRenderer(
    context: Context,
    map: GoogleMap?,
    clusterManager: ClusterManager<OneWidgetPharmaciesPharmacyMergedModel>,
) : DefaultClusterRenderer<OneWidgetPharmaciesPharmacyMergedModel>(context, map, clusterManager),
    KoinComponent {
    /**
     * Turns whatever content view it holds into a bitmap each time makeIcon is called.
     */
    private val iconGenerator = IconGenerator(context)
    /**
     * Resolved from Koin on the first render, not when the renderer is built.
     */
    private val colors by lazy { getKoin().get<Colors.Common>() }

    private val markerBackground: ImageView
    private val pinIcon: ImageView
    private val clusterNumber: OneTextView

    init {
        val markerView =
            LayoutInflater.from(context).inflate(R.layout.one_marker_view, null)

        iconGenerator.setContentView(markerView)
        // Clears IconGenerator's default bubble background so the bitmap shows only the inflated
        // layout.
        iconGenerator.setBackground(null)

        markerBackground = markerView.findViewById(R.id.markerBackground)

        pinIcon = markerView.findViewById(R.id.pinIcon)
        // The pin image is set once here; renders after this only change its visibility.
        pinIcon.setImageResource(R.drawable.one_widget_pharmacies_pharmacy)

        clusterNumber = markerView.findViewById(R.id.clusterNumber)
    }

    override fun onBeforeClusterItemRendered(
        stationModel: OneWidgetPharmaciesPharmacyMergedModel,
        markerOptions: MarkerOptions,
    ) {
        // The tint is set again on every render because the same view is shared with cluster
        // rendering, which may have drawn it last.
        ImageViewCompat.setImageTintList(
            markerBackground,
            ColorStateList.valueOf(colors.secondary)
        )
        pinIcon.visible()
        clusterNumber.gone()

        // makeIcon captures the view as it is right now, so the tint and visibility changes above
        // must come first.
        markerOptions
            .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()))
            .title(stationModel.name)
    }

    override fun onBeforeClusterRendered(
        cluster: Cluster<OneWidgetPharmaciesPharmacyMergedModel>,
        markerOptions: MarkerOptions,
    ) {
        ImageViewCompat.setImageTintList(
            markerBackground,
            ColorStateList.valueOf(colors.secondary)
        )
        pinIcon.gone()
        clusterNumber.visible()
        // The count is the number of pharmacies in the cluster, for example 12 items gives the
        // text "12".
        clusterNumber.setText(cluster.size.toString())

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()))
    }

    override fun onClusterItemRendered(clusterItem: OneWidgetPharmaciesPharmacyMergedModel?, marker: Marker) {
        // The tag lets code holding only the marker get the pharmacy back; the item parameter is
        // nullable, so the tag may be null.
        marker.tag = clusterItem
        super.onClusterItemRendered(clusterItem, marker)
    }

    override fun onClusterRendered(cluster: Cluster<OneWidgetPharmaciesPharmacyMergedModel>, marker: Marker) {
        // Cluster markers carry a collection of items, not a single model, so code reading a tag
        // has to check which kind it got.
        marker.tag = cluster.items
        super.onClusterRendered(cluster, marker)
    }

    override fun shouldRenderAsCluster(cluster: Cluster<OneWidgetPharmaciesPharmacyMergedModel>): Boolean {
        // Two nearby pharmacies already form a cluster showing "2"; a group of one is drawn as a
        // single pin.
        return cluster.size > 1
    }
}
