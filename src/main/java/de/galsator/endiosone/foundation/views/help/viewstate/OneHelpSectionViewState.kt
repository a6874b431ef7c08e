/*
 * A titled group of questions; the list is empty unless one is given.
 */
package de.galsator.endiosone.foundation.views.help.viewstate

data class OneHelpSectionViewState(
    val title: String,
    val questions: List<OneHelpQuestionViewState> = emptyList()
)
