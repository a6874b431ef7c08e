/*
 * Builds the date page's holder from its layout and passes it two callbacks: one receives a picked
 * date value as a Long, and the other receives a chosen start period.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.provider

import android.view.View

import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.provider.common.PageViewHolderProvider
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.viewholder.DateViewHolder
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.viewholder.common.PageViewHolder
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate.StartDate

/**
 * Both callbacks are passed unchanged to every DateViewHolder this provider creates, so all those
 * holders report to the same handlers.
 */
internal class DateViewHolderProvider(
    private val updateSelectedDateValue: (Long) -> Unit,
    private val updateStartPeriod: (StartDate) -> Unit
) : PageViewHolderProvider {
    override val layoutId = R.layout.item_consumption_edit_date

    override fun viewHolderInstance(view: View): PageViewHolder =
        DateViewHolder(view, updateSelectedDateValue, updateStartPeriod)
}
