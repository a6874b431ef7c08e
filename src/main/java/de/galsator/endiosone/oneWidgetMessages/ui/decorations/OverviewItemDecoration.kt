/*
 * Reserves space above each message tile that has a header title, and draws that title in the gap.
 * The constructor measures a headline-styled paint once to fix the header height. getItemOffsets
 * then pushes flagged items down by that height, and onDrawOver paints each visible flagged
 * child's title into the reserved space.
 */
package de.galsator.endiosone.oneWidgetMessages.ui.decorations

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.text.TextPaint
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.theme.OneTheme
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.tile.decorations.AbstractTileItemDecoration
import de.galsator.endiosone.oneWidgetMessages.R
import de.galsator.endiosone.oneWidgetMessages.ui.views.OverviewItemView

import org.koin.core.KoinComponent

class OverviewItemDecoration(context: Context) : AbstractTileItemDecoration(false, false),
	KoinComponent {
	
	/**
	 * Declared before init so that the lazy theme lookup forced there already has a scope to
	 * resolve from.
	 */
	private val rootScope = getKoin().rootScope
	
	private val themeService: OneTheme by lazy {
		rootScope.get()
	}
	
	private val colors: Colors.Common by lazy {
		rootScope.get()
	}
	
	private val textPaint = TextPaint()
	private var headerPadding: Float
	private val textBounds = Rect()
	private var headerHeight: Float
	
	init {
		headerPadding =
			context.resources.getDimension(R.dimen.three_grid_unit)
		
		// If the headline style has no font, the paint keeps its default color, size and typeface.
		themeService.styles.text.headline2.attributes.font?.let { font ->
			textPaint.color = font.textColor
			textPaint.textSize = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, font.textSizeSP,
				context.resources.displayMetrics
			)
			textPaint.typeface = font.typeFace
		}
		
		
		// Measuring a string with a capital and a descender gives a height that covers both the
		// tallest and the lowest glyphs.
		textPaint.getTextBounds("Ag", 0, 2, textBounds)
		
		// Example: with an inherited padding of 8, a text height of 40 and a headerPadding of 24,
		// the header takes 16 + 40 + 48 = 104 px.
		headerHeight =
			(2 * padding) + textBounds.height() + (headerPadding * 2)
	}
	
	override fun getItemOffsets(
		outRect: Rect,
		view: View,
		parent: RecyclerView,
		state: RecyclerView.State
	) {
		super.getItemOffsets(outRect, view, parent, state)
		// Every child must be an OverviewItemView, or the cast throws; items without a header keep
		// the offsets set by the superclass.
		if ((view as OverviewItemView).headerTitle != null) {
			outRect.top = headerHeight.toInt()
		}
	}
	
	override fun onDrawOver(
		canvas: Canvas,
		parent: RecyclerView,
		state: RecyclerView.State
	) {
		super.onDrawOver(canvas, parent, state)
		
		for (i in 0 until parent.childCount) {
			val child = parent.getChildAt(i) as OverviewItemView
			
			val headerTitle = child.headerTitle
			if (headerTitle != null) {
				drawHeader(canvas, child.y, headerTitle)
			}
		}
	}
	
	private fun drawHeader(canvas: Canvas, childY: Float, text: String) {
		
		val textX = 2f * padding
		// The baseline sits above the child's top, inside the gap made by getItemOffsets; with a
		// headerPadding of 24 and a padding of 8 it lies 18 + 8 = 26 px above childY.
		val textY = childY - (headerPadding * .75F) - padding
		canvas.drawText(text, textX, textY, textPaint)
	}
}
