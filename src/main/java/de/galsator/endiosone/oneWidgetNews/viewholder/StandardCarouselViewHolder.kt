/*
 * Binds a news article into the standard carousel item layout. The base carousel holder fills the
 * three views returned by the getters, and this subclass also loads the article's default icon
 * into an extra image view.
 */
package de.galsator.endiosone.oneWidgetNews.viewholder

import android.view.View
import android.widget.ImageView
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.media.OneViewMediaBackground
import de.galsator.endiosone.foundation.views.tile.viewholder.carousel.BaseCarouselViewHolder
import de.galsator.endiosone.oneWidgetNews.R
import de.galsator.endiosone.oneWidgetNews.domain.model.ArticleCombined

class StandardCarouselViewHolder(private val holderView: View) :
    BaseCarouselViewHolder<ArticleCombined>(holderView) {

    /**
     * Looked up once at construction, unlike the getters, which search the layout on every call.
     */
    private val icon = holderView.findViewById<ImageView>(R.id.one_widget_news_item_standard_carousel_icon)

    override fun getMediaBackgroundView(): OneViewMediaBackground =
        holderView.findViewById(R.id.one_widget_news_item_standard_carousel_media_background)

    override fun getTitleView(): OneTextView =
        holderView.findViewById(R.id.one_widget_news_item_standard_carousel_title)

    override fun getDescriptionView(): OneTextView =
        holderView.findViewById(R.id.one_widget_news_item_standard_carousel_description)

    override fun bindData(item: ArticleCombined) {
        // The base binding runs first, so the shared fields are filled before the icon request
        // starts.
        super.bindData(item)

        // Only the icon URL is read here; any other article fields are left to the base class.
        icon.load(item.defaultIconUrl)
    }
}
