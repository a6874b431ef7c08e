/*
 * Immutable picture entry: icon image URL, url value, and overlay title.
 */
package de.galsator.endiosone.oneWidgetWebview.viewholder.model

data class PictureDetailsModel(
    val icon: String,
    val url: String,
    val title: String,
)
