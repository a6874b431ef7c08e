/*
 * Turns a tile's type string into a view holder for event tiles, and falls back to an empty holder
 * for types it does not know. Every call builds one EventQueryBody from the tile config. The
 * carousel, gallery and strip holders get that query, and the first two send it as an EventRequest
 * when they ask for data. Successful results come back through handleCarouselResult or
 * handleGalleryResult, which copy the tile's default image onto each event and then refill the
 * adapter. Tile or title clicks open the overview activity, and item clicks open an event's detail
 * screen with an export-to-calendar button.
 */
package de.galsator.endiosone.oneWidgetEvents.tile

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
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
import de.galsator.endiosone.oneWidgetEvents.R
import de.galsator.endiosone.oneWidgetEvents.di.koinModules
import de.galsator.endiosone.oneWidgetEvents.domain.models.Event
import de.galsator.endiosone.oneWidgetEvents.domain.models.EventContentModel
import de.galsator.endiosone.oneWidgetEvents.domain.models.EventQueryBody
import de.galsator.endiosone.oneWidgetEvents.domain.models.EventRequest
import de.galsator.endiosone.oneWidgetEvents.domain.models.openDetailScreen
import de.galsator.endiosone.oneWidgetEvents.utils.currentMillisRoundedToHours
import de.galsator.endiosone.oneWidgetEvents.utils.EventQueryBuilder
import de.galsator.endiosone.oneWidgetEvents.utils.EventQueryGenerator
import de.galsator.endiosone.oneWidgetEvents.viewholders.tiles.OneWidgetEventsTileStripTextViewHolder
import de.galsator.endiosone.oneWidgetEvents.viewholders.tiles.items.EventCarouselViewHolder
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

class EventsTileViewHolderProvider : TileViewHolderProvider, KoinComponent {

    /**
     * Unloading first means that creating another provider does not register the same Koin modules
     * a second time.
     */
    init {
        unloadKoinModules(koinModules)
        loadKoinModules(koinModules)
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        val inflater = LayoutInflater.from(context)
        // Only the "strip" branch uses this inflated view, and getLayoutId gives item_empty for
        // every other type.
        val layout = inflater.inflate(getLayoutId(tileData), parent, false) as TileView
        val query = createEventsQuery(tileData, context)
        return when (tileData.type) {
            "basic" -> BasicTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .doOnClick { openOverviewActivity(tileData, context) }
                .build()
            "basicImage" -> ImageTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .doOnClick { openOverviewActivity(tileData, context) }
                .build()
            "image" -> ImageTileViewHolder.Builder(tileData)
                .tileLayout(parent)
                .title(tileData.configValue("title") ?: "")
                .doOnClick { openOverviewActivity(tileData, context) }
                .build()

            "detailedCarousel" ->
                CarouselTileViewHolder.Builder<Event, EventCarouselViewHolder>(tileData)
                    .tileLayout(parent)
                    .holder(::EventCarouselViewHolder)
                    .holderLayoutId(R.layout.one_widget_events_item_carousel)
                    .doOnTileClick {
                        openOverviewActivity(tileData, context)
                    }
                    .doOnItemClick {
                        // Each item click builds a fresh button model from the current context
                        // resources.
                        it.openDetailScreen(context, createExportCalendarButtonModel(context))
                    }
                    .doOnRequestData {
                        // The query was built once in createViewHolder, so repeated data requests
                        // from this holder reuse the same start timestamp and count.
                        it.enqueue(EventRequest(query))
                    }
                    .doOnBind(this::handleCarouselResult)
                    .build()

            "gallery" -> GalleryTileViewHolder.Builder<Event, DefaultGalleryViewHolder<Event>>(tileData)
                .tileLayout(parent)
                .defaultTitle(context.getString(R.string.one_widget_events_title_events))
                .addItemDecoration(OneGalleryItemDecoration(context))
                .doOnItemClick {
                    it.openDetailScreen(context, createExportCalendarButtonModel(context))
                }
                .doOnTitleClick {
                    openOverviewActivity(tileData, context)
                }
                .doOnRequestData {
                    it.enqueue(EventRequest(query))
                }
                .doOnBind(this::handleGalleryResult)
                .build()

            "strip" -> OneWidgetEventsTileStripTextViewHolder(layout, tileData, query)
            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }
    }

    /**
     * Only an EventContentModel payload is handled, and any other success data leaves the carousel
     * unchanged. A null anywhere in data.data?.dataEvents?.events becomes an empty list, so the
     * adapter is cleared and the indicator is set to zero pages.
     */
    private fun handleCarouselResult(holder: CarouselTileViewHolder<Event, EventCarouselViewHolder>, result: RequestResult.Success) {
        when (val data = result.data) {
            is EventContentModel -> {
                val items = mutableListOf<Event>().apply {
                    val events = data.data?.dataEvents?.events ?: emptyList()
                    // Each Event is changed in place, so the tile's default image is stored on the
                    // same objects the adapter will show.
                    events.forEach { item ->
                        item.defaultEventImage = holder.tileData.defaultImage
                        add(item)
                    }
                }
                holder.carouselAdapter.replaceItems(items)
                // The indicator is sized after the items are replaced so that its page count
                // equals the new item count.
                holder.initPageIndicator(items.size)
                holder.makeFakeDrag()
            }
        }
    }

    /**
     * Follows the same rules as handleCarouselResult, but the gallery has no page indicator and
     * uses a fake scroll in place of a drag.
     */
    private fun handleGalleryResult(holder: GalleryTileViewHolder<Event, DefaultGalleryViewHolder<Event>>, result: RequestResult.Success) {
        when (val data = result.data) {
            is EventContentModel -> {
                val items = mutableListOf<Event>().apply {
                    val events = data.data?.dataEvents?.events ?: emptyList()
                    events.forEach { item ->
                        item.defaultEventImage = holder.tileData.defaultImage
                        add(item)
                    }
                }
                holder.galleryAdapter.replaceItems(items)
                holder.makeFakeScroll()
            }
        }
    }

    /**
     * Builds the paged query, which always starts at page 1, together with a comma-joined key
     * describing it.
     */
    private fun createEventsQuery(tileData: TileData, context: Context): EventQueryBody {
        val currentDateTime = currentMillisRoundedToHours()
        // eventsCount comes from the tile config as a string and may be missing.
        val configCount = tileData.configValue("eventsCount")
        var eventCount = 20
        try {
            // Null or empty config keeps the default of 20. For example, "5" gives 5, and "abc"
            // throws NumberFormatException, which is logged while the count stays 20. Zero or
            // negative numbers are passed on unchanged.
            if (!configCount.isNullOrEmpty()) {
                eventCount = configCount.toInt()
            }
        } catch (e: NumberFormatException) {
            Log.e(EventsTileViewHolderProvider::class.java.simpleName, e.message.toString())
        }
        val query = EventQueryBuilder.Builder()
            .widgetId(tileData.widgetId)
            .filterByStartTime(false)
            .startTimestamp(currentDateTime)
            .pageStart(1)
            .pageLimit(eventCount)
            .build()
        // The second value joins the widget id, timestamp and count, so widget 7 with timestamp
        // 3600000 and the default count gives "7,3600000,20".
        return EventQueryBody(
            EventQueryGenerator.assembleQuery(context, query),
            listOf(tileData.widgetId, currentDateTime, eventCount).joinToString(",")
        )
    }

    /**
     * Only "strip" has its own layout here, and every other type inflates the placeholder
     * item_empty.
     */
    private fun getLayoutId(tileData: TileData): Int {
        return when (tileData.type) {
            "strip" -> R.layout.one_widget_events_tile_strip_text
            else -> R.layout.item_empty
        }
    }

    private fun openOverviewActivity(tileData: TileData, context: Context) {
        // No activity options are passed, and the intent carries only the widget id.
        ContextCompat.startActivity(context, eventsActivityIntent(context, tileData.widgetId), null)
    }
}
