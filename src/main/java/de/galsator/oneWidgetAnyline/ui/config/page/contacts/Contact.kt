/*
 * Holds one contact entry: its config key, text value and optional image.
 */
package de.galsator.oneWidgetAnyline.ui.config.page.contacts

data class Contact(
    val key: String,
    val value: String,
    val image: String? = null,
)
