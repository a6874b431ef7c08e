/*
 * Loads widget classes once through the injected WidgetClassLoader, logs the outcome and indexes
 * the successful results by widget type. The first read of successfullyLoadedWidgets triggers
 * loading. Both lookup maps are lazy and built from that list, so either find call also forces
 * loading.
 */
package de.galsator.endiosone.foundation.load.internal

import de.galsator.endiosone.foundation.load.LoadedWidgetStorage
import de.galsator.endiosone.foundation.load.model.WidgetLoadingResult
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlin.reflect.KClass

class LoadedWidgetStorageImpl : LoadedWidgetStorage, KoinComponent {

    private val logger by inject<OneLogger>()
    private val widgetClassLoader by inject<WidgetClassLoader>()

    /**
     * Holds every result, failures included; it is public and mutable, yet appending after first
     * access does not refresh the cached lazy values.
     */
    val loadedWidgetModelList = mutableListOf<WidgetLoadingResult>()

    // Widgets are loaded on first access; only successful results are kept.
    override val successfullyLoadedWidgets by lazy {
        // Appends rather than replaces, so entries added before first access stay in the list.
        loadedWidgetModelList.addAll(widgetClassLoader.loadWidgets())
        logger.logInitialized(loadedWidgetModelList)
        logger.logDeeplinksInitialized(loadedWidgetModelList)
        loadedWidgetModelList.filterIsInstance<WidgetLoadingResult.Success>()
    }

    val supportedDeeplinks: Map<String, KClass<*>> by lazy {
        successfullyLoadedWidgets.mapNotNull {
            // Entries without a class or a deeplink class are dropped; if two entries share a
            // widget type, toMap keeps the later one.
            if (it.classLoaded != null && it.classLoaded.deeplinkClass != null) {
                it.classLoaded.widgetType to it.classLoaded.deeplinkClass
            } else {
                null
            }
        }.toMap()
    }

    val supportedTileViewHolderProviders: Map<String, KClass<out TileViewHolderProvider>> by lazy {
        successfullyLoadedWidgets.mapNotNull {
            if (it.classLoaded != null && it.classLoaded.tileViewHolderProviderClass != null) {
                it.classLoaded.widgetType to it.classLoaded.tileViewHolderProviderClass
            } else {
                null
            }
        }.toMap()
    }

    override fun findWidgetClassByType(widgetType: String) = supportedTileViewHolderProviders[widgetType]

    override fun findDeeplinkByWidgetType(widgetType: String) = supportedDeeplinks[widgetType]
}
