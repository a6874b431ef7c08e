/*
 * Describes one widget's type, page number, position, size and tile; configurationValues defaults
 * to an empty list when omitted.
 */
package de.galsator.endiosone.foundation.model.appconfig.config

import de.galsator.endiosone.foundation.model.appconfig.style.PositionModel
import de.galsator.endiosone.foundation.model.appconfig.style.SizeModel

data class WidgetModel(
    val id: Long,
    val type: String,
    val page: Int,
    val position: PositionModel,
    val size: SizeModel,
    val tile: WidgetTileModel,
    val configurationValues: List<ConfigurationValueModel> = emptyList()
)
