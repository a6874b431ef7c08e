/*
 * Assembles the foundation layer's Koin modules in a fixed order. The first holds the supplied
 * config, the default container, the config id and the built-in tile view holder providers. The
 * second exposes Android system services from the given context, and the widget loading and tile
 * storage modules come last. The definition lambdas capture the passed context and read it only
 * when each single is first resolved, so that context stays referenced for the graph's lifetime.
 */
package de.galsator.endiosone.foundation.di

import android.app.ActivityManager
import android.content.Context
import android.content.res.AssetManager
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import de.galsator.endiosone.foundation.core.config.FoundationConfig
import de.galsator.endiosone.foundation.core.context.FoundationContext
import de.galsator.endiosone.foundation.load.provider.WidgetLoadProvider
import de.galsator.endiosone.foundation.model.appconfig.config.MainContainerModel
import de.galsator.endiosone.foundation.storage.provider.TileStorageProvider
import de.galsator.endiosone.foundation.views.tile.viewholderprovider.EmptyTileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.viewholderprovider.PlaceholderTileViewHolderProvider
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Foundation modules for core data, such as the config, the default app container,
 * Android system services and the widget modules.
 */
fun foundationModules(
    context: Context,
    defaultAppContainer: MainContainerModel,
    config: FoundationConfig,
): List<Module> =
    foundation(
        context,
        defaultAppContainer,
        config,
    ).plus(
        systemService(context),
    ) +
        widgets()

private fun foundation(
    context: Context,
    defaultAppContainer: MainContainerModel,
    config: FoundationConfig,
) = module {
    single {
        config
    }

    single {
        defaultAppContainer
    }

    // Other modules, such as the device information collector, fetch this string through the
    // ConfigId qualifier. A FoundationContext supplies its own id, and any other Context falls
    // back to "1".
    single(named("ConfigId")) {
        if (context is FoundationContext) {
            context.configId
        } else {
            "1"
        }
    }

    // Maps tile type keys to a view holder provider paired with null, and lookups have to use
    // these exact keys.
    single {
        mapOf(
            "Empty" to (EmptyTileViewHolderProvider() to null),
            "placeholder" to (PlaceholderTileViewHolderProvider() to null),
        )
    }
}

private fun widgets() = WidgetLoadProvider.module + TileStorageProvider.module

private fun systemService(context: Context) =
    module {
        single<AssetManager> {
            context.assets
        }

        // Nullable because ContextCompat.getSystemService returns null when the service is
        // unavailable, so anything injecting it must handle a null manager.
        single<WifiManager?> {
            ContextCompat.getSystemService(context, WifiManager::class.java)
        }

        single<ActivityManager?> {
            ContextCompat.getSystemService(context, ActivityManager::class.java)
        }
    }
