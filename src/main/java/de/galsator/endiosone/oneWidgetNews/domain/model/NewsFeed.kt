/*
 * A selectable news category, selected by default, with an empty name and icon.
 */
package de.galsator.endiosone.oneWidgetNews.domain.model

data class NewsFeed(
    val feedName: String = "",
    var isSelected: Boolean = true,
    val iconUrl: String = "",
)
