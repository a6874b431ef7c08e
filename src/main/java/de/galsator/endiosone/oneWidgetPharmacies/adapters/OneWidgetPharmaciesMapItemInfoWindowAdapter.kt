/*
 * Gives Google Maps a custom info window for pharmacy markers. It fills one reused layout either
 * with a single pharmacy's name and an info icon, or with the first pharmacy of a cluster and a
 * count of the rest.
 */
package de.galsator.endiosone.oneWidgetPharmacies.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterItem

import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPharmacies.R
import de.galsator.endiosone.oneWidgetPharmacies.domain.models.OneWidgetPharmaciesPharmacyMergedModel

class OneWidgetPharmaciesMapItemInfoWindowAdapter(private val context: Context) : GoogleMap.InfoWindowAdapter {

    /**
     * Inflated once with no parent and reused for every marker, so each branch resets text and
     * visibility; otherwise values from the previous marker stay.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.one_info_window, null)
    private val titleView: OneTextView = view.findViewById(R.id.titleView)
    private val snippetView: OneTextView = view.findViewById(R.id.snippetView)
    private val infoIcon: ImageView = view.findViewById(R.id.infoIcon)

    override fun getInfoWindow(marker: Marker): View? {
        if (marker.tag is ClusterItem) {
            // A ClusterItem tag is cast straight to the merged pharmacy model, so single markers
            // must carry that type.
            val model = marker.tag as OneWidgetPharmaciesPharmacyMergedModel
            titleView.text = model.name
            snippetView.gone()
            infoIcon.visible()
        } else if (marker.tag is Collection<*>) {
            // a cluster marker: show the first pharmacy and how many more it holds
            val list = marker.tag as? List<*> ?: return null
            titleView.text = (list.first() as OneWidgetPharmaciesPharmacyMergedModel).name
            // Counts the pharmacies beyond the named one; for example, a four-pharmacy cluster
            // yields 3.
            snippetView.text = context.getString(R.string.one_info_window_plus_more, list.size - 1)
            snippetView.visible()
            infoIcon.gone()
        }
        return view
    }

    /**
     * Maps only calls this when getInfoWindow returns null, as for a non-List collection tag; null
     * here lets Maps draw its default window.
     */
    override fun getInfoContents(marker: Marker): View? {
        return null
    }
}
