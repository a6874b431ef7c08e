/*
 * Shows the chosen subcategory in a row and lets the user pick another from a single-choice
 * dialog. setupSubcategoryView stores the list, the selection and the editable flag, then redraws
 * the row. Tapping opens the dialog preselected at checkedIndex, and the dialog updates that index
 * as the user picks. Confirming a different category notifies subCategoryListener and reruns setup
 * with the new selection, while cancelling restores the index from the stored selection.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.info.subcategory

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.common.model.Category
import de.galsator.endiosone.oneWidgetReport.ui.utils.setBackgroundColorFilter
import de.galsator.endiosone.oneWidgetReport.ui.utils.setError

class SubcategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val secondaryColor: Int by lazy { ThemeComponent.commonColors.secondary }

    private var subCategories: List<Category> = emptyList()
    private var selectedSubCategory: Category? = null
    /**
     * Position in subCategories used to preselect the dialog, and the entry read when OK is
     * pressed.
     */
    private var checkedIndex: Int = 0
    private var editable: Boolean = true

    var subCategoryListener: ((Category) -> Unit)? = null

    private val subcategoryTitleTextView: TextView
    private val subcategoryValueTextView: TextView

    init {

        inflate(context, R.layout.view_report_edit_info_layout_subcategory, this)

        findViewById<ImageView>(R.id.item_report_edit_info_subcategory_image).setBackgroundColorFilter(secondaryColor)

        subcategoryTitleTextView = findViewById(R.id.item_report_edit_info_subcategory_text)
        subcategoryValueTextView = findViewById(R.id.item_report_edit_info_subcategory_value)
    }

    fun setupSubcategoryView(
        subCategories: List<Category>,
        selectedSubCategory: Category?,
        editable: Boolean
    ) {
        this.subCategories = subCategories
        this.selectedSubCategory = selectedSubCategory
        this.editable = editable

        setupCheckedIndex()
        // Every setup clears the error, so call showError after setup for the error to stay
        // visible.
        hideError()

        // A null selection, or a selection with a null value, hides the value text.
        selectedSubCategory?.value?.let {
            subcategoryValueTextView.text = it
            subcategoryValueTextView.visible()
        } ?: subcategoryValueTextView.gone()

        if (editable) {
            setOnClickListener {
                showCategorySelectionDialog()
            }
        } else {
            setOnClickListener(null)
        }
    }

    private fun showCategorySelectionDialog() {
        if (childCount != 0) {
            val dialog = OneDialog(context)

            val items = subCategories.map(Category::value)
            // The callback updates checkedIndex on each pick, before OK is pressed.
            dialog.setSingleChoiceItems(items, checkedIndex) { checkedIndex = it }
            dialog.setTitle(R.string.report_edit_details_dialog_title)
            dialog.setPositiveButton(dialog.context.getString(R.string.report_edit_details_dialog_ok)) {
                val category = subCategories[checkedIndex]
                // Choosing the already selected entry changes nothing and does not call the
                // listener.
                if (category != selectedSubCategory) {
                    subCategoryListener?.invoke(category)

                    // Rerunning setup redraws the value text and recomputes checkedIndex from the
                    // new selection.
                    setupSubcategoryView(
                        subCategories = subCategories,
                        selectedSubCategory = category,
                        editable = editable
                    )
                }
            }
            dialog.setNegativeButton(dialog.context.getString(R.string.report_edit_details_dialog_cancel)) {
                // Cancelling discards the picks, so the next dialog opens on the committed
                // selection again.
                setupCheckedIndex()
            }

            dialog.show()
        }
    }

    private fun setupCheckedIndex() {
        // For example, with a null selection or one not in the list, indexOf returns -1 and the
        // index falls back to 0, preselecting the first item.
        checkedIndex = subCategories.indexOf(selectedSubCategory)

        if (checkedIndex == -1) {
            checkedIndex = 0
        }
    }

    fun showError() {
        subcategoryTitleTextView.setError(R.string.report_edit_details_sub_category_error)
    }

    private fun hideError() {
        subcategoryTitleTextView.error = null
    }
}
