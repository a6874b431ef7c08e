/*
 * Shrinks the PDF preview and empty-text views of each page by how far the page sits from the
 * offset position, making a carousel.
 */
package de.galsator.endiosone.oneWidgetContracts.ui.overview.animation

import android.view.View
import androidx.viewpager.widget.ViewPager
import de.galsator.endiosone.oneWidgetContracts.R
import kotlin.math.abs

class CarouselTransformer(private val offset: Float) : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {

        var r = abs(position - offset)
        // Each page of distance lowers the scale by 0.15. With offset 0, the page at 0 keeps scale
        // 1.0 and the page at 1 gets 0.85.
        r *= 0.15f
        val view = page.findViewById<View>(R.id.item_contracts_overview_pdf_preview)
        view.scaleX = 1 - r
        view.scaleY = 1 - r

        val view2 = page.findViewById<View>(R.id.item_contracts_overview_empty_text)
        view2.scaleX = 1 - r
        view2.scaleY = 1 - r
    }
}
