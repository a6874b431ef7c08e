/*
 * Builds the Koin module list for the app: application behavior, Google keys and the Places
 * client, the asset service, splash bindings and the login provider's modules. Each binding is
 * resolved by the interface it is bound to, and the Google modules expect a Context already in the
 * graph.
 */
package de.galsator.endiosone.internal.di

import android.content.Context
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import de.galsator.endiosone.GalsatorAppBehavior
import de.galsator.endiosone.R
import de.galsator.endiosone.foundation.auth.provider.LoginProvider
import de.galsator.endiosone.foundation.core.context.OneApplicationBehavior
import de.galsator.endiosone.foundation.core.google.GoogleKeysInfo
import de.galsator.endiosone.foundation.splash.SplashScreenController
import de.galsator.endiosone.foundation.splash.SplashScreenResourceProvider
import de.galsator.endiosone.internal.assets.AssetService
import de.galsator.endiosone.internal.assets.OneAssetService
import de.galsator.endiosone.splash.SplashScreenControllerImpl
import de.galsator.endiosone.splash.SplashScreenResourceProviderImpl
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun appModules(): List<Module> = listOf(
    module {
        single { GalsatorAppBehavior() } bind OneApplicationBehavior::class
    },
    googleApi(),
    assetService()
) + splashModules() + authModules()

private fun authModules(): List<Module> = LoginProvider.modules

private fun splashModules() = listOf(
    module {
        // A factory gives a new controller on each lookup, unlike the singles above.
        factory { SplashScreenControllerImpl() } bind SplashScreenController::class
    },
    splashResourceProvider()
)

private fun splashResourceProvider() = module {
    factory { SplashScreenResourceProviderImpl() } bind SplashScreenResourceProvider::class
}

private fun googleApi() = module {
    // Eager creation reads the key when Koin starts, so a missing string fails at startup.
    single(createdAtStart = true) {
        GoogleKeysInfo(get<Context>().getString(R.string.google_api_key))
    }

    single<PlacesClient>(createdAtStart = true) {
        // Places must be initialized with the key before createClient runs.
        Places.initialize(get(), get<GoogleKeysInfo>().apiKey)
        Places.createClient(get())
    }
}

private fun assetService() = module {
    single<OneAssetService> { AssetService(get()) }
}
