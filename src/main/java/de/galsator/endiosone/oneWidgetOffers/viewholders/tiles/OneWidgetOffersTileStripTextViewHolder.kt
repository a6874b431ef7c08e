/*
 * Fills a strip-style offers tile from its configuration: the title, subtitle and image URL are
 * read from the tile's config values. The image loads only after layout, so it can be resized to
 * the image view's measured width. The text area's background is a ripple over a left-to-right
 * gradient that starts at the theme's primary color and ends in transparency. It is built lazily
 * once per holder and reused on later binds.
 */
package de.galsator.endiosone.oneWidgetOffers.viewholders.tiles

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.oneWidgetOffers.R
import de.galsator.endiosone.oneWidgetOffers.models.OneWidgetOffersQueryBody

class OneWidgetOffersTileStripTextViewHolder(
    itemView: TileView,
    tileData: TileData,
    query: OneWidgetOffersQueryBody,
    logger: OneLogger,
    openOverview: (tileData: TileData, context: Context) -> Unit,
) :
    OneWidgetOffersTileAbstractViewHolder(itemView, tileData, query, logger, openOverview) {

    private val tag = OneWidgetOffersTileStripTextViewHolder::class.java.simpleName

    override fun bind(context: Context, result: RequestResult.Success) {
        // The parent bind runs first, so the tile-wide click listener that opens the overview is
        // in place before the content is filled.
        super.bind(context, result)
        logger.d(tag, "bind")

        val itemTitle = tileData.configValue("title")
        itemView.findViewById<OneTextView>(R.id.titleTextView).text = itemTitle
        itemView.findViewById<OneTextView>(R.id.subtitleTextView).text =
            tileData.configValue("subTitle")

        // post defers loading until the view has been laid out. Before that, measuredWidth can
        // still be 0, which would give resizeWidth no usable width.
        itemView.findViewById<ImageView>(R.id.mainImageView).post {
            val options = ImageLoadingOptions.Builder()
                .resizeWidth(itemView.findViewById<ImageView>(R.id.mainImageView).measuredWidth)
                .build()
            loadImage(
                itemView.findViewById<ImageView>(R.id.mainImageView),
                tileData.configValue("image"),
                options
            )
        }
        // gradientDrawable is lazy, so the first bind creates the RippleDrawable and later binds
        // assign the same instance again.
        itemView.findViewById<ConstraintLayout>(R.id.textHolder).background = gradientDrawable
    }

    private fun createGradientBackground(): RippleDrawable {
        val primary = ThemeComponent.commonColors.primary
        // The second color, 0, is fully transparent, so the gradient fades from primary on the
        // left to nothing on the right.
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(
                primary,
                0
            )
        )
        gradientDrawable.colors = intArrayOf(
            primary,
            0
        )
        // Only the pressed state is given, and it maps to a transparent ripple color. The gradient
        // serves as both content and mask, so any ripple is clipped to it.
        val states = arrayOf(intArrayOf(android.R.attr.state_pressed))
        val colors = intArrayOf(Color.TRANSPARENT)
        return RippleDrawable(ColorStateList(states, colors), gradientDrawable, gradientDrawable)
    }

    private val gradientDrawable: RippleDrawable by lazy {
        createGradientBackground()
    }
}
