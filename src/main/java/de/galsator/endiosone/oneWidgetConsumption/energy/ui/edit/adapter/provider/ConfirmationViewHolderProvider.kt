/*
 * Builds the confirmation page's holder from its layout and hands the holder the confirm callback
 * that is set on this provider.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.provider

import android.view.View

import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.provider.common.PageViewHolderProvider
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.viewholder.ConfirmationViewHolder
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.viewholder.common.PageViewHolder

internal class ConfirmationViewHolderProvider : PageViewHolderProvider {
    override val layoutId = R.layout.item_consumption_edit_confirm

    /**
     * Copied into a holder only when that holder is created. Set it before the adapter creates the
     * confirmation page, because later changes don't reach existing holders.
     */
    var confirmListener: (() -> Unit)? = null

    override fun viewHolderInstance(view: View): PageViewHolder = ConfirmationViewHolder(view).apply {
        confirmListener = this@ConfirmationViewHolderProvider.confirmListener
    }
}
