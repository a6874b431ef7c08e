/*
 * Runs the reset-password screen: a button click validates the new and repeated password fields,
 * then sends the digit code and the repeated password to the injected view model. The password
 * rule comes from the app config credentials. It is looked up once in onViewCreated under the key
 * "password", so the pattern check applies only when that entry exists and asks for validation.
 * View model state decides whether to navigate to the result screen with a success or failure
 * flag, and progress events lock the inputs while a request runs.
 */
package de.galsator.endiosone.foundation.auth.ui.resetpassword

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import de.galsator.endiosone.foundation.appconfig.AppConfigContainer
import de.galsator.endiosone.foundation.auth.R
import de.galsator.endiosone.foundation.auth.ui.AuthUtils
import de.galsator.endiosone.foundation.auth.ui.enums.FlowType
import de.galsator.endiosone.foundation.auth.ui.resetpassword.views.OneDigitInputView
import de.galsator.endiosone.foundation.fragment.showEmptyDataToast
import de.galsator.endiosone.foundation.fragment.showError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.user.domain.model.CredentialModel
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextInputEditText
import de.galsator.endiosone.foundation.views.OneTextInputLayout

import java.util.regex.Pattern

import org.koin.core.KoinComponent
import org.koin.core.inject

class ResetPasswordFragment : Fragment(R.layout.fragment_reset_password), KoinComponent {

    private val viewModel: ResetPasswordViewModel by inject()

    /**
     * Null until onViewCreated runs, or when no credential has the key "password"; doValidation
     * then skips the pattern check.
     */
    private var passwordCredential: CredentialModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<OneButton>(R.id.fragment_reset_password_button)
            .setOnClickListener {
                // Nothing is sent unless all three checks in doValidation pass, and the first
                // failing check stops the rest.
                if (doValidation()) {
                    val code = requireView().findViewById<OneDigitInputView>(
                        R.id.fragment_reset_password_digit_input
                    ).getDigits()
                    // The repeated field is read here, and it equals the new field once validation
                    // has passed.
                    val newPassword =
                        requireView().findViewById<OneTextInputEditText>(R.id.fragment_reset_password_edit_text_repeat).text.toString()
                    viewModel.resetPassword(
                        password = newPassword,
                        recoveryCode = code
                    )
                }
            }

        // Builds the credential list for FlowType.Login from the configured credentials, passing
        // the default validation description string, and keeps only the first entry keyed
        // "password".
        passwordCredential = AuthUtils.getAuthFields(
            FlowType.Login,
            getKoin().get<AppConfigContainer>().appConfig().credentials,
            getString(R.string.default_validation_description)
        ).firstOrNull {
            it.key == "password"
        }

        // Both observers use viewLifecycleOwner, so they stop receiving updates when the view is
        // destroyed.
        setupLiveDataListeners()
    }

    private fun setupLiveDataListeners() {
        viewModel.state().observe(viewLifecycleOwner, Observer {
            // Only Success without the error flag and NetworkError navigate away; Error, Empty and
            // NoConnectionError show a message and keep the user on this screen.
            when (it) {
                is StatefulViewModel.State.Success -> {
                    // A successful call can still carry an error flag in its data, and that case
                    // goes to the failure result just like a network error.
                    if (it.data.error) {
                        handleCodeSentError()
                    } else {
                        onCodeSentSuccessfully()
                    }
                }
                is StatefulViewModel.State.Error -> showError()
                is StatefulViewModel.State.Empty -> showEmptyDataToast()
                is StatefulViewModel.State.NetworkError -> handleCodeSentError()
                is StatefulViewModel.State.NoConnectionError -> showNoConnection()
            }
        })

        viewModel.viewEvents().observe(viewLifecycleOwner, Observer {
            // Only Progress events are handled here; any other event is ignored.
            when (it) {
                is StatefulViewModel.ViewEvent.Progress -> lockUI(it.showProgress)
                else -> {
                }
            }
        })
    }

    private fun onCodeSentSuccessfully() {
        // The first argument is true here and false in handleCodeSentError, and the second is
        // false in both.
        val direction =
            ResetPasswordFragmentDirections.actionResetPasswordFragmentToResultFragment(
                true,
                false
            )
        findNavController().navigate(direction)
    }

    private fun handleCodeSentError() {
        val direction =
            ResetPasswordFragmentDirections.actionResetPasswordFragmentToResultFragment(
                false,
                false
            )
        findNavController().navigate(direction)
    }

    /**
     * Only the two password fields and the button are toggled, not the digit input, so repeat
     * clicks are blocked while a request runs.
     */
    private fun lockUI(isLock: Boolean) {
        requireView().findViewById<OneTextInputEditText>(R.id.fragment_reset_password_edit_text_new).isEnabled =
            !isLock
        requireView().findViewById<OneTextInputEditText>(R.id.fragment_reset_password_edit_text_repeat).isEnabled =
            !isLock
        requireView().findViewById<OneButton>(R.id.fragment_reset_password_button).isEnabled =
            !isLock
    }

    /**
     * Checks run in order: non-empty, pattern, then equality with the repeated field, and each
     * passing check clears the error on its layout. Example: new "abc" and repeat "abd" with no
     * pattern rule clears the new-field error, then shows the mismatch on the repeat layout and
     * returns false.
     */
    private fun doValidation(): Boolean {
        //Validate password
        if (requireView().findViewById<OneTextInputEditText>(R.id.fragment_reset_password_edit_text_new).text.toString()
                .isEmpty()
        ) {
            showErrorMessage(
                requireView().findViewById(
                    R.id.fragment_reset_password_input_layout_new
                ),
                getString(R.string.register_password_empty)
            )
            return false
        } else
            hideErrorMessage(
                requireView().findViewById(
                    R.id.fragment_reset_password_input_layout_new
                )
            )

        passwordCredential?.let { passwordCredential ->
            if (passwordCredential.needValidation) {
                // Pattern.matches requires the whole input to match the configured expression, not
                // just a substring.
                if (!Pattern.matches(
                        passwordCredential.validation,
                        requireView().findViewById<OneTextInputEditText>(R.id.fragment_reset_password_edit_text_new).text.toString()
                    )
                ) {
                    showErrorMessage(
                        requireView().findViewById(R.id.fragment_reset_password_input_layout_new),
                        passwordCredential.validationDescription
                    )
                    return false
                } else
                    hideErrorMessage(requireView().findViewById(R.id.fragment_reset_password_input_layout_new))
            }
        }

        // Compares the raw text, so any difference in whitespace or case counts as a mismatch.
        if (requireView().findViewById<OneTextInputEditText>(R.id.fragment_reset_password_edit_text_new).text.toString() != requireView().findViewById<OneTextInputEditText>(R.id.fragment_reset_password_edit_text_repeat).text.toString()) {
            showErrorMessage(
                requireView().findViewById(R.id.fragment_reset_password_input_layout_repeat),
                getString(R.string.register_password_repeat_validation_description)
            )
            return false
        } else
            hideErrorMessage(requireView().findViewById(R.id.fragment_reset_password_input_layout_repeat))

        return true
    }

    private fun showErrorMessage(layout: OneTextInputLayout, errorMessage: String?) {
        // A null or blank message turns the error state off before the text is assigned.
        layout.isErrorEnabled = !errorMessage.isNullOrBlank()
        layout.error = errorMessage
    }

    private fun hideErrorMessage(layout: OneTextInputLayout) {
        layout.isErrorEnabled = false
        layout.error = null
    }
}
