/*
 * Epoxy model for an info row. Epoxy's generated ItemInfoRowModel_ holds the two attributes, and
 * bind pushes them into the OneItemInfoRowView that the holder finds by id.
 */
package de.galsator.endiosone.foundation.views.row.model

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import de.galsator.endiosone.foundation.views.epoxy.KotlinEpoxyHolder
import de.galsator.endiosone.foundation.views.info.R
import de.galsator.endiosone.foundation.views.row.OneItemInfoRowView
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState

@EpoxyModelClass
abstract class ItemInfoRowModel : EpoxyModelWithHolder<ItemInfoRowModel.EntryHolder>() {

    /**
     * Must be set before binding, because reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var viewState: OneItemInfoRowViewState

    @EpoxyAttribute
    var clickListener: () -> Unit = {}

    override fun getDefaultLayout(): Int = R.layout.one_view_item_info_row

    override fun bind(holder: EntryHolder) {
        with(holder) {
            infoRowView.setup(viewState)
            // The listener is replaced on each bind, and the default empty lambda makes a click do
            // nothing.
            infoRowView.setOnClickListener {
                clickListener()
            }
        }
    }

    inner class EntryHolder : KotlinEpoxyHolder() {
        val infoRowView: OneItemInfoRowView by bind(R.id.one_view_list_item_info_row)
    }
}
