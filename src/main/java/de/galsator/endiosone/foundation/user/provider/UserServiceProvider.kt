/*
 * Registers with Koin the user service, the login repository and the user use cases, and defines
 * how each is built. The service and repository are singletons, created once per container when
 * first requested, while each use case is built anew on every request. The service is assembled
 * from preferences, a token store and Gson looked up in the same container, so those must be
 * registered elsewhere before it is first resolved.
 */
package de.galsator.endiosone.foundation.user.provider

import com.google.gson.Gson
import de.galsator.endiosone.foundation.network.token.JWSTokenStore
import de.galsator.endiosone.foundation.preferences.OnePreferences
import de.galsator.endiosone.foundation.user.OneUserService
import de.galsator.endiosone.foundation.user.domain.usecase.SaveJwsTokenUseCase
import de.galsator.endiosone.foundation.user.domain.usecase.enroll.EnrollUseCase
import de.galsator.endiosone.foundation.user.domain.usecase.getuserdata.GetUserDataUseCase
import de.galsator.endiosone.foundation.user.domain.usecase.login.LoginUseCase
import de.galsator.endiosone.foundation.user.domain.usecase.logout.LogoutUseCase
import de.galsator.endiosone.foundation.user.domain.usecase.resetpassword.GenerateRecoveryCodeUseCase
import de.galsator.endiosone.foundation.user.domain.usecase.resetpassword.ResetPasswordUseCase
import de.galsator.endiosone.foundation.user.internal.UserService
import de.galsator.endiosone.foundation.user.internal.data.repository.LoginRepositoryImpl
import de.galsator.endiosone.foundation.user.internal.domain.repository.LoginRepository
import org.koin.core.KoinComponent
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * This is the user service providers module.
 * It provides all the necessary classes to control the user service
 */
object UserServiceProvider : KoinComponent {

    /**
     * This is the [Module] that provides the user service and the login repository as singletons
     * and the use cases as factories
     */
    val module: Module = module {

        // Bound to the OneUserService interface, so callers asking for that type receive this
        // UserService instance.
        single<OneUserService> {
            // The preferences lookup requires the "PREFS_FOUNDATION_TYPE" qualifier, so an
            // unqualified OnePreferences definition will not satisfy it.
            UserService(
                get<OnePreferences>(named("PREFS_FOUNDATION_TYPE")),
                get<JWSTokenStore>(),
                get<Gson>()
            )
        }

        // Registered under the LoginRepository interface, so injection by that type resolves to
        // this one shared instance.
        single<LoginRepository> {
            LoginRepositoryImpl()
        }

        // Factory definitions return a new instance on every injection, so no use case object is
        // shared between callers.
        factory { SaveJwsTokenUseCase() }

        factory { LoginUseCase() }

        factory { LogoutUseCase() }

        factory { EnrollUseCase() }

        factory { GetUserDataUseCase() }

        factory { GenerateRecoveryCodeUseCase() }

        factory { ResetPasswordUseCase() }

    }

}
