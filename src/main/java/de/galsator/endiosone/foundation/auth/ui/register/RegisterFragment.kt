/*
 * Builds a registration form from the app config's credential fields, checks the entered values
 * and passes them to the view model to register the user. onViewCreated sets up back handling and
 * the view-model observers, applies the title and privacy settings, then loads the field list and
 * places the inputs into a top container, a bottom container and two shared address rows. Each
 * created input is recorded in editTexts and in mapOfViews under its field key. When register is
 * tapped, mapOfViews becomes a list of UserCredentials, which is checked against the rules in
 * registerFields and sent only if every check passes. Progress events lock the form while the
 * request runs, and navigation events move to the next screen.
 */
package de.galsator.endiosone.foundation.auth.ui.register

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.browser.customtabs.CustomTabsIntent
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController

import com.google.android.material.textfield.TextInputLayout

import de.galsator.endiosone.foundation.appconfig.AppConfigContainer
import de.galsator.endiosone.foundation.auth.R
import de.galsator.endiosone.foundation.auth.ui.AuthUtils
import de.galsator.endiosone.foundation.auth.ui.enums.FlowType
import de.galsator.endiosone.foundation.auth.ui.extensions.getEditText
import de.galsator.endiosone.foundation.fragment.showEmptyDataToast
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.appconfig.credentials.CredentialConfigModel
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.user.domain.model.CredentialModel
import de.galsator.endiosone.foundation.user.domain.model.CredentialResponse
import de.galsator.endiosone.foundation.user.domain.model.UserCredentials
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.OneSwitch
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.row.OneItemInfoRowView
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoIconViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible

import java.text.ParseException
import java.util.regex.Pattern

import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

class RegisterFragment : Fragment(R.layout.fragment_register), KoinComponent {

    /**
     * Holds every input added through addEditText; the back handler reads it to decide whether
     * leaving would discard typed text.
     */
    val editTexts = mutableListOf<EditText>()

    /**
     * Maps each field key to its input and the TextInputLayout around it. toCredentials reads the
     * values from here and the error helpers write to it; adding a key a second time replaces the
     * earlier pair.
     */
    private val mapOfViews = ArrayMap<String, Pair<EditText, TextInputLayout>>()

    /**
     * Replaced in onViewCreated. setupTopInfoFields later appends a synthetic password_repeat
     * entry so that doValidation can find rules for the repeated password.
     */
    private var registerFields = mutableListOf<CredentialModel>()

    private val viewModel: RegisterViewModel by inject()

    /**
     * The order of these keys sets the display order in setupTopBottomFields; for example,
     * birthday ends up last even if the config lists it first.
     */
    private val bottomKeys = listOf("salutation", "firstName", "lastname", "birthday")

    private val colors: Colors.Common by inject()
    private val styles: OneStyles by inject()
    private val logger: OneLogger by inject()

    /**
     * Shown on back when any input holds text. Confirm pops the nav host's back stack, and cancel
     * only closes the dialog, so the form stays as it was.
     */
    private fun getLooseProgressDialog(activity: Activity) = OneDialog(activity).apply {
        setTitle(getString(R.string.register_cancel_dialog_title))
        setMessage(getString(R.string.register_cancel_dialog_message))
        setNegativeButton(getString(R.string.register_cancel_dialog_button_cancel)) {
            dismiss()
        }
        setPositiveButton(getString(R.string.register_cancel_dialog_button_confirm)) {
            Navigation.findNavController(
                activity,
                R.id.nav_host_fragment
            ).popBackStack()
            dismiss()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created enabled, so it catches every back press while the view exists. Registering it
        // with viewLifecycleOwner removes it when the view is destroyed.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (editTexts.any { it.text.isNotEmpty() })
                    getLooseProgressDialog(requireActivity()).show()
                else
                    Navigation.findNavController(
                        requireActivity(),
                        R.id.nav_host_fragment
                    ).popBackStack()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback
        )

        // registerFields must be assigned before the setup calls below, because each of them reads
        // it.
        setupLiveDataListeners()
        setupCredentialsConfig()

        registerFields = AuthUtils.getAuthFields(
            FlowType.Register,
            get<AppConfigContainer>().appConfig().credentials,
            getString(R.string.default_validation_description)
        ).toMutableList()
        // Each call appends views to its container, so the order of these calls is the order on
        // screen.
        setupTopInfoFields()
        setupTopBottomFields()
        setupBottomAddressFields()

        requireView().findViewById<OneButton>(R.id.fragment_register_button_register)
            .setOnClickListener {
                // Validation needs the password_repeat entry for comparison, and the filter then
                // drops it so that it is never sent to the view model.
                val credentials = mapOfViews.toCredentials()
                if (doValidation(credentials)) {
                    viewModel.authenticateUser(credentials.filter { it.key != "password_repeat" })
                }
            }
    }

    /**
     * Builds one UserCredentials per mapped input. Birthday becomes epoch milliseconds through
     * BIRTHDAY_DATE_FORMAT and falls back to 0L on a null or unparseable date, a value
     * doValidation rejects. Every other field keeps its raw text.
     */
    private fun ArrayMap<String, Pair<EditText, TextInputLayout>>.toCredentials(): List<UserCredentials> {
        val userCredentials = ArrayList<UserCredentials>(size)
        for ((key, views) in this) {
            userCredentials.add(
                UserCredentials(
                    key,
                    if (key == "birthday") {
                        try {
                            BIRTHDAY_DATE_FORMAT.parse(views.first.text.toString())?.time
                                ?: 0L
                        } catch (e: ParseException) {
                            logger.e(ArrayMap::class.java.simpleName, "exception: ${e.message}", e)
                            0L
                        }
                    } else {
                        views.first.text.toString()
                    }
                )
            )
        }
        return userCredentials
    }

    private fun setupLiveDataListeners() {
        // Only the Empty and NoConnectionError states give user feedback here; all other states
        // are ignored.
        viewModel.state().observe(viewLifecycleOwner, Observer<StatefulViewModel.State<CredentialResponse>> { state ->
            when (state) {
                is StatefulViewModel.State.Empty -> showEmptyDataToast()
                is StatefulViewModel.State.NoConnectionError -> showNoConnection()
                else -> Unit
            }
        })

        // When showProgress is true, the register button and every input layout are disabled; when
        // it is false, they are all enabled again.
        viewModel.viewEvents().observe(viewLifecycleOwner, Observer<StatefulViewModel.ViewEvent> { viewEvent ->
            if (viewEvent is StatefulViewModel.ViewEvent.Progress) {
                val button = requireView().findViewById<OneButton>(R.id.fragment_register_button_register)
                button.isEnabled = !viewEvent.showProgress
                mapOfViews.values.forEach {
                    it.second.isEnabled = !viewEvent.showProgress
                }
            }
            else if (viewEvent is StatefulViewModel.ViewEvent.NavigateTo) {
                findNavController().navigate(viewEvent.navDirection)
            }
        })
    }

    /**
     * Reads the Register flow settings from the app config and applies them to the window title,
     * the headings and the register button.
     */
    private fun setupCredentialsConfig() {
        val registerConfig = AuthUtils.getAuthConfig(
            FlowType.Register,
            get<AppConfigContainer>().appConfig().credentials
        )
        requireActivity().title = registerConfig.navBarTitle

        requireView().findViewById<OneTextView>(R.id.fragment_register_title).text =
            registerConfig.title
        requireView().findViewById<OneTextView>(R.id.fragment_register_subtitle).text =
            registerConfig.subtitle

        // With data security turned on, the register button starts disabled and only the switch in
        // the info row can enable it. With it turned off, both privacy views are hidden.
        if (registerConfig.showDataSecurity) {
            setPrivacyButton(registerConfig)
            setPrivacyInfoRow(registerConfig)
            requireView()
                .findViewById<OneButton>(R.id.fragment_register_button_register).isEnabled = false
        } else {
            requireView()
                .findViewById<OneButton>(R.id.fragment_register_privacy_policy_button).gone()
            requireView()
                .findViewById<OneItemInfoRowView>(R.id.fragment_register_privacy_policy_info_row)
                .gone()
        }

        requireView()
            .findViewById<OneButton>(R.id.fragment_register_button_register).text =
            registerConfig.buttonText
    }

    private fun setPrivacyInfoRow(registerConfig: CredentialConfigModel) {
        // A null drawable is passed through to the icon state unchanged.
        val lockIcon: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.ic_lock)
        requireView().findViewById<OneItemInfoRowView>(R.id.fragment_register_privacy_policy_info_row)
            .apply {
                setup(
                    OneItemInfoRowViewState(
                        OneHeaderViewState(registerConfig.dataSecurityAcceptanceText),
                        OneItemInfoIconViewState(
                            null,
                            lockIcon,
                            true
                        ),
                        null,
                        false
                    )
                )

                // Each time the switch is toggled, the register button's enabled state is set to
                // match the switch's checked state.
                val switch = OneSwitch(requireContext()).apply {
                    id = R.id.register_switch
                    setOnCheckedChangeListener { _, isChecked ->
                        requireView().findViewById<OneButton>(
                            R.id.fragment_register_button_register
                        ).isEnabled = isChecked
                    }
                }
                // The placeholder is cleared first so that a repeated setup leaves only one switch
                // in it.
                placeholderRight.removeAllViews()
                placeholderRight.addView(switch)
                placeholderRight.visible()

                styles.view.groupBackgroundStyle.applyTo(this)
            }
    }

    private fun setPrivacyButton(registerConfig: CredentialConfigModel) {
        requireView().findViewById<OneButton>(R.id.fragment_register_privacy_policy_button).apply {
            text = registerConfig.dataSecurityText
            setTextColor(ColorStateList.valueOf(colors.secondary))

            setOnClickListener {
                // A Custom Tab with a primary-coloured toolbar opens only for a URL that URLUtil
                // accepts. Any other value shows a generic error toast.
                if (URLUtil.isValidUrl(registerConfig.dataSecurityUrl)) {
                    val customTabsIntent = CustomTabsIntent.Builder().setToolbarColor(colors.primary)
                        .addDefaultShareMenuItem()
                        .setShowTitle(true)
                        .build()

                    customTabsIntent.launchUrl(
                        requireContext(),
                        Uri.parse(registerConfig.dataSecurityUrl)
                    )
                } else {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.something_went_wrong),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Fields are added in a fixed order: external customer number, username, email and password.
     * Any key missing from the config is skipped.
     */
    private fun setupTopInfoFields() {
        registerFields.firstOrNull { it.key == "externalCustomerNumber" }?.let {
            applyProperties(it, requireView().findViewById(R.id.topFormContainer))
        }
        registerFields.firstOrNull { it.key == "customerUsername" }?.let {
            applyProperties(it, requireView().findViewById(R.id.topFormContainer))
        }
        registerFields.firstOrNull { it.key == "email" }?.let {
            applyProperties(it, requireView().findViewById(R.id.topFormContainer))
        }
        registerFields.firstOrNull { it.key == "password" }?.let {
            applyProperties(it, requireView().findViewById(R.id.topFormContainer))

            // The copy keeps the password field's validation settings and needValidation flag but
            // gets its own key and texts. It is added to registerFields so that doValidation can
            // look it up.
            val passwordRepeat = it.copy(
                key = "password_repeat",
                caption = getString(R.string.register_password_repeat_caption),
                validationDescription = getString(R.string.register_password_repeat_validation_description)
            )
            registerFields.add(passwordRepeat)
            applyProperties(passwordRepeat, requireView().findViewById(R.id.topFormContainer))
        }
    }

    private fun setupTopBottomFields() {
        // Keeps only the bottom keys and sorts them by their position in bottomKeys. For example,
        // a config order of birthday then salutation is shown as salutation then birthday.
        registerFields.filter {
            it.key in bottomKeys
        }.sortedBy {
            bottomKeys.indexOf(it.key)
        }.forEach {
            applyProperties(it, requireView().findViewById(R.id.bottomFormContainer))
        }
    }

    /**
     * Builds the two address rows. Street and house number are weighted 2:1, and zip code and city
     * 1:2, with a start margin on the second field of each row.
     */
    private fun setupBottomAddressFields() {
        /* Street and house number share one row */
        val streetAndHouseNumberContent = LinearLayout(requireContext())

        registerFields.find { it.key == "street" }?.let {
            val editText = it.getEditText(requireContext())
            editText.layoutParams = getLayoutParams(2.0f)
            streetAndHouseNumberContent.addView(editText)
            addEditText(editText, it)
        }
        registerFields.find { it.key == "housenumber" }?.let {
            val editText = it.getEditText(requireContext())
            val layoutParams = getLayoutParams(1.0f)
            layoutParams.marginStart =
                resources.getDimensionPixelSize(R.dimen.two_grid_unit)
            editText.layoutParams = layoutParams
            streetAndHouseNumberContent.addView(editText)
            addEditText(editText, it)
        }
        // A row is added only if at least one of its fields exists, so no empty LinearLayout ends
        // up in the container.
        if (streetAndHouseNumberContent.childCount > 0) {
            requireView().findViewById<LinearLayout>(R.id.bottomFormContainer).addView(
                streetAndHouseNumberContent
            )
        }

        /* Zip code and city share one row */
        val countryAndZipCodeContent = LinearLayout(requireContext())

        registerFields.find { it.key == "zipCode" }?.let {
            val editText = it.getEditText(requireContext())
            editText.layoutParams = getLayoutParams(1.0f)
            countryAndZipCodeContent.addView(editText)
            addEditText(editText, it)
        }
        registerFields.find { it.key == "city" }?.let {
            val editText = it.getEditText(requireContext())
            val layoutParams = getLayoutParams(2.0f)
            layoutParams.marginStart =
                resources.getDimensionPixelSize(R.dimen.two_grid_unit)
            editText.layoutParams = layoutParams
            countryAndZipCodeContent.addView(editText)
            addEditText(editText, it)
        }
        // The same rule applies here: the zip and city row is skipped when neither field is
        // configured.
        if (countryAndZipCodeContent.childCount > 0) {
            requireView().findViewById<LinearLayout>(R.id.bottomFormContainer).addView(
                countryAndZipCodeContent
            )
        }
    }

    /**
     * A width of 0 together with a weight makes LinearLayout share the row's leftover width by
     * weight. For example, weights 2 and 1 give two thirds and one third of the space.
     */
    private fun getLayoutParams(weight: Float): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT, weight
        )

    /**
     * Used for every field that takes a whole row; the address fields call addEditText directly
     * after adding their own layout params.
     */
    private fun applyProperties(properties: CredentialModel, container: LinearLayout) {
        /* Add the field's input view to the container and register it */
        val editText = properties.getEditText(requireContext())
        container.addView(editText)
        addEditText(editText, properties)
    }


    /**
     * Finds the EditText through the id stored in identifiers for this key, and `!!` throws if the
     * key has no entry there. The TextInputLayout is found through the shared template id.
     */
    private fun addEditText(view: View, properties: CredentialModel) {
        val editText = view.findViewById<EditText>(identifiers[properties.key]!!)
        val inputLayout = view.findViewById<TextInputLayout>(R.id.template_inputlayout)

        editTexts += editText

        mapOfViews.put(properties.key, Pair(editText, inputLayout))
    }

    /**
     * Checks every credential whose model needs validation instead of stopping at the first
     * failure, so all invalid fields show their errors together. Credentials without a matching
     * model, or with needValidation false, always pass.
     */
    private fun doValidation(credentials: List<UserCredentials>): Boolean {

        var valid = true
        credentials.forEach { credential ->
            val credentialModel = registerFields.find { it.key == credential.key }
            credentialModel?.let { properties ->
                if (properties.needValidation) {
                    // Birthday must be a non-zero Long, and password_repeat must equal the
                    // password value. Other fields must match the regex over the whole string and
                    // must not be empty. For example, "abc1" against "abc2" fails.
                    val isValidValue: Boolean = when (properties.key) {
                        "birthday" -> ((credential.value as? Long) ?: 0L) != 0L
                        "password_repeat" -> {
                            credential.value == credentials.find { it.key == "password" }?.value
                        }
                        else -> {
                            (Pattern.matches(
                                properties.validation,
                                credential.value.toString()
                            ) && credential.value.toString().isNotEmpty())
                        }
                    }

                    val values = properties.values
                    // A non-empty values list replaces the computed result, so the value must be
                    // one of the listed entries whether or not it matches the regex.
                    val isValid = if (values.isNullOrEmpty()) {
                        isValidValue
                    } else {
                        values.contains(credential.value)
                    }

                    // Any single failure sets valid to false for the whole form. A passing field
                    // has its earlier error cleared.
                    if (!isValid) {
                        showErrorMessage(
                            credential.key,
                            properties.validationDescription
                        )
                        valid = false
                    } else {
                        hideErrorMessage(credential.key)
                    }
                }
            }
        }
        return valid
    }

    /**
     * Error display is enabled only when the message is not blank, so a null or blank description
     * clears the error space.
     */
    private fun showErrorMessage(key: String, errorMessage: String?) {
        mapOfViews[key]?.second?.let {
            it.isErrorEnabled = !errorMessage.isNullOrBlank()
            it.error = errorMessage
        }
        mapOfViews[key]?.second?.error = errorMessage
    }

    /**
     * Turns off error display for the key and clears its text; a key with no mapped view is
     * ignored.
     */
    private fun hideErrorMessage(key: String) {
        mapOfViews[key]?.second?.let {
            it.isErrorEnabled = false
            it.error = null
        }
        mapOfViews[key]?.second?.error = null
    }
}
