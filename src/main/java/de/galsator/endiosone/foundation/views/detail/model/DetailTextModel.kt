/*
 * An Epoxy model that binds a single CharSequence into the TextView of a text box layout, passing
 * it through setTextOrGone on every bind.
 */
package de.galsator.endiosone.foundation.views.detail.model

import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import de.galsator.endiosone.details.R
import de.galsator.endiosone.foundation.views.epoxy.KotlinEpoxyHolder
import de.galsator.endiosone.foundation.views.utils.setTextOrGone

@EpoxyModelClass
abstract class DetailTextModel : EpoxyModelWithHolder<DetailTextModel.EntryHolder>() {

    @EpoxyAttribute
    var viewState: CharSequence = ""

    override fun bind(holder: EntryHolder) {
        holder.textViewContent.setTextOrGone(viewState)
    }

    override fun getDefaultLayout(): Int = R.layout.one_detail_view_text_box

    inner class EntryHolder : KotlinEpoxyHolder() {
        val textViewContent by bind<TextView>(R.id.one_detail_view_text_box_content)
    }
}
