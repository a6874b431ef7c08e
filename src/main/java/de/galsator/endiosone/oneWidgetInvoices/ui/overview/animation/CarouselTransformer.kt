/*
 * Scales each pager page's PDF preview down as the page moves away from a chosen offset position.
 */
package de.galsator.endiosone.oneWidgetInvoices.ui.overview.animation

import android.view.View
import androidx.viewpager.widget.ViewPager
import de.galsator.endiosone.oneWidgetInvoices.R
import kotlin.math.abs

class CarouselTransformer(private val offset: Float) : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val absPosition = abs(position - offset)
        // With offset 0, a page at position 1 gets scale 0.85 and one at position 2 gets 0.7.
        val actScale = 1 - 0.15f * absPosition

        val childView = page.findViewById<View>(R.id.item_invoices_overview_pdf_preview)
        childView.scaleX = actScale
        childView.scaleY = actScale
    }
}
