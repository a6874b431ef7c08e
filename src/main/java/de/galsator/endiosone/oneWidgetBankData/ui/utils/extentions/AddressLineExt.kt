/*
 * Turns an AddressModel into a single display line by handing its street, number, city and postal
 * code to getFullAddress.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.utils.extentions

import de.galsator.endiosone.oneWidgetBankData.domain.model.AddressModel
import de.galsator.endiosone.oneWidgetBankData.ui.address.viewstate.getFullAddress

fun AddressModel.toLine(): String =
    getFullAddress(street, addressNumber, city, postalCode)
