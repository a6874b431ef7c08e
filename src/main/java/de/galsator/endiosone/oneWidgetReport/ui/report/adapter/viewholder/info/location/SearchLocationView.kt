/*
 * Shows a tappable location row inside a report info form. On creation it inflates the row layout
 * into this ConstraintLayout, looks up the title, value and icon views, and tints the icon.
 * Callers then call setupLocationView with the current location and an editable flag; the flag
 * decides whether taps reach selectLocationListener. When validation fails they call showError to
 * mark the title, and the next setup clears that mark.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.info.location

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.domain.models.LocationModel
import de.galsator.endiosone.oneWidgetReport.domain.models.fullAddressNonEmpty
import de.galsator.endiosone.oneWidgetReport.ui.utils.setBackgroundColorFilter
import de.galsator.endiosone.oneWidgetReport.ui.utils.setError

class SearchLocationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the theme color is first read in init when the icon is tinted.
     */
    private val secondaryColor: Int by lazy { ThemeComponent.commonColors.secondary }
    private val locationLayout: View
    private val locationTitle: TextView
    private val locationValueTextView: TextView
    /**
     * Read only at tap time, so it may be assigned before or after setupLocationView.
     */
    var selectLocationListener: (() -> Unit)? = null

    private var selectedLocationModel: LocationModel? = null

    init {
        inflate(context, R.layout.view_report_edit_info_row_location, this)

        locationLayout = findViewById(R.id.item_report_edit_info_layout_location)
        locationTitle = locationLayout.findViewById(R.id.item_report_edit_info_location_title)
        locationValueTextView = locationLayout.findViewById(R.id.item_report_edit_info_location_value)

        locationLayout.findViewById<ImageView>(R.id.item_report_edit_info_location_image).setBackgroundColorFilter(secondaryColor)

    }

    fun setupLocationView(selectedLocation: LocationModel?, editable: Boolean) {
        hideError()

        selectedLocationModel = selectedLocation

        // When not editable the click listener is removed, so a row set up as editable earlier
        // stops calling selectLocationListener.
        if (editable) {
            locationLayout.setOnClickListener { selectLocationListener?.invoke() }
        } else {
            locationLayout.setOnClickListener(null)
        }

        // For a null location this block is skipped and the value text view keeps whatever text
        // and visibility it had before.
        selectedLocationModel?.let { selectedLocationModel ->
            locationValueTextView.text = selectedLocationModel.fullAddressNonEmpty
            locationValueTextView.visible()
        }
    }

    fun showError() {
        locationTitle.setError(R.string.report_edit_details_location_error)
    }

    private fun hideError() {
        locationTitle.error = null
    }
}
