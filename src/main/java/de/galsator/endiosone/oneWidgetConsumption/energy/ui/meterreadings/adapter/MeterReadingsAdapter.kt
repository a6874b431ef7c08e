/*
 * Shows a list of meter readings in a RecyclerView, one row per entry, in the exact order of the
 * list passed in. The adapter inflates each row from the item layout, and the nested view holder
 * fills in the formatted reading value and date. The list is fixed when the adapter is built, so
 * new data means building a new adapter.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.meterreadings.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionByContractModel
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate.toDate
import java.text.DecimalFormat

internal class MeterReadingsAdapter(
    val meterReadings: List<ConsumptionByContractModel.MeterReading> = emptyList()
) : RecyclerView.Adapter<MeterReadingsAdapter.MeterReadingsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeterReadingsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView, which adds
        // it itself.
        val view =
            inflater.inflate(R.layout.item_consumption_meter_reading, parent, false)

        return MeterReadingsViewHolder(view)
    }

    override fun getItemCount() = meterReadings.size

    override fun onBindViewHolder(holder: MeterReadingsViewHolder, position: Int) {
        // Position indexes straight into meterReadings, the same list getItemCount reports, so
        // every bound position is in range.
        holder.bind(meterReadings[position])
    }

    class MeterReadingsViewHolder(val view: View) :
        RecyclerView.ViewHolder(view) {
        fun bind(meterReading: ConsumptionByContractModel.MeterReading) {
            // With the seven-zero pattern, a reading of 1234 shows as 0001234, and a value with
            // more than seven digits is printed in full, not cut.
            val currentValue = view
                .findViewById<OneTextView>(R.id.item_consumption_meter_reading_current_value)
            // Reading value shown as a whole number, zero-padded to seven digits
            currentValue.text = DecimalFormat("0".repeat(7)).format(meterReading.readingValue.toInt())

            val date = view.findViewById<OneTextView>(R.id.item_consumption_meter_reading_date)
            date.text = meterReading.date.toDate()
        }
    }
}
