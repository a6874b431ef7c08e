/*
 * Supplies the toolbar title for each page of the flow: three tutorial steps, products, camera ID,
 * registration number, camera value, the meter ID and meter readings pages in both results and
 * manual forms, contact data, summary, success and failure. Every title is read from the tile
 * configuration once, when the object is built, and any null lookup becomes an empty string.
 */
package de.galsator.oneWidgetAnylineDigital.ui.config.page.toolbar

import de.galsator.endiosone.foundation.model.tile.TileData

class ToolbarTitle(tileData: TileData) {

    /**
     * The first tutorial key, navBarTutorial, has no number, while the second and third keys
     * append 2 and 3.
     */
    val firstTutorial = tileData.configValue(NAV_BAR_FIRST_TUTORIAL) ?: ""
    val secondTutorial = tileData.configValue(NAV_BAR_SECOND_TUTORIAL) ?: ""
    val thirdTutorial = tileData.configValue(NAV_BAR_THIRD_TUTORIAL) ?: ""
    val products = tileData.configValue(NAV_BAR_PRODUCTS) ?: ""
    val cameraId = tileData.configValue(NAV_BAR_CAMERA_ID) ?: ""
    val registrationNumber = tileData.configValue(NAV_BAR_REGISTRATION_NUMBER) ?: ""
    val cameraValue = tileData.configValue(NAV_BAR_CAMERA_VALUE) ?: ""
    val meterIdResults = tileData.configValue(NAV_BAR_METER_ID_RESULTS) ?: ""
    val meterIdManual = tileData.configValue(NAV_BAR_METER_ID_MANUAL) ?: ""
    val meterReadingsResults = tileData.configValue(NAV_BAR_METER_READINGS_RESULTS) ?: ""
    val meterReadingsManual = tileData.configValue(NAV_BAR_METER_READINGS_MANUAL) ?: ""

    val contactData = tileData.configValue(NAV_BAR_CONTACT_DATA) ?: ""
    val summary = tileData.configValue(NAV_BAR_SUMMARY) ?: ""
    val success = tileData.configValue(NAV_BAR_SUCCESS) ?: ""
    val failure = tileData.configValue(NAV_BAR_FAILURE) ?: ""

    /**
     * Unlike the other page classes, this companion object has no name, so it is referred to as
     * Companion. All of its keys are private, so only this class can use them.
     */
    companion object {
        private const val NAV_BAR_FIRST_TUTORIAL = "navBarTutorial"
        private const val NAV_BAR_SECOND_TUTORIAL = "navBarTutorial2"
        private const val NAV_BAR_THIRD_TUTORIAL = "navBarTutorial3"
        private const val NAV_BAR_PRODUCTS = "navBarProducts"
        private const val NAV_BAR_CAMERA_ID = "navBarCameraId"
        private const val NAV_BAR_REGISTRATION_NUMBER = "navBarRegistrationNumber"
        private const val NAV_BAR_CAMERA_VALUE = "navBarCameraValue"
        private const val NAV_BAR_METER_ID_RESULTS = "navBarMeterIdResults"
        private const val NAV_BAR_METER_ID_MANUAL = "navBarMeterIdManual"
        private const val NAV_BAR_METER_READINGS_RESULTS = "navBarMeterReadingsResults"
        private const val NAV_BAR_METER_READINGS_MANUAL = "navBarMeterReadingsManual"

        private const val NAV_BAR_CONTACT_DATA = "navBarContactData"
        private const val NAV_BAR_SUMMARY = "navBarSummary"
        private const val NAV_BAR_SUCCESS = "navBarSuccess"
        private const val NAV_BAR_FAILURE = "navBarFailure"
    }
}
