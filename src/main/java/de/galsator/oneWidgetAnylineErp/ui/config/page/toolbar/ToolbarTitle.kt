/*
 * Collects ten navigation-bar titles from the tile's configuration once at construction, turning
 * each missing value into an empty string.
 */
package de.galsator.oneWidgetAnylineErp.ui.config.page.toolbar

import de.galsator.endiosone.foundation.model.tile.TileData

class ToolbarTitle(tileData: TileData) {
    val tutorial = tileData.configValue(NAV_BAR_TUTORIAL) ?: ""
    /**
     * The property name differs from its key: addressSelection reads navBarAddress, so a rename
     * must keep the key string as stored in the configuration.
     */
    val addressSelection = tileData.configValue(NAV_BAR_ADDRESS) ?: ""
    val products = tileData.configValue(NAV_BAR_PRODUCTS) ?: ""
    /**
     * Likewise, meterNumber reads navBarMeterId rather than a key named after the property.
     */
    val meterNumber = tileData.configValue(NAV_BAR_METER_ID) ?: ""
    val cameraId  = tileData.configValue(NAV_BAR_CAMERA_ID) ?: ""
    val cameraValue = tileData.configValue(NAV_BAR_CAMERA_VALUE) ?: ""
    val meterReadingsResults = tileData.configValue(NAV_BAR_METER_READINGS_RESULTS) ?: ""
    val summary = tileData.configValue(NAV_BAR_SUMMARY) ?: ""
    val success = tileData.configValue(NAV_BAR_SUCCESS) ?: ""
    val failure = tileData.configValue(NAV_BAR_FAILURE) ?: ""

    /**
     * Unlike the other classes here this companion is unnamed, and its keys are private, so only
     * this class can look them up.
     */
    companion object {
        private const val NAV_BAR_TUTORIAL = "navBarTutorial"
        private const val NAV_BAR_ADDRESS = "navBarAddress"
        private const val NAV_BAR_PRODUCTS = "navBarProducts"
        private const val NAV_BAR_METER_ID = "navBarMeterId"
        private const val NAV_BAR_CAMERA_ID = "navBarCameraId"
        private const val NAV_BAR_CAMERA_VALUE = "navBarCameraValue"
        private const val NAV_BAR_METER_READINGS_RESULTS = "navBarMeterReadingsResults"
        private const val NAV_BAR_SUMMARY = "navBarSummary"
        private const val NAV_BAR_SUCCESS = "navBarSuccess"
        private const val NAV_BAR_FAILURE = "navBarFailure"
    }
}
