/*
 * Builds three fixed agreement slots from a tile's configuration when constructed. Each slot reads
 * five keys of the same shape, differing only in the number 1, 2 or 3. Every null lookup becomes
 * an empty string, so no field of a built agreement is null even though Agreement allows it. The
 * companion holds the key names and the type strings that a slot's type can be compared with.
 */
package de.galsator.oneWidgetInstantLottery.ui.config.personaldata.agreements

import de.galsator.endiosone.foundation.model.tile.TileData

class Agreements(tileData: TileData) {

    val firstAgreement: Agreement
    val secondAgreement: Agreement
    val thirdAgreement: Agreement

    init {
        // Slot 1 takes its type from agreemnt1Options and its other fields from the URL, PDF,
        // Title and Description keys. A slot with nothing configured still yields an Agreement
        // whose fields are all empty strings.
        firstAgreement = Agreement(
            type = tileData.configValue(AGREEMENT_1_OPTIONS) ?: "",
            webLink = tileData.configValue(AGREEMENT_1_WEB) ?: "",
            pdf = tileData.configValue(AGREEMENT_1_PDF) ?: "",
            title = tileData.configValue(AGREEMENT_1_TITLE) ?: "",
            description = tileData.configValue(AGREEMENT_1_DESCRIPTION) ?: "",
        )

        secondAgreement = Agreement(
            type = tileData.configValue(AGREEMENT_2_OPTIONS) ?: "",
            webLink = tileData.configValue(AGREEMENT_2_WEB) ?: "",
            pdf = tileData.configValue(AGREEMENT_2_PDF) ?: "",
            title = tileData.configValue(AGREEMENT_2_TITLE) ?: "",
            description = tileData.configValue(AGREEMENT_2_DESCRIPTION) ?: "",
        )

        thirdAgreement = Agreement(
            type = tileData.configValue(AGREEMENT_3_OPTIONS) ?: "",
            webLink = tileData.configValue(AGREEMENT_3_WEB) ?: "",
            pdf = tileData.configValue(AGREEMENT_3_PDF) ?: "",
            title = tileData.configValue(AGREEMENT_3_TITLE) ?: "",
            description = tileData.configValue(AGREEMENT_3_DESCRIPTION) ?: "",
        )
    }

    companion object {
        /**
         * These are public type values. The type field keeps whatever string the Options key
         * supplies, so a value that matches none of these three is stored unchanged.
         */
        const val PDF_TYPE = "pdf"
        const val WEB_LINK_TYPE = "URL"
        const val CONFIGURABLE_TYPE = "text"

        /**
         * Each key must match the name used in the tile's config values exactly, character for
         * character.
         */
        private const val AGREEMENT_1_OPTIONS = "agreemnt1Options"
        private const val AGREEMENT_1_WEB = "agreemnt1URL"
        private const val AGREEMENT_1_PDF = "agreemnt1PDF"
        private const val AGREEMENT_1_TITLE = "agreemnt1Title"
        private const val AGREEMENT_1_DESCRIPTION = "agreemnt1Description"

        private const val AGREEMENT_2_OPTIONS = "agreemnt2Options"
        private const val AGREEMENT_2_WEB = "agreemnt2URL"
        private const val AGREEMENT_2_PDF = "agreemnt2PDF"
        private const val AGREEMENT_2_TITLE = "agreemnt2Title"
        private const val AGREEMENT_2_DESCRIPTION = "agreemnt2Description"

        private const val AGREEMENT_3_OPTIONS = "agreemnt3Options"
        private const val AGREEMENT_3_WEB = "agreemnt3URL"
        private const val AGREEMENT_3_PDF = "agreemnt3PDF"
        private const val AGREEMENT_3_TITLE = "agreemnt3Title"
        private const val AGREEMENT_3_DESCRIPTION = "agreemnt3Description"
    }

}
