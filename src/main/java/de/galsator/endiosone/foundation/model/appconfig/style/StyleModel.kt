/*
 * Collects one style's settings: color strings defaulting to #ffffff, an optional background image
 * URL or media, and nested border, text, tile and tab bar models.
 */
package de.galsator.endiosone.foundation.model.appconfig.style

import de.galsator.endiosone.foundation.model.appconfig.config.MediaObjectModel

data class StyleModel(
    val id: Int = 0,
    val navBarBackgroundColor: String = "#ffffff",
    val backgroundImageURL: String? = null,
    val backgroundMedia: MediaObjectModel? = null,
    val backgroundColors: List<String> = emptyList(),
    val primaryColor: String = "#ffffff",
    val secondaryColor: String = "#ffffff",
    val tertiaryColor: String = "#ffffff",
    val shadowColor: String = "#ffffff",
    val border: BorderModel = BorderModel(),
    val cornerRadius: Int = 0,
    val texts: List<TextModel> = emptyList(),
    val tile: TileModel = TileModel(),
    val tabBar: TabBarModel = TabBarModel()
)
