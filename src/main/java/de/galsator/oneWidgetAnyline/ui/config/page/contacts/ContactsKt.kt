/*
 * Builds the contact list from a tile's config values. Each non-blank contactData key that ends in
 * one or two digits becomes a contact. It takes the value of the non-blank contactImage key with
 * the same suffix, or null if there is none.
 */
@file:JvmName("ContactsKt")

package de.galsator.oneWidgetAnyline.ui.config.page.contacts

import de.galsator.endiosone.foundation.model.tile.TileData

fun List<TileData.ConfigValue>.getContactData(): List<Contact> {
    val contactData =
        this.filter { isContactData(it.key) && !it.value.isNullOrBlank() }
            .sortedBy { it.key }
    val contactImages =
        this.filter { isContactImage(it.key) && !it.value.isNullOrBlank() }
            .sortedBy { it.key }

    return contactData.map { contact ->
        contact.toContact()
            .copy(
                // an image belongs to the contact with the same number suffix
                image = contactImages.firstOrNull {
                    it.key.removePrefix("contactImage") == contact.key.removePrefix("contactData")
                }?.value
            )
    }
}

fun isContactData(key: String): Boolean = key.matches(Regex("^contactData\\d{1,2}$"))

fun isContactImage(key: String): Boolean = key.matches(Regex("^contactImage\\d{1,2}"))

private fun TileData.ConfigValue.toContact() = Contact(
    key = key,
    value = value ?: "",
)
