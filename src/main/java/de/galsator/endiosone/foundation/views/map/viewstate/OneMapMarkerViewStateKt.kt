@file:JvmName("OneMapMarkerViewStateKt")

package de.galsator.endiosone.foundation.views.map.viewstate

// Street and house number, followed by the city or, without a city, the postal code.
fun OneMapAddressModel.getFullAddress(): String {
    val stringBuilder = StringBuilder()

    stringBuilder.append(this.street)

    this.number?.takeIf { it.isNotBlank() }?.let {
        stringBuilder.append(" $it")
    }

    // A blank number or city counts as absent, and a blank postal code adds nothing. Example:
    // street "Main St", number "5", blank city, plz "12345" gives "Main St 5, 12345".
    this.city?.takeIf { it.isNotBlank() }?.let {
        stringBuilder.append(", $it")
    } ?: run {
        this.plz.takeIf { it.isNotBlank() }?.let {
            stringBuilder.append(", $it")
        }
    }

    return stringBuilder.toString()
}
