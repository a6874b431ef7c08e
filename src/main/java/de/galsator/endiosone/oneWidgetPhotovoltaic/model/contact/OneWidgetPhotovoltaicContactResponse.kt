/*
 * Reply to a contact submission, holding only an Int id.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model.contact

data class OneWidgetPhotovoltaicContactResponse(
    val id: Int
)
