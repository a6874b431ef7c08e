package de.galsator.oneWidgetAnyline.ui.config.page.toolbar

import de.galsator.endiosone.foundation.model.tile.TileData

/**
 * Navigation bar titles for the steps of the meter reading workflow.
 */
class ToolbarTitle(tileData: TileData) {
    /**
     * All twelve titles are read from the tile configuration once, in declaration order, when the
     * object is constructed, so later changes to the configuration do not show up here. A missing
     * key yields an empty string, so every property is non-null.
     */
    val tutorial: String =
        tileData.configValue(NAV_BAR_TUTORIAL).orEmpty()

    val products: String =
        tileData.configValue(NAV_BAR_PRODUCTS).orEmpty()

    val cameraId: String =
        tileData.configValue(NAV_BAR_CAMERA_ID).orEmpty()

    val cameraValue: String =
        tileData.configValue(NAV_BAR_CAMERA_VALUE).orEmpty()

    val meterIdResults: String =
        tileData.configValue(NAV_BAR_METER_ID_RESULTS).orEmpty()

    val meterIdManual: String =
        tileData.configValue(NAV_BAR_METER_ID_MANUAL).orEmpty()

    /**
     * These two keys use the plural Readings, unlike the singular in the meter id keys here and
     * the meterReading keys in Titles, so the configuration has to spell them this way.
     */
    val meterReadingsResults: String =
        tileData.configValue(NAV_BAR_METER_READINGS_RESULTS).orEmpty()

    val meterReadingsManual: String =
        tileData.configValue(NAV_BAR_METER_READINGS_MANUAL).orEmpty()

    val contactData: String =
        tileData.configValue(NAV_BAR_CONTACT_DATA).orEmpty()

    val summary: String =
        tileData.configValue(NAV_BAR_SUMMARY).orEmpty()

    val success: String =
        tileData.configValue(NAV_BAR_SUCCESS).orEmpty()

    val failure: String =
        tileData.configValue(NAV_BAR_FAILURE).orEmpty()

    /**
     * This companion has no name, unlike the Keys companions of the other page configurations, so
     * Kotlin refers to it as ToolbarTitle.Companion. Its constants are private, and only the
     * property initializers above use them.
     */
    companion object {
        private const val NAV_BAR_TUTORIAL               = "navBarTutorial"
        private const val NAV_BAR_PRODUCTS               = "navBarProducts"
        private const val NAV_BAR_CAMERA_ID              = "navBarCameraId"
        private const val NAV_BAR_CAMERA_VALUE           = "navBarCameraValue"
        private const val NAV_BAR_METER_ID_RESULTS       = "navBarMeterIdResults"
        private const val NAV_BAR_METER_ID_MANUAL        = "navBarMeterIdManual"
        private const val NAV_BAR_METER_READINGS_RESULTS = "navBarMeterReadingsResults"
        private const val NAV_BAR_METER_READINGS_MANUAL  = "navBarMeterReadingsManual"
        private const val NAV_BAR_CONTACT_DATA           = "navBarContactData"
        private const val NAV_BAR_SUMMARY                = "navBarSummary"
        private const val NAV_BAR_SUCCESS                = "navBarSuccess"
        private const val NAV_BAR_FAILURE                = "navBarFailure"
    }
}
