/*
 * Supplies the confirmation page layout and creates its view holder. Every holder created here
 * starts from the one initial state passed to the constructor.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.adapter.provider

import android.view.View
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.provider.common.PageViewHolderProvider
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.common.PageViewHolder
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.confirm.ConfirmationViewHolder
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.PageViewState
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.ConfirmationViewState

internal class ConfirmationViewHolderProvider(
    private val initialState: PageViewState<ConfirmationViewState>
) :
    PageViewHolderProvider<ConfirmationViewState> {

    /**
     * This layout is the one the holder from viewHolderInstance is bound to, so the two must stay
     * paired.
     */
    override fun getLayoutId(): Int = R.layout.item_report_edit_confirm
    override fun viewHolderInstance(view: View): PageViewHolder<ConfirmationViewState> =
        ConfirmationViewHolder(view, initialState)
}
