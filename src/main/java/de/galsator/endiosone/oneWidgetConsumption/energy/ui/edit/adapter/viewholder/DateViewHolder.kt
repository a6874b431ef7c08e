/*
 * Drives the start-date page, where a radio group chooses between starting immediately and
 * starting from a chosen date. In the second case a tap on the date row opens a date picker. Both
 * choices leave through the two constructor callbacks: updateStartPeriod gets the StartDate for
 * the checked radio button, and updateSelectedDateValue gets the picked day in epoch milliseconds.
 * bind styles the views, attaches the shared radio listener and fills the date row from the
 * content state. The row's click handler captures that state for the picker.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.viewholder

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.core.view.children
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.pickers.date.OneDatePickerDialog
import de.galsator.endiosone.foundation.views.row.OneItemInfoRowView
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoIconViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.viewholder.common.PageViewHolder
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate.EditConsumptionViewState
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate.PageViewState
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate.StartDate
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate.toDate
import java.util.Calendar

class DateViewHolder(
    itemView: View,
    private val updateSelectedDateValue: (date: Long) -> Unit,
    private val updateStartPeriod: (startDate: StartDate) -> Unit
) : PageViewHolder(itemView) {

    private val title: OneTextView = itemView.findViewById(R.id.item_consumption_edit_date_title)
    private val valuesLayout: RelativeLayout = itemView.findViewById(R.id.item_consumption_edit_date_values_layout)
    private val radioGroup: RadioGroup = itemView.findViewById(R.id.fragment_consumption_edit_date_radio_group)
    private val divider: View = itemView.findViewById(R.id.item_consumption_edit_date_divider)
    private val dateInfoRowView: OneItemInfoRowView = itemView.findViewById(R.id.item_consumption_edit_date_calendar_container)
    private val primaryColor = ThemeComponent.commonColors.primary

    /**
     * Built once per holder and reattached on every bind. Checking "immediately" hides the date
     * row and divider, and checking "from date" shows them; any other id is ignored.
     */
    private val checkedChangeListener = RadioGroup.OnCheckedChangeListener { _, checkedId ->
        if (checkedId == R.id.fragment_consumption_edit_date_immediately) {
            updateStartPeriod(StartDate.IMMEDIATELY)
            dateInfoRowView.gone()
            divider.gone()
        } else if (checkedId == R.id.fragment_consumption_edit_date_from_date) {
            updateStartPeriod(StartDate.FROM_DATE)
            dateInfoRowView.visible()
            divider.visible()
        }
    }

    override fun bind(state: PageViewState) {
        state.contentViewState?.let { viewState ->
            title.setTextColor(primaryColor)
            radioGroup.children.forEach { child ->
                if (child is RadioButton) {
                    ThemeComponent.styles.text.body.applyTo(child)
                }
            }
            // Setting the listener does not fire it, so the date row's visibility only changes
            // here once the user checks a button.
            radioGroup.setOnCheckedChangeListener(checkedChangeListener)

            dateInfoRowView.setup(OneItemInfoRowViewState(
                OneHeaderViewState(
                    header = dateInfoRowView.resources.getString(R.string.edit_consumption_date_confirm_selected_date),
                    subHeader = viewState.formattedSelectedDate
                ),
                OneItemInfoIconViewState(
                    iconUrl = viewState.iconDate,
                    tintIconBackground = true
                ),
                hasDivider = false
            ))
            // The lambda captures this bind's viewState, so the picker opens on that state's
            // selectedDate.
            dateInfoRowView.setOnClickListener {
                showDatePicker(viewState)
            }

            ThemeComponent.styles.view.groupBackgroundStyle.applyTo(valuesLayout)
        }
    }

    private fun showDatePicker(state: EditConsumptionViewState) {
        // selectedDate is read as epoch milliseconds. Calendar.MONTH is zero-based, so a March
        // date hands 2 to the dialog.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = state.selectedDate

        OneDatePickerDialog(
            itemView.context,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
            true
        ).apply {
            setPositiveButton(itemView.context.getString(android.R.string.ok), ::dateListener)
            // Cancel has an empty action, so neither the row text nor the callbacks change.
            setNegativeButton(itemView.context.getString(android.R.string.cancel)) { }
        }.show()
    }

    private fun dateListener(year: Int, month: Int, dayOfMonth: Int) {
        // Calendar.getInstance starts at the current moment, and set(year, month, day) leaves
        // hour, minute and second alone. The stored millis therefore carry the current time of day
        // on the picked date.
        val calendar = Calendar.getInstance()
        calendar.set(year, month, dayOfMonth)

        // The subheader is updated directly, without a rebind, and the new millis are then
        // reported to the owner.
        dateInfoRowView.subHeaderView.text = calendar.timeInMillis.toDate()
        updateSelectedDateValue(calendar.timeInMillis)
    }

}
