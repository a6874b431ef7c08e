/*
 * Shows a login form whose fields, titles and buttons come from the app config, then signs the
 * user in. Each configured credential gets an input, stored under its key in mapOfViews. On tap,
 * the values are checked against each field's regex and sent to LoginViewModel. Login success
 * triggers GetUserDataViewModel.getUserData, and only that second success shows a toast and
 * finishes the activity. Progress events from both view models lock and unlock the form. The form
 * must be built in onViewCreated before the login button is used.
 */
package de.galsator.endiosone.foundation.auth.ui.login

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import de.galsator.endiosone.foundation.appconfig.AppConfigContainer
import de.galsator.endiosone.foundation.auth.R
import de.galsator.endiosone.foundation.auth.ui.AuthUtils
import de.galsator.endiosone.foundation.auth.ui.enums.FlowType
import de.galsator.endiosone.foundation.auth.ui.extensions.getEditText
import de.galsator.endiosone.foundation.auth.ui.register.identifiers
import de.galsator.endiosone.foundation.dialog.okAlertDialog
import de.galsator.endiosone.foundation.fragment.showEmptyDataToast
import de.galsator.endiosone.foundation.fragment.showError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.theme.domain.style.known.HEADLINE4
import de.galsator.endiosone.foundation.user.domain.model.CredentialModel
import de.galsator.endiosone.foundation.user.domain.model.CredentialResponse
import de.galsator.endiosone.foundation.user.domain.model.LoginError
import de.galsator.endiosone.foundation.user.domain.model.UserCredentials
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.net.HttpURLConnection.HTTP_CONFLICT
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import java.util.regex.Pattern

class LoginFragment : Fragment(R.layout.fragment_login), KoinComponent {

    /**
     * Each created input, in the order applyProperties added it; editTexts exposes it read-only.
     */
    private val editTextList = mutableListOf<EditText>()
    val editTexts: List<EditText> get() = editTextList
    /**
     * Credential key mapped to its input and the TextInputLayout around it. Submitted values are
     * read from here, and error texts and locking go to the layouts.
     */
    private val mapOfViews = ArrayMap<String, Pair<EditText, TextInputLayout>>()
    /**
     * Field definitions from config, empty until setupUserInfoFields runs; doValidation looks up
     * each key's regex here.
     */
    private var loginFields: List<CredentialModel> = emptyList()

    private val loginViewModel: LoginViewModel by viewModel()
    private val getUserDataViewModel: GetUserDataViewModel by viewModel()
    private val logger: OneLogger by inject()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the form has to exist before the observers can lock it and before the
        // login button reads mapOfViews.
        setupCredentialsConfig()
        setupUserInfoFields()
        setupLiveDataListeners()
        setupGetUserDataLiveDataListeners()

        // Read from the AppConfigContainer in Koin's root scope; when false, the register button
        // is hidden and gets no click listener.
        val registerAvailable =
            getKoin().rootScope.get<AppConfigContainer>().appConfig().flags.registerAvailable

        logger.d(LoginFragment::class.java.simpleName, "registerAvailable: $registerAvailable")

        if (registerAvailable) {
            requireView().findViewById<OneButton>(R.id.fragment_login_button_register)
                .setOnClickListener {
                    findNavController().navigate(LoginFragmentDirections.actionLoginFragmentToRegisterFragment())
                }
        } else {
            requireView().findViewById<OneButton>(R.id.fragment_login_button_register).gone()
        }

        requireView().findViewById<OneButton>(R.id.fragment_login_button_login).setOnClickListener {
            // One UserCredentials per entry in mapOfViews, holding the current text; a form with
            // email and password yields two entries.
            val userCredentials = mapOfViews.map { (key, returnValues) ->
                UserCredentials(key, returnValues.first.text.toString())
            }
            // Nothing is sent unless every field that needs validation matches its regex.
            if (doValidation(userCredentials)) {
                loginViewModel.authenticateUser(userCredentials)
            }
        }
    }

    private fun setupLiveDataListeners() {

        // First step of a two-step login: on success, user data is fetched, and the final outcome
        // is handled in setupGetUserDataLiveDataListeners.
        loginViewModel.state().observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is StatefulViewModel.State.Success -> {
                    getUserDataViewModel.getUserData()
                }
                is StatefulViewModel.State.Error -> showError()
                is StatefulViewModel.State.Empty -> showEmptyDataToast()
                is StatefulViewModel.State.NetworkError -> showDialog(state)
                is StatefulViewModel.State.NoConnectionError -> showNoConnection()
            }
        })

        // Only Progress events matter here; every other view event is ignored.
        loginViewModel.viewEvents().observe(viewLifecycleOwner, Observer { event ->
            when (event) {
                is StatefulViewModel.ViewEvent.Progress -> lockUI(event.showProgress)
                else -> {
                }
            }
        })
    }

    private fun setupGetUserDataLiveDataListeners() {
        // Unlike the login step, a NetworkError here skips the status-code mapping and goes
        // straight to parsing the error body.
        getUserDataViewModel.state().observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is StatefulViewModel.State.Success -> userLoggedIn()
                is StatefulViewModel.State.Error -> showError()
                is StatefulViewModel.State.Empty -> showEmptyDataToast()
                is StatefulViewModel.State.NetworkError -> parseErrorAndShowDialog(state.error)
                is StatefulViewModel.State.NoConnectionError -> showNoConnection()
            }
        })

        getUserDataViewModel.viewEvents().observe(viewLifecycleOwner, Observer { event ->
            when (event) {
                is StatefulViewModel.ViewEvent.Progress -> {
                    lockUI(event.showProgress)
                }
                else -> {
                }
            }
        })
    }

    private fun userLoggedIn() {
        Toast.makeText(
            requireContext(),
            getString(R.string.you_have_successfully_logged_in),
            Toast.LENGTH_LONG
        ).show()
        closeScreen()
    }

    /**
     * A 401 shows the not-validated message and a 409 shows the device-already-connected message.
     * Any other code falls back to parsing the server's error body.
     */
    private fun <T> showDialog(networkError: StatefulViewModel.State.NetworkError<T>) {
        when (networkError.code) {
            HTTP_UNAUTHORIZED -> {
                val loginErrorText = getString(R.string.user_not_validated_error)
                showOkAlertDialog(loginErrorText)
            }
            HTTP_CONFLICT -> {
                val loginErrorText = getString(R.string.device_already_connected_to_user_account)
                showOkAlertDialog(loginErrorText)
            }
            else -> {
                parseErrorAndShowDialog(networkError.error)
            }
        }
    }

    /**
     * Expects a JSON body that maps to LoginError and shows its error text. If error is null, Gson
     * returns null and no dialog appears. Malformed JSON is logged and replaced by the generic
     * error message.
     */
    private fun parseErrorAndShowDialog(error: String?) {
        try {
            val loginError = Gson().fromJson(error, LoginError::class.java)
            loginError?.let {
                showOkAlertDialog(it.error)
            }
        } catch (e: JsonSyntaxException) {
            logger.e(LoginFragment::class.java.simpleName, "Parsing ${error} to LoginError failed", e)
            val loginErrorText = getString(R.string.message_generic_error)
            showOkAlertDialog(loginErrorText)
        }
    }

    private fun showOkAlertDialog(errorText: String) {
        // Results arrive asynchronously, so the dialog is skipped when the fragment is no longer
        // attached to a context.
        context?.let {
            okAlertDialog(
                it,
                getString(R.string.title_generic_error),
                errorText
            )
        }
    }

    /**
     * While isLock is true, the login button and every input layout are disabled, and false
     * re-enables them. Both view models send Progress, so the form stays locked across both steps
     * only if each emits in order.
     */
    private fun lockUI(isLock: Boolean) {
        requireView().findViewById<OneButton>(R.id.fragment_login_button_login).isEnabled = !isLock
        mapOfViews.values.forEach {
            it.second.isEnabled = !isLock
        }
    }

    private fun closeScreen() {
        // Ends the hosting activity, which leaves the login flow entirely.
        requireActivity().finish()
    }

    /**
     * Applies the Login flow's screen config: the activity title, headings and button texts. The
     * forgot-password button either navigates to its screen or is hidden.
     */
    private fun setupCredentialsConfig() {
        val loginScreenConfig = AuthUtils.getAuthConfig(
            FlowType.Login,
            getKoin().rootScope.get<AppConfigContainer>().appConfig().credentials
        )

        requireActivity().title = loginScreenConfig.navBarTitle
        requireView().findViewById<OneTextView>(R.id.fragment_login_title).text = loginScreenConfig.title
        requireView().findViewById<OneTextView>(R.id.fragment_login_subtitle).text = loginScreenConfig.subtitle

        requireView().findViewById<OneButton>(R.id.fragment_login_button_register).text = loginScreenConfig.registerButtonText
        requireView().findViewById<OneButton>(R.id.fragment_login_button_login).text = loginScreenConfig.buttonText

        if (loginScreenConfig.showPasswordForgot) {
            requireView().findViewById<OneButton>(R.id.fragment_login_forgot_password_button).text = loginScreenConfig.passwordForgotButtonText
            requireView().findViewById<OneButton>(R.id.fragment_login_forgot_password_button).setOnClickListener {
                findNavController().navigate(LoginFragmentDirections.actionLoginFragmentToForgotPasswordFragment())
            }
        } else {
            requireView().findViewById<OneButton>(R.id.fragment_login_forgot_password_button).gone()
        }
    }

    private fun setupUserInfoFields() {
        // The email field is shown first
        loginFields = AuthUtils.getAuthFields(
            FlowType.Login,
            getKoin().rootScope.get<AppConfigContainer>().appConfig().credentials,
            getString(R.string.default_validation_description)
        ).sortedByDescending {
            // A Boolean key sorts false before true, so descending order puts email first. The
            // sort is stable, so [password, email, name] becomes [email, password, name].
            it.key == "email"
        }

        // With no configured fields, a message takes the place of the form and login is disabled.
        if (loginFields.isEmpty()) {
            noLoginFields()
        } else {
            loginFields.forEach { properties ->
                applyProperties(properties)
            }
        }
    }

    /**
     * Adds a centred headline-style notice with two grid units of padding on every side to the
     * form container.
     */
    private fun noLoginFields() {
        context?.let {
            val oneText = OneTextView(it).apply {
                setTextStyle(HEADLINE4)
                text = getString(R.string.login_error_no_login_fields)
                gravity = Gravity.CENTER
                val padding = this@LoginFragment.resources.getDimensionPixelSize(R.dimen.two_grid_unit)
                setPadding(padding, padding, padding, padding)
            }
            requireView().findViewById<LinearLayout>(R.id.formContainer)
                .addView(oneText)
        }
        // Disabled even when context is null and no notice was added.
        requireView().findViewById<OneButton>(R.id.fragment_login_button_login).isEnabled = false
    }

    private fun applyProperties(properties: CredentialModel) {
        // getEditText returns a template view; the actual EditText is looked up inside it by the
        // id that identifiers maps to the key. A key missing from identifiers throws a
        // NullPointerException.
        val editText = properties.getEditText(requireContext())
        val et = editText.findViewById<EditText>(identifiers[properties.key]!!)
        val et_il = editText.findViewById<TextInputLayout>(R.id.template_inputlayout)

        editTextList.add(et)
        requireView().findViewById<LinearLayout>(R.id.formContainer).addView(editText)
        // A duplicate key overwrites the earlier entry here, while editTextList keeps both inputs.
        mapOfViews[properties.key] = Pair(et, et_il)
    }

    /**
     * Checks every submitted value instead of stopping at the first failure, so each invalid field
     * gets its message. Pattern.matches needs the whole value to match: with validation "\\d{4}",
     * "12345" fails. Keys missing from loginFields, or fields with needValidation false, pass
     * unchecked.
     */
    private fun doValidation(credentials: List<UserCredentials>): Boolean {
        var isValid = true

        credentials.forEach { response ->
            loginFields.find { it.key == response.key }?.let { property ->
                when (property.needValidation) {
                    true -> {
                        if (!Pattern.matches(property.validation, response.value.toString())) {
                            showErrorMessage(response.key, property.validationDescription)
                            isValid = false
                        }
                    }
                    false -> {
                    }
                }
            }

        }

        return isValid
    }

    private fun showErrorMessage(
        key: String,
        errorMessage: String?
    ) {
        // The error display is enabled only for a non-blank message, so null or blank turns it off
        // along with the text.
        mapOfViews[key]?.second?.apply {
            isErrorEnabled = !errorMessage.isNullOrBlank()
            error = errorMessage
        }

        mapOfViews[key]?.second?.error = errorMessage
    }
}
