/*
 * Maps one place search result onto the detail screen's model, filling the header, info, map,
 * opening-hours and contact sections from the result's name, address components, geometry, photos,
 * phone and website. Address parts are looked up by component type, so a missing part becomes an
 * empty string rather than null.
 */
package de.galsator.endiosone.oneWidgetPlaces.util

import de.galsator.endiosone.oneDetailActivity.models.OneDetailContact
import de.galsator.endiosone.oneDetailActivity.models.OneDetailContactModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailHeaderModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailInfoModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailMapModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailOpeningHoursModel
import de.galsator.endiosone.oneWidgetPlaces.domain.models.AddressComponent
import de.galsator.endiosone.oneWidgetPlaces.domain.models.SearchResult

object OneWidgetPlacesHelper {

    fun getDetailModel(
        searchResult: SearchResult,
    ): OneDetailModel {
        val detailModel = OneDetailModel()

        // When the name contains a degree sign, the vicinity is shown instead; a null name stays
        // null.
        val name =
            if (searchResult.name?.contains("°") == true) searchResult.vicinity else searchResult.name

        detailModel.headerModel =
            OneDetailHeaderModel(
                name = name,
                imageUrl = searchResult.types?.firstOrNull() ?: "",
            )
        val route = searchResult.address_components?.getFromType(ADDRESS_TYPE_ROUTE)
        val streetNumber = searchResult.address_components?.getFromType(ADDRESS_STREET_NUMBER)

        // A missing part becomes "", so route "Hauptstraße" with no street number gives
        // "Hauptstraße " with a trailing space, and no parts at all give a single space.
        val formattedAddress = String.format("%s %s", route ?: "", streetNumber ?: "")
        val postCode = searchResult.address_components?.getFromType(ADDRESS_POSTAL_CODE)
        val locality = searchResult.address_components?.getFromType(ADDRESS_LOCALITY)

        detailModel.infoModel =
            OneDetailInfoModel(null, null, name, null, null, name, formattedAddress, postCode, locality)
        detailModel.customModel = searchResult.photos
        detailModel.mapModel = OneDetailMapModel(
            latitude = searchResult.geometry.location.lat,
            longitude = searchResult.geometry.location.lng,
            street = formattedAddress,
            zip = postCode,
            city = locality,
        )
        detailModel.openingHoursModel =
            OneDetailOpeningHoursModel(searchResult.opening_hours?.weekday_text)
        var searchResultWebsite = searchResult.website

        // The comparison ignores case, so "null" or "Null" also become empty; a null website stays
        // null, because equals on a null receiver with a non-null argument returns false.
        if (searchResultWebsite.equals("NULL", true)) searchResultWebsite = ""

        detailModel.contactModel = OneDetailContactModel(
            OneDetailContact(
                title = searchResult.formatted_phone_number,
                url = searchResult.formatted_phone_number
            ),
            null,
            OneDetailContact(
                title = searchResultWebsite,
                url = searchResultWebsite
            )
        )

        return detailModel

    }

    /**
     * Returns the long_name of the first component whose types include type, or "" when none
     * matches.
     */
    private fun List<AddressComponent>.getFromType(type: String): String =
        firstOrNull { it.types.contains(type) }?.long_name ?: ""
}
