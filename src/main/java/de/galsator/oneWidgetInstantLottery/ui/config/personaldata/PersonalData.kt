/*
 * Reads the personal-data form's headline and description from one tile's configuration, along
 * with flags saying which input fields and extra agreements to show. It also builds the Agreements
 * configuration from the same data.
 */
package de.galsator.oneWidgetInstantLottery.ui.config.personaldata

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.oneWidgetInstantLottery.ui.config.personaldata.agreements.Agreements

class PersonalData(
    tileData: TileData
) {
    val title = tileData.configValue(USER_DATA_HEADLINE) ?: ""
    val description = tileData.configValue(USER_DATA_DESCRIPTION) ?: ""
    /**
     * Each flag is true only when the value is "true" in any letter case, so "yes", "1" or a
     * missing key all give false.
     */
    val hasFirstName = tileData.configValue(FIRST_NAME)?.toBoolean() ?: false
    val hasLastName = tileData.configValue(LAST_NAME)?.toBoolean() ?: false
    val hasAddress = tileData.configValue(ADDRESS)?.toBoolean() ?: false
    val hasPhone = tileData.configValue(PHONE)?.toBoolean() ?: false
    val hasBirthday = tileData.configValue(BIRTHDAY)?.toBoolean() ?: false
    val hasEmail = tileData.configValue(EMAIL)?.toBoolean() ?: false
    val hasCustomerId = tileData.configValue(CUSTOMER_ID)?.toBoolean() ?: false
    val hasGender = tileData.configValue(GENDER)?.toBoolean() ?: false
    val hasSecondAgreement = tileData.configValue(AGREEMENT_2_DISPLAY)?.toBoolean() ?: false
    val hasThirdAgreement = tileData.configValue(AGREEMENT_3_DISPLAY)?.toBoolean() ?: false
    val agreements: Agreements = Agreements(tileData)

    companion object {
        private const val USER_DATA_HEADLINE = "userDataHeadline"
        private const val USER_DATA_DESCRIPTION = "userDataDescription"
        // Keys are matched exactly as written, including the capital in "LastName" and the
        // spellings "custmoerId" and "agreemnt2Display". A changed key no longer finds its stored
        // value, and that flag falls back to false.
        private const val FIRST_NAME = "firstName"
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
}
