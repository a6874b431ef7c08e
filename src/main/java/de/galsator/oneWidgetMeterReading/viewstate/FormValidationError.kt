/*
 * Lists the required-field problems that validate can record on a form, one per field.
 */
package de.galsator.oneWidgetMeterReading.viewstate

enum class FormValidationError {
    FIRST_NAME_ERROR,
    LAST_NAME_ERROR,
    STREET_ERROR,
    NUMBER_OF_BUILDING_ERROR,
    ZIP_CODE_ERROR,
    CITY_ERROR,
    METER_NUMBER_ERROR,
    METER_READING_ERROR
}
