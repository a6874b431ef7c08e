/*
 * Builds every config section of the profile widget from one TileData, and each section object
 * reads its own values from that same tile. Two values, the mock flag and the contact data title,
 * are read straight from the tile. The class also supplies the tile's title, widget type and
 * widget id through FirebaseAnalyticsDataProvider.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.config

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

class ProfilePremiumConfigValues(val tileData: TileData): FirebaseAnalyticsDataProvider {

    private val widgetType: String = tileData.widgetType
    val loading = ConfigLoading(tileData)
    val summary = ConfigSummary(tileData = tileData)
    /**
     * This is true only when the "mock" value is the string "true" in any letter case; a missing
     * key or any other text gives false.
     */
    val mock: Boolean = tileData.configValue("mock")?.toBoolean() ?: false
    val birthday = ConfigBirthday(tileData)
    val address = ConfigAddress(tileData)
    val gender = ConfigGender(tileData)
    val birthName = ConfigBirthName(tileData)
    val help = ConfigHelp(tileData)
    val phone = ConfigPhone(tileData)
    val email = ConfigEmail(tileData)
    /**
     * This stays null when the tile has no such key.
     */
    val contactDataTitle = tileData.configValue("contactDataTitle")
    val failure = ConfigFailure(tileData)
    val success = ConfigSuccess(tileData)

    override fun provideWidgetTitle(): String {
        return tileData.title
    }

    override fun provideWidgetType(): String {
        return widgetType
    }

    override fun provideWidgetId(): Long {
        return tileData.widgetId
    }
}
