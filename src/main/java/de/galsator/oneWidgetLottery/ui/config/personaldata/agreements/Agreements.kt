/*
 * Builds three Agreement values from the tile's config at construction, one for each numbered
 * group of keys. Each agreement takes its type from its "Options" key, and its web link, PDF,
 * title and description from the matching keys. Any missing value becomes an empty string, so none
 * of the nullable fields end up null. The type constants are public and can be compared with an
 * agreement's type by code elsewhere.
 */
package de.galsator.oneWidgetLottery.ui.config.personaldata.agreements

import de.galsator.endiosone.foundation.model.tile.TileData

class Agreements(tileData: TileData) {

    val firstAgreement: Agreement
    val secondAgreement: Agreement
    val thirdAgreement: Agreement

    companion object {
        /**
         * Comparison with these is exact, so "URL" must be uppercase and "pdf" and "text"
         * lowercase in the config.
         */
        const val WEB_LINK_TYPE = "URL"
        const val PDF_TYPE = "pdf"
        const val CONFIGURABLE_TYPE = "text"

        private const val AGREEMENT_1_TITLE = "agreemnt1Title"
        private const val AGREEMENT_1_DESCRIPTION = "agreemnt1Description"
        private const val AGREEMENT_1_PDF = "agreemnt1PDF"
        private const val AGREEMENT_1_WEB = "agreemnt1URL"
        private const val AGREEMENT_1_OPTIONS = "agreemnt1Options"

        private const val AGREEMENT_2_TITLE = "agreemnt2Title"
        private const val AGREEMENT_2_DESCRIPTION = "agreemnt2Description"
        private const val AGREEMENT_2_PDF = "agreemnt2PDF"
        private const val AGREEMENT_2_WEB = "agreemnt2URL"
        private const val AGREEMENT_2_OPTIONS = "agreemnt2Options"

        private const val AGREEMENT_3_TITLE = "agreemnt3Title"
        private const val AGREEMENT_3_DESCRIPTION = "agreemnt3Description"
        private const val AGREEMENT_3_PDF = "agreemnt3PDF"
        private const val AGREEMENT_3_WEB = "agreemnt3URL"
        private const val AGREEMENT_3_OPTIONS = "agreemnt3Options"
    }

    init {

        // The arguments are positional in Agreement's order: type, webLink, pdf, title,
        // description. Swapping two lines would silently put one value in another's field, since
        // every argument is a String.
        firstAgreement =
            Agreement(
                tileData.configValue(AGREEMENT_1_OPTIONS) ?: "",
                tileData.configValue(AGREEMENT_1_WEB) ?: "",
                tileData.configValue(AGREEMENT_1_PDF) ?: "",
                tileData.configValue(AGREEMENT_1_TITLE) ?: "",
                tileData.configValue(AGREEMENT_1_DESCRIPTION) ?: ""
            )

        // This is built from its own key group even when the second agreement's display flag in
        // PersonalData is false.
        secondAgreement =
            Agreement(
                tileData.configValue(AGREEMENT_2_OPTIONS) ?: "",
                tileData.configValue(AGREEMENT_2_WEB) ?: "",
                tileData.configValue(AGREEMENT_2_PDF) ?: "",
                tileData.configValue(AGREEMENT_2_TITLE) ?: "",
                tileData.configValue(AGREEMENT_2_DESCRIPTION) ?: ""
            )

        // This follows the same pattern with the third key group, so an empty config yields an
        // Agreement whose five fields are all empty strings.
        thirdAgreement =
            Agreement(
                tileData.configValue(AGREEMENT_3_OPTIONS) ?: "",
                tileData.configValue(AGREEMENT_3_WEB) ?: "",
                tileData.configValue(AGREEMENT_3_PDF) ?: "",
                tileData.configValue(AGREEMENT_3_TITLE) ?: "",
                tileData.configValue(AGREEMENT_3_DESCRIPTION) ?: ""
            )
    }
}
