/*
 * Creates the info page's view holder and hands it callbacks for subcategory choice, photo
 * attachments, location selection and flexible fields. The listener fields are mutable and default
 * to null, meaning nothing is wired.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.adapter.provider

import android.view.View
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.common.model.Category
import de.galsator.endiosone.oneWidgetReport.common.model.FlexibleField
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.provider.common.PageViewHolderProvider
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.common.PageViewHolder
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.info.InfoViewHolder
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.PageViewState
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.ImageAttachment
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.InfoViewState

internal class InfoViewHolderProvider(
    private val initialState: PageViewState<InfoViewState>
) : PageViewHolderProvider<InfoViewState> {

    override fun getLayoutId(): Int = R.layout.item_report_edit_info
    /**
     * Each listener is copied into a holder only when viewHolderInstance runs. It must be set
     * before the adapter creates that holder, and reassigning it afterwards does not reach holders
     * that already exist.
     */
    var subCategoryListener: ((Category) -> Unit)? = null
    var addAttachmentListener: (() -> Unit)? = null
    var viewAttachmentListener: ((ImageAttachment) -> Unit)? = null
    var deleteAttachmentListener: ((ImageAttachment) -> Unit)? = null
    var selectLocationListener: (() -> Unit)? = null
    var flexibleFieldListener: ((FlexibleField) -> Unit)? = null

    override fun viewHolderInstance(view: View): PageViewHolder<InfoViewState> =
        InfoViewHolder(view, initialState).apply {
            // Each callback goes to the sub-view that owns its controls; the three attachment
            // callbacks all go to photosView.
            subcategoryView.subCategoryListener = subCategoryListener
            photosView.addAttachmentListener = addAttachmentListener
            photosView.viewAttachmentListener = viewAttachmentListener
            photosView.deleteAttachmentListener = deleteAttachmentListener
            flexibleFieldsView.flexibleFieldListener = flexibleFieldListener
            locationView.selectLocationListener = selectLocationListener
        }
}
