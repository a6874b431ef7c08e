/*
 * Holds the help list's items, which are empty unless given.
 */
package de.galsator.endiosone.foundation.views.help.list.viewstate

import de.galsator.endiosone.foundation.views.help.list.models.OneHelpItem

data class OneHelpListViewState(
    val items: List<OneHelpItem<*>> = emptyList()
)
