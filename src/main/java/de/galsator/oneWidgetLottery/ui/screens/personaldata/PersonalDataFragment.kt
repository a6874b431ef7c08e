/*
 * Collects a lottery participant's personal data and agreement consents, then submits
 * participation through the MainViewModel shared with the activity. onResume uses the navigation
 * argument and the login flag to decide whether to start a login or to build the screen. setupUi
 * builds the screen once per view, shows only the fields and agreement rows that the config
 * enables, and prefills them from the loaded user data when someone is logged in. Each registered
 * input and agreement switch goes into one of two maps: validateField reads them to enable the
 * next button, and savePersonalData reads them to build the state sent to the view model, whose
 * result leads either to the finish screen or to the shared error handling.
 */
package de.galsator.oneWidgetLottery.ui.screens.personaldata

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import de.galsator.endiosone.foundation.components.AppConfigComponent
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.components.UserComponent
import de.galsator.endiosone.foundation.dialog.showDialog
import de.galsator.endiosone.foundation.fragment.handleNonSuccessState
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.user.OneUserService
import de.galsator.endiosone.foundation.user.model.OneUser
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.OneSwitch
import de.galsator.endiosone.foundation.views.OneTextInputEditText
import de.galsator.endiosone.foundation.views.OneTextInputLayout
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.row.OneItemInfoRowView
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoIconViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetLottery.R
import de.galsator.oneWidgetLottery.ui.config.personaldata.PersonalData
import de.galsator.oneWidgetLottery.ui.config.personaldata.agreements.Agreement
import de.galsator.oneWidgetLottery.ui.screens.main.MainViewModel
import de.galsator.oneWidgetLottery.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetLottery.ui.screens.prize.hideKeyboard
import de.galsator.oneWidgetLottery.ui.screens.prize.openLink
import de.galsator.oneWidgetLottery.ui.screens.question.showActionBar
import de.galsator.oneWidgetLottery.ui.viewstates.PersonalDataState

import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import java.util.Date

class PersonalDataFragment : Fragment(R.layout.fragment_lottery_personal_data) {

    init {
        // Options menu participation is requested at construction, so it holds before the fragment
        // is attached.
        setHasOptionsMenu(true)
    }

    /**
     * Assigned only in onAttach, and only when the host context implements the interface; setupUi
     * reads it, so a host without it makes that read throw UninitializedPropertyAccessException.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener
    /**
     * The activity is the ViewModelStoreOwner, so this fragment gets the same MainViewModel
     * instance as the other fragments of that activity, including its widget config and collected
     * data.
     */
    private val mainViewModel: MainViewModel by lazy { getSharedViewModel(MainViewModel::class, null, { activity as ViewModelStoreOwner })}
    /**
     * Resolved from the Koin root scope on first use; setupUi uses this instance, while onResume
     * reads UserComponent.userService instead.
     */
    private val oneUserService: OneUserService by lazy { getKoin().rootScope.get(OneUserService::class, null, null) }
    /**
     * Set after the login screen has been shown once, so that on the next resume a user who is
     * still logged out leads to finishing the activity instead of a second login prompt.
     */
    private var isLoginRequested = false
    /**
     * Guards setupUi against repeated onResume calls and is reset in onDestroyView, so each new
     * view is built exactly once.
     */
    private var isUiSetUp = false
    /**
     * Keyed by the field constants in the companion; only fields passed through the setup
     * extension are added, and these are the ones validation requires and savePersonalData reads.
     */
    private val personalDataViewsMap = HashMap<String, OneTextInputEditText>()
    /**
     * Keyed by FIRST_AGREEMENT to THIRD_AGREEMENT; an entry exists only for agreement rows that
     * were shown, and its value follows the row's switch.
     */
    private val personalDataAgreementsMap = HashMap<Int, Boolean>()
    private val args: PersonalDataFragmentArgs by navArgs()

    /**
     * Created lazily on first use and reused afterwards; it stays null if the fragment had no
     * context at that first access.
     */
    private val sendingDialog: OneDialog? by lazy {
        context?.let {
            OneDialog(it).apply {
                showProgressBar()
                setTitle(R.string.lottery_send_dialog_title)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if(context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onResume() {
        super.onResume()
        // The question screen checks the login itself and passes true, so only the way without a
        // question (false) checks it here.
        if(!args.shouldCheckLogin) {
            val oneUserService = UserComponent.userService
            val appConfig = AppConfigComponent.appConfig
            if(appConfig.flags.loginAvailable) {
                // Logged in: build the screen. Not logged in on the first pass: show login once.
                // Still logged out on a later resume, for example after returning from login:
                // close the activity.
                if (oneUserService.isLoggedIn()) {
                    setupUi()
                } else if (!isLoginRequested) {
                    oneUserService.showLoginOrRegister()
                    isLoginRequested = true
                } else {
                    activity?.finish()
                }
            } else {
                setupUi()
            }
        } else setupUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isUiSetUp = false
        // The view is going away, so the next view must run setupUi in full again.
        hideKeyboard()
    }

    private fun setupUi() {
        // The action bar is shown on every resume, before the early return, whereas everything
        // below runs only once per view.
        showActionBar()
        if (isUiSetUp) return
        isUiSetUp = true
        // User data is only requested for a logged-in user, so for anyone else the userViewState
        // observer below gets only what the view model already holds.
        if(oneUserService.isLoggedIn()) {
            mainViewModel.getUserData()
        }
        // A success fills the visible fields from the user record; any other result shows the
        // error toast. The sending dialog is dismissed either way.
        mainViewModel.userViewState.observe(viewLifecycleOwner, { result ->
            sendingDialog?.dismiss()
            when(result) {
                is DomainResult.Success -> {
                    setupPersonalDataFields(mainViewModel.widgetConfigValues.personalData, result.data)
                }
                else -> {
                    Toast.makeText(context, getString(R.string.lottery_personal_data_error), Toast.LENGTH_LONG).show()
                }
            }
        })

        // Reports the outcome of the participation started by the next button: success navigates
        // to the finish screen, and every other state goes to the shared non-success handling.
        mainViewModel.state().observe(viewLifecycleOwner, {
            sendingDialog?.dismiss()
            when(it) {
                is StatefulViewModel.State.Success -> {
                    findNavController().navigate(PersonalDataFragmentDirections.personalDataToFinish())
                }
                else -> {
                    handleNonSuccessState(it)
                }
            }
        })
        onToolbarTitleChangeListener.onToolbarTitleChanged(getString(R.string.lottery_personal_data_toolbar_title))
        val personalData = mainViewModel.widgetConfigValues.personalData
        requireView().findViewById<OneTextView>(R.id.fragment_lottery_personal_data_title).text = personalData.title
        requireView().findViewById<OneTextView>(R.id.fragment_lottery_personal_data_description).text = personalData.description
        // Fields are registered before agreements; the next button stays as the layout defines it
        // until the first text change or switch toggle calls validateField.
        setupFields(personalData)
        setupAgreements(personalData)
        // The data is handed to the view model first and participation is requested afterwards, so
        // participation runs with the values just entered; the dialog is dismissed by the state
        // observer.
        requireView().findViewById<OneButton>(R.id.fragment_lottery_personal_data_next_button).setOnClickListener {
            sendingDialog?.showDialog()
            savePersonalData()
            participateInLottery()
        }
        ThemeComponent.styles.view.groupBackgroundStyle.applyTo(requireView().findViewById<LinearLayout>(R.id.fragment_lottery_personal_data_agreement_container))
    }

    /**
     * For each field the config enables, shows the layout with the white hint style and registers
     * the input under its key, so that it counts for validation and saving; disabled fields stay
     * out of both maps.
     */
    private fun setupFields(personalData: PersonalData) {
        if (personalData.hasGender) {
            val genderLayout = requireView().findViewById<OneTextInputLayout>(R.id.fragment_lottery_personal_data_gender_layout)
            genderLayout.setupStyle()
            val genderEditText = requireView().findViewById<OneTextInputEditText>(R.id.fragment_lottery_personal_data_gender)
            genderEditText.setup(
                GENDER
            )
            // The gender input is filled only through the choice dialog, which writes the picked
            // label into it.
            genderEditText.setOnClickListener {
                showChooseGenderDialog()
            }
        }
        if (personalData.hasFirstName) {
            val firstNameLayout = requireView().findViewById<OneTextInputLayout>(R.id.fragment_lottery_personal_data_first_name_layout)
            firstNameLayout.setupStyle()
            val firstNameEditText = requireView().findViewById<OneTextInputEditText>(
                R.id.fragment_lottery_personal_data_first_name
            )
            firstNameEditText.setup(
                FIRST_NAME
            )
        }
        if (personalData.hasLastName) {
            val lastNameLayout = requireView().findViewById<OneTextInputLayout>(R.id.fragment_lottery_personal_data_last_name_layout)
            lastNameLayout.setupStyle()
            val lastNameEditText = requireView().findViewById<OneTextInputEditText>(
                R.id.fragment_lottery_personal_data_last_name
            )
            lastNameEditText.setup(
                LAST_NAME
            )
        }
        if (personalData.hasAddress) {
            // The address group is one container holding street, number, zip and city, so all four
            // are shown and registered together.
            requireView().findViewById<LinearLayout>(R.id.fragment_lottery_personal_data_address_layout).visible()
            val streetLayout = requireView().findViewById<OneTextInputLayout>(R.id.fragment_lottery_personal_data_street_layout)
            streetLayout.setupStyle()
            val numberLayout = requireView().findViewById<OneTextInputLayout>(R.id.fragment_lottery_personal_data_number_layout)
            numberLayout.setupStyle()
            val zipLayout = requireView().findViewById<OneTextInputLayout>(R.id.fragment_lottery_personal_data_zip_layout)
            zipLayout.setupStyle()
            val cityLayout = requireView().findViewById<OneTextInputLayout>(R.id.fragment_lottery_personal_data_city_layout)
            cityLayout.setupStyle()
            requireView().findViewById<OneTextInputEditText>(R.id.fragment_lottery_personal_data_street).setup(
                STREET
            )
            requireView().findViewById<OneTextInputEditText>(R.id.fragment_lottery_personal_data_number).setup(
                NUMBER
            )
            requireView().findViewById<OneTextInputEditText>(R.id.fragment_lottery_personal_data_zip).setup(
                ZIP_CODE
            )
            requireView().findViewById<OneTextInputEditText>(R.id.fragment_lottery_personal_data_city).setup(
                CITY
            )
        }
        if (personalData.hasEmail) {
            val emailLayout = requireView().findViewById<OneTextInputLayout>(R.id.fragment_lottery_personal_data_email_layout)
            emailLayout.setupStyle()
            val emailEditText = requireView().findViewById<OneTextInputEditText>(
                R.id.fragment_lottery_personal_data_email
            )
            emailEditText.setup(
                EMAIL
            )
        }
        if (personalData.hasPhone) {
            val phoneLayout = requireView().findViewById<OneTextInputLayout>(R.id.fragment_lottery_personal_data_phone_layout)
            phoneLayout.setupStyle()
            val phoneEditText = requireView().findViewById<OneTextInputEditText>(
                R.id.fragment_lottery_personal_data_phone
            )
            phoneEditText.setup(
                PHONE
            )
        }
        if (personalData.hasCustomerId) {
            val customerIdLayout = requireView().findViewById<OneTextInputLayout>(R.id.fragment_lottery_personal_data_customer_id_layout)
            customerIdLayout.setupStyle()
            val customerIdEditText = requireView().findViewById<OneTextInputEditText>(R.id.fragment_lottery_personal_data_customer_id)
            customerIdEditText.setup(
                CUSTOMER_ID
            )
        }
        if (personalData.hasBirthday) {
            val birthdayLayout = requireView().findViewById<OneTextInputLayout>(R.id.fragment_lottery_personal_data_birthday_layout)
            birthdayLayout.setupStyle()
            val birthdayEditText = requireView().findViewById<OneTextInputEditText>(R.id.fragment_lottery_personal_data_birthday)
            birthdayEditText.setup(
                BIRTHDAY
            )
            // The mask watcher sits next to the validation watcher added by setup, so inserted
            // separators also revalidate.
            birthdayEditText.addTextChangedListener(
                BirthdayMaskWatcher()
            )
        }
    }

    /**
     * The first agreement row is always shown and registered as not accepted, so its switch must
     * be turned on before the next button is enabled; the second and third rows exist only when
     * configured.
     */
    private fun setupAgreements(personalData: PersonalData) {
        requireView().findViewById<OneItemInfoRowView>(R.id.fragment_lottery_personal_data_agreement_first).headerView.maxLines =
            5
        val firstRowView = requireView().findViewById<OneItemInfoRowView>(R.id.fragment_lottery_personal_data_agreement_first)
        // The first row's divider follows hasThirdAgreement, while the second row uses the default
        // divider.
        firstRowView.setupOneInfoRow(
            R.string.lottery_personal_data_agreement_first_title,
            R.drawable.ic_agreement_first, personalData.hasThirdAgreement,
            FIRST_AGREEMENT
        )
        val firstRowButton = requireView().findViewById<OneButton>(R.id.fragment_lottery_personal_data_agreement_first_button)
        // The button's current text becomes the title passed on when a text agreement is opened.
        firstRowButton.setupStyle(firstRowButton.text.toString(), personalData.agreements.firstAgreement)
        personalDataAgreementsMap[FIRST_AGREEMENT] = false
        if (personalData.hasSecondAgreement) {
            requireView().findViewById<OneItemInfoRowView>(R.id.fragment_lottery_personal_data_agreement_second).headerView.maxLines =
                5
            val secondRowView = requireView().findViewById<OneItemInfoRowView>(R.id.fragment_lottery_personal_data_agreement_second)
            secondRowView.setupOneInfoRow(
                R.string.lottery_personal_data_agreement_second_title,
                R.drawable.ic_agreement_second,
                index = SECOND_AGREEMENT
            )
            val secondRowButton = requireView().findViewById<OneButton>(R.id.fragment_lottery_personal_data_agreement_second_button)
            secondRowButton.setupStyle(secondRowButton.text.toString(), personalData.agreements.secondAgreement)
            personalDataAgreementsMap[SECOND_AGREEMENT] = false
        }

        if (personalData.hasThirdAgreement) {
            requireView().findViewById<OneItemInfoRowView>(R.id.fragment_lottery_personal_data_agreement_third).headerView.maxLines =
                5
            val thirdRowView = requireView().findViewById<OneItemInfoRowView>(R.id.fragment_lottery_personal_data_agreement_third)
            // The third row is the last one and is drawn without a divider.
            thirdRowView.setupOneInfoRow(
                R.string.lottery_personal_data_agreement_third_title,
                R.drawable.ic_agreement_third,
                false,
                THIRD_AGREEMENT
            )
            val thirdRowButton = requireView().findViewById<OneButton>(R.id.fragment_lottery_personal_data_agreement_third_button)
            thirdRowButton.setupStyle(thirdRowButton.text.toString(), personalData.agreements.thirdAgreement)
            personalDataAgreementsMap[THIRD_AGREEMENT] = false
        }
    }

    /**
     * Runs when the user record arrives and writes its values into the enabled fields;
     * setupLoginUser only sets text, so map registration and validation watchers still come from
     * setupFields.
     */
    private fun setupPersonalDataFields(personalData: PersonalData, userData: OneUser) {
        if (personalData.hasGender) {
            val genderLayout = requireView().findViewById<OneTextInputLayout>(R.id.fragment_lottery_personal_data_gender_layout)
            genderLayout.setupStyle()
            val genderEditText = requireView().findViewById<OneTextInputEditText>(
                R.id.fragment_lottery_personal_data_gender
            )
            genderEditText.setup(
                GENDER
            )
            genderEditText.setOnClickListener {
                showChooseGenderDialog()
            }
        }
        if (personalData.hasFirstName) {
            val firstNameLayout = requireView().findViewById<OneTextInputLayout>(
                R.id.fragment_lottery_personal_data_first_name_layout
            )
            firstNameLayout.setupStyle()
            val firstNameEditText = requireView().findViewById<OneTextInputEditText>(
                R.id.fragment_lottery_personal_data_first_name
            )
            firstNameEditText.setupLoginUser(userData.firstName)
        }
        if (personalData.hasLastName) {
            val lastNameLayout = requireView().findViewById<OneTextInputLayout>(
                R.id.fragment_lottery_personal_data_last_name_layout
            )
            lastNameLayout.setupStyle()
            val lastNameEditText = requireView().findViewById<OneTextInputEditText>(R.id.fragment_lottery_personal_data_last_name)
            lastNameEditText.setupLoginUser(userData.lastName)
        }
        if (personalData.hasAddress) {
            requireView().findViewById<LinearLayout>(R.id.fragment_lottery_personal_data_address_layout).visible()
            val streetLayout = requireView().findViewById<OneTextInputLayout>(R.id.fragment_lottery_personal_data_street_layout)
            streetLayout.setupStyle()
            val numberLayout = requireView().findViewById<OneTextInputLayout>(R.id.fragment_lottery_personal_data_number_layout)
            numberLayout.setupStyle()
            val zipLayout = requireView().findViewById<OneTextInputLayout>(R.id.fragment_lottery_personal_data_zip_layout)
            zipLayout.setupStyle()
            val cityLayout = requireView().findViewById<OneTextInputLayout>(R.id.fragment_lottery_personal_data_city_layout)
            cityLayout.setupStyle()
            requireView().findViewById<OneTextInputEditText>(R.id.fragment_lottery_personal_data_street).setupLoginUser(userData.street)
            requireView().findViewById<OneTextInputEditText>(R.id.fragment_lottery_personal_data_number).setupLoginUser(userData.houseNumber)
            requireView().findViewById<OneTextInputEditText>(R.id.fragment_lottery_personal_data_zip).setupLoginUser(userData.zipCode)
            requireView().findViewById<OneTextInputEditText>(R.id.fragment_lottery_personal_data_city).setupLoginUser(userData.city)
        }
        if (personalData.hasEmail) {
            val emailLayout = requireView().findViewById<OneTextInputLayout>(R.id.fragment_lottery_personal_data_email_layout)
            emailLayout.setupStyle()
            val emailEditText = requireView().findViewById<OneTextInputEditText>(
                R.id.fragment_lottery_personal_data_email
            )
            emailEditText.setupLoginUser(userData.email)
        }
        if (personalData.hasPhone) {
            val phoneLayout = requireView().findViewById<OneTextInputLayout>(
                R.id.fragment_lottery_personal_data_phone_layout
            )
            phoneLayout.setupStyle()
            val phoneEditText: OneTextInputEditText = requireView().findViewById(R.id.fragment_lottery_personal_data_phone)
            // Unlike the other fields, the phone input gets no user value here and is registered
            // through setup again, which adds another validation watcher to it.
            phoneEditText.setup(PHONE)
        }
        if (personalData.hasCustomerId) {
            val customerIdLayout = requireView().findViewById<OneTextInputLayout>(
                R.id.fragment_lottery_personal_data_customer_id_layout
            )
            customerIdLayout.setupStyle()
            val customerIdEditText = requireView().findViewById<OneTextInputEditText>(R.id.fragment_lottery_personal_data_customer_id)
            customerIdEditText.setupLoginUser(userData.customerNumber)
        }
        if (personalData.hasBirthday) {
            val birthdayLayout = requireView().findViewById<OneTextInputLayout>(
                R.id.fragment_lottery_personal_data_birthday_layout
            )
            birthdayLayout.setupStyle()
            // The birth date is compared by its text form against "0"; in that case the field
            // stays empty, otherwise the value is read as epoch milliseconds through Date and
            // formatted with the lottery date format.
            if("${userData.birthDate}" != DEFAULT_ZIP_CODE_VALUE) {
                val birthDayEditText = requireView().findViewById<OneTextInputEditText>(R.id.fragment_lottery_personal_data_birthday)
                birthDayEditText.setupLoginUser(mainViewModel.widgetConfigValues.info.lotteryDateFormat.format(Date(userData.birthDate)))
            }
        }
    }

    /**
     * The choices are other, female and male, in that order, with index 0 preselected in the
     * dialog; picking one writes its label into the gender field, OK just closes the dialog, and
     * Cancel clears the field before closing.
     */
    private fun showChooseGenderDialog() {
        context?.let {
            val items = listOf(
                getString(R.string.lottery_personal_data_other),
                getString(R.string.lottery_personal_data_female),
                getString(R.string.lottery_personal_data_male)
            )
            val oneDialog = OneDialog(it).apply {
                setTitle(getString(R.string.lottery_personal_data_gender_dialog_title))
                setSingleChoiceItems(items, 0) { index ->
                    requireView().findViewById<OneTextInputEditText>(R.id.fragment_lottery_personal_data_gender).setText(items[index])
                }
                setPositiveButton(getString(R.string.lottery_personal_data_ok)) {
                    dismiss()
                }
                setNegativeButton(getString(R.string.lottery_personal_data_cancel)) {
                    requireView().findViewById<OneTextInputEditText>(R.id.fragment_lottery_personal_data_gender).text?.clear()
                    dismiss()
                }
            }
            oneDialog.show()
        }
    }

    /**
     * Dispatches on the exact type strings "URL", "pdf" and "text": the first two open the
     * matching link, and text opens the agreement screen with the row title plus the agreement's
     * title and description, where null becomes an empty string. Any other type does nothing.
     */
    private fun handleAgreementNavigation(title: String, agreement: Agreement) {
        when (agreement.type) {
            "URL" -> {
                openLink(agreement.webLink)
            }
            "pdf" -> {
                openLink(agreement.pdf)
            }
            "text" -> {
                findNavController().navigate(
                    PersonalDataFragmentDirections.personlaToAgreement(
                        title,
                        agreement.title ?: "",
                        agreement.description ?: ""
                    )
                )
            }
        }
    }

    /**
     * Adds the widget id and widget type from the view model and passes them to the top-level
     * openLink.
     */
    private fun openLink(url: String?) {
        openLink(url, mainViewModel.widgetId, mainViewModel.widgetConfigValues.provideWidgetType())
    }

    /**
     * The next button is enabled only when every registered field has text and every registered
     * agreement is switched on. Example: with the first and third rows shown and only the first
     * switched on, the map is {0: true, 2: false}, so the button stays disabled.
     */
    private fun validateField() {
        var hasValidationErrors = false
        personalDataViewsMap.forEach { personalData ->
            if (personalData.value?.text.isNullOrEmpty()) {
                hasValidationErrors = true
            }
        }
        personalDataAgreementsMap.forEach { personalAgreements ->
            if (!personalAgreements.value) {
                hasValidationErrors = true
            }
        }
        requireView().findViewById<OneButton>(R.id.fragment_lottery_personal_data_next_button).isEnabled = !hasValidationErrors
    }

    /**
     * Fields that were never registered yield an empty string here.
     */
    private fun savePersonalData() {
        // Reads each field through the map, so fields hidden by the config become empty strings.
        val gender = personalDataViewsMap[GENDER]?.text?.toString().orEmpty()
        val firstName = personalDataViewsMap[FIRST_NAME]?.text?.toString().orEmpty()
        val lastName = personalDataViewsMap[LAST_NAME]?.text?.toString().orEmpty()
        val street = personalDataViewsMap[STREET]?.text?.toString().orEmpty()
        val number = personalDataViewsMap[NUMBER]?.text?.toString().orEmpty()
        // The zip code differs from the others: when the address group is not registered it
        // becomes DEFAULT_ZIP_CODE_VALUE ("0") instead of empty.
        val zipCode = if(personalDataViewsMap.containsKey(ZIP_CODE)) {
            personalDataViewsMap[ZIP_CODE]?.text.toString()
        } else {
            DEFAULT_ZIP_CODE_VALUE
        }
        val city = personalDataViewsMap[CITY]?.text?.toString().orEmpty()
        val email = personalDataViewsMap[EMAIL]?.text?.toString().orEmpty()
        val phone = personalDataViewsMap[PHONE]?.text?.toString().orEmpty()
        val birthday = personalDataViewsMap[BIRTHDAY]?.text?.toString().orEmpty()
        val customerId = personalDataViewsMap[CUSTOMER_ID]?.text?.toString().orEmpty()
        // Agreement values are looked up as nullable, so a second or third agreement that was
        // never shown is passed as null, while a shown one is passed as true or false.
        val personalDataState = PersonalDataState(
            gender = gender,
            firstName = firstName,
            lastName = lastName,
            street = street,
            number = number,
            zipCode = zipCode,
            city = city,
            email = email,
            phone = phone,
            birthday = birthday,
            customerID = customerId,
            conditionsOfParticipationAccepted = personalDataAgreementsMap[FIRST_AGREEMENT],
            privacyPolicyAccepted = personalDataAgreementsMap[SECOND_AGREEMENT],
            marketingApprovalAccepted = personalDataAgreementsMap[THIRD_AGREEMENT]
        )
        mainViewModel.onPersonalDataEntered(personalDataState)
    }

    private fun participateInLottery() {
        mainViewModel.participateInLottery()
    }

    /**
     * Shows the row, builds its header and icon view state, and adds an unchecked switch to the
     * right placeholder; toggling the switch records the new value under the given index and
     * revalidates right away.
     */
    private fun OneItemInfoRowView.setupOneInfoRow(
        headerRes: Int,
        icnRes: Int,
        hasDivider: Boolean = true,
        index: Int
    ) {
        this.visible()
        val headerViewState = OneHeaderViewState(
            header = getString(headerRes)
        )
        val icnViewState = OneItemInfoIconViewState(
            iconDrawable = context?.getDrawable(icnRes)
        )
        val rowViewState = OneItemInfoRowViewState(
            headerState = headerViewState,
            iconViewState = icnViewState,
            hasDivider = hasDivider
        )
        this.setup(rowViewState)
        this.placeholderRight.addView(
            OneSwitch(context).apply {
                isChecked = false
                setOnCheckedChangeListener { _, isChecked ->
                    personalDataAgreementsMap[index] = isChecked
                    validateField()
                }
            }
        )
        this.placeholderRight.visible()
    }

    /**
     * Registers this input under key, so it counts as a required field, then revalidates on every
     * text change and sets white text.
     */
    private fun OneTextInputEditText.setup(key: String) {
        personalDataViewsMap[key] = this
        addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    validateField()
                }
            }
        )
        setTextColor(ContextCompat.getColor(context, R.color.white))
    }

    /**
     * Only sets the text and the white color; it neither registers the input nor adds a watcher.
     */
    private fun OneTextInputEditText.setupLoginUser(userString: String?) {
        setText(userString)
        setTextColor(ContextCompat.getColor(context, R.color.white))
    }

    /**
     * The hint is fully white while the layout is focused or filled and uses alpha 125 of 255,
     * about half opacity, while it is idle.
     */
    private fun OneTextInputLayout.setupStyle() {
        this.visible()
        context.let {
            val color = ContextCompat.getColor(it, R.color.white)
            val colorWithAlpha = ColorStateList.valueOf(color).withAlpha(125)
            this.setHintTextColor(ColorStateList.valueOf(color))
            this.setDefaultHintTextColor(colorWithAlpha)
        }
    }

    /**
     * Underlines the text by adding the flag to the existing paint flags, and routes a click to
     * the agreement handling with the given title.
     */
    private fun OneButton.setupStyle(title: String, agreement: Agreement) {
        this.visible()
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        setOnClickListener {
            handleAgreementNavigation(title, agreement)
        }
    }
    /**
     * Inserts the dots of the dd.mm.yyyy mask while the user types forward; when text is deleted
     * the mask does nothing, so the separators can be removed.
     */
    private class BirthdayMaskWatcher : TextWatcher {
        /**
         * Each '#' stands for a digit and every other character is a separator to insert; the mask
         * is 10 characters long.
         */
        private val mask = "##.##.####"

        private var isDeleting = false
        private var isRunning = false

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // A change that removes more characters than it adds counts as deleting, and
            // afterTextChanged then leaves the text alone.
            isDeleting = count > after
        }

        override fun afterTextChanged(str: Editable) {
            // isRunning is needed because append and insert change the Editable from inside this
            // callback, which calls the watchers again; without the flag the method would re-enter
            // itself.
            if (!isRunning && !isDeleting) {
                isRunning = true
                val length = str.length
                // Empty text and text that already has the full mask length (10 or more
                // characters) are left unchanged.
                if (length != 0 && length < mask.length) {
                    // Next mask position is a separator: after typing "12" the length is 2,
                    // mask[2] is '.', so the text becomes "12.".
                    if (mask[length] != '#') {
                        str.append(mask[length])
                    } else if (mask[length - 1] != '#') {
                        str.insert(length - 1, mask, length - 1, length)
                    }
                }
                isRunning = false
            }
        }
    }

    companion object {
        /**
         * Agreement keys for personalDataAgreementsMap, matching the order of the three rows.
         */
        private const val FIRST_AGREEMENT = 0
        private const val SECOND_AGREEMENT = 1
        private const val THIRD_AGREEMENT = 2
        /**
         * Field keys for personalDataViewsMap; each is used both when registering and when reading
         * a field.
         */
        private const val CUSTOMER_ID = "customerID"
        private const val BIRTHDAY = "birthday"
        private const val PHONE = "phone"
        private const val EMAIL = "email"
        private const val CITY = "city"
        private const val ZIP_CODE = "zipCode"
        private const val NUMBER = "number"
        private const val STREET = "street"
        private const val LAST_NAME = "lastName"
        private const val FIRST_NAME = "firstName"
        private const val GENDER = "gender"
        /**
         * Used as the zip code when the address fields are not shown, and as the birth date text
         * that leaves the birthday field empty.
         */
        private const val DEFAULT_ZIP_CODE_VALUE = "0"
    }
}
