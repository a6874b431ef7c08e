/*
 * Collects the lottery participant's personal data and consent switches, then submits them through
 * the shared MainViewModel and moves to the win or lose screen. The view-model config decides
 * which input fields and which of the optional second and third agreements are shown. Each shown
 * field and agreement is registered in one of two maps, and every text or switch change re-runs
 * validateField. validateField enables the next button only when no registered field is empty and
 * no registered agreement is unchecked. Pressing next shows a progress dialog, builds a
 * PersonalDataState from the maps and starts participation. The state observer closes the dialog
 * and navigates when a result arrives.
 */
package de.galsator.oneWidgetInstantLottery.ui.screens.personaldata

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.dialog.showDialog
import de.galsator.endiosone.foundation.fragment.handleNonSuccessState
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
import de.galsator.endiosone.oneWidgetInstantLottery.R
import de.galsator.oneWidgetInstantLottery.ui.config.personaldata.PersonalData
import de.galsator.oneWidgetInstantLottery.ui.config.personaldata.agreements.Agreement
import de.galsator.oneWidgetInstantLottery.ui.screens.main.MainViewModel
import de.galsator.oneWidgetInstantLottery.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetInstantLottery.ui.screens.main.showActionBar
import de.galsator.oneWidgetInstantLottery.ui.screens.prize.hideKeyboard
import de.galsator.oneWidgetInstantLottery.ui.screens.prize.openLink
import de.galsator.oneWidgetInstantLottery.ui.viewstates.PersonalDataState
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PersonalDataFragment : Fragment(R.layout.fragment_instant_lottery_personal_data) {

    /**
     * String keys index personalDataViewsMap and the integer indices index
     * personalDataAgreementsMap, so each value must stay unique within its group.
     */
    companion object {
        private const val FIRST_AGREEMENT = 0
        private const val SECOND_AGREEMENT = 1
        private const val THIRD_AGREEMENT = 2
        private const val GENDER = "gender"
        private const val FIRST_NAME = "firstName"
        private const val LAST_NAME = "lastName"
        private const val STREET = "street"
        private const val NUMBER = "number"
        private const val ZIP_CODE = "zipCode"
        private const val CITY = "city"
        private const val EMAIL = "email"
        private const val PHONE = "phone"
        private const val BIRTHDAY = "birthday"
        private const val CUSTOMER_ID = "customerID"
        /**
         * Sent as the zip code only when the zip field was never registered, meaning the config
         * has no address.
         */
        private const val DEFAULT_ZIP_CODE_VALUE = "0"
    }

    private val mainViewModel by sharedViewModel<MainViewModel>()
    /**
     * Holds only the fields the config enabled, because setup() is called just for those.
     * validation and savePersonalData therefore ignore hidden fields, and a missing key reads as
     * an empty string on save.
     */
    private val personalDataViewsMap = HashMap<String, OneTextInputEditText?>()
    /**
     * Each entry starts as false when its row is set up, and its switch overwrites it. The first
     * agreement is always present, while the second and third appear only when the config enables
     * them.
     */
    private val personalDataAgreementsMap = HashMap<Int, Boolean>()
    /**
     * Built on first access and then reused for both show and dismiss. If the fragment has no
     * context at that first access, the value stays null for the fragment's lifetime and every
     * call on it is skipped.
     */
    private val sendingDialog by lazy {
        context?.let { context ->
            OneDialog(context).apply {
                showProgressBar()
                setTitle(R.string.instant_lottery_send_dialog_title)
            }
        }
    }
    /**
     * Set only in onAttach when the host implements ToolbarTitleChangeListener. onViewCreated
     * reads it unconditionally, so a host that doesn't implement the interface ends in an
     * uninitialized-property exception.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

    init {
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showActionBar()
        // Every emission first closes the sending dialog, whatever its outcome, so the progress
        // dialog never outlives a reply. Only Success triggers navigation, and all other states go
        // to handleNonSuccessState.
        mainViewModel.state().observe(viewLifecycleOwner, Observer {
            sendingDialog?.dismiss()
            when (it) {
                is StatefulViewModel.State.Success -> {
                    // A Success whose won is null causes no navigation, and the user stays on this
                    // screen. A win passes the QR code, or an empty string when it is null.
                    it.data.won?.also { isWin ->
                        if (isWin) {
                            findNavController().navigate(
                                PersonalDataFragmentDirections.personalDataToWin(
                                    it.data.qrCode ?: "",
                                    false
                                )
                            )
                        } else {
                            findNavController().navigate(
                                PersonalDataFragmentDirections.personalDataToLose()
                            )
                        }
                    }
                }
                else -> handleNonSuccessState(it)
            }
        })
        val title = getString(R.string.instant_lottery_personal_data_toolbar_title)
        onToolbarTitleChangeListener.onToolbarTitleChanged(title)
        // The config is read once per view creation, so a config change takes effect only when the
        // view is recreated.
        val personalDataConfig = mainViewModel.widgetConfigValues.personalData
        requireView().findViewById<OneTextView>(R.id.fragment_instant_lottery_personal_data_title).text =
            personalDataConfig.title
        requireView().findViewById<OneTextView>(R.id.fragment_instant_lottery_personal_data_description).text =
            personalDataConfig.description
        // Fields go first and agreements second. Both only register entries, so the next button
        // keeps its layout-defined enabled state until the first text or switch change calls
        // validateField.
        setupFields(personalDataConfig)
        setupAgreements(personalDataConfig)

        requireView().findViewById<OneButton>(R.id.fragment_instant_lottery_personal_data_next_button)
            .setOnClickListener {
                // The data is handed to the view model before participateInLottery is called, so
                // reordering these calls would submit before the entered values are saved.
                sendingDialog?.also { it.showDialog() }
                savePersonalData()
                participateInLottery()
            }

        // Styles the container that holds the agreement rows.
        ThemeComponent.styles.view.groupBackgroundStyle.applyTo(
            requireView()
                .findViewById<LinearLayout>(R.id.fragment_instant_lottery_personal_data_agreement_container)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the soft keyboard when the view goes away, since an input field may still hold
        // focus.
        hideKeyboard()
    }

    /**
     * For each flag set in the config, makes the field's layout visible and styled, and registers
     * its edit text under its key. Fields whose flag is false stay as the layout defines them and
     * never count toward validation.
     */
    private fun setupFields(personalDataConfig: PersonalData) {
        if (personalDataConfig.hasGender) {
            val genderLayout =
                requireView().findViewById<OneTextInputLayout>(R.id.fragment_instant_lottery_personal_data_gender_layout)
            val gender =
                requireView().findViewById<OneTextInputEditText>(R.id.fragment_instant_lottery_personal_data_gender)
            setupStyle(genderLayout)
            setup(gender, GENDER)
            // Gender has no typed input here. Its value comes from showChooseGenderDialog, and the
            // text change then fires the watcher that setup added.
            gender.setOnClickListener {
                showChooseGenderDialog()
            }
        }

        if (personalDataConfig.hasFirstName) {
            val firstNameLayout =
                requireView().findViewById<OneTextInputLayout>(R.id.fragment_instant_lottery_personal_data_first_name_layout)
            val firstName =
                requireView().findViewById<OneTextInputEditText>(R.id.fragment_instant_lottery_personal_data_first_name)
            setupStyle(firstNameLayout)
            setup(firstName, FIRST_NAME)
        }

        if (personalDataConfig.hasLastName) {
            val lastNameLayout =
                requireView().findViewById<OneTextInputLayout>(R.id.fragment_instant_lottery_personal_data_last_name_layout)
            val lastName =
                requireView().findViewById<OneTextInputEditText>(R.id.fragment_instant_lottery_personal_data_last_name)
            setupStyle(lastNameLayout)
            setup(lastName, LAST_NAME)
        }

        // The address flag controls four fields at once: street, number, zip and city. All four
        // become required together.
        if (personalDataConfig.hasAddress) {
            requireView().findViewById<LinearLayout>(R.id.fragment_instant_lottery_personal_data_address_layout)
                .visible()
            val streetLayout =
                requireView().findViewById<OneTextInputLayout>(R.id.fragment_instant_lottery_personal_data_street_layout)
            val street =
                requireView().findViewById<OneTextInputEditText>(R.id.fragment_instant_lottery_personal_data_street)
            setupStyle(streetLayout)
            setup(street, STREET)

            val numberLayout =
                requireView().findViewById<OneTextInputLayout>(R.id.fragment_instant_lottery_personal_data_number_layout)
            val number =
                requireView().findViewById<OneTextInputEditText>(R.id.fragment_instant_lottery_personal_data_number)
            setupStyle(numberLayout)
            setup(number, NUMBER)

            val zipCodeLayout =
                requireView().findViewById<OneTextInputLayout>(R.id.fragment_instant_lottery_personal_data_zip_layout)
            val zipCode =
                requireView().findViewById<OneTextInputEditText>(R.id.fragment_instant_lottery_personal_data_zip)
            setupStyle(zipCodeLayout)
            setup(zipCode, ZIP_CODE)

            val cityLayout =
                requireView().findViewById<OneTextInputLayout>(R.id.fragment_instant_lottery_personal_data_city_layout)
            val city =
                requireView().findViewById<OneTextInputEditText>(R.id.fragment_instant_lottery_personal_data_city)
            setupStyle(cityLayout)
            setup(city, CITY)
        }

        if (personalDataConfig.hasEmail) {
            val emailLayout =
                requireView().findViewById<OneTextInputLayout>(R.id.fragment_instant_lottery_personal_data_email_layout)
            val email =
                requireView().findViewById<OneTextInputEditText>(R.id.fragment_instant_lottery_personal_data_email)
            setupStyle(emailLayout)
            setup(email, EMAIL)
        }

        if (personalDataConfig.hasPhone) {
            val phoneLayout =
                requireView().findViewById<OneTextInputLayout>(R.id.fragment_instant_lottery_personal_data_phone_layout)
            val phone =
                requireView().findViewById<OneTextInputEditText>(R.id.fragment_instant_lottery_personal_data_phone)
            setupStyle(phoneLayout)
            setup(phone, PHONE)
        }

        if (personalDataConfig.hasCustomerId) {
            val customerIdLayout =
                requireView().findViewById<OneTextInputLayout>(R.id.fragment_instant_lottery_personal_data_customer_id_layout)
            val customerId =
                requireView().findViewById<OneTextInputEditText>(R.id.fragment_instant_lottery_personal_data_customer_id)
            setupStyle(customerIdLayout)
            setup(customerId, CUSTOMER_ID)
        }

        if (personalDataConfig.hasBirthday) {
            val birthdayLayout =
                requireView().findViewById<OneTextInputLayout>(R.id.fragment_instant_lottery_personal_data_birthday_layout)
            val birthday =
                requireView().findViewById<OneTextInputEditText>(R.id.fragment_instant_lottery_personal_data_birthday)
            setupStyle(birthdayLayout)
            setup(birthday, BIRTHDAY)
            // Added after setup's watcher, so each keystroke first re-runs validation and then
            // lets the mask insert dots. Any dot the mask adds triggers validation again.
            birthday.addTextChangedListener(BirthdayMaskWatcher())
        }
    }

    /**
     * Builds up to three consent rows, each with a switch and a link button. The first agreement
     * is unconditional, and the second and third depend on their config flags.
     */
    private fun setupAgreements(personalDataConfig: PersonalData) {
        // Lets the consent header wrap to five lines.
        requireView().findViewById<OneItemInfoRowView>(R.id.fragment_instant_lottery_personal_data_agreement_first).headerView.setMaxLines(5)
        // This row's divider is shown only when the third agreement is enabled. The second row
        // takes the default divider, and the third has none.
        setupOneInfoRow(
            requireView().findViewById<OneItemInfoRowView>(R.id.fragment_instant_lottery_personal_data_agreement_first),
            R.string.instant_lottery_personal_data_agreement_first_title,
            R.drawable.ic_agreement_first, personalDataConfig.hasThirdAgreement,
            FIRST_AGREEMENT
        )
        // The button's own layout text becomes the title passed on to a text-type agreement
        // screen.
        setupStyle(
            requireView().findViewById(R.id.fragment_instant_lottery_personal_data_agreement_first_button),
            requireView().findViewById<OneButton>(R.id.fragment_instant_lottery_personal_data_agreement_first_button).text.toString(),
            personalDataConfig.agreements.firstAgreement
        )

        // Starts unchecked, so the next button stays disabled until this agreement's switch is
        // turned on.
        personalDataAgreementsMap[FIRST_AGREEMENT] = false

        if (personalDataConfig.hasSecondAgreement) {
            requireView().findViewById<OneItemInfoRowView>(R.id.fragment_instant_lottery_personal_data_agreement_second).headerView.setMaxLines(5)
            setupOneInfoRow(
                requireView().findViewById<OneItemInfoRowView>(R.id.fragment_instant_lottery_personal_data_agreement_second),
                R.string.instant_lottery_personal_data_agreement_second_title,
                R.drawable.ic_agreement_second,
                index = SECOND_AGREEMENT
            )

            setupStyle(
                requireView().findViewById(R.id.fragment_instant_lottery_personal_data_agreement_second_button),
                requireView().findViewById<OneButton>(R.id.fragment_instant_lottery_personal_data_agreement_second_button).text.toString(),
                personalDataConfig.agreements.secondAgreement
            )

            personalDataAgreementsMap[SECOND_AGREEMENT] = false
        }

        if (personalDataConfig.hasThirdAgreement) {
            requireView().findViewById<OneItemInfoRowView>(R.id.fragment_instant_lottery_personal_data_agreement_third).headerView.setMaxLines(5)
            setupOneInfoRow(
                requireView().findViewById<OneItemInfoRowView>(R.id.fragment_instant_lottery_personal_data_agreement_third),
                R.string.instant_lottery_personal_data_agreement_third_title,
                R.drawable.ic_agreement_third, false, THIRD_AGREEMENT
            )

            setupStyle(
                requireView().findViewById(R.id.fragment_instant_lottery_personal_data_agreement_third_button),
                requireView().findViewById<OneButton>(R.id.fragment_instant_lottery_personal_data_agreement_third_button).text.toString(),
                personalDataConfig.agreements.thirdAgreement
            )

            personalDataAgreementsMap[THIRD_AGREEMENT] = false
        }
    }

    /**
     * Presents the three options in the order other, female, male. Index 0 is preselected, but
     * nothing is written to the field until an item is actually tapped.
     */
    private fun showChooseGenderDialog() {
        context?.let { context ->
            val options = listOf(
                getString(R.string.instant_lottery_personal_data_other),
                getString(R.string.instant_lottery_personal_data_female),
                getString(R.string.instant_lottery_personal_data_male),
            )

            val dialog = OneDialog(context).apply {
                setTitle(getString(R.string.instant_lottery_personal_data_gender_dialog_title))
                // The callback index points into options, so a tap writes that label straight into
                // the gender field, which also re-runs validation.
                setSingleChoiceItems(options, 0) {
                    requireView().findViewById<OneTextInputEditText>(R.id.fragment_instant_lottery_personal_data_gender)
                        .setText(options[it])
                }
                // OK only closes the dialog, so the last tapped option stays in the field.
                setPositiveButton(getString(R.string.instant_lottery_personal_data_ok)) {
                    dismiss()
                }
                // Cancel clears the field, so gender counts as empty again and the next button
                // gets disabled.
                setNegativeButton(getString(R.string.instant_lottery_personal_data_cancel)) {
                    requireView().findViewById<OneTextInputEditText>(R.id.fragment_instant_lottery_personal_data_gender).text?.clear()
                    dismiss()
                }

            }
            dialog.show()
        }
    }

    /**
     * Dispatches on the agreement type by exact, case-sensitive match: "URL" opens the web link,
     * "pdf" opens the PDF link, and "text" navigates to the agreement screen. A text agreement
     * with null title or description gets empty strings. Any other type value does nothing.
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
     * Delegates to the openLink extension, adding the widget id and widget type from the view
     * model.
     */
    private fun openLink(url: String?) {
        openLink(url, mainViewModel.widgetId, mainViewModel.widgetConfigValues.provideWidgetType())
    }

    /**
     * Counts registered fields whose text is null or empty, and registered agreements that are
     * unchecked. Example: with first name filled, last name empty and agreement one checked, the
     * count is one empty field and zero unchecked agreements, so the button stays disabled.
     */
    private fun validateField() {
        var emptyFieldsCount = 0
        if (!personalDataViewsMap.isNullOrEmpty()) {
            for ((_, value) in personalDataViewsMap) {
                if (value?.text.isNullOrEmpty()) {
                    emptyFieldsCount++
                }
            }
        }

        var notCheckedAgreements = 0
        if (!personalDataAgreementsMap.isNullOrEmpty()) {
            for ((_, value) in personalDataAgreementsMap) {
                if (!value) {
                    notCheckedAgreements++
                }
            }
        }


        // Enabled only when both counts are zero, so a single empty field or unchecked switch
        // disables the button.
        requireView().findViewById<OneButton>(R.id.fragment_instant_lottery_personal_data_next_button).isEnabled =
            (emptyFieldsCount == 0 && notCheckedAgreements == 0)
    }

    /**
     * Reads every known key from the map, whether or not it was registered, and turns absent
     * fields into empty strings. It then passes the result to the view model.
     */
    private fun savePersonalData() {
        val gender = personalDataViewsMap[GENDER]?.text?.toString().orEmpty()
        val firstName = personalDataViewsMap[FIRST_NAME]?.text?.toString().orEmpty()
        val lastName = personalDataViewsMap[LAST_NAME]?.text?.toString().orEmpty()

        val street = personalDataViewsMap[STREET]?.text?.toString().orEmpty()
        val number = personalDataViewsMap[NUMBER]?.text?.toString().orEmpty()
        // The zip field is read only if its key exists. Otherwise the default "0" is used instead
        // of an empty string.
        val zipCode =
            if (personalDataViewsMap.containsKey(ZIP_CODE)) personalDataViewsMap[ZIP_CODE]?.text.toString() else DEFAULT_ZIP_CODE_VALUE
        val city = personalDataViewsMap[CITY]?.text?.toString().orEmpty()

        val email = personalDataViewsMap[EMAIL]?.text?.toString().orEmpty()
        val phone = personalDataViewsMap[PHONE]?.text?.toString().orEmpty()
        val birthday = personalDataViewsMap[BIRTHDAY]?.text?.toString().orEmpty()
        val customerId = personalDataViewsMap[CUSTOMER_ID]?.text?.toString().orEmpty()

        // These stay nullable. The first agreement always holds a Boolean, while the second and
        // third are null when their rows were not configured.
        val firstAgreement = personalDataAgreementsMap[FIRST_AGREEMENT]
        val secondAgreement = personalDataAgreementsMap[SECOND_AGREEMENT]
        val thirdAgreement = personalDataAgreementsMap[THIRD_AGREEMENT]

        val personalData = PersonalDataState(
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
            conditionsOfParticipationAccepted = firstAgreement,
            privacyPolicyAccepted = secondAgreement,
            marketingApprovalAccepted = thirdAgreement
        )

        // Hands the collected data to the shared view model, where the participation call that
        // follows can reach it.
        mainViewModel.onPersonalDataEntered(personalData)
    }

    private fun participateInLottery() {
        mainViewModel.participateInLottery()
    }

    /**
     * Makes the row visible, fills its header and tinted icon, and places a new unchecked switch
     * in the right placeholder. The index ties that switch to its personalDataAgreementsMap entry.
     */
    private fun setupOneInfoRow(
        oneInfoRowView: OneItemInfoRowView,
        header: Int,
        icon: Int,
        hasDivider: Boolean = true,
        index: Int
    ) {
        oneInfoRowView.visible()
        oneInfoRowView.setup(
            OneItemInfoRowViewState(
                OneHeaderViewState(getString(header)),
                OneItemInfoIconViewState(
                    iconDrawable = ContextCompat.getDrawable(oneInfoRowView.context, icon),
                    tintIconBackground = true
                ),
                hasDivider = hasDivider
            )
        )
        // Each call adds one more switch to the placeholder, so a row is set up only once per
        // view.
        with(oneInfoRowView.placeholderRight) {
            val oneSwitchView = OneSwitch(oneInfoRowView.context)
            oneSwitchView.isChecked = false
            // Writes the new switch state into the agreements map before validating, so
            // validateField sees the current value.
            oneSwitchView.setOnCheckedChangeListener { _, isChecked ->
                personalDataAgreementsMap[index] = isChecked
                validateField()
            }
            addView(oneSwitchView)
        }
        oneInfoRowView.placeholderRight.visible()
    }


    /**
     * Registers the field under its key and forces white text. Registration has to happen before
     * any text change, or validation would ignore the field.
     */
    private fun setup(textInputEditText: OneTextInputEditText, id: String) {
        personalDataViewsMap[id] = textInputEditText
        textInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Validation runs on every character change, including programmatic ones such as
                // the gender dialog's setText and the birthday mask's inserted dots.
                validateField()
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        textInputEditText.setTextColor(
            ContextCompat.getColor(
                textInputEditText.context,
                R.color.white
            )
        )
    }

    /**
     * Shows the layout and sets a white focused hint, with a half-transparent resting hint. Alpha
     * 125 out of 255 is about 49 percent opacity.
     */
    private fun setupStyle(oneTextInputLayout: OneTextInputLayout) {
        oneTextInputLayout.visible()
        val hintColors = ColorStateList.valueOf(
            ContextCompat.getColor(oneTextInputLayout.context, R.color.white)
        )
        oneTextInputLayout.setHintTextColor(hintColors)
        oneTextInputLayout.defaultHintTextColor = hintColors.withAlpha(125)
    }

    /**
     * Makes the agreement link visible, underlines its text, and routes taps to
     * handleAgreementNavigation with the given title and agreement.
     */
    private fun setupStyle(
        oneButton: OneButton,
        title: String,
        agreement: Agreement
    ) {
        oneButton.visible()
        oneButton.paintFlags = oneButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        oneButton.setOnClickListener {
            handleAgreementNavigation(title, agreement)
        }
    }

    /**
     * Adds the separator dots of the "##.##.####" date mask while the user types.
     */
    private class BirthdayMaskWatcher : TextWatcher {
        /**
         * Guards against re-entry, because the append and insert below fire afterTextChanged again
         * on the same Editable.
         */
        private var isRunning = false
        /**
         * True when the last edit removed more characters than it added. Deletions are left
         * untouched so the user can erase dots freely.
         */
        private var isDeleting = false
        /**
         * Each '#' marks a digit position and every other character is a literal. The dots sit at
         * indices 2 and 5, so a full date is 10 characters.
         */
        private val mask = "##.##.####"

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // For example, backspace reports count 1 and after 0, so isDeleting is true. A typed
            // character reports count 0 and after 1, so it is false.
            isDeleting = count > after
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        /**
         * Looks at the mask position right after the current text. Example: typing "12" gives
         * length 2, where mask[2] is '.', so a dot is appended to make "12.". At length 4, "12.3",
         * both mask[4] and mask[3] are '#', so nothing changes.
         */
        override fun afterTextChanged(s: Editable) {
            if (isRunning || isDeleting) return

            isRunning = true
            val length = s.length
            // Empty text and text at or past the mask length (10 or more characters) are left as
            // they are.
            if (length != 0) {
                if (length < mask.length) {
                    if (mask[length] != '#') {
                        s.append(mask[length])
                    } else if (mask[length - 1] != '#') {
                        // Covers a missing dot, for example after the user erased it and kept
                        // typing. With "123", mask[3] is '#' but mask[2] is '.', so that dot is
                        // inserted before the last digit, giving "12.3".
                        s.insert(length - 1, mask, length - 1, length)
                    }
                }
            }
            isRunning = false
        }
    }

}
