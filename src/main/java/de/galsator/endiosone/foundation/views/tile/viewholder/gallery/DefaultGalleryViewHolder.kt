/*
 * Concrete gallery holder that finds its title and media background views by id in the inflated
 * item layout; the base class runs these lookups lazily on first use.
 */
package de.galsator.endiosone.foundation.views.tile.viewholder.gallery

import android.view.View
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.media.OneViewMediaBackground
import de.galsator.endiosone.foundation.views.tile.R

class DefaultGalleryViewHolder<ITEM : GalleryItem>(itemView: View) :
    BaseGalleryViewHolder<ITEM>(itemView) {
    override fun getTitleView(): OneTextView =
        itemView.findViewById(R.id.one_widget_item_gallery_title_view)

    override fun getMediaBackgroundView(): OneViewMediaBackground =
        itemView.findViewById(R.id.one_widget_item_gallery_media_background)
}
