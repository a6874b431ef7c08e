/*
 * Renders one Epoxy list row that wraps a single OneItemInfoRowView. bind hands the viewState to
 * the row's own setup and routes clicks on the whole row to clickListener.
 */
package de.galsator.endiosone.foundation.views.detail.model

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import de.galsator.endiosone.details.R
import de.galsator.endiosone.foundation.views.epoxy.KotlinEpoxyHolder
import de.galsator.endiosone.foundation.views.row.OneItemInfoRowView
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState

abstract class DetailListItemModel : EpoxyModelWithHolder<DetailListItemModel.EntryHolder>() {

    @EpoxyAttribute
    lateinit var viewState: OneItemInfoRowViewState

    @EpoxyAttribute
    var clickListener: () -> Unit = {}

    override fun bind(holder: EntryHolder) {
        holder.infoRowView.setup(viewState)

        // The listener is reassigned on every bind, which replaces any handler left from the row's
        // previous binding.
        holder.infoRowView.setOnClickListener {
            clickListener()
        }
    }

    override fun getDefaultLayout(): Int = R.layout.one_detail_view_list_item

    inner class EntryHolder : KotlinEpoxyHolder() {
        val infoRowView: OneItemInfoRowView by bind(R.id.one_detail_view_list_item_info_row)
    }
}
