/*
 * Builds a contact-data form from the shared view model's widget configuration: one input field
 * per configured contact, then a description block, plus an optional policy text. Each field is
 * tagged with its Contact so later reads can map entered text back to it. Watchers on mandatory
 * fields keep filledTexts up to date and enable the next button once every mandatory field counts
 * as filled. On click, a blank e-mail field triggers a skip confirmation dialog; otherwise, or
 * after confirming, the non-empty entries go to the view model and navigation moves to the
 * summary.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.info

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.attr.color.withAlpha
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextInputLayout
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.oneWidgetAnylineDigital.R
import de.galsator.oneWidgetAnylineDigital.domain.states.ContactDataViewState
import de.galsator.oneWidgetAnylineDigital.ui.config.page.contacts.Contact
import de.galsator.oneWidgetAnylineDigital.ui.screens.info.skipemail.SkipEmailDialog
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.MainAnylineDigitalViewModel
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.ToolbarTitleChangeListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class AdditionalInfoFragment : Fragment(R.layout.fragment_anyline_digital_additional_info) {
    /**
     * Set only when the host activity implements the interface; onViewCreated calls it without a
     * check, so the host must implement it.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener
    /**
     * Resolved lazily as a view model shared with the host activity, so the data stored here is
     * the same instance other screens of that activity read.
     */
    private val mainViewModel: MainAnylineDigitalViewModel by lazy { getSharedViewModel() }
    private val colors: Colors.Common by inject()
    /**
     * Values (contact.value) of mandatory fields currently counted as filled; its size is compared
     * with mandatoryContactsSize to toggle the next button.
     */
    private val filledTexts = mutableListOf<String>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment can outlive its view, so entries from a previous view are dropped before
        // the new, empty fields are built.
        filledTexts.clear()
        onToolbarTitleChangeListener.onToolbarTitleChanged(
            mainViewModel.widgetConfigValues.toolbarTitle.contactData,
        )
        requireView().findViewById<OneTextView>(R.id.fragment_anyline_digital_additional_info_title)
            .setTextColor(colors.primary)
        with(mainViewModel.widgetConfigValues.contactData) {
            requireView().findViewById<OneTextView>(R.id.fragment_anyline_digital_additional_info_title).text =
                title
            // Fields are added before the description view, so they come first in the container;
            // later lookups skip the non-input child.
            contacts.forEach { contact ->
                createOneTextInputLayout(contact)
            }
            val descView =
                layoutInflater.inflate(
                    R.layout.view_anyline_digital_addition_info_description,
                    null,
                )
            descView.findViewById<OneTextView>(R.id.fragment_anyline_digital_additional_info_subtitle).text =
                subtitle
            requireView().findViewById<LinearLayout>(R.id.fragment_anyline_digital_additional_info_contacts_container)
                .addView(descView)
            // An empty policy leaves the policy view untouched, so it is only made visible when
            // there is text to show.
            if (contactDataPolicy.isNotEmpty()) {
                requireView().findViewById<OneTextView>(R.id.fragment_anyline_digital_additional_info_policy)
                    .visible()
                requireView().findViewById<OneTextView>(R.id.fragment_anyline_digital_additional_info_policy).text =
                    contactDataPolicy
            }
        }
        setupListeners()
    }

    private fun setupListeners() =
        with(requireView().findViewById<OneButton>(R.id.fragment_anyline_digital_additional_info_next)) {
            // The button starts disabled unless no contact is mandatory. Otherwise only the watchers
            // on mandatory fields turn it on.
            isEnabled = mainViewModel.widgetConfigValues.contactData.mandatoryContactsSize == 0
            requireView().findViewById<OneButton>(R.id.fragment_anyline_digital_additional_info_next)
                .setOnClickListener {
                    // A blank e-mail field asks for confirmation first; the positive answer still
                    // navigates, the negative one keeps the user on this screen.
                    if (isEmailEmpty()) {
                        showSkipEmailDialog()
                    } else {
                        navigateToSummary()
                    }
                }
        }

    private fun OneTextInputLayout.applyStyle(contact: Contact) {
        val value = contact.value
        setBoxStrokeColor(colors.primary)
        editText?.setTextColor(colors.primary)
        if (!contact.isOptional) {
            editText?.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int,
                    ) = Unit

                    override fun onTextChanged(
                        sequence: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int,
                    ) {
                        // Example with two mandatory contacts: typing in the first adds its value
                        // (size 1, button off), typing in the second makes size 2 and enables the
                        // button, and clearing one removes its value so size drops back to 1.
                        if (!filledTexts.contains(value)) {
                            filledTexts.add(value)
                        } else if (sequence.isNullOrEmpty()) {
                            filledTexts.remove(value)
                        }
                        requireView().findViewById<OneButton>(R.id.fragment_anyline_digital_additional_info_next).isEnabled =
                            filledTexts.size ==
                            mainViewModel.widgetConfigValues.contactData.mandatoryContactsSize
                    }

                    override fun afterTextChanged(p0: Editable?) = Unit
                },
            )
        }
        // The contact's value serves both as the hint and as the key stored in filledTexts.
        hint = value
        setHintTextColor(ColorStateList.valueOf(colors.primary.withAlpha(PRIMARY_COLOR_ALPHA)))
    }

    private fun createOneTextInputLayout(contact: Contact) {
        val view =
            layoutInflater.inflate(
                R.layout.view_anyline_digital_contact_data,
                null,
            )
        (view as? OneTextInputLayout)?.let {
            it.applyStyle(contact)
            // The tag is what getContactsData and isEmailEmpty use to map a field back to its
            // Contact; a view that isn't a OneTextInputLayout is still added, but untagged.
            it.tag = contact
        }
        requireView().findViewById<LinearLayout>(R.id.fragment_anyline_digital_additional_info_contacts_container)
            .addView(view)
    }

    private fun getContactsData(): List<ContactDataViewState> {
        val contactDataList = mutableListOf<ContactDataViewState>()
        val container =
            (
                requireView().findViewById<LinearLayout>(
                    R.id.fragment_anyline_digital_additional_info_contacts_container,
                ) as ViewGroup
            )
        container.children.forEach {
            // Skips the description view, untagged views and empty fields, so only filled contacts
            // are returned, in container order.
            if (it is OneTextInputLayout && !it.editText?.text.isNullOrEmpty()) {
                val contact = it.tag as? Contact ?: return@forEach
                contactDataList.add(
                    ContactDataViewState(
                        name = contact.value,
                        value = it.editText?.text.toString(),
                        image = contact.image,
                    ),
                )
            }
        }
        return contactDataList
    }

    private fun navigateToSummary() {
        // Stores the entered data on the shared view model before navigating, so the summary
        // screen can read it from there.
        mainViewModel.onUserInfoEntered(userInfo = getContactsData())
        findNavController().navigate(AdditionalInfoFragmentDirections.additionalInfoToSummary())
    }

    private fun showSkipEmailDialog() {
        val cancelDialog =
            SkipEmailDialog().apply {
                setupListener(
                    object : SkipEmailDialog.CancelDialogListener {
                        override fun onCancelPositiveClick() {
                            // Confirming the skip closes the dialog and submits the form without
                            // an e-mail.
                            this@apply.dismiss()
                            navigateToSummary()
                        }

                        override fun onCancelNegativeClick() {
                            this@apply.dismiss()
                        }
                    },
                )
            }
        cancelDialog.show(childFragmentManager, cancelDialog.tag)
    }

    // True only if an e-mail field exists and has been left blank.
    private fun isEmailEmpty(): Boolean {
        val container =
            (
                requireView().findViewById<LinearLayout>(
                    R.id.fragment_anyline_digital_additional_info_contacts_container,
                ) as ViewGroup
            )
        // Only the first child whose contact value looks like an e-mail label is checked; the
        // description view has no tag and never matches.
        val contact =
            container.children.firstOrNull {
                (it.tag as? Contact?)?.value.isEmail()
            }
        return contact != null && contact is OneTextInputLayout && contact.editText?.text.isNullOrEmpty()
    }

    private fun String?.isEmail(): Boolean {
        this ?: return false
        // Spaces and hyphens are removed and case is folded, so "E-Mail" and "e mail" both become
        // "email" and match.
        return this
            .replace(" ", "")
            .replace("-", "")
            .lowercase()
            .contains("email")
    }

    companion object {
        /**
         * Alpha applied to the primary color for the hint text.
         */
        private const val PRIMARY_COLOR_ALPHA = 153
    }
}
