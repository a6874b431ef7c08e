/*
 * Binds one form page in a RecyclerView to a mutable FormViewState. bind fills the text fields,
 * marks the fields named by the state's errors, shows the photo when there is one, and wires the
 * photo button and the save checkbox. Text watchers, set once in the constructor, write each edit
 * straight into whichever state is bound and then debounce: each edit cancels the pending report
 * and schedules a new one in the bound coroutine scope, so onChanged fires once the typing pauses.
 */
package de.galsator.oneWidgetMeterReading.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.utils.visibleOrGone
import de.galsator.endiosone.oneWidgetMeterReading.R
import de.galsator.oneWidgetMeterReading.viewstate.FormValidationError
import de.galsator.oneWidgetMeterReading.viewstate.FormViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One page of the form: the customer's name and address, the meter number, the reading date and value, a photo of
 * the meter and "remember my data". Typing changes the bound state at once and reports it once the typing pauses.
 */
class FormDetailsViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.view_form_details, parent, false)
) {
    private val firstName: EditText = itemView.findViewById(R.id.view_form_details_first_name)
    private val lastName: EditText = itemView.findViewById(R.id.view_form_details_last_name)
    private val street: EditText = itemView.findViewById(R.id.view_form_details_street)
    private val numberOfBuilding: EditText = itemView.findViewById(R.id.view_form_details_number_of_building)
    private val zipCode: EditText = itemView.findViewById(R.id.view_form_details_zip_code)
    private val city: EditText = itemView.findViewById(R.id.view_form_details_city)
    private val meterNumber: EditText = itemView.findViewById(R.id.view_form_details_meter_number)
    private val date: EditText = itemView.findViewById(R.id.view_form_details_date)
    private val meterReading: EditText = itemView.findViewById(R.id.view_form_details_meter_reading)
    private val image: ImageView = itemView.findViewById(R.id.view_form_details_image)
    private val addImage: OneButton = itemView.findViewById(R.id.view_form_details_add_image)
    private val saveData: CheckBox = itemView.findViewById(R.id.view_form_details_save_data)

    /** The state being shown; null while bind fills the fields, so that filling them is no change. */
    private var formViewState: FormViewState? = null
    /**
     * Taken from the latest bind; a watcher copies it when it schedules a report, so each report
     * uses the values current at the time of the edit.
     */
    private var onChanged: ((FormViewState, Int) -> Unit)? = null
    private var scope: CoroutineScope? = null
    /**
     * The pending debounced report; there is only one per holder, shared by all nine text fields.
     */
    private var changeJob: Job? = null

    init {
        // Inside these lambdas the names refer to the FormViewState receiver's properties, not to
        // this holder's EditText fields of the same name, because the receiver is the nearer
        // scope.
        watch(firstName) { firstName = it }
        watch(lastName) { lastName = it }
        watch(street) { street = it }
        watch(numberOfBuilding) { numberOfBuilding = it }
        watch(zipCode) { zipCode = it }
        watch(city) { city = it }
        watch(meterNumber) { meterNumber = it }
        watch(date) { date = it }
        watch(meterReading) { meterReading = it }
    }

    fun bind(
        position: Int,
        formViewState: FormViewState,
        onSave: (FormViewState) -> Unit,
        onAddImage: () -> Unit,
        onChanged: (FormViewState, Int) -> Unit,
        scope: CoroutineScope
    ) {
        this.formViewState = null
        firstName.setFormText(formViewState.firstName)
        lastName.setFormText(formViewState.lastName)
        street.setFormText(formViewState.street)
        numberOfBuilding.setFormText(formViewState.numberOfBuilding)
        zipCode.setFormText(formViewState.zipCode)
        city.setFormText(formViewState.city)
        meterNumber.setFormText(formViewState.meterNumber)
        date.setFormText(formViewState.date.orEmpty())
        meterReading.setFormText(formViewState.meterReading)
        // Each error marks exactly one field; the date, the photo and the save box have no error
        // case here.
        formViewState.errors.forEach { error ->
            when (error) {
                FormValidationError.FIRST_NAME_ERROR -> firstName.setFormError(R.string.form_error_first_name)
                FormValidationError.LAST_NAME_ERROR -> lastName.setFormError(R.string.form_error_last_name)
                FormValidationError.STREET_ERROR -> street.setFormError(R.string.form_error_street)
                FormValidationError.NUMBER_OF_BUILDING_ERROR -> numberOfBuilding.setFormError(R.string.form_error_number_of_building)
                FormValidationError.ZIP_CODE_ERROR -> zipCode.setFormError(R.string.form_error_zip_code)
                FormValidationError.CITY_ERROR -> city.setFormError(R.string.form_error_city)
                FormValidationError.METER_NUMBER_ERROR -> meterNumber.setFormError(R.string.form_error_meter_number)
                FormValidationError.METER_READING_ERROR -> meterReading.setFormError(R.string.form_error_meter_reading)
            }
        }
        // With a null URI the image is cleared and the view hidden, so a recycled holder shows no
        // earlier photo.
        image.setImageURI(formViewState.imageUri)
        image.visibleOrGone(formViewState.imageUri != null)
        // Replaced on every bind, so only the latest onAddImage runs.
        addImage.setOnClickListener { onAddImage() }
        // The old listener comes off before the box is checked, so restoring the box for this
        // binding does not run the previous binding's onSave.
        saveData.setOnCheckedChangeListener(null)
        saveData.isChecked = formViewState.shouldBeSaved
        // Ticking the box changes the bound state in place and hands that same object to onSave at
        // once, with no debounce.
        saveData.setOnCheckedChangeListener { _, isChecked ->
            formViewState.shouldBeSaved = isChecked
            onSave(formViewState)
        }
        // Callback and scope are stored before the state, so the watchers already see this
        // binding's values when they become live.
        this.onChanged = onChanged
        this.scope = scope
        this.formViewState = formViewState
    }

    private fun watch(field: EditText, update: FormViewState.(String) -> Unit) {
        field.doAfterTextChanged { text ->
            val state = formViewState ?: return@doAfterTextChanged
            state.update(text.toString())
            // Debounce example: typing "A" and then "Ab" 100 ms apart cancels the first job, so
            // the report runs once, about 300 ms after the second keystroke, with the state
            // already holding "Ab".
            changeJob?.cancel()
            // The position is taken at the edit, not when the delay ends; it is
            // RecyclerView.NO_POSITION if the holder has no adapter position at that moment.
            val position = bindingAdapterPosition
            val callback = onChanged
            // Without a scope no report is scheduled, but the state was still updated above.
            changeJob = scope?.launch {
                delay(CHANGE_DELAY_MS)
                callback?.invoke(state, position)
            }
        }
    }

    companion object {
        /**
         * The pattern is day.month.four-digit year in the German locale, shared by all holders
         * through the companion.
         */
        val DATE_FORMAT = SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY)
        /**
         * The quiet time before a report; every edit within it starts the wait again.
         */
        private const val CHANGE_DELAY_MS = 300L
    }
}
