/*
 * Holds the screen state for one photovoltaic widget and runs its network calls in viewModelScope,
 * publishing results through LiveData holders. The calculate, sendContactData and uploadPhoto
 * methods share one sequence: raise a loading flag, call the repository, turn the result into a
 * state with mapToState, clear the flag, then post either the success entity to the method's own
 * holder or the whole state to the shared errorLiveData. searchPlace follows the same sequence
 * without a loading flag. Contact validation and photo-list updates run synchronously.
 * configValues can be read only after tile data for widgetId has been stored.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.viewmodels

import android.util.Patterns

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.gms.maps.model.LatLng

import de.galsator.endiosone.foundation.core.livedata.SingleLiveEvent
import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidation
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidationCompositeError
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidationError
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidationInvalidAddress
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidationInvalidCity
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidationInvalidEmail
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidationInvalidName
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidationInvalidPhoneNumber
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidationInvalidPostCode
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidationInvalidStreetNumber
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidationInvalidSurname
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidationSuccess
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicContractData
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicPhotoItem
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicPlacesSearchResult
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation.OneWidgetPhotovoltaicCalculation
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation.OneWidgetPhotovoltaicProject
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.contact.OneWidgetPhotovoltaicContactResponse
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.contact.OneWidgetPhotovoltaicUser
import de.galsator.endiosone.oneWidgetPhotovoltaic.network.OneWidgetPhotovoltaicRepository
import de.galsator.endiosone.oneWidgetPhotovoltaic.network.googleapi.OneWidgetPhotovoltaicPlaceRepository
import de.galsator.endiosone.oneWidgetPhotovoltaic.tile.PhotovoltaicConfigValues

import kotlinx.coroutines.launch

import okhttp3.MultipartBody

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * widgetId is the key for looking up this widget's tile data in configValues.
 */
open class OneWidgetPhotovoltaicViewModel(
    private val photovoltaicRepository: OneWidgetPhotovoltaicRepository,
    private val placesRepository: OneWidgetPhotovoltaicPlaceRepository,
    val widgetId: Long
) : ViewModel(), KoinComponent {
    val networkStateLiveData: NetworkStateLiveData by inject()
    /**
     * Every non-success state from all four network methods lands in this single holder, so the
     * value alone does not show which call failed.
     */
    val errorLiveData = MutableLiveData<PhotovoltaicState<*>>()

    val searchedPlacesLiveData =
        SingleLiveEvent<List<OneWidgetPhotovoltaicPlacesSearchResult>>()

    val calculationLiveData = SingleLiveEvent<List<OneWidgetPhotovoltaicProject>>()
    val loadingCalculationLiveData = MutableLiveData<Boolean>()

    /**
     * Written only by validateContactData, with either a success wrapping the checked data or a
     * composite of every failed field.
     */
    internal val contactValidationLiveData = SingleLiveEvent<OneWidgetContactValidation>()
    val loadingContactLiveData = MutableLiveData<Boolean>()
    val contactResponseLiveData = SingleLiveEvent<OneWidgetPhotovoltaicContactResponse>()

    val photosLiveData = MutableLiveData<List<OneWidgetPhotovoltaicPhotoItem>>()
    val loadingPhotoLiveData = MutableLiveData<Boolean>()
    /**
     * The Boolean is true when the upload mapped to Success and false otherwise; the item is
     * posted in both cases so the observer knows which photo the outcome belongs to.
     */
    val uploadedPhotoLiveData = MutableLiveData<Pair<Boolean, OneWidgetPhotovoltaicPhotoItem>>()

    private val tileDataContainer: TileDataContainer by inject()
    /**
     * Built on first access and cached afterwards; if no tile data exists for widgetId, error()
     * throws IllegalStateException, and the initializer runs again on the next access.
     */
    val configValues by lazy {
        tileDataContainer.findTileData(widgetId)?.let { tileData ->
            PhotovoltaicConfigValues(tileData)
        } ?: error(
            "PhotovoltaicConfigValues was not saved, please make sure you save it."
        )
    }


    fun searchPlace(latLng: LatLng) {
        viewModelScope.launch {
            val result = placesRepository.searchNearPlaces(
                "YOUR_GOOGLE_PLACES_API_KEY",
                latLng
            )
            // The lambda picks the results list out of the response, so a Success here carries
            // only that list.
            val nonErrorState = mapToState(result) { it.results }
            if (nonErrorState is PhotovoltaicState.Success) {
                searchedPlacesLiveData.postValue(nonErrorState.entity)
            } else {
                errorLiveData.postValue(nonErrorState)
            }
        }
    }

    fun calculate(calculation: OneWidgetPhotovoltaicCalculation) {
        viewModelScope.launch {
            // LiveData.postValue delivers only the latest value if several posts happen before the
            // main thread runs, so observers see true only when the repository call actually
            // suspends before false is posted.
            loadingCalculationLiveData.postValue(true)
            val result = photovoltaicRepository.calculate(
                calculation
            )
            // Only the projekt_choices list of the response becomes the success entity.
            val nonErrorState = mapToState(result) { it.projekt_choices }
            // The flag is cleared once the repository call has returned, before branching, so it
            // resets for success and error states alike.
            loadingCalculationLiveData.postValue(false)
            if (nonErrorState is PhotovoltaicState.Success) {
                calculationLiveData.postValue(nonErrorState.entity)
            } else {
                errorLiveData.postValue(nonErrorState)
            }
        }
    }

    fun sendContactData(
        project: OneWidgetPhotovoltaicProject,
        user: OneWidgetPhotovoltaicUser,
        productId: String
    ) {
        viewModelScope.launch {
            loadingContactLiveData.postValue(true)
            val result = photovoltaicRepository.sendContactData(
                project,
                user,
                productId
            )
            // The identity lambda makes the whole response the success entity.
            val nonErrorState = mapToState(result) { it }
            loadingContactLiveData.postValue(false)
            if (nonErrorState is PhotovoltaicState.Success) {
                contactResponseLiveData.postValue(nonErrorState.entity)
            } else {
                errorLiveData.postValue(nonErrorState)
            }
        }
    }

    fun uploadPhoto(
        item: OneWidgetPhotovoltaicPhotoItem,
        projectId: Int,
        file: MultipartBody.Part
    ) {
        viewModelScope.launch {
            loadingPhotoLiveData.postValue(true)
            // The photo is identified to the repository by the item's id together with projectId.
            val result = photovoltaicRepository.uploadPhoto(
                projectId,
                item.id,
                file
            )
            // The mapped entity is never read; only whether the state is Success decides what gets
            // posted.
            val nonErrorState = mapToState(result) { it }
            loadingPhotoLiveData.postValue(false)
            if (nonErrorState is PhotovoltaicState.Success) {
                uploadedPhotoLiveData.postValue(Pair(true, item))
            } else {
                uploadedPhotoLiveData.postValue(Pair(false, item))
                errorLiveData.postValue(nonErrorState)
            }
        }

    }

    /**
     * Checks every field instead of stopping at the first failure, collecting the problems in a
     * set so each error appears at most once; for example, an empty name with email "abc" yields a
     * composite holding InvalidName and InvalidEmail.
     */
    internal fun validateContactData(contractData: OneWidgetPhotovoltaicContractData) {
        val errors = mutableSetOf<OneWidgetContactValidationError>()
        if (contractData.name.isNullOrEmpty()) errors.add(
            OneWidgetContactValidationInvalidName
        )
        if (contractData.surname.isNullOrEmpty()) errors.add(
            OneWidgetContactValidationInvalidSurname
        )
        if (contractData.address.isNullOrEmpty()) errors.add(
            OneWidgetContactValidationInvalidAddress
        )
        if (contractData.streetNumber.isNullOrEmpty()) errors.add(
            OneWidgetContactValidationInvalidStreetNumber
        )
        // Only null or negative post codes are rejected: -1 fails, but 0 passes.
        if (contractData.postCode == null || contractData.postCode!! < 0) errors.add(
            OneWidgetContactValidationInvalidPostCode
        )
        if (contractData.city.isNullOrEmpty()) errors.add(
            OneWidgetContactValidationInvalidCity
        )
        if (contractData.phoneNumber.isNullOrEmpty()) errors.add(
            OneWidgetContactValidationInvalidPhoneNumber
        )
        // The null-or-empty test short-circuits before the matcher runs; any other value must
        // fully match Android's Patterns.EMAIL_ADDRESS.
        if (contractData.email.isNullOrEmpty() || !Patterns.EMAIL_ADDRESS.matcher(
                contractData.email
            ).matches()
        ) errors.add(OneWidgetContactValidationInvalidEmail)

        // A success carries the unchanged input data so the observer can go on to use it.
        if (errors.isEmpty())
            contactValidationLiveData.postValue(
                OneWidgetContactValidationSuccess(
                    contractData
                )
            )
        else contactValidationLiveData.postValue(OneWidgetContactValidationCompositeError(errors))
    }

    /**
     * Replaces the first list entry whose id equals item.id; it does nothing if the list has never
     * been set or no entry has that id.
     */
    fun updatePhotoItem(item: OneWidgetPhotovoltaicPhotoItem) {
        val itemList = photosLiveData.value ?: return
        val index = itemList.indexOfFirst { it.id == item.id }
        if (index != -1) {
            // A copy is edited and posted, so the list currently held by photosLiveData is never
            // changed in place.
            val mutableList = itemList.toMutableList()
            mutableList[index] = item
            photosLiveData.postValue(mutableList)
        }
    }
}
