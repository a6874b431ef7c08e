/*
 * Reads the detail page config: a title that defaults to an empty string, the number of allowed
 * attachments, and flexible fields parsed from all config values.
 */
package de.galsator.endiosone.oneWidgetReport.common.model.page

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.oneWidgetReport.common.model.FlexibleField
import de.galsator.endiosone.oneWidgetReport.common.model.getFlexibleFields

class InfoPage(tileData: TileData) {

    val title: String = tileData.configValue(Keys.KEY_TEXT_TITLE).orEmpty()
    /**
     * A missing key or a non-integer value such as "abc" falls back to DEFAULT_ATTACHMENTS_COUNT
     * (5), while "3" gives 3.
     */
    val allowedAttachmentsCount = tileData.configValue(Keys.KEY_ALLOWED_ATTACHMENTS)?.toIntOrNull()
        ?: DefaultValues.DEFAULT_ATTACHMENTS_COUNT
    val flexibleFields: List<FlexibleField> = tileData.configValues.getFlexibleFields()


    private object Keys {
        const val KEY_TEXT_TITLE = "detailTitle"
        const val KEY_ALLOWED_ATTACHMENTS = "allowedAttachments"
    }

    object DefaultValues {
        const val DEFAULT_ATTACHMENTS_COUNT = 5
    }
}
