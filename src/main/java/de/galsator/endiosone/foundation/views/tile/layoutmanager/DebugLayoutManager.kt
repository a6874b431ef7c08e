package de.galsator.endiosone.foundation.views.tile.layoutmanager

/**
 * What a tile layout manager reports to the debug overlay, and the last row of its page.
 */
interface DebugLayoutManager {
    /** Layout passes run since creation. */
    val numOfRefreshes: Int

    /** Adapter positions of the last update. */
    val lastUpdatedItems: List<Int>

    /** Positions of the last update that had no laid-out view. */
    val nullUpdatedItems: List<Int>

    /** The row of the page's last tile, which bounds scrolling. */
    fun setLastRow(lastRow: Int)
}
