/*
 * Epoxy model for one list row. It passes its view state to an OneItemInfoRowView and sends clicks
 * on that view to a configurable callback.
 */
package de.galsator.endiosone.foundation.views.list.model

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import de.galsator.endiosone.foundation.views.epoxy.KotlinEpoxyHolder
import de.galsator.endiosone.foundation.views.info.R
import de.galsator.endiosone.foundation.views.row.OneItemInfoRowView
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState

@EpoxyModelClass
abstract class ListItemModel : EpoxyModelWithHolder<ListItemModel.EntryHolder>() {

    /**
     * Because it is lateinit, it must be set before bind. Otherwise, reading it in bind throws
     * UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var viewState: OneItemInfoRowViewState

    /**
     * Defaults to a no-op, so a row built without a listener still accepts clicks and does
     * nothing.
     */
    @EpoxyAttribute
    var clickListener: () -> Unit = {}

    override fun bind(holder: EntryHolder) {

        holder.infoRowView.setup(viewState)

        // The wrapper reads clickListener when a click happens, not when the row is bound.
        holder.infoRowView.setOnClickListener { clickListener.invoke() }
    }

    override fun getDefaultLayout(): Int = R.layout.one_view_list_item

    inner class EntryHolder : KotlinEpoxyHolder() {
        val infoRowView by bind<OneItemInfoRowView>(R.id.one_view_list_item_info_row)
    }
}
