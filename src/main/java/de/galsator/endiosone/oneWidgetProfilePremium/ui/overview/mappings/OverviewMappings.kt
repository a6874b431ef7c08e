/*
 * Turns a ProfilePremiumResponse into OverviewItem rows for the overview list, and turns rows back
 * into Phone and Email models. mapToContacts appends rows in a fixed order: birth name, birthday,
 * emails, phones, gender. It skips null fields and takes icons and hints from the passed config.
 * mapToAddresses adds one editable row per contract of each delivery address.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.mappings

import android.view.View
import de.galsator.endiosone.oneWidgetProfilePremium.config.ConfigAddress
import de.galsator.endiosone.oneWidgetProfilePremium.config.ProfilePremiumConfigValues
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.response.Email
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.response.Phone
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.response.ProfilePremiumResponse
import de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.adapter.OverviewItem
import de.galsator.one.erpconnector.responses.Address
import de.galsator.one.erpconnector.responses.Contract
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * All birthday rows share this one formatter, which uses the German medium date style.
 */
val BIRTHDAY_DATE_FORMAT: DateFormat =
    SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, Locale.GERMAN)

/**
 * These are the values for OverviewItem.listType that tell the row kinds apart.
 */
const val TYPE_BIRTH_NAME = "BIRTH_NAME"
const val TYPE_BIRTHDAY = "BIRTHDAY"
const val TYPE_EMAIL = "EMAIL"
const val TYPE_PHONE = "PHONE"
const val TYPE_ADDRESS = "ADDRESS"
const val TYPE_GENDER = "GENDER"


fun ProfilePremiumResponse.mapToContacts(
    tileWidgetConfig: ProfilePremiumConfigValues
): List<OverviewItem> {
    val result: MutableList<OverviewItem> = mutableListOf()

    // editVisibility 8 equals View.GONE, so contact rows hide the edit control, while address rows
    // use View.VISIBLE.
    birthName?.let {
        result.add(
            OverviewItem(
                icon = tileWidgetConfig.birthName.icon,
                listType = TYPE_BIRTH_NAME,
                type = "",
                hint = tileWidgetConfig.birthName.title,
                value = it,
                editVisibility = 8
            )
        )
    }
    // The row value is the formatted text, not the raw date.
    birthday?.let {
        BIRTHDAY_DATE_FORMAT.format(it)?.let { birthday ->
            result.add(
                OverviewItem(
                    icon = tileWidgetConfig.birthday.icon,
                    listType = TYPE_BIRTHDAY,
                    type = "",
                    hint = tileWidgetConfig.birthday.title,
                    value = birthday,
                    editVisibility = 8
                )
            )
        }
    }

    // Each email becomes its own row in list order. Its type picks the icon and hint, a null
    // address becomes an empty value, and the id is kept so toEmail can rebuild the model.
    emails?.forEach {
        result.add(
            OverviewItem(
                icon = tileWidgetConfig.email.getIcon(it.type),
                listType = TYPE_EMAIL,
                type = it.type,
                hint = tileWidgetConfig.email.getTitle(it.type),
                value = it.email ?: "",
                editVisibility = 8,
                id = it.id
            )
        )
    }

    // Phone rows follow the same pattern and always come after all email rows.
    phones?.forEach {
        result.add(
            OverviewItem(
                icon = tileWidgetConfig.phone.getIcon(it.type),
                listType = TYPE_PHONE,
                type = it.type,
                hint = tileWidgetConfig.phone.getTitle(it.type),
                value = it.number ?: "",
                editVisibility = 8,
                id = it.id
            )
        )
    }

    gender?.let {

        result.add(
            OverviewItem(
                icon = tileWidgetConfig.gender.icon,
                listType = TYPE_GENDER,
                type = "",
                hint = tileWidgetConfig.gender.title,
                value = it.mapGermanGenders(),
                editVisibility = 8
            )
        )
    }

    return result
}

// "FEMALE" contains "MALE", so it has to be replaced first
fun String.mapGermanGenders(): String = replace("FEMALE", "weiblich")
    .replace("MALE", "männlich")
    .replace("OTHER", "sonstiges")

/**
 * Flattens every address's contracts into one list, keeping the address order; an empty input
 * gives an empty list.
 */
fun List<Address>.mapToContracts(): List<Contract> =
    flatMap { it.contracts }

fun ProfilePremiumResponse.mapToAddresses(configAddress: ConfigAddress): List<OverviewItem> {
    val result = mutableListOf<OverviewItem>()

    // With two or more delivery addresses the hint is the contract's tariff name, otherwise it is
    // the configured title, and null falls back to "". For example, one address with two contracts
    // gives two rows, both titled addressDeliveryTitle.
    val multiDeliveryAddresses: Boolean = (deliveryAddresses?.size ?: 0) > 1
    deliveryAddresses?.forEach { address ->
        address.contracts.forEach {
            // An address with three contracts yields three rows that share address.id; an address
            // without contracts yields none. A missing number or city becomes empty text, so
            // street Hauptstr, no number, plz 12345 and city Berlin give "Hauptstr  • 12345
            // Berlin".
            result.add(
                OverviewItem(
                    icon = configAddress.addressDeliveryIcon,
                    listType = TYPE_ADDRESS,
                    type = it.type,
                    hint = (if (multiDeliveryAddresses)  it.tariff?.name else configAddress.addressDeliveryTitle) ?: "",
                    value = "%s %s • %s %s".format(address.street, address.number ?: "", address.plz, address.city ?: ""),
                    editVisibility = View.VISIBLE,
                    id = address.id
                )
            )
        }
    }
    return result
}

/**
 * The row's value becomes the phone number, and its id and type carry over unchanged.
 */
fun OverviewItem.toPhone() = Phone(id, type = type, number = value)

/**
 * The row's value becomes the email address, and its id and type carry over unchanged.
 */
fun OverviewItem.toEmail() = Email(id, type = type, email = value)
