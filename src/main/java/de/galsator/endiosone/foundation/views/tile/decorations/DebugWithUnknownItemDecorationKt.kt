/*
 * Builds the text lines for the debug decoration: one set from a DebugLayoutManager's refresh
 * statistics and one set per TileView.
 */
@file:JvmName("DebugWithUnknownItemDecorationKt")

package de.galsator.endiosone.foundation.views.tile.decorations

import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.layoutmanager.DebugLayoutManager

/**
 * Always three lines; an empty id list leaves the label with nothing after it.
 */
internal fun DebugLayoutManager.infoLines() =
    listOf(
        String.format(
            "Refreshes: %d",
            numOfRefreshes
        ),
        String.format(
            "Items to be updated: %s",
            lastUpdatedItems.joinToString(", ")
        ),
        String.format(
            "Null Items trying to update: %s",
            nullUpdatedItems.joinToString(", ")
        )
    )

internal fun TileView.getInfoLines(showTestInfo: Boolean) = ArrayList<String>().apply {
    val adapterPosition = (layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
    add(String.format("Widget ID: %d", widgetId))
    add(String.format("Adapter position: %d", adapterPosition))
    // When showTestInfo is true, only the ID and position lines are returned; otherwise type,
    // layout requests and state follow, for five lines.
    if (showTestInfo) return@apply
    add(
        String.format(
            "Type: %s/%s",
            widgetType.replace("one_widget_", ""),
            type
        )
    )
    add(String.format("Layout requests: %d", layoutRequests))
    add(String.format("State: %s", result))
}
