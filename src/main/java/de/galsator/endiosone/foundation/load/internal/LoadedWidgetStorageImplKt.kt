/*
 * Debug logging helpers that report the loaded widget list under one tag.
 */
package de.galsator.endiosone.foundation.load.internal

import de.galsator.endiosone.foundation.load.model.WidgetLoadingResult
import de.galsator.endiosone.foundation.logging.OneLogger

/**
 * Null when the result carries no loaded class.
 */
private fun WidgetLoadingResult.widgetType(): String? = this.classLoaded?.widgetType

internal fun OneLogger.logInitialized(
    loadedWidgetModelList: List<WidgetLoadingResult>,
) = d(
    "WIDGET_LOADING_TAG",
    "Widgets storage is initialized with loaded widget classes. Count: ${loadedWidgetModelList.size}",
)

/**
 * Prints the distinct widget types of every result that has a class, even when its deeplink class
 * is null, since only the keys are shown.
 */
internal fun OneLogger.logDeeplinksInitialized(
    loadedWidgetModelList: List<WidgetLoadingResult>,
) = d(
    "WIDGET_LOADING_TAG",
    "Widgets storage is initialized with deeplinks for widget types: " +
        " ${loadedWidgetModelList.filter { it.widgetType() != null }.associate {
            it.widgetType()!! to it.classLoaded?.deeplinkClass
        }.keys}",
)
