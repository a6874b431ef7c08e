/*
 * Builds the payment page's holder from its layout and gives it the callback that receives the
 * current payment value as an Int.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.provider

import android.view.View

import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.provider.common.PageViewHolderProvider
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.viewholder.PaymentViewHolder
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.viewholder.common.PageViewHolder

/**
 * Every PaymentViewHolder this provider creates gets this same callback.
 */
internal class PaymentViewHolderProvider(
    private val updateCurrentPaymentValue: (Int) -> Unit
) : PageViewHolderProvider {
    override val layoutId = R.layout.item_consumption_edit_payment

    override fun viewHolderInstance(view: View): PageViewHolder =
        PaymentViewHolder(view, updateCurrentPaymentValue)
}
