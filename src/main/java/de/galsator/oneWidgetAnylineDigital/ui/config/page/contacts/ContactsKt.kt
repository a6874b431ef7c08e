/*
 * Turns a tile's config values into Contact objects. Keys made of contactData plus one or two
 * digits become entries, and matching contactImage and iscontactDataNOptional keys supply each
 * entry's image and optional flag. Blank values are skipped.
 */
@file:JvmName("ContactsKt")

package de.galsator.oneWidgetAnylineDigital.ui.config.page.contacts

import de.galsator.endiosone.foundation.model.tile.TileData

fun List<TileData.ConfigValue>.getContactData(): List<Contact> {
    // The sort compares key strings, so contactData10 comes before contactData2.
    val contactDataList = filter { isContactData(it.key) && !it.value.isNullOrBlank() }
        .sortedBy { it.key }

    val contactImageList = filter { isContactImage(it.key) && !it.value.isNullOrBlank() }
        .sortedBy { it.key }

    val contactOptionalList = filter { isContactOptional(it.key) && !it.value.isNullOrBlank() }
        .sortedBy { it.key }


    return contactDataList.map { cfgVal ->
        val contact = cfgVal.toContact()
        contact.copy(
            image = contactImageList
                .firstOrNull { it.key.removePrefix("contactImage") == cfgVal.key.removePrefix("contactData") }?.value,
            isOptional = contactOptionalList
                .firstOrNull { it.key == "is${contact.key}Optional" }?.value?.toBoolean() ?: false,
        )
    }
}

private fun TileData.ConfigValue.toContact() = Contact(key, value.orEmpty())

fun isContactData(key: String): Boolean {
    return Regex("^contactData\\d{1,2}\$").matches(key)
}

fun isContactImage(key: String): Boolean {
    return Regex("^contactImage\\d{1,2}").matches(key)
}

fun isContactOptional(key: String): Boolean {
    return Regex("^iscontactData\\d{1,2}Optional").matches(key)
}
