/*
 * Holds an optional display title and link URL for one contact.
 */
package de.galsator.endiosone.oneDetailActivity.models

open class OneDetailContact(val title: String? = null, val url: String? = null)
