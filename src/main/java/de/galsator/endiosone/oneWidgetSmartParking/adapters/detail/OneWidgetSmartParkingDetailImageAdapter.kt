/*
 * Shows a list of strings in a RecyclerView using the gallery item layout. Each string is passed
 * unchanged to the holder's bindData. StringDiffCallback decides which rows changed when a new
 * list is submitted.
 */
package de.galsator.endiosone.oneWidgetSmartParking.adapters.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import de.galsator.endiosone.oneWidgetSmartParking.R
import de.galsator.endiosone.oneWidgetSmartParking.viewholders.detail.OneWidgetSmartParkingDetailImageViewHolder

class OneWidgetSmartParkingDetailImageAdapter :
    ListAdapter<String, OneWidgetSmartParkingDetailImageViewHolder>(StringDiffCallback()) {

    private val logTag = OneWidgetSmartParkingDetailImageAdapter::class.java.simpleName

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OneWidgetSmartParkingDetailImageViewHolder {
        // The parent is used only to resolve layout params. RecyclerView attaches the inflated
        // view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.one_widget_smart_parking_item_gallery, parent, false)

        return OneWidgetSmartParkingDetailImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: OneWidgetSmartParkingDetailImageViewHolder, position: Int) {
        // The position indexes the current list that ListAdapter diffed.
        val item = getItem(position)

        holder.bindData(item)
    }
}
