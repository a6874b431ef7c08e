/*
 * Converts content-hub pharmacy records into flat merged models. Most fields are copied across as
 * they are. Address and coordinate are flattened into plain fields, and opening hours become one
 * display string per day. toWeekdays orders the hours by weekday, groups them by opening day, and
 * joins each day's slots, sorted by opening time, into one line.
 */
@file:JvmName("OneWidgetPharmaciesHelperKt")

package de.galsator.endiosone.oneWidgetPharmacies.utils

import de.galsator.endiosone.oneWidgetPharmacies.domain.models.OneWidgetPharmaciesPharmacyMergedModel
import de.galsator.endiosone.oneWidgetPharmacies.domain.models.contenthub.OneWidgetPharmaciesPharmacySelectModel
import de.galsator.one.contenthublibrary.Address
import de.galsator.one.contenthublibrary.Coordinate
import de.galsator.one.contenthublibrary.OpeningHoursItem

import java.text.SimpleDateFormat
import java.util.Locale

private val germanDayFormat = SimpleDateFormat("EEE", Locale.GERMAN)


/**
 * A null receiver gives an empty list. Otherwise there is one merged model per element, in input
 * order.
 */
fun  List<OneWidgetPharmaciesPharmacySelectModel>?.merged(): List<OneWidgetPharmaciesPharmacyMergedModel> {
    val mappedList = mutableListOf<OneWidgetPharmaciesPharmacyMergedModel>()
    this?.forEach { selectModel ->
        val mergedModel = OneWidgetPharmaciesPharmacyMergedModel().apply {
            name = selectModel.name
            subTitle = selectModel.subTitle
            description = selectModel.description
            id = selectModel.id
            contactDetails = selectModel.contactDetails
            socialMedia = selectModel.socialMedia
            mainMedia = selectModel.mainMedia
            weekdays = selectModel.openingHours.toWeekdays()
            // If place or address is missing, these fields keep the model's defaults. A null part
            // of a present address becomes an empty string.
            selectModel.place?.address?.let { address: Address ->
                street = address.street.orEmpty()
                city = address.city.orEmpty()
                zipCode = address.postalCode.orEmpty()
            }
            // A present coordinate with a null latitude or longitude gets 0.0 for that part.
            selectModel.place?.coordinate?.let { coordinates: Coordinate ->
                latitude = coordinates.latitude ?: 0.0
                longitude = coordinates.longitude ?: 0.0
            }
            additionalImages = selectModel.additionalImages
            additionalMedia = selectModel.additionalMedia

        }
        mappedList.add(mergedModel)
    }
    return mappedList
}



// Groups the opening hours by day and formats each day as "day : open - close Uhr, ..."
fun List<OpeningHoursItem>.toWeekdays() = this
        .sortedWith { p1, p2 -> compareValues(p1.open?.getDayInWeek(), p2.open?.getDayInWeek()) }
        .groupBy { it.open?.day }
        .map { dayOfWeek ->
            println("key: ${dayOfWeek.key}")
            // Each group becomes "key : slots". Entries with no open value sort first
            // (compareValues ranks null lowest) and share a null key.
            String.format("%s : %s",
                    dayOfWeek.key,
                    dayOfWeek.value
                            .sortedWith { p1, p2 -> compareValues(p1.open?.time, p2.open?.time) }
                            .joinToString {
                                // A closed slot shows the closed label instead of its times.
                                if (it.isClosed()) {
                                    "Geschlossen"
                                } else {
                                    String.format("%s - %s Uhr",
                                            getHours(it.open?.time),
                                            getHours(it.close?.time))
                                }
                            }
            )
        }


/**
 * A time that already contains a colon passes through. Otherwise the first four characters are
 * split into hours and minutes, so "0830" becomes "08:30". A null input yields "null:null".
 */
private fun getHours(timeString: String?): String? {
    if (timeString?.contains(":") == true) {
        return timeString
    }
    return "${timeString?.substring(0, 2)}:${timeString?.substring(2, 4)}"
}
