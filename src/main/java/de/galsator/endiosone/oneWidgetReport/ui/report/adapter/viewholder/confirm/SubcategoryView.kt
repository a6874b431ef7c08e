/*
 * Inflates a subcategory row into this layout, tints its circle image with the theme's secondary
 * colour, and shows the value of a given category. The views are looked up once in init, and
 * setupSubcategoryView fills in and reveals the value text.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.confirm

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.common.model.Category
import de.galsator.endiosone.oneWidgetReport.ui.utils.setBackgroundColorFilter

class SubcategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the theme colour is read on first access, which happens during init.
     */
    private val secondaryColor by lazy { ThemeComponent.commonColors.secondary }

    private val subcategoryTitleTextView: TextView
    private val subcategoryValueTextView: TextView

    private var selectedSubCategory: Category? = null

    init {
        // Inflating with this as the parent attaches the layout's children here, so the
        // findViewById calls below can find them.
        inflate(context, R.layout.view_report_edit_info_layout_subcategory, this)

        val subcircle = findViewById<ImageView>(R.id.item_report_edit_info_subcategory_image)
        subcircle.setBackgroundColorFilter(secondaryColor)

        subcategoryTitleTextView = findViewById(R.id.item_report_edit_info_subcategory_text)
        subcategoryValueTextView = findViewById(R.id.item_report_edit_info_subcategory_value)
    }

    fun setupSubcategoryView(
        selectedSubCategory: Category
    ) {
        this.selectedSubCategory = selectedSubCategory

        // Only the value text is set here; the title view is looked up in init but not given text
        // in this class.
        subcategoryValueTextView.text = selectedSubCategory.value

        // The value view is made visible after its text is set.
        subcategoryValueTextView.visible()
    }
}
