/*
 * Turns a tile's config values into picture models by reading up to three numbered key groups, and
 * falls back to a single empty model.
 */
@file:JvmName("PictureDetailsModelKt")

package de.galsator.endiosone.oneWidgetWebview.viewholder.model

import android.webkit.URLUtil

import de.galsator.endiosone.foundation.model.tile.TileData

internal fun TileData.toDetailsModels(): List<PictureDetailsModel> {
    val list = mutableListOf<PictureDetailsModel>()
    // The suffix "" reads icon, url and title, and "2" reads icon2, url2 and title2. A group whose
    // icon is not a valid URL is skipped, even if its url or title is set.
    listOf("", "2","3").forEach {
        val icon = getValue(KEY_ICON + it)
        if (isValidUrl(icon).not()) return@forEach
        val model = PictureDetailsModel(
            icon = icon,
            url = getValue(KEY_URL + it),
            title = getValue(KEY_TITLE + it),
        )
        list.add(model)
    }
    // Without any valid icon a single empty model is returned
    return list.takeIf(List<PictureDetailsModel>::isNotEmpty)
        ?: listOf(
        PictureDetailsModel(icon = "", url = "", title = "")
    )
}

/**
 * A missing config value becomes an empty string instead of null.
 */
fun TileData.getValue(key: String): String {
    return this.configValue(key)
        ?: ""
}

private fun isValidUrl(url: String): Boolean {
    return URLUtil.isValidUrl(url)
}
