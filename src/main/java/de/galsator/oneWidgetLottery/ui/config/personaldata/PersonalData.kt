/*
 * Reads a headline, a description and a set of per-field boolean flags from the tile's config in
 * one pass, then builds the Agreements from the same tile data. Text values default to an empty
 * string. Each flag defaults to false. Nothing is read again later, so changes to the config after
 * construction are not seen.
 */
package de.galsator.oneWidgetLottery.ui.config.personaldata

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.oneWidgetLottery.ui.config.personaldata.agreements.Agreements

class PersonalData(tileData: TileData) {

    val title: String
    val description: String

    /**
     * Each of these flags is true only when its config value reads "true", ignoring case.
     */
    val hasFirstName: Boolean
    val hasLastName: Boolean
    val hasAddress: Boolean
    val hasPhone: Boolean
    val hasBirthday: Boolean
    val hasEmail: Boolean
    val hasCustomerId: Boolean
    val hasGender: Boolean
    val agreements: Agreements

    /**
     * There are display flags for the second and third agreements but none for the first.
     */
    val hasSecondAgreement: Boolean
    val hasThirdAgreement: Boolean

    companion object {
        private const val USER_DATA_HEADLINE = "userDataHeadline"
        private const val USER_DATA_DESCRIPTION = "userDataDescription"

        private const val FIRST_NAME = "firstName"
        /**
         * Keys are matched exactly as written here, so the case and spelling of each constant must
         * match the config.
         */
        private const val LAST_NAME = "LastName"
        private const val ADDRESS = "address"
        private const val PHONE = "telephone"
        private const val BIRTHDAY = "birthDay"
        private const val EMAIL = "email"
        private const val CUSTOMER_ID = "custmoerId"
        private const val GENDER = "gender"

        private const val AGREEMENT_2_DISPLAY = "agreemnt2Display"
        private const val AGREEMENT_3_DISPLAY = "agreemnt3Display"
    }

    init {
        title = tileData.configValue(USER_DATA_HEADLINE) ?: ""
        description = tileData.configValue(USER_DATA_DESCRIPTION) ?: ""

        // String.toBoolean() is true only for "true" in any case, so "yes", "1" or "TRUE " with a
        // trailing space all give false.
        hasFirstName = tileData.configValue(FIRST_NAME)?.toBoolean() ?: false
        hasLastName = tileData.configValue(LAST_NAME)?.toBoolean() ?: false
        hasAddress = tileData.configValue(ADDRESS)?.toBoolean() ?: false
        hasPhone = tileData.configValue(PHONE)?.toBoolean() ?: false
        hasBirthday = tileData.configValue(BIRTHDAY)?.toBoolean() ?: false
        hasEmail = tileData.configValue(EMAIL)?.toBoolean() ?: false
        hasCustomerId = tileData.configValue(CUSTOMER_ID)?.toBoolean() ?: false
        hasGender = tileData.configValue(GENDER)?.toBoolean() ?: false

        hasSecondAgreement = tileData.configValue(AGREEMENT_2_DISPLAY)?.toBoolean() ?: false
        hasThirdAgreement = tileData.configValue(AGREEMENT_3_DISPLAY)?.toBoolean() ?: false

        // All three agreements are built whatever the display flags say, so callers must check
        // hasSecondAgreement and hasThirdAgreement themselves.
        agreements = Agreements(tileData)
    }
}
