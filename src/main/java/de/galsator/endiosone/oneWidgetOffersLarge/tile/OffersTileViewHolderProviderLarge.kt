/*
 * Builds the view holder for one large offers tile and chooses its kind from the tile's type
 * string. Each call builds an offers query for the tile's widget once, using the current time and
 * a page limit of 20. The carousel, gallery and strip holders use that query to fetch offers. Tile
 * clicks open the offers overview, and item clicks store the chosen offer as the shared detail
 * model before opening the detail screen.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.tile

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.ImageTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.carousel.CarouselTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.gallery.DefaultGalleryViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.gallery.GalleryTileViewHolder
import de.galsator.endiosone.foundation.views.utils.OneGalleryItemDecoration
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import de.galsator.endiosone.oneWidgetOffers.models.OneWidgetOffersQueryBody
import de.galsator.endiosone.oneWidgetOffers.models.OneWidgetOffersRequest
import de.galsator.endiosone.oneWidgetOffers.models.overview.OfferItem
import de.galsator.endiosone.oneWidgetOffers.utils.OneWidgetOffersQueryBuilder
import de.galsator.endiosone.oneWidgetOffers.utils.OneWidgetOffersQueryGenerator
import de.galsator.endiosone.oneWidgetOffers.viewholders.CarouselViewHolder
import de.galsator.endiosone.oneWidgetOffers.viewholders.OffersResponseHelper
import de.galsator.endiosone.oneWidgetOffers.viewholders.tiles.OneWidgetOffersTileStripTextViewHolder
import de.galsator.endiosone.oneWidgetOffersLarge.screens.activities.OffersDetailActivityLarge
import de.galsator.endiosone.oneWidgetOffersLarge.screens.mvp.OffersOverviewActivityLarge
import de.galsator.endiosone.oneWidgetOffersLarge.screens.mvp.koinModulesLarge
import de.galsator.endiosone.oneWidgetOffersLarge.utils.OneWidgetOffersHelperLarge
import de.galsator.endiosone.oneWidgetOffers.R
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

class OffersTileViewHolderProviderLarge : TileViewHolderProvider {

    /**
     * This runs on every construction, so each new provider drops and re-registers the same module
     * list. Unloading first keeps the load from meeting definitions already registered by an
     * earlier instance.
     */
    init {
        // Reload the offers Koin modules so fresh definitions are registered
        unloadKoinModules(koinModulesLarge)
        loadKoinModules(koinModulesLarge)
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        val logger = UtilsComponent.logger
        val layoutInflater = LayoutInflater.from(context)

        // Only the strip type gets a real layout here; every other type inflates item_empty, and
        // only the strip branch passes the inflated view on.
        val layoutId = getLayoutId(tileData)
        val tileView = layoutInflater.inflate(layoutId, parent, false) as TileView

        // The chosen and today timestamps are both the moment of creation, so the query is fixed
        // then and is not refreshed when data is requested later.
        val calendar = java.util.Calendar.getInstance()
        val queryBuilder = OneWidgetOffersQueryBuilder.Builder()
            .timestampChosen(calendar.timeInMillis)
            .timestampToday(calendar.timeInMillis)
            .pageLimit(20)
            .build()

        // A null query from the generator becomes an empty string, so the query body can still be
        // built.
        val query = OneWidgetOffersQueryGenerator.getQuery(context, queryBuilder, tileData.widgetId) ?: ""
        logger.d(OffersTileViewHolderProviderLarge::class.java.simpleName, "query: $query");

        // The carousel, gallery and strip holders share this one body, and their request lambdas
        // capture it, so every enqueue reuses the same query.
        val queryBody = OneWidgetOffersQueryBody(query)
        return when (tileData.type) {
            "basic" -> {
                BasicTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .doOnClick { openOverview(tileData, context) }
                    .build()
            }
            "basicImage" -> {
                // basicImage reads its title from the config key tileTitle, while image uses
                // title; a missing key gives an empty title.
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(tileData.configValue("tileTitle") ?: "")
                    .doOnClick { openOverview(tileData, context) }
                    .build()
            }
            "image" -> {
                // This is the same builder as basicImage and differs only in the config key used
                // for the title.
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(tileData.configValue("title") ?: "")
                    .doOnClick { openOverview(tileData, context) }
                    .build()
            }
            "carousel" -> {
                // A tile click opens the overview and an item click opens the detail for that
                // offer. The binder passes each result, with the tile's default image, to
                // OffersResponseHelper.
                CarouselTileViewHolder.Builder<OfferItem, CarouselViewHolder>(tileData)
                    .tileLayout(parent)
                    .holder { CarouselViewHolder(it) }
                    .holderLayoutId(R.layout.one_widget_offers_item_carousel)
                    .doOnTileClick { openOverview(tileData, context) }
                    .doOnItemClick { item -> openDetail(tileData, context, item) }
                    .doOnRequestData { it.enqueue(OneWidgetOffersRequest(queryBody)) }
                    .doOnBind { item, result ->
                        OffersResponseHelper.handleCarouselResult(item, result, tileData.defaultImage)
                    }
                    .build()
            }
            "gallery" -> {
                // The wiring matches the carousel, but adds a localized default title and gallery
                // spacing decoration. Here the title, not the whole tile, opens the overview.
                GalleryTileViewHolder.Builder<OfferItem, DefaultGalleryViewHolder<OfferItem>>(tileData)
                    .tileLayout(parent)
                    .defaultTitle(context.getString(R.string.one_widget_offers_title_offers))
                    .addItemDecoration(OneGalleryItemDecoration(context))
                    .doOnItemClick { item -> openDetail(tileData, context, item) }
                    .doOnTitleClick { openOverview(tileData, context) }
                    .doOnRequestData { request -> request.enqueue(OneWidgetOffersRequest(queryBody)) }
                    .doOnBind { galleryTileView, result ->
                        OffersResponseHelper.handleGalleryResult(galleryTileView, result, tileData.defaultImage)
                    }
                    .build()
            }
            "strip" -> {
                // openOverview is passed as a function reference, so the strip holder triggers the
                // same overview navigation as the other types.
                OneWidgetOffersTileStripTextViewHolder(
                    tileView, tileData, queryBody, logger, this::openOverview
                )
            }
            else -> {
                // Any type string not matched above gets an empty holder from
                // EmptyTileViewHolder.instance.
                EmptyTileViewHolder.instance(context, parent, tileData)
            }
        }
    }

    private fun getLayoutId(tileData: TileData): Int = when (tileData.type) {
        "strip" -> R.layout.one_widget_offers_tile_strip_text
        else -> R.layout.item_empty
    }

    private fun openOverview(tileData: TileData, context: Context) {
        val intent = OffersOverviewActivityLarge.callingIntent(context, tileData.widgetId)
        context.startActivity(intent)
    }

    private fun openDetail(tileData: TileData, context: Context, offerItem: OfferItem) {
        // The detail model is set on the shared OneDetailService field before the activity starts;
        // the intent itself carries only the widget id.
        OneDetailService.detailModel = OneWidgetOffersHelperLarge.getDetailModel(offerItem)
        val intent = Intent(context, OffersDetailActivityLarge::class.java)
        intent.putExtra("widgetId", tileData.widgetId)
        ContextCompat.startActivity(context, intent, null)
    }
}
