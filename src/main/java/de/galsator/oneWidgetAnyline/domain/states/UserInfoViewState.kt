/*
 * Holds a list of ContactDataViewState entries, empty by default.
 */
package de.galsator.oneWidgetAnyline.domain.states

data class UserInfoViewState(
    val contactsDataViewStates: List<ContactDataViewState> = emptyList()
)
