/*
 * Carries an optional list of weekday strings, null when none given.
 */
package de.galsator.endiosone.oneDetailActivity.models

data class OneDetailOpeningHoursModel(
    val weekdays: List<String>? = null
)
