/*
 * Renders an event tile with a title, a subtitle, a main image and a text holder whose background
 * fades from the theme's primary color to transparent. Binding first runs the base bind, then
 * fills the texts from the tile's config values. The image load waits until the image view has
 * been laid out, so its measured width can serve as the resize width. The background drawable is
 * built lazily on the first bind and reused on every later bind of the same holder.
 */
package de.galsator.endiosone.oneWidgetEvents.viewholders.tiles

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.oneWidgetEvents.R
import de.galsator.endiosone.oneWidgetEvents.domain.models.EventQueryBody

class OneWidgetEventsTileStripTextViewHolder(itemView: TileView, tileData: TileData, query: EventQueryBody) :
    OneWidgetEventsTileAbstractViewHolder(itemView, tileData, query) {

    private val tag: String = OneWidgetEventsTileStripTextViewHolder::class.java.simpleName

    /**
     * Gradient background for the text holder.
     */
    private val gradientDrawable: RippleDrawable by lazy {
        createGradientBackground()
    }

    override fun bind(context: Context, result: RequestResult.Success) {
        super.bind(context, result)
        // The title is set only when the "title" config value exists, so a missing value leaves
        // the view's current text. The subtitle below is assigned unconditionally, even when its
        // value is null.
        tileData.configValue("title")?.let {
            itemView.findViewById<OneTextView>(R.id.titleTextView).text = it
        }
        // Posted so that the image view is measured and its width can be used to resize the image.
        itemView.findViewById<ImageView>(R.id.eventMainImageView).post {
            val options =
                ImageLoadingOptions.Builder().resizeWidth(
                    itemView.findViewById<ImageView>(R.id.eventMainImageView).measuredWidth
                ).build()
            loadImage(
                itemView.findViewById(R.id.eventMainImageView),
                tileData.configValue("image"),
                options
            )
        }
        itemView.findViewById<OneTextView>(R.id.subtitleTextView).text = tileData.configValue("subtitle")

        itemView.findViewById<ConstraintLayout>(R.id.textHolder).background = gradientDrawable
    }

    /**
     * Creates the gradient and holder background for this view holder.
     */
    private fun createGradientBackground(): RippleDrawable {
        // Zero is the fully transparent ARGB color; it serves both as the gradient's end color and
        // as the ripple color.
        val transparent = 0
        val gradient = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(ThemeComponent.commonColors.primary, transparent)
        )
        // The only color in this list is transparent, so the ripple draws no visible color in any
        // state.
        val list = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_pressed)),
            intArrayOf(transparent)
        )
        // The same gradient serves as both the content and the mask layer; the mask only limits
        // where the ripple may draw.
        return RippleDrawable(list, gradient, gradient)
    }
}
