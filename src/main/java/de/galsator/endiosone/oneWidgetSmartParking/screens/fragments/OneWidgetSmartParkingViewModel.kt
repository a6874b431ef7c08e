/*
 * Loads the parking spots for one widget, filters them by the settings' chosen categories and
 * free-spot flag, and publishes the results through two LiveData fields. loadSpots runs in
 * viewModelScope and fetches the spots. It then posts their categories and awaits one occupancy
 * request per filtered spot, one after another. Each occupancy request writes a flag and a
 * timestamp note into its spot object before the free-spot filter reads them. The widget's config
 * is read lazily from tile storage by widgetId.
 */
package de.galsator.endiosone.oneWidgetSmartParking.screens.fragments

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingQueryBody
import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSettings
import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSpot
import de.galsator.endiosone.oneWidgetSmartParking.network.OneWidgetSmartParkingRepository
import de.galsator.endiosone.oneWidgetSmartParking.tile.SmartParkingConfigValues
import de.galsator.one.contenthublibrary.AdditionalInformation
import de.galsator.one.contenthublibrary.Category
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class OneWidgetSmartParkingViewModel(val widgetId: Long) : ViewModel(), KoinComponent {

    private val logTag: String = OneWidgetSmartParkingViewModel::class.java.simpleName
    private val logger: OneLogger by inject()
    private val smartParkingRepository: OneWidgetSmartParkingRepository by inject()

    /**
     * Set by loadSpots to the filtered spots, or to an empty list when the request yields Empty or
     * Error.
     */
    val parkingSpotsLiveData = MediatorLiveData<List<OneWidgetSmartParkingSpot>>()
    /**
     * Holds the distinct categories of all received spots, taken before any filtering; it is not
     * updated on Empty or Error results.
     */
    val categoriesLiveData = MediatorLiveData<List<Category>>()

    /**
     * Shared by every occupancy call to show server times as day.month.year hours:minutes on a
     * 24-hour clock.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN)

    private val tileDataContainer: TileDataContainer by inject()

    /**
     * Built only on first access; it throws IllegalStateException if tile storage has no data for
     * widgetId, so it must not be read before that data exists.
     */
    val tileWidgetConfig: SmartParkingConfigValues by lazy {
        SmartParkingConfigValues(
            tileDataContainer.findTileData(widgetId)
                ?: throw IllegalStateException("SmartParkingConfigValues not found, unknown widgetId")
        )
    }

    fun loadSpots(queryBody: OneWidgetSmartParkingQueryBody) {
        logger.d(logTag, "queryBody: $queryBody")

        // Each call starts a new coroutine and earlier ones are not cancelled, so when calls
        // overlap, the last one to finish sets the posted list.
        viewModelScope.launch {

            val result = smartParkingRepository.getParkingSpots(queryBody)
            logger.d(logTag, "Result received: $result")

            when (result) {
                is DomainResult.Success -> {
                    val responseSpots =
                        result.data.data.SmartParkingSpots.select
                    val receivedParkingSpots = responseSpots
                    // distinct relies on Category equality, so a category shared by several spots
                    // appears only once.
                    val categories = receivedParkingSpots.flatMap { it.categories }.distinct()

                    logger.d(logTag, "categories: $categories")
                    categoriesLiveData.postValue(categories)

                    // A spot passes only if it carries every chosen category; if none are chosen,
                    // containsAll is true and all spots pass.
                    var filteredSpots = receivedParkingSpots.filter { parkingSpot ->
                        parkingSpot.categories.containsAll(OneWidgetSmartParkingSettings.chosenCategories)
                    }

                    // Runs the requests in sequence, suspending on each; they must finish before
                    // the free-spot filter below, which reads the occupied flag they set.
                    filteredSpots.forEach { parkingSpot ->
                        getOccupancyForSpot(parkingSpot)
                    }

                    // A spot whose occupancy request failed keeps its earlier occupied value, so
                    // it can still pass this filter.
                    if (OneWidgetSmartParkingSettings.filterFreeSpots) {
                        filteredSpots = filteredSpots.filter {
                            !it.occupied
                        }
                    }

                    logger.d(logTag, "free filteredSpots: $filteredSpots")
                    parkingSpotsLiveData.postValue(
                        filteredSpots
                    )
                }

                is DomainResult.Empty -> {
                    logger.w(logTag, "Nothing found")
                    parkingSpotsLiveData.postValue(
                        listOf()
                    )
                }

                is DomainResult.Error -> {
                    logger.w(logTag, "Failed to fetch smart parking data: ${result.message}")
                    parkingSpotsLiveData.postValue(
                        listOf()
                    )
                }
            }

        }
    }

    /**
     * Changes the given spot in place instead of returning a result; on Empty or Error the spot is
     * left unchanged.
     */
    private suspend fun getOccupancyForSpot(parkingSpot: OneWidgetSmartParkingSpot) {
        val occupancyResult = smartParkingRepository.getOccupancy(parkingSpot.deviceId)
        logger.d(logTag, "Occupancy result received $occupancyResult")

        when (occupancyResult) {
            is DomainResult.Success -> {
                val sigfoxResponse = occupancyResult.data
                val time = sigfoxResponse.time
                // Only 1 maps to true, so 0, 2 or any other value counts as free.
                val occupied = sigfoxResponse.occupied.toBoolean()
                logger.d(logTag, "parkingSpot: $parkingSpot")
                parkingSpot.occupied = occupied
                // Appends to the spot's list instead of replacing it; Date reads time as
                // milliseconds since the epoch.
                parkingSpot.additionalInformation.add(AdditionalInformation(
                    "Timestamp from server: ${dateFormat.format(Date(time))}"
                ))
            }

            is DomainResult.Empty -> {
                logger.w(logTag, "Nothing found")
            }

            is DomainResult.Error -> {
                logger.w(logTag, "Failed to fetch occupancy data for deviceId: " +
                        "${parkingSpot.deviceId} with message:" + occupancyResult.message)
            }
        }
    }

    private fun Int.toBoolean(): Boolean = this == 1
}
