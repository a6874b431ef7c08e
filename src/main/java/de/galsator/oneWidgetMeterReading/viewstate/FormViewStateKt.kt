/*
 * Checks a form for empty required fields and converts between a form and its stored subset of
 * fields. validate must run before isValid, because isValid only reads the list that validate
 * leaves behind.
 */
@file:JvmName("FormViewStateKt")

package de.galsator.oneWidgetMeterReading.viewstate

fun FormViewState.validate(): FormViewState {
    // Clearing first stops errors from an earlier run from lingering after the user fills the
    // field.
    errors.clear()
    // Only an empty string fails, so a value of " " counts as filled.
    if (firstName.isEmpty()) errors.add(FormValidationError.FIRST_NAME_ERROR)
    if (lastName.isEmpty()) errors.add(FormValidationError.LAST_NAME_ERROR)
    if (street.isEmpty()) errors.add(FormValidationError.STREET_ERROR)
    if (numberOfBuilding.isEmpty()) errors.add(FormValidationError.NUMBER_OF_BUILDING_ERROR)
    if (zipCode.isEmpty()) errors.add(FormValidationError.ZIP_CODE_ERROR)
    if (city.isEmpty()) errors.add(FormValidationError.CITY_ERROR)
    if (meterNumber.isEmpty()) errors.add(FormValidationError.METER_NUMBER_ERROR)
    // A photo of the meter can stand in for a typed reading
    if (meterReading.isEmpty() && imageUri == null) errors.add(FormValidationError.METER_READING_ERROR)
    // Returns the same instance, so callers can chain validate().isValid().
    return this
}

fun FormViewState.isValid() = errors.isEmpty()

/**
 * Copies only the seven contact and meter fields; reading, date, photo and errors are left behind.
 */
fun FormViewState.convertToPreferenceModel(): PreferencesFormViewModel {
    return PreferencesFormViewModel(
            firstName,
            lastName,
            street,
            numberOfBuilding,
            zipCode,
            city,
            meterNumber
    )
}

fun PreferencesFormViewModel.convertToFormViewState(tabName: String): FormViewState {
    return FormViewState(tabName).also {
        it.firstName = firstName
        it.lastName = lastName
        it.street = street
        it.numberOfBuilding = numberOfBuilding
        it.zipCode = zipCode
        it.city = city
        it.meterNumber = meterNumber
        // A form rebuilt from stored fields starts with saving switched on.
        it.shouldBeSaved = true
    }
}
