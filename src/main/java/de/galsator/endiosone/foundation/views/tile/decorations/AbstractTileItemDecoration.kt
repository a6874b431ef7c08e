/*
 * Base item decoration that gives every item the same inset, taken from injected tile dimensions,
 * and can draw rounded stroke borders over TileViews. The field initializers read the lazy
 * dimensions during construction. That forces the Koin injection then, so OneAttributes must be
 * resolvable before a subclass is created.
 */
package de.galsator.endiosone.foundation.views.tile.decorations

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.theme.domain.attr.OneAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.dimen.Dimensions
import de.galsator.endiosone.foundation.theme.domain.attr.dimen.toPx
import de.galsator.endiosone.foundation.views.tile.TileView
import org.koin.core.KoinComponent
import org.koin.core.inject

abstract class AbstractTileItemDecoration(
    private val showBorders: Boolean = false,
    private val showBordersForAllTiles: Boolean = false
) : RecyclerView.ItemDecoration(), KoinComponent {

    private val attributes: OneAttributes by inject()

    private val tileDimens: Dimensions? by lazy { attributes.tile.dimens }
    private val spacing = tileDimens?.spacing.toPx()
    /**
     * Half the spacing plus half the stroke, integer division: spacing 8 and stroke 2 give 4 + 1 =
     * 5 px.
     */
    val padding = spacing / 2 + tileDimens?.stroke.toPx() / 2
    private val borderPaint = Paint().apply {
        // Without dimensions the paint stays transparent.
        color = tileDimens?.stroke?.color ?: Color.TRANSPARENT
        style = Paint.Style.STROKE
        strokeWidth = tileDimens?.stroke.toPx().toFloat()
    }
    private val cornerRadius = tileDimens?.corner.toPx().toFloat()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(padding, padding, padding, padding)
        // Matching parent padding means edge gaps equal inner gaps: with 5 px, items are 5 + 5 =
        // 10 px apart and 10 px from the list edge.
        parent.setPadding(padding, padding, padding, padding)
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        // Nothing is drawn when borders are off or the stroke width is zero or negative.
        if (!showBorders || borderPaint.strokeWidth <= 0) return

        parent.children
            .mapNotNull { it as? TileView }
            .forEach { view -> drawBorder(canvas, view) }
    }

    private fun drawBorder(canvas: Canvas, child: TileView) {
        // showBordersForAllTiles overrides the per-tile check; otherwise a tile must be non-empty,
        // not a placeholder and ask for a border. The rectangle follows the child's bounds
        // exactly.
        if (showBordersForAllTiles || (!child.isEmpty && !child.isPlaceholder && child.showBorder)) {
            canvas.drawRoundRect(
                child.left.toFloat(),
                child.top.toFloat(),
                child.right.toFloat(),
                child.bottom.toFloat(),
                cornerRadius,
                cornerRadius,
                borderPaint
            )
        }
    }
}
