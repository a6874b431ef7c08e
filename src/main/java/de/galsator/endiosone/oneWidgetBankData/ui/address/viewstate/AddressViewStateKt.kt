/*
 * Formats an address into one line: the street, an optional number, then the city and zip code
 * after commas.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.address.viewstate

internal fun AddressViewState.getFullAddress(): String =
    getFullAddress(
        street = street,
        streetNumber = number,
        city = city,
        zipCode = plz,
    )

internal fun getFullAddress(
    street: String,
    streetNumber: String?,
    city: String?,
    zipCode: String,
): String = buildString {
    append(street)
    // Null or blank parts are skipped. For example, street "Main St", number "5", city "Berlin"
    // and zip "10115" give "Main St 5, Berlin, 10115".
    streetNumber.takeIf { it.isNullOrBlank().not() }?.let {
        append(" $it")
    }
    // The zip code is only appended when a city is present
    city.takeIf { it.isNullOrBlank().not() }?.let {
        append(", $it")
        zipCode.takeIf { it.isBlank().not() }?.let { append(", $it") }
    }
}
