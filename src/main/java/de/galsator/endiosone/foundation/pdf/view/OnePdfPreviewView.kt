/*
 * Builds a static PDF placeholder, a frame holding a centered PDF icon with an elevated square
 * label on top. Both children are created in init, image first. The label's text color comes from
 * Koin theme colors, except in layout-editor preview where a color resource is used.
 */
package de.galsator.endiosone.foundation.pdf.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import de.galsator.endiosone.foundation.pdf.R
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.style.known.HEADLINE4
import de.galsator.endiosone.foundation.views.OneSquareTextView
import org.koin.core.context.GlobalContext

/**
 * A class to display a placeholder for Pdf preview. This can be used
 * as a placeholder until actual Pdf is loaded to
 * [de.galsator.endiosone.foundation.pdf.view.OneViewPdfImageView].
 */
class OnePdfPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so Koin is only queried when the color is first read, which never happens in edit
     * mode.
     */
    private val primaryColor by lazy {
        GlobalContext.get().koin.rootScope.get<Colors.Common>().primary
    }

    /**
     * The image is added before the text, so the label sits above the icon in drawing order.
     */
    init {
        addImageView()
        addText()
    }

    private fun addImageView() {
        ImageView(context).apply {
            setImageResource(R.drawable.ic_pdf_preview)
            // FIT_CENTER scales the icon to fit the frame while keeping its aspect ratio.
            scaleType = ImageView.ScaleType.FIT_CENTER
            addView(this)
        }
    }

    private fun addText() {
        // Padding uses the one-grid-unit dimension in whole pixels, and elevation uses the
        // two-grid-unit dimension as a float.
        val textViewPadding= resources.getDimensionPixelSize(R.dimen.one_grid_unit)
        val textViewElevation = resources.getDimension(R.dimen.two_grid_unit)
        // Wrap-content sizing with centered gravity places the label in the middle of the frame,
        // over the icon.
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }
        OneSquareTextView(context).apply {
            this.layoutParams = layoutParams
            setPadding(textViewPadding, textViewPadding, textViewPadding, textViewPadding)
            setBackgroundResource(R.drawable.background_pdf_preview_text)
            gravity = Gravity.CENTER
            elevation = textViewElevation
            text = context.getString(R.string.one_pdf_preview_text)
            // The theme colors come from Koin, which isn't available in edit mode,
            // so the resource color is used there instead.
            if (isInEditMode) {
                setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            } else {
                setTextStyle(HEADLINE4)
                setTextColor(primaryColor)
            }
            addView(this)
        }
    }
}
