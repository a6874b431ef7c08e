/*
 * Sets equal offsets on all four sides of each tile from the injected theme attributes, which are
 * read again on every layout.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.theme.domain.attr.OneAttributes
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Spacing around the pickup tiles of the list: half the theme's tile spacing on every side, so that
 * with the list's own half-spacing padding the tiles stand one tile spacing apart.
 */
class OneWidgetGarbageCalendarTileDecoration : RecyclerView.ItemDecoration(), KoinComponent {

    private val attributes: OneAttributes by inject()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A missing spacing gives no offset. Integer division drops an odd pixel, so a spacing of
        // 15 gives 7 on each side.
        val half = (attributes.tile.dimens?.spacing?.value ?: 0) / 2
        outRect.set(half, half, half, half)
    }
}
