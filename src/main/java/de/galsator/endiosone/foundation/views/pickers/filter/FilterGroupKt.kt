/*
 * Writes each filter group's name, then each of its filters, as debug lines.
 */
@file:JvmName("FilterGroupKt")

package de.galsator.endiosone.foundation.views.pickers.filter

import de.galsator.endiosone.foundation.logging.OneLogger

fun List<FilterGroup>.log(logger: OneLogger) {
    for (filterGroup in this) {
        // Every line uses the tag "List".
        logger.d(List::class.java.simpleName, "Result name: ${filterGroup.name}")
        for (filter in filterGroup.filters) {
            logger.d(List::class.java.simpleName, "Filter: $filter")
        }
    }
}
