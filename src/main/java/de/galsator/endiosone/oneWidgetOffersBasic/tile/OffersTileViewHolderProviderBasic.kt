/*
 * Builds the view holder for each offers tile and picks the holder variant by the tile's type
 * string. Each call builds a query for the current time with a page limit of 20 and wraps it in a
 * request body. The gallery and carousel holders enqueue that body when they ask for data, and the
 * strip holder receives it directly. Tile and title clicks open the overview in a new task. Item
 * clicks store a detail model in OneDetailService and then start the detail activity. Constructing
 * the provider reloads the offers Koin modules.
 */
package de.galsator.endiosone.oneWidgetOffersBasic.tile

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
import de.galsator.endiosone.oneWidgetOffers.R
import de.galsator.endiosone.oneWidgetOffers.di.koinModules
import de.galsator.endiosone.oneWidgetOffers.models.OneWidgetOffersQueryBody
import de.galsator.endiosone.oneWidgetOffers.models.OneWidgetOffersRequest
import de.galsator.endiosone.oneWidgetOffers.models.overview.OfferItem
import de.galsator.endiosone.oneWidgetOffers.utils.OneWidgetOffersQueryBuilder
import de.galsator.endiosone.oneWidgetOffers.utils.OneWidgetOffersQueryGenerator
import de.galsator.endiosone.oneWidgetOffers.viewholders.CarouselViewHolder
import de.galsator.endiosone.oneWidgetOffers.viewholders.OffersResponseHelper
import de.galsator.endiosone.oneWidgetOffers.viewholders.tiles.OneWidgetOffersTileStripTextViewHolder
import de.galsator.endiosone.oneWidgetOffersBasic.screens.activities.OffersDetailActivityBasic
import de.galsator.endiosone.oneWidgetOffersBasic.screens.mvp.OffersOverviewActivityBasic
import de.galsator.endiosone.oneWidgetOffersBasic.utils.OneWidgetOffersHelperBasic

import java.util.Calendar

import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

class OffersTileViewHolderProviderBasic : TileViewHolderProvider {

    /**
     * This runs on every instantiation, so each new provider unloads and re-registers the same
     * module list.
     */
    init {
        // Reload the offers module definitions so a fresh set is registered
        unloadKoinModules(koinModules)
        loadKoinModules(koinModules)
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        // Only the strip holder uses this inflated view; other types inflate their own layout
        // through tileLayout(parent). The cast throws ClassCastException if the layout root is not
        // a TileView.
        val tileView = LayoutInflater.from(context).inflate(getLayoutId(tileData), parent, false) as TileView
        // One instant feeds both the chosen and the today timestamp, so the query describes the
        // moment the holder is created.
        val timeInMillis = Calendar.getInstance().timeInMillis
        val builder = OneWidgetOffersQueryBuilder.Builder()
            .timestampChosen(timeInMillis)
            .timestampToday(timeInMillis)
            .pageLimit(20)
            .build()

        // A null query becomes an empty string, so a request body is still built.
        val myQuery = OneWidgetOffersQueryGenerator.getQuery(context, builder, tileData.widgetId) ?: ""
        val body = OneWidgetOffersQueryBody(myQuery)
        // Types are matched as exact strings. An unrecognised type, including different casing,
        // falls through to the empty tile.
        when (tileData.type) {
            "basic" -> {
                return BasicTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .doOnClick { openOverview(tileData, context) }
                    .build()
            }
            "image" -> {
                // A missing "title" config value gives an empty title, not null.
                val title = tileData.configValue("title") ?: ""
                return ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(title)
                    .doOnClick { openOverview(tileData, context) }
                    .build()
            }
            "basicImage" -> {
                // This type reads the "tileTitle" key rather than "title"; otherwise it builds the
                // same holder as "image".
                val titleImage: String = tileData.configValue("tileTitle") ?: ""
                return ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(titleImage)
                    .doOnClick { openOverview(tileData, context) }
                    .build()
            }
            "gallery" -> {
                // The gallery title comes from a string resource, not from the tile config.
                val title: String = context.getString(R.string.one_widget_offers_title_offers)
                return GalleryTileViewHolder.Builder<OfferItem, DefaultGalleryViewHolder<OfferItem>>(tileData)
                    .tileLayout(parent)
                    .defaultTitle(title)
                    .addItemDecoration(OneGalleryItemDecoration(context))
                    .doOnItemClick { offer -> openDetail(context, offer) }
                    .doOnTitleClick { openOverview(tileData, context) }
                    .doOnRequestData { it.enqueue(OneWidgetOffersRequest(body)) }
                    .doOnBind { tileViewHolder, result ->
                        OffersResponseHelper.handleGalleryResult(tileViewHolder, result, tileData.defaultImage)
                    }
                    .build()
            }
            "carousel" -> {
                return CarouselTileViewHolder.Builder<OfferItem, CarouselViewHolder>(tileData)
                    .tileLayout(parent)
                    .holder { view -> CarouselViewHolder(view) }
                    .holderLayoutId(R.layout.one_widget_offers_item_carousel)
                    .doOnTileClick { openOverview(tileData, context) }
                    .doOnItemClick { offer -> openDetail(context, offer) }
                    .doOnRequestData { it.enqueue(OneWidgetOffersRequest(body)) }
                    .doOnBind { tileViewHolder, result ->
                        OffersResponseHelper.handleCarouselResult(tileViewHolder, result, tileData.defaultImage)
                    }
                    .build()
            }
            "strip" -> {
                // The strip holder gets the pre-inflated view and a reference to openOverview, so
                // its clicks use the same navigation as the other tiles.
                return OneWidgetOffersTileStripTextViewHolder(
                    tileView,
                    tileData,
                    body,
                    UtilsComponent.logger,
                    this::openOverview
                )
            }
            else -> {
                return EmptyTileViewHolder.instance(context, parent, tileData)
            }
        }
    }

    /**
     * Only "strip" has its own layout. Every other type gets item_empty, which those builders do
     * not use.
     */
    private fun getLayoutId(tileData: TileData): Int {
        return when (tileData.type) {
            "strip" -> R.layout.one_widget_offers_tile_strip_text
            else -> R.layout.item_empty
        }
    }

    private fun openDetail(context: Context, offer: OfferItem) {
        // The offer reaches the detail screen through this shared field, not through intent
        // extras. Each item click overwrites the previously stored model.
        OneDetailService.detailModel = OneWidgetOffersHelperBasic.getDetailModel(offer)
        // The activity is started with a null options bundle and without adding any flags.
        ContextCompat.startActivity(context, Intent(context, OffersDetailActivityBasic::class.java), null)
    }

    private fun openOverview(tileData: TileData, context: Context) {
        val intent = OffersOverviewActivityBasic.callingIntent(context, tileData.widgetId)
        // Assigning flags replaces any flags the intent already had, whereas the deeplink path
        // adds to them.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
