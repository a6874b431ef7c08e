/*
 * Registers the splash feature with Koin: three module builders cover the use cases, the backend
 * repository bound to its interface, and the splash view model. modules joins them into one list,
 * and each factory creates a fresh instance per lookup.
 */
package de.galsator.endiosone.foundation.splash.di

import de.galsator.endiosone.foundation.splash.data.repository.BackendRepositoryImpl
import de.galsator.endiosone.foundation.splash.domain.repository.BackendRepository
import de.galsator.endiosone.foundation.splash.domain.usecase.register.RegisterAppUseCase
import de.galsator.endiosone.foundation.splash.domain.usecase.register.firebase.GenerateFirebaseTokenUseCase
import de.galsator.endiosone.foundation.splash.domain.usecase.register.firebase.UpdateFirebaseTokenUseCase
import de.galsator.endiosone.foundation.splash.viewmodel.SplashScreenViewModel
import de.galsator.endiosone.foundation.user.domain.usecase.SaveJwsTokenUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * This is a lambda, not a list, so each call to modules() builds new Module objects and joins them
 * with Koin's plus into a List<Module>.
 */
val modules = {
    useCases() + backendRepository() + viewModelsSplash()
}

internal fun viewModelsSplash() = module {
    viewModel { SplashScreenViewModel() }
}

fun backendRepository() = module {
    // Bound under the BackendRepository type, so dependents resolve the interface rather than
    // BackendRepositoryImpl.
    factory<BackendRepository> { BackendRepositoryImpl() }
}

fun useCases() = module {
    factory { GenerateFirebaseTokenUseCase() }
    factory { UpdateFirebaseTokenUseCase() }

    factory { SaveJwsTokenUseCase() }
    factory { RegisterAppUseCase() }
}
