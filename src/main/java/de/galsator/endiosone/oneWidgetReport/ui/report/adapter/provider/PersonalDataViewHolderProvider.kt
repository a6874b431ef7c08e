/*
 * Supplies the personal data page layout and creates its view holder. Each holder created here
 * starts from the single initial state this provider was constructed with.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.adapter.provider

import android.view.View
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.provider.common.PageViewHolderProvider
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.PersonalDataViewHolder
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.common.PageViewHolder
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.PageViewState
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.PersonalDataViewState

internal class PersonalDataViewHolderProvider(
    private val initialState: PageViewState<PersonalDataViewState>
) :
    PageViewHolderProvider<PersonalDataViewState> {

    override fun getLayoutId(): Int = R.layout.item_report_edit_personal_data
    /**
     * No callbacks are passed in, so this holder has no hook for reporting edits back through the
     * provider.
     */
    override fun viewHolderInstance(view: View): PageViewHolder<PersonalDataViewState> =
        PersonalDataViewHolder(view, initialState)
}
