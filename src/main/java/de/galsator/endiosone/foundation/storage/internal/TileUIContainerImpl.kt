/*
 * Builds per-page tile holders from the app config and answers lookups of tile data, view holder
 * providers and deeplink handlers by widget id or type. Each config emission runs init, which
 * sorts each page's widgets, fills gaps, and pairs every tile with its provider entry in a holder
 * map. The list of maps is posted to holders, whose observer rebuilds the id and type search maps
 * that every find method goes through.
 */
package de.galsator.endiosone.foundation.storage.internal

import androidx.lifecycle.MutableLiveData
import de.galsator.endiosone.foundation.appconfig.AppConfigContainer
import de.galsator.endiosone.foundation.load.LoadedWidgetStorage
import de.galsator.endiosone.foundation.model.appconfig.config.PageModel
import de.galsator.endiosone.foundation.model.appconfig.config.WidgetModel
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.storage.TileInfoHolder
import de.galsator.endiosone.foundation.storage.TileInfoHolderContainer
import de.galsator.endiosone.foundation.storage.WidgetDeeplinkHandlerContainer
import de.galsator.endiosone.foundation.storage.tile.utils.TileHoleFiller
import de.galsator.endiosone.foundation.storage.tile.utils.toTileData
import de.galsator.endiosone.foundation.utils.instanceOrNull
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.viewholder.storage.TileViewHolderProviderContainer
import kotlin.reflect.KClass
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class TileUIContainerImpl : TileDataContainer,
        TileViewHolderProviderContainer,
        WidgetDeeplinkHandlerContainer,
        TileInfoHolderContainer,
        KoinComponent {

    private val loadedWidgetStorage: LoadedWidgetStorage by inject()

    private val appConfig: AppConfigContainer by inject()

    private val defaultViewHolderProviders: Map<String, Pair<TileViewHolderProvider, KClass<*>>> by inject()

    // providers of the successfully loaded widgets, overridden by the default ones
    private val viewHolderProviders by lazy {
        // Built on first access, so later changes to the loaded widget storage are not seen;
        // widgets with a null classLoaded are left out.
        loadedWidgetStorage
                .successfullyLoadedWidgets
                .asSequence()
                .mapNotNull { it.classLoaded }
                .associate { it.widgetType to (it.tileViewHolderProviderClass.instanceOrNull<TileViewHolderProvider>() to it.deeplinkClass) }
                .plus(defaultViewHolderProviders)
    }

    /**
     * Maps a widget id to the index of its page in the holders list.
     */
    private val pageMapping = mutableMapOf<Long, Int>()

    /**
     * Maps a widget type to the id of one holder of that type, so lookups by type go through
     * pageMapping.
     */
    private val typesMapping = mutableMapOf<String, Long>()

    override val holders: MutableLiveData<List<Map<Long, TileInfoHolder>>> = MutableLiveData()

    init {
        // Rebuilds all holders and search mappings on every config emission. This observer is
        // never removed. It comes after the fields above, as a config already held is handed
        // to it at once.
        appConfig.appConfig.observeForever {
            init(it.pages)
        }
        // The search mappings follow the holders when their posted value is applied, so a lookup
        // in between reads the previous mappings with the previous holders.
        holders.observeForever {
            updateMappingsForSearch(it)
        }
    }

    /**
     * A type with no provider entry yields "Empty" for toTileData, and a known type yields null.
     */
    private fun typeOverride(type: String): String? {
        if (viewHolderProviders.containsKey(type)) {
            return null
        }
        return "Empty"
    }

    fun init(pages: List<PageModel>) {
        // Starts at the largest widget id on any page, or 0 when there are none. After each page,
        // it rises to the largest id among that page's filled tiles, so the next page's hole
        // filler gets the highest id so far. For example, with config ids up to 7 and page 0
        // filled up to 9, page 1's filler gets 9.
        var maxWidgetId = pages.flatMap { it.widgets }.maxByOrNull { it.id }?.id ?: 0L
        val result = pages.map { page ->
            val index = pages.indexOf(page)
            toTilesWithoutHoles(page.widgets, index, maxWidgetId)
                    .also { tiles -> maxWidgetId = tiles.maxByOrNull { it.widgetId }?.widgetId?.takeIf { it > maxWidgetId } ?: maxWidgetId }
                    .let { toTileUIHoldersMap(it) }
        }

        // postValue applies the value later on the main thread, so holders.value, the search
        // mappings and print() may still see the previous list right after this call.
        holders.postValue(result)
        print()
    }

    private fun toTilesWithoutHoles(widgets: List<WidgetModel>, page: Int, maxWidgetId: Long): List<TileData> {
        // Tiles are ordered by row, then column, before their holes are filled.
        val list = widgets.map { it.toTileData(page, typeOverride(it.type)) }.sort()
        return TileHoleFiller(maxWidgetId).fillHolesInList(page, list)
    }

    private fun toTileUIHoldersMap(tiles: List<TileData>): Map<Long, TileInfoHolder> {
        return tiles
                .associate {
                    // getValue throws NoSuchElementException when the tile's type has no provider
                    // entry.
                    val value = viewHolderProviders.getValue(it.widgetType)
                    val (provider, kc) = value
                    // For a repeated widget id, associate keeps the last tile.
                    it.widgetId to TileInfoHolder(
                            it.widgetType,
                            it.widgetId,
                            provider,
                            it,
                            kc)
                }
    }

    private fun updateMappingsForSearch(result: List<Map<Long, TileInfoHolder>>) {
        // Both maps are cleared first, so ids and types missing from the new list stop resolving.
        pageMapping.clear()
        typesMapping.clear()
        result.forEachIndexed { index, pageHolders ->
            val pageMappingTemp = mutableMapOf<Long, Int>()
            pageHolders.keys.forEach {
                pageMappingTemp[it] = index
            }
            // A widget id found on several pages maps to the last of them.
            pageMapping.putAll(pageMappingTemp)
            // Within a page, the first holder of each type wins. Across pages, putAll lets the
            // last page win, so a type on pages 0 and 2 resolves to page 2.
            val map = pageHolders.values.distinctBy {
                it.widgetType
            }
                    .map {
                        it.widgetType to it.widgetId
                    }
                    .toMap()
            typesMapping.putAll(map)
        }
    }

    private fun print() {
        holders.value?.flatMap { it.values }?.forEach { println("${it.widgetId} ${it.widgetType} ${it.viewHolderProvider}") }
    }

    override fun findTileData(widgetId: Long): TileData? {
        return holder(widgetId)?.tileData
    }

    override fun findTileData(widgetType: String): TileData? {
        return holder(widgetType)?.tileData
    }

    override fun findTileViewHolderProvider(widgetId: Long): TileViewHolderProvider? {
        return holder(widgetId)?.viewHolderProvider
    }

    override fun findDeeplinkHandler(widgetId: Long): Any? {
        return holder(widgetId)?.deeplinkHandler
    }

    override fun findDeeplinkHandler(widgetType: String): Any? {
        return holder(widgetType)?.deeplinkHandler
    }

    private fun holder(widgetId: Long): TileInfoHolder? {
        // Returns null when the id is not mapped or holders has no value. Otherwise List.get and
        // getValue throw if the page index or id is missing from the current holders.
        return pageMapping[widgetId]?.let { holders.value?.get(it)?.getValue(widgetId) }
    }

    private fun holder(widgetType: String): TileInfoHolder? {
        // Resolves the type to its stored widget id, then looks that id up.
        return typesMapping[widgetType]?.let { holder(it) }
    }

}
