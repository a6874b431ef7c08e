/*
 * Decides whether parts of a detail model have content worth showing, using null or empty checks
 * on text fields and whole-string pattern matches on phone and URL strings. The checks build on
 * each other: hasInfo covers every condition of hasPlace, plus name and dates.
 */
package de.galsator.endiosone.oneDetailActivity.utils

import android.util.Patterns
import de.galsator.endiosone.oneDetailActivity.models.OneDetailDescriptionModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailInfoModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailOpeningHoursModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailSocialModel

object OneDetailValidator {

    fun hasInfo(infoModel: OneDetailInfoModel): Boolean {
        // Name and dates count as soon as they are non-null, even if empty, while the place fields
        // must also be non-empty.
        return infoModel.name != null
            || infoModel.startDate != null
            || infoModel.endDate != null
            || hasPlaceName(infoModel)
            || hasStreet(infoModel)
            || hasZip(infoModel)
            || hasCity(infoModel)
    }

    fun hasPlace(infoModel: OneDetailInfoModel): Boolean {
        return hasPlaceName(infoModel)
            || hasStreet(infoModel)
            || hasZip(infoModel)
            || hasCity(infoModel)
    }

    fun hasDescription(descriptionModel: OneDetailDescriptionModel): Boolean {
        return descriptionModel.isDescriptionValid
    }

    fun hasOpeningHours(openingHoursModel: OneDetailOpeningHoursModel): Boolean {
        // A null weekdays list and an empty one both mean there are no opening hours.
        return !openingHoursModel.weekdays.isNullOrEmpty()
    }

    fun hasSocialData(socialModel: OneDetailSocialModel): Boolean {
        // True if at least one of the three networks has a URL matching Patterns.WEB_URL. A
        // missing network or a null URL just counts as invalid.
        return isWebsiteValid(socialModel.facebook?.url)
            || isWebsiteValid(socialModel.twitter?.url)
            || isWebsiteValid(socialModel.youtube?.url)
    }

    fun isPhoneValid(phone: String?): Boolean {
        // matches() requires the whole string to fit ONE_PHONE, so any surrounding text makes the
        // number invalid. Null is invalid.
        return phone != null && ONE_PHONE.matcher(phone).matches()
    }

    private fun isEmailValid(email: String?): Boolean {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun isWebsiteValid(website: String?): Boolean {
        return website != null && Patterns.WEB_URL.matcher(website).matches()
    }

    /**
     * Here and in the three checks below, an empty string counts as absent.
     */
    fun hasPlaceName(infoModel: OneDetailInfoModel): Boolean {
        return !infoModel.placeName.isNullOrEmpty()
    }

    fun hasStreet(infoModel: OneDetailInfoModel): Boolean {
        return !infoModel.placeStreet.isNullOrEmpty()
    }

    fun hasZip(infoModel: OneDetailInfoModel): Boolean {
        return !infoModel.placeZip.isNullOrEmpty()
    }

    fun hasCity(infoModel: OneDetailInfoModel): Boolean {
        return !infoModel.placeCity.isNullOrEmpty()
    }
}
