/*
 * Turns a ParkingSpot response into the generic OneDetailModel shown by the detail screen. It
 * fills the header, address info, map, opening hours and a parking-specific custom model in one
 * pass. getDetailModel is the public entry point and calls generateOpeningHours to render per-day
 * lines, using localized day names from the given Context. No state is kept between calls, so each
 * call builds a fresh model.
 */
package de.galsator.endiosone.oneWidgetParking.utils

import android.content.Context
import de.galsator.endiosone.oneDetailActivity.models.OneDetailHeaderModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailInfoModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailMapModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailOpeningHoursModel
import de.galsator.endiosone.oneWidgetParking.R
import de.galsator.endiosone.oneWidgetParking.domain.model.response.OneWidgetParkingGeneral
import de.galsator.endiosone.oneWidgetParking.domain.model.response.OneWidgetParkingOccupancyInfo
import de.galsator.endiosone.oneWidgetParking.domain.model.response.OneWidgetParkingOpeningHours
import de.galsator.endiosone.oneWidgetParking.domain.model.response.ParkingSpot
import de.galsator.endiosone.oneWidgetParking.utils.model.DetailsInformationModel
import de.galsator.endiosone.oneWidgetParking.utils.model.FreeParkingModel
import de.galsator.endiosone.oneWidgetParking.utils.model.FreeTextModel
import de.galsator.endiosone.oneWidgetParking.utils.model.ParkingDetailsModel

object ParkingHelper {
    fun getDetailModel(context: Context, parkingSpot: ParkingSpot, defaultImageUrl: String): OneDetailModel {
        val detailModel = OneDetailModel()
        val name = parkingSpot.name
        // Falls back to defaultImageUrl when the picture is null or an empty string, so the header
        // always gets a non-null URL.
        val image = parkingSpot.picture?.takeIf { it.isNotEmpty() } ?: defaultImageUrl
        detailModel.headerModel = OneDetailHeaderModel(
            name = name, imageUrl = image
        )
        val street = parkingSpot.address?.street
        // The postal code goes through toString so the info and map models receive text; a missing
        // address or code gives null.
        val zip = parkingSpot.address?.postalCode?.toString()
        val locality = parkingSpot.address?.city
        // The spot name fills both name and placeName.
        detailModel.infoModel = OneDetailInfoModel(
            name = name,
            placeName = name,
            placeStreet = street,
            placeZip = zip,
            placeCity = locality
        )
        // Replaced below once the opening hours are set
        detailModel.mapModel = OneDetailMapModel(
            latitude = parkingSpot.address?.coordinates?.latitude?.toDoubleOrNull(),
            longitude = parkingSpot.address?.coordinates?.longitude?.toDoubleOrNull(),
            street = street,
            zip = zip,
            city = locality,
        )
        val openingHours = parkingSpot.openingHoursList
        // A non-null structured schedule takes precedence over openingHoursText. If every day in
        // that schedule is null, the generated list is empty and neither opening hours nor text is
        // set.
        if (openingHours != null) {
            val openingHoursList = generateOpeningHours(context, openingHours)
            if (openingHoursList.isNotEmpty()) {
                detailModel.openingHoursModel = OneDetailOpeningHoursModel(
                    openingHoursList
                )
            }
        } else if (parkingSpot.openingHoursText.isNotEmpty()) {
            detailModel.openingHoursText = parkingSpot.openingHoursText
        }

        detailModel.mapModel = OneDetailMapModel(
            latitude = parkingSpot.address?.coordinates?.latitude?.toDoubleOrNull(),
            longitude = parkingSpot.address?.coordinates?.longitude?.toDoubleOrNull(),
            street = street,
            zip = zip,
            city = locality,
        )

        // A missing occupancy block is replaced by a default OneWidgetParkingOccupancyInfo, so
        // FreeParkingModel never receives null.
        val occupancyInfo = parkingSpot.occupancyInfo ?: OneWidgetParkingOccupancyInfo()
        // Sections are passed positionally in this order: free spaces, information, offers,
        // services, tariffs, free-text tariff, declarations. ParkingDetailsModel's parameter order
        // must match, and the section titles come from localized string resources.
        detailModel.customModel = ParkingDetailsModel(
            FreeParkingModel(occupancyInfo),
            DetailsInformationModel(
                context.getString(R.string.information),
                items = parkingSpot.informations
            ),
            DetailsInformationModel(
                context.getString(R.string.parking_offers),
                items = parkingSpot.offers
            ),
            DetailsInformationModel(context.getString(R.string.service), items = parkingSpot.services),
            parkingSpot.tariffs.map {
                // Each tariff becomes its own section, titled by its name, with its description
                // and each cost entry copied as a text/value pair. For example, two tariffs yield
                // two separate sections, and a tariff with no costs yields a section with an empty
                // item list.
                DetailsInformationModel(
                    it.name,
                    it.description,
                    it.cost.map { cost -> OneWidgetParkingGeneral(cost.text, cost.value) })
            },
            FreeTextModel(
                context.getString(R.string.tariffs_title),
                parkingSpot.freeTextTariff
            ),
            DetailsInformationModel(
                context.getString(R.string.declarations),
                items = parkingSpot.declaration.map { OneWidgetParkingGeneral(it.text, it.value) }
            ),
        )
        return detailModel
    }
    /**
     * Builds one line per day in fixed Monday-to-Sunday order as "<localized day>: <value>",
     * skipping only null days. For example, monday = "8-20" with all other days null gives a
     * single line for Monday. Blank but non-null values are still included.
     */
    private fun generateOpeningHours(
        context: Context,
        openingHours: OneWidgetParkingOpeningHours
    ): List<String> {
        val hours = mutableListOf<String>()

        if (openingHours.monday != null) {
            val mon = context.getString(R.string.monday) + ": " + openingHours.monday
            hours.add(mon)
        }
        if (openingHours.tuesday != null) {
            val tues = context.getString(R.string.tuesday) + ": " + openingHours.tuesday
            hours.add(tues)
        }
        if (openingHours.wednesday != null) {
            val wed = context.getString(R.string.wednesday) + ": " + openingHours.wednesday
            hours.add(wed)
        }
        if (openingHours.thursday != null) {
            val thurs = context.getString(R.string.thursday) + ": " + openingHours.thursday
            hours.add(thurs)
        }
        if (openingHours.friday != null) {
            val fri = context.getString(R.string.friday) + ": " + openingHours.friday
            hours.add(fri)
        }
        if (openingHours.saturday != null) {
            val sat = context.getString(R.string.saturday) + ": " + openingHours.saturday
            hours.add(sat)
        }
        if (openingHours.sunday != null) {
            val sun = context.getString(R.string.sunday) + ": " + openingHours.sunday
            hours.add(sun)
        }

        return hours
    }
}
