/*
 * Lets the user request a password recovery code for an email address, or go straight to entering
 * a code already received. The get-code button checks the typed address against the validation
 * rule of the configured "email" credential and only then passes it to ForgotPasswordViewModel.
 * Results come back through two LiveData streams tied to the view lifecycle. The state stream
 * picks a toast, a dialog or a shared error helper, and the view-event stream disables the inputs
 * while a request runs. emailCredential is looked up in onViewCreated and read by doValidation on
 * every click.
 */
package de.galsator.endiosone.foundation.auth.ui.forgotpassword

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.appconfig.AppConfigContainer
import de.galsator.endiosone.foundation.auth.R
import de.galsator.endiosone.foundation.auth.ui.AuthUtils
import de.galsator.endiosone.foundation.auth.ui.enums.FlowType
import de.galsator.endiosone.foundation.dialog.okAlertDialog
import de.galsator.endiosone.foundation.fragment.showEmptyDataToast
import de.galsator.endiosone.foundation.fragment.showError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.user.domain.model.CredentialModel
import de.galsator.endiosone.foundation.user.domain.model.GenerateRecoveryCodeResponse
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextInputEditText
import de.galsator.endiosone.foundation.views.OneTextInputLayout
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import java.util.regex.Pattern

internal class ForgotPasswordFragment : Fragment(R.layout.fragment_forgot_password), KoinComponent {

    /**
     * Resolved from Koin through inject(), so which instance is returned and how long it lives
     * depends on the Koin module definition, not on this fragment.
     */
    private val viewModel: ForgotPasswordViewModel by inject()

    /**
     * Null when the configured Login credentials have no field with key "email". In that case
     * doValidation accepts any input.
     */
    private var emailCredential: CredentialModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<OneButton>(R.id.fragment_forgot_password_enter_code_button)
            .setOnClickListener {
                // Navigates directly to the reset screen. No request is sent and no validation
                // runs.
                findNavController().navigate(ForgotPasswordFragmentDirections.actionForgotPasswordFragmentToResetPasswordFragment())
            }

        requireView().findViewById<OneButton>(R.id.fragment_forgot_password_get_code_button)
            .setOnClickListener {
                val email =
                    requireView().findViewById<OneTextInputEditText>(R.id.fragment_forgot_password_edit_text).text.toString()
                if (doValidation()) {
                    viewModel.sendResetPassword(email)
                }
            }

        // lookup desired credential by key
        emailCredential = AuthUtils
            .getAuthFields(
                FlowType.Login,
                get<AppConfigContainer>().appConfig().credentials,
                requireContext().getString(R.string.default_validation_description)
            )
            .find { it.key == "email" }

        // Observers are registered with viewLifecycleOwner, so they stop when the view is
        // destroyed. A re-created view receives the last value again, which can repeat its toast
        // or dialog.
        setupLiveDataListeners()
    }

    private fun setupLiveDataListeners() {
        viewModel.state().observe(viewLifecycleOwner, { state ->
            when (state) {
                is StatefulViewModel.State.Success -> {
                    // Success counts only when the response reports both flags. For example, a
                    // response that was sent but is unverified still goes to the error dialog.
                    if (state.data.emailSent && state.data.emailVerified) {
                        onCodeSentSuccessfully()
                    } else {
                        handleCodeSentError(state)
                    }
                }
                is StatefulViewModel.State.Error -> {
                    showError()
                }
                is StatefulViewModel.State.Empty -> {
                    showEmptyDataToast()
                }
                is StatefulViewModel.State.NetworkError -> {
                    // Network errors share the dialog path with incomplete successes. The dialog
                    // text is the string form of the state object itself.
                    handleCodeSentError(state)
                }
                is StatefulViewModel.State.NoConnectionError -> {
                    showNoConnection()
                }
            }
        })

        viewModel.viewEvents().observe(viewLifecycleOwner, { event ->
            when (event) {
                is StatefulViewModel.ViewEvent.Progress -> {
                    // Progress(true) disables both buttons and the field, and Progress(false)
                    // re-enables them. Other events are ignored.
                    lockUI(event.showProgress)
                }
                else -> {
                }
            }
        })
    }

    private fun onCodeSentSuccessfully() {
        Toast.makeText(
            requireContext(),
            getString(R.string.reset_password_email_sent),
            Toast.LENGTH_LONG
        ).show()
    }

    private fun handleCodeSentError(response: StatefulViewModel.State<GenerateRecoveryCodeResponse>) {
        showOkAlertDialog(errorText = "$response")
    }

    private fun showOkAlertDialog(errorText: String) {
        // context is null once the fragment is detached, and then no dialog is shown.
        context?.let {
            okAlertDialog(
                context = it,
                errorTitle = getString(R.string.title_generic_error),
                errorText = errorText
            )
        }
    }

    private fun lockUI(isLock: Boolean) {
        requireView().findViewById<OneButton>(R.id.fragment_forgot_password_enter_code_button).isEnabled =
            !isLock
        requireView().findViewById<OneButton>(R.id.fragment_forgot_password_get_code_button).isEnabled =
            !isLock
        requireView().findViewById<OneTextInputEditText>(R.id.fragment_forgot_password_edit_text).isEnabled =
            !isLock
    }

    private fun doValidation(): Boolean {
        // When there is no credential, or needValidation is not true, the input is accepted
        // without a check.
        if (emailCredential != null && emailCredential?.needValidation == true) {
            val email = emailCredential?.validation
            val emailValue =
                requireView().findViewById<OneTextInputEditText>(R.id.fragment_forgot_password_edit_text).text.toString()
            // Pattern.matches needs the whole input to match, not just a substring. With a rule
            // like ".+@.+", "a@b" passes and "ab" fails.
            if (!Pattern.matches(email, emailValue)) {
                showErrorMessage(errorMessage = emailCredential?.validationDescription)
                return false
            } else {
                hideErrorMessage()
            }
        }
        return true
    }

    private fun showErrorMessage(errorMessage: String?) {
        // A null or blank message keeps the error display disabled, even though the text is still
        // assigned.
        requireView().findViewById<OneTextInputLayout>(R.id.fragment_forgot_password_input_layout).isErrorEnabled =
            !errorMessage.isNullOrBlank()
        requireView().findViewById<OneTextInputLayout>(R.id.fragment_forgot_password_input_layout).error =
            errorMessage
    }

    private fun hideErrorMessage() {
        // Clears both the flag and the text, so the message from an earlier failed attempt
        // disappears after a valid entry.
        requireView().findViewById<OneTextInputLayout>(R.id.fragment_forgot_password_input_layout).isErrorEnabled =
            false
        requireView().findViewById<OneTextInputLayout>(R.id.fragment_forgot_password_input_layout).error =
            null
    }
}
