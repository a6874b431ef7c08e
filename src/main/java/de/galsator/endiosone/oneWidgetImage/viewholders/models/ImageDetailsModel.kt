/*
 * Turns a tile's numbered url and title config values into image models, keeping only entries
 * whose url passes Android's URL check, and falls back to one empty model so callers never get an
 * empty list.
 */
package de.galsator.endiosone.oneWidgetImage.viewholders.models

import android.webkit.URLUtil
import de.galsator.endiosone.foundation.model.tile.TileData

data class ImageDetailsModel(
    val url: String,
    val title: String
)

/**
 * mappt allen relevanten Content auf eine {@param DetailsModel}
 * contentKeys 1 ,2 und 3
 *
 */
fun TileData.toDetailsModels(): List<ImageDetailsModel> {
    return listOf("1", "2", "3")
        .mapNotNull {
            if (getValue("url$it").isValidUrl()) {
                ImageDetailsModel(
                    url = getValue("url$it"),
                    title = getValue("title$it")
                )
            } else null
        }.ifEmpty {
            listOf(getDefaultImageModel())
        }
}

fun getDefaultImageModel() = ImageDetailsModel("", "")

fun TileData.getValue(key: String): String {
    // Missing keys become empty strings, and an empty url fails the URL check.
    return configValue(key) ?: ""
}

private fun String.isValidUrl(): Boolean {
    return URLUtil.isValidUrl(this)
}
