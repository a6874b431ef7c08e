/*
 * Formats view states as German display text.
 */
package de.galsator.oneWidgetAnylineErp.ui.viewstates

// Extension functions for ViewStates
fun AddressViewState.getFullAddress(): String {
    // For example, street "Hauptstr", number "5", city null and plz "12345" give "Hauptstr 5,
    // 12345".
    val builder = StringBuilder()
    builder.append(street)
    if (!number.isNullOrBlank()) builder.append(" $number")
    // The city takes precedence, so the postcode only appears when the city is null or blank.
    if (!city.isNullOrBlank()) {
        builder.append(", $city")
    } else if (plz.isNotBlank()) {
        builder.append(", $plz")
    }
    return builder.toString()
}

fun MeterViewState.getTypeName(): String {
    // Null and unrecognised types fall back to "Sonstiges".
    return when (type) {
        "ELECTRICITY" -> "Strom"
        "GAS" -> "Gas"
        else -> "Sonstiges"
    }
}
