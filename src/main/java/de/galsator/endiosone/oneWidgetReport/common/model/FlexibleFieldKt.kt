/*
 * Turns flexibleFieldN config entries into FlexibleField items sorted by key string, pairing each
 * with its flexibleFieldNDescription entry. Entries with null or blank values are skipped.
 */
@file:JvmName("FlexibleFieldKt")

package de.galsator.endiosone.oneWidgetReport.common.model

import de.galsator.endiosone.foundation.model.tile.TileData

fun List<TileData.ConfigValue>.getFlexibleFields(): List<FlexibleField> {
    val flexibleFields = this.filter { isFlexibleField(it.key) && it.value.isNullOrBlank().not() }.sortedBy { it.key }
    // Left unsorted, so if keys repeat, the first in input order wins.
    val flexibleFieldDescriptions = this.filter { isFlexibleFieldDescription(it.key) && it.value.isNullOrBlank().not() }
    return flexibleFields.map { flexibleField ->
        FlexibleField(
            title = flexibleField.value ?: "",
            description = flexibleFieldDescriptions.firstOrNull { it.key.startsWith(flexibleField.key + "Description") }?.value ?: ""
        )
    }
}

fun isFlexibleField(key: String): Boolean {
    return key.matches("^flexibleField\\d{1,2}$".toRegex())
}

fun isFlexibleFieldDescription(key: String): Boolean {
    return key.matches("^flexibleField\\d{1,2}Description$".toRegex())
}
