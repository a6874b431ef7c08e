/*
 * One contact entry: config key, value, optional image and optional flag.
 */
package de.galsator.oneWidgetAnylineDigital.ui.config.page.contacts

data class Contact(
    val key: String,
    val value: String,
    val image: String? = null,
    val isOptional: Boolean = false
)
