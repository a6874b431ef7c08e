/*
 * Holds the list of contact entries for the user, which defaults to an empty list, so it is never
 * null.
 */
package de.galsator.oneWidgetAnylineDigital.domain.states

data class UserInfoViewState(
    val contactsDataViewStates: List<ContactDataViewState> = listOf()
)
