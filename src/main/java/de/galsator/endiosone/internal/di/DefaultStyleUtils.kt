/*
 * Supplies a fallback MainContainerModel that is built once, when the file is first loaded, and is
 * returned to every caller of getDefaultStyleContainer. Every color is white, every size, width
 * and radius is zero, and the page and background lists are empty. Analytics is null, and login
 * and register get default field groups. Because the object is shared, a change made through one
 * caller's reference is seen by every other caller.
 */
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
 * empty rather than null. Login is on, register is off. Coordinates are strings.
 */
private val defaultStyleContainer = MainContainerModel(
    id = -1,
    appVersionNumber = "",
    style = StyleModel(
        primaryColor = "#ffffff",
        backgroundColors = Collections.emptyList(),
        border = BorderModel(
            color = "#ffffff",
            width = 0
        ),
        cornerRadius = 0,
        tile = TileModel(
            border = BorderModel(
                color = "#ffffff",
                width = 0
            ),
            backgroundColors = Collections.emptyList()
        ),
        tabBar = TabBarModel(
            size = 0,
            font = FontModel(
                fontFamily = "normal"
            ),
            activeColor = "#ffffff",
            inactiveColor = "#ffffff",
            backgroundColors = Collections.emptyList()
        )
    ),
    pages = Collections.emptyList(),
    analytics = null,
    loginAvailable = true,
    registerAvailable = false,
    register = CredentialFieldGroupModel(),
    login = CredentialFieldGroupModel(),
    coordinate = CoordinateModel(
        latitude = "0.0",
        longitude = "0.0"
    )
)

/**
 * Returns the same instance on every call rather than a new copy, so identity checks against it
 * hold across callers.
 */
fun getDefaultStyleContainer(): MainContainerModel = defaultStyleContainer
