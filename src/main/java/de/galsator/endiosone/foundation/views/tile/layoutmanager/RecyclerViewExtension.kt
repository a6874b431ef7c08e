/*
 * Answers which adapter positions the list currently has laid out, by scanning the layout
 * manager's attached children.
 */
package de.galsator.endiosone.foundation.views.tile.layoutmanager

import androidx.recyclerview.widget.RecyclerView

/**
 * A tile list together with its layout manager, for the visible-range queries that the grid layout
 * manager does not offer itself.
 */
class RecyclerViewExtension(
    val recyclerView: RecyclerView,
    val layoutManager: RecyclerView.LayoutManager
) {

    /**
     * The smallest adapter position among the laid-out children, or NO_POSITION without any.
     */
    fun findFirstVisibleItemPosition(): Int =
        childPositions().minOrNull() ?: RecyclerView.NO_POSITION

    /**
     * The largest position among the laid-out children, or NO_POSITION when there are none.
     */
    fun findLastVisibleItemPosition(): Int =
        childPositions().maxOrNull() ?: RecyclerView.NO_POSITION

    /**
     * Children without an adapter position, such as ones being removed, are skipped. The order
     * follows the child index, not the position.
     */
    private fun childPositions(): List<Int> =
        (0 until layoutManager.childCount)
            .mapNotNull { layoutManager.getChildAt(it) }
            .map { layoutManager.getPosition(it) }
            .filter { it != RecyclerView.NO_POSITION }
}
