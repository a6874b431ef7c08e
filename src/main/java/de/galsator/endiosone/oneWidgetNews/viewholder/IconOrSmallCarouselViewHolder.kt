/*
 * Hands the base carousel holder, typed to ArticleCombined, the media background, title and
 * description views of the icon-or-small carousel item layout.
 */
package de.galsator.endiosone.oneWidgetNews.viewholder

import android.view.View
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.media.OneViewMediaBackground
import de.galsator.endiosone.foundation.views.tile.viewholder.carousel.BaseCarouselViewHolder
import de.galsator.endiosone.oneWidgetNews.R
import de.galsator.endiosone.oneWidgetNews.domain.model.ArticleCombined

class IconOrSmallCarouselViewHolder(private val holderView: View) :
    BaseCarouselViewHolder<ArticleCombined>(holderView) {

    /**
     * Each getter runs findViewById on every call instead of caching the view, so a changed layout
     * id fails only when the base class asks for that view.
     */
    override fun getMediaBackgroundView(): OneViewMediaBackground =
        holderView.findViewById(R.id.one_widget_news_item_icon_carousel_media_background)
    override fun getTitleView(): OneTextView =
        holderView.findViewById(R.id.one_widget_news_item_icon_carousel_title)
    override fun getDescriptionView(): OneTextView =
        holderView.findViewById(R.id.one_widget_news_item_icon_carousel_description)
}
