/*
 * Gathers every setting a consumption tile needs into one object built from its TileData. Each
 * page object is built eagerly from the same TileData, in declaration order, when this object is
 * created. It also exposes the title, widget type and id, the colour settings, and the mock flag
 * that the repositories take.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.common

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.oneWidgetConsumption.energy.common.page.ChartPage
import de.galsator.endiosone.oneWidgetConsumption.energy.common.page.DetailsPage
import de.galsator.endiosone.oneWidgetConsumption.energy.common.page.HelpPage
import de.galsator.endiosone.oneWidgetConsumption.energy.common.page.IntroPage
import de.galsator.endiosone.oneWidgetConsumption.energy.common.page.MainPage
import de.galsator.endiosone.oneWidgetConsumption.energy.common.page.MeterReadingsPage
import de.galsator.endiosone.oneWidgetConsumption.energy.common.page.NoDataPage
import de.galsator.endiosone.oneWidgetConsumption.energy.common.page.PaymentFinalPage
import de.galsator.endiosone.oneWidgetConsumption.energy.common.page.PaymentPage
import de.galsator.endiosone.oneWidgetConsumption.energy.common.page.SummaryPage
import de.galsator.endiosone.oneWidgetConsumption.energy.common.page.isEmpty

class ConsumptionConfigValues(tileData: TileData) {
    val title: String =
        tileData.title
    val chartPage: ChartPage =
        ChartPage(tileData)
    val detailsPage: DetailsPage =
        DetailsPage(tileData)
    val colorSettings: ColorSettings =
        ColorSettings(tileData)
    val helpPage: HelpPage =
        HelpPage(tileData)
    val introPage: IntroPage =
        IntroPage(tileData)
    val mainPage: MainPage =
        MainPage(tileData)
    val meterReadingsPage: MeterReadingsPage =
        MeterReadingsPage(tileData)
    val noDataPage: NoDataPage =
        NoDataPage(tileData)
    /**
     * String.toBoolean gives true only for "true" in any letter case, so a missing key or any
     * other text yields false.
     */
    val mock: Boolean =
        tileData.configValue("mock")?.toBoolean() ?: false
    val paymentFinalFailurePage: PaymentFinalPage.Failure =
        PaymentFinalPage.Failure(tileData)
    val paymentFinalSuccessPage: PaymentFinalPage.Success =
        PaymentFinalPage.Success(tileData)
    val paymentPage: PaymentPage =
        PaymentPage(tileData)
    val summaryPage: SummaryPage =
        SummaryPage(tileData)
    /**
     * Relies on introPage being initialised above it; moving this line before introPage would read
     * an uninitialised property.
     */
    val hasIntroPage: Boolean =
        !introPage.isEmpty()
    val widgetType: String =
        tileData.widgetType
    val widgetId: Long =
        tileData.widgetId
}
