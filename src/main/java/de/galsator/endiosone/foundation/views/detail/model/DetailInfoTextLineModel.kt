/*
 * Renders one Epoxy list row showing a text line with an icon. bind copies the text and then picks
 * the icon source: a non-null iconUrl is passed to the image loader's load extension, and
 * otherwise the drawable is set directly. TextLineViewState carries these three values, and
 * infoTextLineViewState builds one from defaults with an apply-style block.
 */
package de.galsator.endiosone.foundation.views.detail.model

import android.graphics.drawable.Drawable
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import de.galsator.endiosone.details.R
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.epoxy.KotlinEpoxyHolder
import android.widget.ImageView
import android.widget.TextView

abstract class DetailInfoTextLineModel :
    EpoxyModelWithHolder<DetailInfoTextLineModel.EntryHolder>() {

    @EpoxyAttribute
    lateinit var viewState: TextLineViewState

    override fun bind(holder: EntryHolder) {
        holder.textViewContent.text = viewState.text

        // The URL takes precedence, so when both iconUrl and drawable are set, the drawable is
        // ignored.
        if (viewState.iconUrl != null) {
            holder.imageViewIcon.load(viewState.iconUrl)
        } else {
            // A null drawable clears the image, so a recycled row does not keep the icon from its
            // previous binding.
            holder.imageViewIcon.setImageDrawable(viewState.drawable)
        }
    }

    override fun getDefaultLayout(): Int = R.layout.one_detail_view_info_text_line_box

    inner class EntryHolder : KotlinEpoxyHolder() {
        val textViewContent: TextView by bind(R.id.one_detail_view_info_text_line_box_text)
        val imageViewIcon: ImageView by bind(R.id.one_detail_view_info_text_line_box_icon)
    }

    data class TextLineViewState(
        var text: CharSequence = "",
        var iconUrl: String? = null,
        var drawable: Drawable? = null,
    )
}

fun infoTextLineViewState(detailInfoTextLineViewState: DetailInfoTextLineModel.TextLineViewState.() -> Unit):
        DetailInfoTextLineModel.TextLineViewState {
    return DetailInfoTextLineModel.TextLineViewState().apply(detailInfoTextLineViewState)
}
