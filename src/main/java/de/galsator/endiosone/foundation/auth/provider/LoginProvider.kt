/*
 * Registers the authentication screens' dependencies with Koin: one module builds each
 * authentication view model and the user action controller. Load the modules list into Koin before
 * any of these types is injected; every view model except AuthViewModel takes its application from
 * the container through get().
 */
package de.galsator.endiosone.foundation.auth.provider

import de.galsator.endiosone.foundation.auth.ui.AuthViewModel
import de.galsator.endiosone.foundation.auth.ui.UserActionControllerImpl
import de.galsator.endiosone.foundation.auth.ui.forgotpassword.ForgotPasswordViewModel
import de.galsator.endiosone.foundation.auth.ui.login.GetUserDataViewModel
import de.galsator.endiosone.foundation.auth.ui.login.LoginViewModel
import de.galsator.endiosone.foundation.auth.ui.register.RegisterViewModel
import de.galsator.endiosone.foundation.auth.ui.resetpassword.ResetPasswordViewModel
import de.galsator.endiosone.foundation.user.UserActionController
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.KoinComponent
import org.koin.dsl.bind
import org.koin.dsl.module

object LoginProvider : KoinComponent {
    /**
     * Holds a single module, so callers pass the whole list when starting or extending Koin.
     */
    val modules = listOf(
        module {
            // A viewModel definition keeps one instance per ViewModel owner, not one per request.
            viewModel {
                AuthViewModel()
            }

            viewModel {
                // get() resolves the application when the view model is first created, and fails
                // then if the container has none.
                LoginViewModel(
                    application = get()
                )
            }

            viewModel {
                GetUserDataViewModel(
                    application = get()
                )
            }

            viewModel {
                RegisterViewModel(
                    application = get()
                )
            }

            viewModel {
                ForgotPasswordViewModel(
                    application = get()
                )
            }

            viewModel {
                ResetPasswordViewModel(
                    application = get()
                )
            }

            // factory builds a new controller on every request, and bind lets callers ask for the
            // UserActionController interface.
            factory {
                UserActionControllerImpl()
            } bind UserActionController::class
        }
    )
}
