/*
 * A compound layout that shows the selected report category on the confirmation page. It inflates
 * its child layout in init and tints the category icon with the theme's secondary colour.
 * setupCategoryView then fills in the category value and makes it visible.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.confirm

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.common.model.Category
import de.galsator.endiosone.oneWidgetReport.ui.utils.setBackgroundColorFilter

class CategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, but first read during init to tint the icon, so the theme colour is resolved when the
     * view is constructed.
     */
    private val secondaryColor by lazy {
        ThemeComponent.commonColors.secondary
    }

    private var selectedCategory: Category? = null

    private val categoryLayout: View
    private val categoryTitleTextView: TextView
    private val categoryValueTextView: TextView

    init {
        inflate(context, R.layout.view_report_edit_confirm_layout_category, this)

        categoryLayout = findViewById(R.id.item_report_edit_confirm_layout_category)

        findViewById<ImageView>(R.id.item_report_edit_confirm_category_image).setBackgroundColorFilter(secondaryColor)
        // The title text view is looked up inside categoryLayout rather than the whole view.
        // Nothing here sets its text, so it keeps whatever the layout defines.
        categoryTitleTextView = categoryLayout.findViewById(R.id.item_report_edit_confirm_category_text)

        categoryValueTextView = categoryLayout.findViewById(R.id.item_report_edit_confirm_category_value)
    }

    /**
     * Writes the category value and shows it. Nothing in this class hides it again, so it stays
     * visible after the first call.
     */
    fun setupCategoryView(selectedCategory: Category) {
        this.selectedCategory = selectedCategory

        categoryValueTextView.text = selectedCategory.value
        categoryValueTextView.visible()
    }
}
