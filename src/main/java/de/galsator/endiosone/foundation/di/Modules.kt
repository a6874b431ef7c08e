/*
 * Builds the complete Koin module list for the app: the foundation modules from foundationModules,
 * then one module per service provider, then the cache modules. The device information module
 * resolves the ConfigId string defined among the foundation modules, so both parts of this list
 * have to be loaded into the same Koin graph. The context is used only by the foundation side, and
 * the two flags are used only by the service side.
 */
package de.galsator.endiosone.foundation.di

import android.content.Context
import de.galsator.endiosone.foundation.appconfig.provider.AppConfigProvider
import de.galsator.endiosone.foundation.caching.provider.CacheProvider
import de.galsator.endiosone.foundation.common.coroutines.provider.CoroutinesProvider
import de.galsator.endiosone.foundation.core.config.FoundationConfig
import de.galsator.endiosone.foundation.deeplink.provider.DeeplinkProvider
import de.galsator.endiosone.foundation.device.provider.DeviceInfoProvider
import de.galsator.endiosone.foundation.firebase.provider.FirebaseProvider
import de.galsator.endiosone.foundation.image.provider.ImageServiceProvider
import de.galsator.endiosone.foundation.location.provider.LocationProvider
import de.galsator.endiosone.foundation.logging.provider.LoggingProvider
import de.galsator.endiosone.foundation.model.appconfig.config.MainContainerModel
import de.galsator.endiosone.foundation.network.provider.NetworkProvider
import de.galsator.endiosone.foundation.preferences.provider.PreferencesProvider
import de.galsator.endiosone.foundation.theme.provider.ThemeProvider
import de.galsator.endiosone.foundation.tracking.provider.TrackingProvider
import de.galsator.endiosone.foundation.user.provider.UserServiceProvider
import de.galsator.endiosone.foundation.widgetsettings.provider.WidgetSettingsProvider
import org.koin.core.module.Module

/**
 * The main module fetching entry point for app.
 *
 * Consists of either Services (Logging, Tracking etc) and foundation
 * stuff (app config, app-container etc).
 */
fun modules(
    context: Context,
    config: FoundationConfig,
    interceptHosts: Boolean = false,
    debug: Boolean,
    defaultAppContainer: MainContainerModel
): List<Module> =
    foundationModules(
        context,
        defaultAppContainer,
        config,
    ).plus(
        servicesModules( interceptHosts, debug)
    )

/**
 * interceptHosts defaults to false at the public entry point, and both flags reach only
 * NetworkProvider.module. Every other provider contributes a fixed module. CacheProvider.modules
 * is already a list, so it is appended with plus rather than placed inside listOf.
 */
private fun servicesModules(
    interceptHosts: Boolean,
    debug: Boolean
) = listOf(
    AppConfigProvider.module,
    CoroutinesProvider.module,
    DeeplinkProvider.module,
    DeviceInfoProvider.module,
    FirebaseProvider.module,
    ImageServiceProvider.module,
    LocationProvider.module,
    LoggingProvider.module,
    NetworkProvider.module(
        interceptHosts = interceptHosts,
        debug = debug
    ),
    PreferencesProvider.module,
    ThemeProvider.module,
    TrackingProvider.module,
    UserServiceProvider.module,
    WidgetSettingsProvider.module,
).plus(
    CacheProvider.modules
)
