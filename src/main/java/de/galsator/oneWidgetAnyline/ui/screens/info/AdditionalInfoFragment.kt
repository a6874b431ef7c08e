/*
 * Shows one text field for each configured contact, asks the host to set the toolbar title, and
 * moves on to the summary screen. Each field's watcher adds or removes that field's hint text in
 * filledTexts. The Next button is enabled only when filledTexts holds as many entries as there are
 * contacts. setupListeners must run before the fields are built: it sets the starting enabled
 * state, and the fields' watchers then take over as their text is set. On Next, the text is read
 * back from the container's tagged children and passed to the shared view model.
 */
package de.galsator.oneWidgetAnyline.ui.screens.info

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.attr.color.withAlpha
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextInputLayout
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.oneWidgetAnyline.R
import de.galsator.oneWidgetAnyline.domain.states.ContactDataViewState
import de.galsator.oneWidgetAnyline.ui.config.page.contacts.Contact
import de.galsator.oneWidgetAnyline.ui.screens.main.MainAnylineViewModel
import de.galsator.oneWidgetAnyline.ui.screens.main.ToolbarTitleChangeListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AdditionalInfoFragment : Fragment(R.layout.fragment_anyline_additional_info) {
    /**
     * Set only in onAttach, so the host activity must implement ToolbarTitleChangeListener;
     * otherwise the read in onViewCreated throws.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

    /**
     * Scoped to the activity, so the entered values reach the same view model instance the summary
     * screen can use.
     */
    private val mainViewModel: MainAnylineViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    private val colors: Colors.Common by inject()

    /**
     * Holds the hint text (contact.value) of every field that is not empty, with no repeats.
     */
    private val filledTexts: MutableList<String> = mutableListOf()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        // Runs after onAttach, so the listener has already been set if the host implements it.
        onToolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.widgetConfigValues.toolbarTitle.contactData)
        val contactData = mainViewModel.widgetConfigValues.contactData
        contactData.contacts.forEach { createOneTextInputLayout(it) }
        // If the policy text is empty, the policy view keeps the visibility given in the layout.
        if (contactData.contactDataPolicy.isNotEmpty()) {
            requireView().findViewById<OneTextView>(R.id.fragment_anyline_additional_info_policy).apply {
                visible()
                text = contactData.contactDataPolicy
            }
        }
        requireView().findViewById<OneTextView>(R.id.fragment_anyline_additional_info_title).apply {
            text = contactData.title
        }
        requireView().findViewById<OneTextView>(R.id.fragment_anyline_additional_info_title).apply {
            setTextColor(colors.primary)
        }
    }

    private fun setupListeners() {
        requireView().findViewById<OneButton>(R.id.fragment_anyline_additional_info_next).apply {
            // Starts enabled only when there are no contacts to fill. Otherwise it stays disabled
            // until the watchers see every field filled.
            isEnabled = mainViewModel.widgetConfigValues.contactData.contacts.isEmpty()
        }
        requireView().findViewById<OneButton>(R.id.fragment_anyline_additional_info_next).setOnClickListener {
            mainViewModel.onUserInfoEntered(getContactsData())
            findNavController().navigate(AdditionalInfoFragmentDirections.additionalInfoToSummary())
        }
    }

    private fun applyStyle(
        inputLayout: OneTextInputLayout,
        hintText: String,
    ) {
        inputLayout.apply {
            setBoxStrokeColor(colors.primary)
            hint = hintText
            setHintTextColor(ColorStateList.valueOf(colors.primary.withAlpha(PRIMARY_COLOR_ALPHA)))
        }

        val editText = inputLayout.editText
        if (editText != null) {
            editText.setTextColor(colors.primary)
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                    // Nothing to do here
                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                    // For example, with 3 contacts and 2 fields filled, size is 2, so Next stays
                    // disabled. Clearing one drops it to 1.
                    if (p0.isNullOrEmpty()) {
                        filledTexts.remove(hintText)
                    } else if (!filledTexts.contains(hintText)) {
                        filledTexts.add(hintText)
                    }
                    requireView().findViewById<OneButton>(R.id.fragment_anyline_additional_info_next).apply {
                        isEnabled = filledTexts.size == mainViewModel.widgetConfigValues.contactData.contacts.size
                    }
                }

                override fun afterTextChanged(p0: Editable?) {
                    // Nothing to do here
                }
            })
            // Runs after the watcher is attached, so a value restored from the view model counts
            // as filled and can enable Next.
            editText.setText(mainViewModel.getValue(hintText))
        }
    }

    private fun createOneTextInputLayout(contact: Contact) {
        // No parent is passed, so the view's layout params come from addView on the container.
        val oneTextInputLayout =
            layoutInflater.inflate(
                R.layout.view_anyline_contact_data,
                null
            )
        // Only an inflated OneTextInputLayout is styled and tagged. Any other view is still added
        // but is skipped when the data is collected.
        if (oneTextInputLayout is OneTextInputLayout) {
            applyStyle(oneTextInputLayout, contact.value)
            // The tag links the field back to its Contact, so getContactsData can read its value
            // and image.
            oneTextInputLayout.tag = contact
        }
        requireView().findViewById<LinearLayout>(R.id.fragment_anyline_additional_info_contacts_container).addView(
            oneTextInputLayout
        )
    }

    private fun getContactsData(): List<ContactDataViewState> {
        val contactDataList = mutableListOf<ContactDataViewState>()
        val contacts = requireView().findViewById<LinearLayout>(R.id.fragment_anyline_additional_info_contacts_container)
        // Walks the children in container order, which is the order the contacts were added.
        // Children without a Contact tag add nothing to the list.
        for (i in 0 until contacts.childCount) {
            val view = contacts.getChildAt(i)
            if (view is OneTextInputLayout) {
                val tag = view.tag as? Contact
                tag?.let { contact ->
                    val contactData = ContactDataViewState(contact.value, view.editText?.text.toString(), contact.image)
                    contactDataList.add(contactData)
                }
            }
        }
        return contactDataList
    }

    companion object {
        /**
         * Alpha passed to withAlpha for the hint text color.
         */
        private const val PRIMARY_COLOR_ALPHA = 153
    }
}
