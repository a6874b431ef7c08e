/*
 * Holds one meter's views: a tariff name and a formatted last reading value. Both text views are
 * looked up once when the holder is created. Each bind overwrites both texts, so a reused holder
 * never keeps the previous meter's values.
 */
package de.galsator.oneWidgetAnylineErp.ui.tile.strip.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.oneWidgetAnylineErp.R
import de.galsator.oneWidgetAnylineErp.ui.viewstates.MeterViewState

/**
 * [RecyclerView.ViewHolder] class for an Anyline ERP strip tile contract item.
 */
class AnylineErpStripTileContractViewHolder(
    view: View,
    private val onClick: (() -> Unit)? = null,
) : RecyclerView.ViewHolder(view) {

    init {
        // The listener checks the callback only when clicked, so a null callback makes a tap do
        // nothing, though the item is still marked clickable.
        itemView.setOnClickListener { onClick?.invoke() }
    }

    private val tariffName: OneTextView = itemView.findViewById(R.id.view_anyline_erp_strip_tile_contract_tariff)
    private val value: OneTextView = itemView.findViewById(R.id.view_anyline_erp_strip_tile_contract_value)

    fun bind(meterViewState: MeterViewState) {
        // A missing tariff or tariff name clears the text instead of leaving the old value.
        tariffName.text = meterViewState.tariff?.name ?: ""
        // The format string comes from resources, and the last reading's value is its only
        // argument; with no last reading, that argument is null.
        val valueString = String.format(
            itemView.context.getString(R.string.anyline_erp_summary_meter_value_format),
            meterViewState.lastReading?.readingValue
        )
        value.text = valueString
    }
}
