/*
 * Draws debugging overlays over a RecyclerView of TileView children: a translucent info box on
 * each tile, two horizontal border lines, a top-left box with the child count and optional
 * DebugLayoutManager statistics, and a reference grid labelled with tile rows. onDrawOver runs
 * these steps in a fixed order, so later steps paint over earlier ones and the grid is drawn last.
 * All text measuring shares one Rect, textBounds, which each getTextBounds call overwrites, so
 * line heights come from whatever text was measured most recently.
 */
package de.galsator.endiosone.foundation.views.tile.decorations

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.views.tile.R
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.layoutmanager.DebugLayoutManager

/**
 * border is the distance in pixels of the two horizontal lines from the top and bottom edges.
 */
class DebugWithUnknownItemDecoration(
    context: Context,
    private val border: Int,
    private val layoutManager: DebugLayoutManager? = null,
    private val showChildInfo: Boolean = true,
    private val showTestInfo: Boolean = false
) :
    AbstractTileItemDecoration(
        showBordersForAllTiles = true
    ) {

    private val borderPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.colorSecondary)
        strokeWidth = context.resources.getDimension(R.dimen.quarter_grid_unit)
        style = Paint.Style.STROKE
    }

    private val infoBackgroundPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.black_transparent)
    }

    private val textPaint = TextPaint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.white)
        textSize = context.resources.getDimension(R.dimen.one_grid_unit)
    }

    /**
     * Starts with the bounds of "Ag", which has both a tall letter and a descender, so the first
     * height measurement covers a full line.
     */
    private val textBounds: Rect = Rect().apply {
        textPaint.getTextBounds("Ag", 0, 2, this)
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        drawTilesInfo(canvas, parent)
        drawBorders(canvas, parent)
        drawLayoutRefreshInfo(canvas, parent)
        drawGrid(canvas, parent)
    }

    private fun drawGrid(canvas: Canvas, parent: RecyclerView) {
        // One of 12 columns inside the horizontal padding; a 1080 px wide list with 24 px padding
        // on each side gives (1080 - 48) / 12 = 86 px.
        val columnWidthParams = (parent.width - parent.paddingLeft - parent.paddingRight).toFloat() / 12

        var y = 0

        // Steps 0, 4, 8 and 12 draw four vertical lines: both edges and the boundaries after
        // columns 4 and 8.
        while (y <= 12) {

            val xNew = parent.paddingLeft + y * columnWidthParams

            canvas.drawLine(
                xNew, 0F, xNew, parent.height.toFloat(), borderPaint
            )
            y += 4
        }

        // The horizontal lines are anchored to the first attached child; with no children only the
        // vertical lines are drawn.
        val tileView = parent.getChildAt(0) ?: return

        val startY = (tileView as TileView).let {
            it.y - parent.paddingLeft
        }

        var x = 0

        // Draws seven lines four column widths apart, each labelled with the first child's row
        // plus the step; row 3 gives labels 3, 7, ..., 27.
        while (x <= 24) {

            val yNew = startY + x * columnWidthParams

            canvas.drawLine(
                parent.paddingLeft.toFloat(),
                yNew,
                parent.width.toFloat() - parent.paddingRight,
                yNew,
                borderPaint
            )

            canvas.drawText(
                "${tileView.row + x}",
                parent.paddingLeft.toFloat(), yNew, textPaint
            )

            x += 4
        }
    }

    private fun drawTilesInfo(canvas: Canvas, parent: RecyclerView) {
        if (!showChildInfo) return
        // Children that are not TileView get no info box.
        parent.children.mapNotNull { it as? TileView }.forEach { tileView ->
            drawTileInfo(canvas, tileView)
        }
    }


    private fun drawTileInfo(canvas: Canvas, tileView: TileView) {
        val textLines = tileView.getInfoLines(showTestInfo)

        val tileEndX = tileView.x + tileView.width

        // The box height grows with the number of lines, using whatever textBounds holds from the
        // previous measurement.
        val tileEndY =
            tileView.y + (textLines.size * heightWithPadding(textBounds)) + padding

        drawBackgroundRect(
            canvas,
            tileView.x, tileView.y,
            tileEndX, tileEndY
        )

        drawTextLines(
            canvas,
            textLines,
            tileView.x + padding,
            tileView.y
        )
    }

    private fun drawLayoutRefreshInfo(
        canvas: Canvas,
        parent: RecyclerView
    ) {

        val textLines = ArrayList<String>().apply {
            add(
                String.format(
                    "childCount: %d",
                    parent.childCount
                )
            )
            layoutManager?.infoLines()?.let { addAll(it) }
        }

        // Starts from the width of the text last measured, then widens to the longest line.
        var maxLineWidth = widthWithPadding(textBounds)

        var boxHeight = heightWithPadding(textBounds)

        // With a 20 px line height and padding 8, each line adds 20 + 8 / 2 = 24, so four lines
        // give 24 + 16 + 96 = 136.
        boxHeight += padding * 2

        textLines.forEach { text ->
            textPaint.getTextBounds(text, 0, text.length, textBounds)

            maxLineWidth = maxOf(maxLineWidth, widthWithPadding(textBounds))
            boxHeight += heightWithPadding(textBounds)
        }

        drawBackgroundRect(canvas, xStart = 0f, yStart = 0f, xEnd = maxLineWidth, yEnd = boxHeight)

        // textBounds now holds the bounds of the last measured line
        drawTextLines(
            canvas,
            textLines,
            padding.toFloat(),
            heightWithPadding(textBounds)
        )
    }

    private fun drawBorders(canvas: Canvas, parent: RecyclerView) {
        // Both lines span the full width.
        canvas.drawLine(0F, border.toFloat(), parent.width.toFloat(), border.toFloat(), borderPaint)
        canvas.drawLine(
            0F,
            (parent.height - border).toFloat(),
            parent.width.toFloat(),
            (parent.height - border).toFloat(),
            borderPaint
        )
    }

    private fun drawTextLines(
        canvas: Canvas,
        textLines: List<String>,
        lineX: Float,
        lineY: Float
    ) {
        var textY = lineY
        textLines.forEach { text ->
            textPaint.getTextBounds(text, 0, text.length, textBounds)
            // The baseline moves down before drawing, so the first line sits one padded line
            // height below lineY, inside the box.
            textY += heightWithPadding(textBounds)
            canvas.drawText(text, lineX, textY, textPaint)
        }
    }

    private fun drawBackgroundRect(
        canvas: Canvas,
        xStart: Float,
        yStart: Float,
        xEnd: Float,
        yEnd: Float
    ) {
        canvas.drawRect(
            xStart, yStart,
            xEnd, yEnd,
            infoBackgroundPaint
        )
    }

    private fun widthWithPadding(rect: Rect) = rect.width() + padding.toFloat() * 2

    /**
     * Adds half the padding to the height, while widthWithPadding adds the padding on both sides.
     */
    private fun heightWithPadding(rect: Rect) = rect.height() + padding.toFloat() / 2
}
