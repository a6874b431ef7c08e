/*
 * Shared constants and helpers for the registration form. It holds a string key for each form
 * field and a map from those keys to view ids. It also has a Calendar builder for picked dates and
 * a German formatter for the birthday.
 */
@file:JvmName("RegisterFragmentKt")

package de.galsator.endiosone.foundation.auth.ui.register

import de.galsator.endiosone.foundation.auth.R

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

const val TYPE_COMBO = "Combo"

const val KEY_EMAIL = "email"
const val KEY_PASSWORD = "password"
const val KEY_PASSWORD_REPEAT = "password_repeat"
const val KEY_CUSTOMER_NUMBER = "externalCustomerNumber"
const val KEY_CUSTOMER_USERNAME = "customerUsername"
const val KEY_STREET = "street"
const val KEY_HOUSE_NUMBER = "housenumber"
const val KEY_ZIP_CODE = "zipCode"
const val KEY_CITY = "city"
const val KEY_SALUTATION = "salutation"
const val KEY_BIRTHDAY = "birthday"
const val KEY_FIRST_NAME = "firstName"
const val KEY_LAST_NAME = "lastname"

/**
 * Read-only map from each field key to its view id; looking up a key that is not listed yields
 * null.
 */
val identifiers = mapOf(
    KEY_EMAIL to R.id.key_email,
    KEY_PASSWORD to R.id.key_password,
    KEY_PASSWORD_REPEAT to R.id.key_password_repeat,
    KEY_CUSTOMER_NUMBER to R.id.key_customer_number,
    KEY_CUSTOMER_USERNAME to R.id.key_customer_username,
    KEY_STREET to R.id.key_street,
    KEY_HOUSE_NUMBER to R.id.key_house_number,
    KEY_ZIP_CODE to R.id.key_zip_code,
    KEY_CITY to R.id.key_city,
    KEY_SALUTATION to R.id.key_salutation,
    KEY_BIRTHDAY to R.id.key_birthday,
    KEY_FIRST_NAME to R.id.key_first_name,
    KEY_LAST_NAME to R.id.key_last_name
)

/**
 * Starts from the current instant and overwrites only year, month and day, so time of day and time
 * zone stay as now; month is zero-based, e.g. getDate(1990, 0, 15) gives 15 January 1990.
 */
fun getDate(year: Int, month: Int, dayOfMonth: Int): Calendar {
    val calendar: Calendar = Calendar.getInstance()
    calendar.set(Calendar.YEAR, year)
    calendar.set(Calendar.MONTH, month)
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
    return calendar
}

/**
 * The medium German style prints such a date as 15.01.1990.
 */
val BIRTHDAY_DATE_FORMAT: DateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, Locale.GERMAN)
