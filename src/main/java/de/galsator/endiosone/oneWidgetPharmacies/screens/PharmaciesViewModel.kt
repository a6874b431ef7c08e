/*
 * Fetches pharmacy data for one widget from either a content hub query or an emergency service url
 * and exposes the outcome as LiveData. Each loader converts the repository's DomainResult into a
 * PharmaciesState with mapToState, then posts a success as a list of merged pharmacy models to
 * pharmacies, and posts any other state to errorLiveData. Both loaders write the same pharmacies
 * LiveData, so the result that is posted last is the one observers see. Emergency results need an
 * extra conversion step, which builds merged models field by field.
 */
package de.galsator.endiosone.oneWidgetPharmacies.screens

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.oneWidgetPharmacies.domain.models.OneWidgetPharmaciesPharmacyMergedModel
import de.galsator.endiosone.oneWidgetPharmacies.domain.models.contenthub.OneWidgetPharmaciesQueryBody
import de.galsator.endiosone.oneWidgetPharmacies.domain.models.emergency.OneWidgetPharmaciesEmergencyModel
import de.galsator.endiosone.oneWidgetPharmacies.domain.repository.PharmaciesEmergencyRepository
import de.galsator.endiosone.oneWidgetPharmacies.domain.repository.PharmaciesPharmacyRepository
import de.galsator.endiosone.oneWidgetPharmacies.tile.PharmaciesConfigValues
import de.galsator.endiosone.oneWidgetPharmacies.utils.merged
import de.galsator.one.contenthublibrary.ContactDetail
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * View model for pharmacies screen
 */
internal class PharmaciesViewModel(
    private val widgetId: Long,
    private val contenthubRepository: PharmaciesPharmacyRepository,
    private val apoRepository: PharmaciesEmergencyRepository,
    private val tileDataContainer: TileDataContainer,
    private val logger: OneLogger,
) : ViewModel() {

    private val tag: String = PharmaciesViewModel::class.java.simpleName

    /** The config values. */
    val configValues: PharmaciesConfigValues by lazy {
        // The first access throws IllegalStateException when the container holds no tile data for
        // widgetId. Because an initializer that throws leaves the lazy value unset, a later access
        // tries again.
        val data: TileData = tileDataContainer.findTileData(widgetId)
            ?: throw IllegalStateException("PharmaciesConfigValues not registered")

        PharmaciesConfigValues(data)
    }

    /** LiveData for pharmacies */
    val pharmacies = MutableLiveData<List<OneWidgetPharmaciesPharmacyMergedModel>>()

    /** LiveData for pharmacies error messages. */
    val errorLiveData = MutableLiveData<PharmaciesState<*>>()

    /**
     * No time zone is set, so parsed times are read in the device's default zone. The pattern
     * covers seconds but not milliseconds.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    /**
     * Load all pharmacies from content hub repository
     *
     * @param body The query body with location data
     */
    fun loadPharmacies(body: OneWidgetPharmaciesQueryBody) {
        viewModelScope.launch {
            val mappedResult = contenthubRepository.getPharmaciesModel(body)
                .mapToState { it.data.pharmacies.select }
            logger.d(tag, "Result received $mappedResult")

            if (mappedResult is PharmaciesState.Success) {
                pharmacies.postValue(mappedResult.entity.merged())
            } else {
                logger.e(tag, "Failed to fetch pharmacies $mappedResult")
                errorLiveData.postValue(mappedResult)
            }
        }
    }

    /**
     * Load all nearby emergency services from apo repository
     *
     * @param url The url to request
     */
    fun loadEmergencies(url: String) {
        viewModelScope.launch {
            val mappedResult = apoRepository.getEmergenciesModel(url)
                .mapToState { it.emergencies }
            logger.d(tag, "Result received $mappedResult")

            if (mappedResult is PharmaciesState.Success) {
                pharmacies.postValue(getMergedPharmaciesFromEmergencies(mappedResult.entity))
            } else {
                logger.e(tag, "Failed to fetch nearby stations $mappedResult")
                errorLiveData.postValue(mappedResult)
            }
        }
    }

    /**
     * A null emergency list yields an empty list rather than null.
     */
    private fun getMergedPharmaciesFromEmergencies(emergencies: List<OneWidgetPharmaciesEmergencyModel>?): List<OneWidgetPharmaciesPharmacyMergedModel> {
        val list = ArrayList<OneWidgetPharmaciesPharmacyMergedModel>()
        emergencies?.forEach {
            list.add(OneWidgetPharmaciesPharmacyMergedModel().apply {
                name = it.name
                id = it.id.toInt()
                street = it.street
                zipCode = it.zip
                city = it.city
                // The phone number serves as both the contact info and its title, tagged as type
                // "PHONE_NUMBER".
                contactDetails = listOf(
                    ContactDetail(
                        contactInfo = it.phone,
                        contactType = "PHONE_NUMBER",
                        title = it.phone
                    )
                )
                if (it.latitude.isNotEmpty()) latitude = it.latitude.toDouble()
                if (it.longitude.isNotEmpty()) longitude = it.longitude.toDouble()

                // Only the first notdienst entry is used, and its start text becomes epoch
                // milliseconds. Text that does not match the pattern makes parse throw
                // ParseException.
                it.notdienst?.firstOrNull()?.start
                    ?.let { date -> dateFormat.parse(date)?.let { parsed -> emergencyServiceStart = parsed.time } }

                it.notdienst?.firstOrNull()?.ende
                    ?.let { date -> dateFormat.parse(date)?.let { parsed -> emergencyServiceEnd = parsed.time } }
            })
        }
        return list
    }
}
