/*
 * Shows a report page where the user picks one category from a radio group. The radio buttons and
 * dividers are built once, in the constructor, from the state passed in. bind only swaps
 * latestState and re-tints the buttons. Whenever the checked button changes, the listener maps its
 * id back to a category through latestState and hands it to updateSelectedCategory.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.view.children

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.common.model.Category
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.common.PageViewHolder
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.PageViewState
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.CategoryViewState
import de.galsator.endiosone.oneWidgetReport.ui.utils.setTextOrGone

class CategoryViewHolder(
    itemView: View,
    pageViewState: PageViewState<CategoryViewState>,
) : PageViewHolder<CategoryViewState>(itemView) {

    /**
     * Replaced on every bind, so the checked-change listener reads categories from the most recent
     * state rather than the constructor state.
     */
    private var latestState: CategoryViewState = pageViewState.contentViewState
    private val radioGroup = itemView.findViewById<RadioGroup>(R.id.item_report_edit_category_radiogroup)
    private val titleTextView = itemView.findViewById<TextView>(R.id.item_report_edit_category_title)
    private val secondaryColor by lazy { ThemeComponent.commonColors.secondary }
    /**
     * The checked id doubles as the category index. A cleared group reports -1, and getOrNull
     * turns that into no callback.
     */
    private val checkedChangeListener = RadioGroup.OnCheckedChangeListener { _, i ->
        latestState.categories.getOrNull(i)?.let { category ->
            updateSelectedCategory?.invoke(category)
        }
    }

    /**
     * Assigned from outside after construction. It stays null until then, and any selection made
     * before that is dropped.
     */
    var updateSelectedCategory: ((Category) -> Unit)? = null

    init {
        initTitle()
        initRadioGroup()
    }

    /**
     * Built after the init block has run, which is safe because init does not touch it. Both the
     * checked and unchecked states map to the same secondary color, so the tint does not change on
     * selection.
     */
    private val radioButtonColors = ColorStateList(
        arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        ),
        intArrayOf(
            secondaryColor,
            secondaryColor
        )
    )

    override fun bind(state: PageViewState<CategoryViewState>) {
        latestState = state.contentViewState

        // Only the tint is refreshed. New categories in the state do not add or remove buttons.
        radioGroup.children.filterIsInstance<RadioButton>().forEach { radioButton ->
            radioButton.backgroundTintList = radioButtonColors
        }
    }

    private fun initTitle() {
        titleTextView.setTextOrGone(latestState.categoriesTitle)
    }

    private fun initRadioGroup() {
        // Clears whatever the inflated layout held, so children are only the buttons and dividers
        // added below.
        radioGroup.removeAllViews()
        latestState.categories.forEachIndexed { index, category ->
            radioGroup.addView(radioButton(index, category))
            // A divider follows every button, including the last one.
            radioGroup.addView(divider())

            if (category == latestState.selectedCategory) {
                // Called before the listener is attached, so restoring the initial selection does
                // not fire updateSelectedCategory.
                radioGroup.check(index)
            }
        }

        radioGroup.setOnCheckedChangeListener(checkedChangeListener)
    }

    private fun radioButton(
        index: Int,
        category: Category
    ) = (LayoutInflater.from(itemView.context).inflate(
        R.layout.view_report_edit_category_radio_button,
        radioGroup,
        false
    ) as RadioButton).apply {
        text = category.value
        // The view id is the list index, which is what lets the checked-change listener find the
        // category. For example, the third button has id 2 and maps to categories[2].
        id = index
        tag = category
    }

    private fun divider(): View = LayoutInflater.from(itemView.context).inflate(
        R.layout.view_report_edit_category_divider,
        radioGroup,
        false
    )
}
