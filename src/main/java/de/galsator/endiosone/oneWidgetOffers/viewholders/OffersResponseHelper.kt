/*
 * Routes a successful request result into a gallery tile or a carousel tile. When the payload is
 * an offers overview response, each offer is copied with the given default image URL, and the
 * copies replace the tile adapter's items. Each tile is then refreshed in its own way. Any other
 * payload type is ignored without notice.
 */
package de.galsator.endiosone.oneWidgetOffers.viewholders

import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.tile.viewholder.carousel.CarouselTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.gallery.DefaultGalleryViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.gallery.GalleryTileViewHolder
import de.galsator.endiosone.oneWidgetOffers.models.overview.OfferItem
import de.galsator.endiosone.oneWidgetOffers.models.overview.OneWidgetOffersData
import de.galsator.endiosone.oneWidgetOffers.models.overview.OneWidgetOffersOverviewResponse

object OffersResponseHelper {
    fun handleGalleryResult(
        holder: GalleryTileViewHolder<OfferItem, DefaultGalleryViewHolder<OfferItem>>,
        result: RequestResult.Success,
        defaultImageUrl: String
    ) {
        if (result.data is OneWidgetOffersOverviewResponse) {

            val offerList = applyDefaultImageToOffer(
                result.data.data,
                defaultImageUrl = defaultImageUrl
            )

            holder.galleryAdapter.replaceItems(offerList)
            holder.makeFakeScroll()
        }
    }

    fun handleCarouselResult(
        holder: CarouselTileViewHolder<OfferItem, CarouselViewHolder>,
        result: RequestResult.Success,
        defaultImageUrl: String
    ) {
        if (result.data is OneWidgetOffersOverviewResponse) {

            val offerList = applyDefaultImageToOffer(
                result.data.data,
                defaultImageUrl = defaultImageUrl
            )

            holder.carouselAdapter.replaceItems(offerList)

            // The indicator is sized from the list just set, so the page count matches the
            // adapter.
            holder.initPageIndicator(offerList.size)
            holder.makeFakeDrag()
        }
    }

    private fun applyDefaultImageToOffer(
        offersData: OneWidgetOffersData?,
        defaultImageUrl: String
    ): List<OfferItem> {
        // A null at any step of the data chain yields an empty list, which still replaces the
        // adapter items and so empties the tile.
        val offers = offersData?.offersContainer?.offers ?: emptyList()

        // 10 is only the starting capacity, so more offers still fit.
        return buildList(10) {
            offers.forEach {
                // copy leaves the source item unchanged and puts the default image URL on a new
                // item.
                val updatedItem = it.copy(defaultImageUrl = defaultImageUrl)
                this.add(updatedItem)
            }
        }
    }
}
