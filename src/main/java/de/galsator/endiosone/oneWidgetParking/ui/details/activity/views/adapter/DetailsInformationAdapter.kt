/*
 * RecyclerView adapter that lists OneWidgetParkingGeneral entries as rows. Each row's label shows
 * the key. Its value shows either the raw value or, when that value matches the localized yes or
 * no string, a check-mark or negative icon string. The list is fixed when the adapter is
 * constructed.
 */
package de.galsator.endiosone.oneWidgetParking.ui.details.activity.views.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetParking.R
import de.galsator.endiosone.oneWidgetParking.domain.model.response.OneWidgetParkingGeneral

class DetailsInformationAdapter(private var items: List<OneWidgetParkingGeneral>) :
    RecyclerView.Adapter<DetailsInformationAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_parking_details_information_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    /**
     * position always lies in 0 until items.size, because getItemCount reports items.size.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: OneWidgetParkingGeneral) {
            itemView.findViewById<OneTextView>(R.id.label).text = item.key
            itemView.findViewById<OneTextView>(R.id.value).text =
                convertToIconIfBoolean(itemView.context, item.value)
        }

        private fun convertToIconIfBoolean(context: Context, value: String): String {
            // Only the incoming value is lowercased, not the resource strings. For example, "Yes"
            // maps to the check-mark icon only if R.string.yes is stored as "yes". Any other
            // value, such as "24h", is returned unchanged.
            return when (value.toLowerCase()) {
                context.getString(R.string.yes) -> context.getString(R.string.check_mark_icon)
                context.getString(R.string.no) -> context.getString(R.string.negative_icon)
                else -> value
            }
        }
    }
}
