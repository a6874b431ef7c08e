package de.galsator.endiosone.internal.di

import de.galsator.endiosone.foundation.model.appconfig.config.CoordinateModel
import de.galsator.endiosone.foundation.model.appconfig.config.MainContainerModel
import de.galsator.endiosone.foundation.model.appconfig.credentials.CredentialFieldGroupModel
import de.galsator.endiosone.foundation.model.appconfig.style.BorderModel
import de.galsator.endiosone.foundation.model.appconfig.style.FontModel
import de.galsator.endiosone.foundation.model.appconfig.style.StyleModel
import de.galsator.endiosone.foundation.model.appconfig.style.TabBarModel
import de.galsator.endiosone.foundation.model.appconfig.style.TileModel
import java.util.Collections

/**
 * Fallback container with id -1. Colors are hex strings, sizes and radii are zero, and lists are
 * empty rather than null, though font and sliderItems stay null. Login is on; bookmarks and tour
 * are off. Coordinates are strings.
 */
private val defaultStyleContainer = MainContainerModel(
    id = -1,
    appTitle = "Unknown",
    style = StyleModel(
        standardFontSize = 0,
        tintColor = "#ffffff",
        font = null,
        sliderItems = null,
        uiBackgroundColors = Collections.emptyList(),
        fontColor = "#ffffff",
        mapSelectColor = "#ffffff",
        statusBarTextColor = "#1b1b1b",
        navigationBarTextColor = "#1b1b1b",
        addressLineBorder = BorderModel(
            colorHex = "#ffffff",
            radius = 0
        ),
        buttonRadius = 0,
        mainContainerStyleTab = Collections.emptyList(),
        searchField = TileModel(
            textFieldRadius = 0,
            buttonRadius = 0,
            tileBorder = BorderModel(
                colorHex = "#ffffff",
                radius = 0
            ),
            tileBackgroundColors = Collections.emptyList()
        ),
        tabBar = TabBarModel(
            tabItemFontSize = 0,
            tabItemFontModel = FontModel(
                size = 0,
                family = "normal",
                weight = "",
                style = "",
                letterSpacing = 0,
                color = ""
            ),
            tabItemHeight = 0,
            tabItemImageTint = "#ffffff",
            tabItemFontTint = "#ffffff",
            tabItemBackgroundColors = Collections.emptyList()
        )
    ),
    pages = Collections.emptyList(),
    featureLogin = true,
    featureBookmarks = false,
    featureTourActive = false,
    locationChooserInputModel = CredentialFieldGroupModel(),
    passwordRecoveryInputModel = CredentialFieldGroupModel(),
    initialCoordinate = CoordinateModel(
        latitude = "0.0",
        longitude = "0.0"
    )
)

/**
 * Every call returns the same instance, built once at file load, so no new defaults are allocated
 * per call.
 */
fun getDefaultStyleContainer(): MainContainerModel = defaultStyleContainer
