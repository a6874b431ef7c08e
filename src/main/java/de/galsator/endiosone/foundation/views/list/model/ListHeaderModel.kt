/*
 * Epoxy model for a list header. It binds one text attribute into the header text view and colors
 * that view with the primary color from Colors.Common.
 */
package de.galsator.endiosone.foundation.views.list.model

import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.epoxy.KotlinEpoxyHolder
import de.galsator.endiosone.foundation.views.info.R
import de.galsator.endiosone.foundation.views.utils.setTextOrGone

import org.koin.core.context.GlobalContext

@EpoxyModelClass
abstract class ListHeaderModel : EpoxyModelWithHolder<ListHeaderModel.EntryHolder>() {

    /**
     * Defaults to an empty string, so a header built without a viewState binds empty text.
     */
    @EpoxyAttribute
    var viewState: CharSequence = ""

    override fun bind(holder: EntryHolder) {

        holder.textViewHeader.setTextOrGone(viewState)

        // The color is fetched from Koin on each bind rather than stored in the model, so it
        // follows whatever Colors.Common is registered at bind time.
        holder.textViewHeader.setTextColor(GlobalContext.get().koin.get<Colors.Common>().primary)
    }

    override fun getDefaultLayout(): Int = R.layout.one_view_header_box

    /**
     * Finds the header text view by id through KotlinEpoxyHolder's bind delegate.
     */
    inner class EntryHolder : KotlinEpoxyHolder() {
        val textViewHeader by bind<TextView>(R.id.one_detail_view_text_box_header)
    }
}
