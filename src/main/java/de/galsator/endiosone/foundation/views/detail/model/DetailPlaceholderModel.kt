/*
 * An Epoxy model that inflates a placeholder box and, on each bind, runs a caller-supplied lambda
 * against the box's FrameLayout, so the caller decides what the box contains.
 */
package de.galsator.endiosone.foundation.views.detail.model

import android.widget.FrameLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import de.galsator.endiosone.details.R
import de.galsator.endiosone.foundation.views.epoxy.KotlinEpoxyHolder

@EpoxyModelClass
abstract class DetailPlaceholderModel : EpoxyModelWithHolder<DetailPlaceholderModel.EntryHolder>() {

    @EpoxyAttribute
    var doOnBind: FrameLayout.() -> Unit = {}

    override fun bind(holder: EntryHolder) {
        // The lambda runs with the FrameLayout as receiver; the default empty lambda leaves the
        // box as inflated.
        holder.placeholderView.doOnBind()
    }

    override fun getDefaultLayout(): Int = R.layout.one_detail_view_placeholder_box

    inner class EntryHolder : KotlinEpoxyHolder() {
        val placeholderView by bind<FrameLayout>(R.id.one_detail_view_placeholder_box_view)
    }
}
