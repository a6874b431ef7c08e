/*
 * Shows AdditionalInformation entries as text rows in a RecyclerView. Each entry is inflated with
 * the text item layout and bound through the holder's bindData. List changes go through
 * submitList, and AdditionalInformationDiffCallback decides which rows are redrawn.
 */
package de.galsator.endiosone.oneWidgetSmartParking.adapters.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import de.galsator.endiosone.oneWidgetSmartParking.R
import de.galsator.endiosone.oneWidgetSmartParking.viewholders.detail.OneWidgetSmartParkingDetailTextViewHolder
import de.galsator.one.contenthublibrary.AdditionalInformation

class OneWidgetSmartParkingDetailTextAdapter :
    ListAdapter<AdditionalInformation, OneWidgetSmartParkingDetailTextViewHolder>(AdditionalInformationDiffCallback()) {

    private val logTag = OneWidgetSmartParkingDetailTextAdapter::class.java.simpleName

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OneWidgetSmartParkingDetailTextViewHolder {
        // Inflating with false leaves the view detached, so RecyclerView can add it when needed.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.one_widget_smart_parking_item_text, parent, false)

        return OneWidgetSmartParkingDetailTextViewHolder(view)
    }

    override fun onBindViewHolder(holder: OneWidgetSmartParkingDetailTextViewHolder, position: Int) {
        // getItem returns the entry at this position in the latest submitted list.
        val item = getItem(position)

        holder.bindData(item)
    }
}
