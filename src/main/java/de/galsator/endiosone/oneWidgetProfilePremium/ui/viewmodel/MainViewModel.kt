/*
 * Loads the profile for one widget from the repository and keeps it in localState, while the UI
 * puts its edits into contactData and addressData. editData combines those edits with the loaded
 * profile into one edit body and posts the repository's answer to editResponse. editData only
 * sends something after loadData has delivered a Success state. The widget configuration is looked
 * up by widgetId on first use, and its mock flag is passed to both repository calls.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui.viewmodel

import android.app.Application
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.android.libraries.places.api.model.Place

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.oneWidgetProfilePremium.config.ProfilePremiumConfigValues
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.body.ProfilePremiumEditBody
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.response.Email
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.response.Phone
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.response.ProfilePremiumEditResponse
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.response.ProfilePremiumResponse
import de.galsator.endiosone.oneWidgetProfilePremium.domain.repository.ProfilePremiumRepository
import de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.adapter.OverviewItem
import de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.mappings.BIRTHDAY_DATE_FORMAT
import de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.mappings.toEmail
import de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.mappings.toPhone
import de.galsator.one.erpconnector.responses.Address

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

class MainViewModel(
    application: Application,
    val widgetId: Long
) : StatefulViewModel<ProfilePremiumResponse>(application), KoinComponent {

    private val repository: ProfilePremiumRepository by inject()
    private val tileDataContainer: TileDataContainer by inject()

    /**
     * Resolved on first access, which is the first loadData or editData call; it throws
     * IllegalStateException there if no tile data is stored for widgetId.
     */
    val tileWidgetConfig: ProfilePremiumConfigValues by lazy {
        val value = tileDataContainer.findTileData(widgetId) ?: throw IllegalStateException("ProfilePremiumConfigValues are not registered for unknown reason.")
        ProfilePremiumConfigValues(value)
    }

    /**
     * Items are told apart by listType "PHONE", "EMAIL" or "BIRTHDAY"; while this is null,
     * editData sends the stored phones, emails and birthday unchanged, plus the phone
     * placeholders.
     */
    var contactData: MutableLiveData<List<OverviewItem>> = MutableLiveData()
    /**
     * Sent as deliveryAddresses exactly as set, so it is null unless the UI filled it, whatever
     * addresses were loaded.
     */
    var addressData: MutableLiveData<List<Address>> = MutableLiveData()
    var editResponse: MutableLiveData<DomainResult<ProfilePremiumEditResponse>> = MutableLiveData()
    var chosenPlace: MutableLiveData<Place> = MutableLiveData()

    fun loadData() {
        Log.d(MainViewModel::class.java.simpleName, "loadData")
        viewModelScope.launch {
            // The mapping lambda only logs and returns the data unchanged; mapToState does the
            // wrapping into a State.
            val wrappedResponse = repository.getData(tileWidgetConfig.mock).mapToState {
                Log.d(CoroutineScope::class.java.simpleName, "deliveryAddresses: ${it.deliveryAddresses}")
                it
            }
            localState.postValue(wrappedResponse)
        }
    }

    fun editData() {
        Log.d(MainViewModel::class.java.simpleName, "editData")
        // A synchronous snapshot: while loading or after an error, nothing is sent and
        // editResponse keeps its old value.
        val currentState = localState.value
        if (currentState is StatefulViewModel.State.Success) {
            with(currentState.data) {
                val phones = getMergedPhones(this)
                val emails = getMergedEmails(this)
                // An edited birthday wins; a missing or unparseable one falls back to the stored
                // value.
                val birthday = getBirthday() ?: this.birthday
                viewModelScope.launch {
                    // Null profile fields are sent as "" or 0L rather than omitted.
                    editResponse.postValue(repository.editData(ProfilePremiumEditBody(
                        customerNumber = customerNumber ?: "",
                        birthName = birthName ?: "",
                        birthday = birthday ?: 0L,
                        gender = gender ?: "",
                        phones = phones,
                        emails = emails,
                        deliveryAddresses = addressData.value
                    ), tileWidgetConfig.mock))
                }
            }
        }
    }

    // Edited phone entries replace stored ones of the same type; FAX, HOME and MOBILE are always present.
    private fun getMergedPhones(response: ProfilePremiumResponse): List<Phone> {
        val listItems = contactData.value?.filter { it.listType == "PHONE" }?.map { it.toPhone() } ?: listOf()
        // The stored phones come first in their order, an edited entry replacing one of the same
        // type; edited entries of other types are appended after them.
        return response.phones?.map { phone ->
            listItems.firstOrNull { it.type == phone.type } ?: phone
        }?.toMutableList()?.also {
            // Example: stored [HOME:1] with edits [HOME:2, WORK:3] gives [HOME:2, WORK:3], then
            // FAX and MOBILE are added with empty numbers. A second edited WORK entry is skipped
            // because the type is already present.
            listItems.forEach { item -> if (it.none { p -> p.type == item.type }) it.add(item) }
            it.addIfDoesntExist("FAX")
            it.addIfDoesntExist("HOME")
            it.addIfDoesntExist("MOBILE")
        } ?: listItems.toMutableList().apply {
            this.addIfDoesntExist("FAX")
            this.addIfDoesntExist("HOME")
            this.addIfDoesntExist("MOBILE")
        }
    }

    private fun MutableList<Phone>.addIfDoesntExist(type: String) {
        // The placeholder is added only when no entry of that type exists, and its number is the
        // empty string.
        firstOrNull { it.type == type }?.run { /* exists, do nothing */ } ?: this.add(Phone(type = type, number = ""))
    }

    private fun getMergedEmails(response: ProfilePremiumResponse): List<Email> {
        val listItems = contactData.value?.filter { it.listType == "EMAIL" }?.map { it.toEmail() } ?: listOf()
        // Unlike phones, an edited email whose type is not in the stored list is dropped, and a
        // null stored list yields an empty list even when there are edits.
        return response.emails?.map { email ->
            listItems.firstOrNull { it.type == email.type } ?: email
        } ?: listOf()
    }

    private fun getBirthday(): Long? {
        return try {
            // Without a BIRTHDAY item the empty string is parsed; any exception, such as a failed
            // parse, returns null.
            BIRTHDAY_DATE_FORMAT.parse(contactData.value?.firstOrNull { it.listType == "BIRTHDAY" }?.value ?: "")?.time
        } catch (e: Exception) {
            null
        }
    }
}
