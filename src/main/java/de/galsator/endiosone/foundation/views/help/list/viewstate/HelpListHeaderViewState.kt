/*
 * Header content for the help list; the title and image are both optional.
 */
package de.galsator.endiosone.foundation.views.help.list.viewstate

data class HelpListHeaderViewState(
    val title: String? = null,
    val image: String? = null,
)
