/*
 * Draws a movie poster's corner badge: up to two labels, an original-language tag and an age
 * rating, each on a colored band turned 45 degrees around the view's center. The init block builds
 * the paints and measures both strings. onDraw uses those text bounds to size and center the
 * bands. set() updates the rating text and visibility, remeasures, and invalidates so the next
 * onDraw shows the change.
 */
package de.galsator.endiosone.oneWidgetCinema.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import de.galsator.endiosone.foundation.theme.ThemeContainer
import de.galsator.endiosone.foundation.theme.domain.font.FontRepository
import de.galsator.endiosone.oneWidgetCinema.R

import org.koin.core.KoinComponent

class PosterCornerView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : View(context, attributeSet, defStyle), KoinComponent {

    /**
     * Both dependencies come lazily from Koin's root scope, so they are only looked up the first
     * time init reads them.
     */
    private val fontCache by lazy {
        getKoin().rootScope.get<FontRepository>()
    }

    private val themeContainer by lazy {
        getKoin().rootScope.get<ThemeContainer>()
    }

    var fskText: String = "Not set"
    var ovText: String = "OV"
    var showFsk: Boolean = true
    var showOv: Boolean = true

    private lateinit var fskTextPaint: TextPaint
    private lateinit var ovTextPaint: TextPaint
    private lateinit var fskBackgroundPaint: Paint
    private lateinit var ovBackgroundPaint: Paint

    private lateinit var fskTextBounds: Rect
    private lateinit var ovTextBounds: Rect

    init {
        fskTextPaint = TextPaint().apply {
            color = ContextCompat.getColor(context, android.R.color.white)
            textSize = resources.getDimension(R.dimen.one_widget_cinema_poster_corner_text_size)
            isAntiAlias = true
            // The bold typeface is only applied outside the layout editor, so previews draw with
            // the default font.
            if (!isInEditMode) {
                typeface = fontCache.fontBold
            }
        }

        ovTextPaint = TextPaint()

        fskBackgroundPaint = Paint().apply {
            // In the layout editor the age band takes the primary color; at runtime it takes the
            // secondary one.
            if (isInEditMode) {
                color = themeContainer.commonColors().primary
            } else {
                color = themeContainer.commonColors().secondary
            }
        }
        ovBackgroundPaint = Paint().also {
            if (isInEditMode) {
                it.color = ContextCompat.getColor(context, android.R.color.holo_purple)
            } else {
                it.color = themeContainer.commonColors().primary
            }
        }

        fskTextBounds = Rect()
        ovTextBounds = Rect()

        // This copies every attribute of fskTextPaint, so the OV label is drawn with the same
        // color, size and typeface. It must run after fskTextPaint is fully set up.
        ovTextPaint.set(fskTextPaint)

        // These bounds are measured once for the initial strings. Only set() remeasures the age
        // text later.
        fskTextPaint.getTextBounds(fskText, 0, fskText.length, fskTextBounds);
        ovTextPaint.getTextBounds(ovText, 0, ovText.length, ovTextBounds);
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        val centerX = width / 2f
        val centerY = height / 2f

        // The band thickness comes from the text height. For example, a text height of 20 px gives
        // a 50 px band.
        val padding = fskTextBounds.height() * 2.5f

        // Labels are drawn as diagonal bands across the corner
        canvas?.apply {
            // Rotating around the center turns both horizontal rectangles into diagonal bands.
            rotate(45f, centerX, centerY)
            var verticalOffsetGain = 0f

            if (showOv) {
                verticalOffsetGain = 1.5f
                // The rectangle runs from -centerX to width + centerX so it still covers the
                // corner after rotation. The OV band fills everything above the age band.
                drawRect(-centerX, -centerY, width + centerX, centerY - padding, ovBackgroundPaint)
                // With a padding of 50 and a text height of 20, the baseline sits at centerY - 75
                // + 10, which is inside the OV band above the age band.
                drawText(ovText, centerX - (ovTextBounds.width() / 2),
                    centerY - (verticalOffsetGain * padding) + (ovTextBounds.height() / 2), ovTextPaint)
            }

            if (showFsk) {
                // The age band spans the padding just above the center. With a padding of 50 and a
                // text height of 20, the baseline lands at centerY - 25 + 10.
                drawRect(-centerX, centerY - padding, width + centerX, centerY, fskBackgroundPaint)
                drawText(fskText, centerX - (fskTextBounds.width() / 2),
                    centerY - padding/2 + (fskTextBounds.height() / 2), fskTextPaint)
            }
        }
    }

    fun set(ageRestriction: Int, showOriginalLanguage: Boolean) {
        // Any restriction of zero or below hides the age band.
        showFsk = ageRestriction > 0
        showOv = showOriginalLanguage

        if (showFsk) {
            // For example, 12 becomes "FSK 12". The bounds are remeasured so onDraw centers the
            // new width.
            fskText = "FSK $ageRestriction"
            fskTextPaint.getTextBounds(fskText, 0, fskText.length, fskTextBounds)
        }
        invalidate()
    }
}
