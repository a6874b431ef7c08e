/*
 * Builds the report widget's configuration from one TileData. The target mail address, each page
 * model of the report flow and the analytics identifiers are all derived from it at construction.
 * Validity depends on the categories page alone. Implementing the analytics provider lets the same
 * object supply the widget id, title and type.
 */
package de.galsator.endiosone.oneWidgetReport.common

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.oneWidgetReport.common.model.Validatable
import de.galsator.endiosone.oneWidgetReport.common.model.page.CategoriesPage
import de.galsator.endiosone.oneWidgetReport.common.model.page.ConfirmationPage
import de.galsator.endiosone.oneWidgetReport.common.model.page.FinalPage
import de.galsator.endiosone.oneWidgetReport.common.model.page.InfoPage
import de.galsator.endiosone.oneWidgetReport.common.model.page.IntroPage
import de.galsator.endiosone.oneWidgetReport.common.model.page.PersonalDataPage

class ReportConfigValues(
    val tileData: TileData
) : Validatable, FirebaseAnalyticsDataProvider {

    /**
     * Read once at construction and returned unchanged by provideWidgetType.
     */
    private val widgetType = tileData.widgetType
    /**
     * Gives an empty string when the tile has no "mail" config value, so callers never see null
     * here.
     */
    val mail: String = tileData.configValue(KEY_MAIL).orEmpty()

    val introPage = IntroPage(tileData)
    val categoriesPage = CategoriesPage(tileData)
    val infoPage = InfoPage(tileData)
    val personalDataPage = PersonalDataPage(tileData)
    val confirmationPage = ConfirmationPage(tileData)
    val finalSuccessPage = FinalPage.Success(tileData)
    val finalFailurePage = FinalPage.Failure(tileData)

    companion object Keys {
        const val KEY_MAIL = "mail"
    }

    /**
     * Only the categories page is checked. For example, an empty mail still leaves the
     * configuration valid if the categories page is valid.
     */
    override val isValid: Boolean
        get() = categoriesPage.isValid

    override fun provideWidgetId(): Long {
        return tileData.widgetId
    }

    override fun provideWidgetTitle(): String {
        return tileData.title
    }

    override fun provideWidgetType(): String {
        return widgetType
    }

}
