/*
 * Collects a person's contact details for a photovoltaic project and prefills the address fields
 * from the place passed in the navigation arguments. Tapping the complete button builds contract
 * data from the fields and hands it to the view model for validation. The result comes back
 * through LiveData: success opens a consent dialog whose OK button sends the contact data, while a
 * composite error marks the offending fields and shows a notice dialog. A sent contact's response
 * id leads to the photos screen. The single dialog field holds whichever dialog was shown last and
 * is dismissed when the view is destroyed.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import de.galsator.endiosone.foundation.fragment.showEmptyDataToast
import de.galsator.endiosone.foundation.fragment.showError
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.OneTextInputEditText
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidationCompositeError
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidationError
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidationInvalidAddress
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidationInvalidCity
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidationInvalidEmail
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidationInvalidName
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidationInvalidPhoneNumber
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidationInvalidPostCode
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidationInvalidStreetNumber
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidationInvalidSurname
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetContactValidationSuccess
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicContractData
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicPlaceInfo
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.contact.OneWidgetPhotovoltaicPerson
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.contact.OneWidgetPhotovoltaicUser
import de.galsator.endiosone.oneWidgetPhotovoltaic.screens.viewmodels.PhotovoltaicState

class OneWidgetPhotovoltaicContactDataFragment : OneWidgetPhotovoltaicBaseFragment() {

    override fun layoutId() = R.layout.one_widget_photovoltaic_contact_data_fragment

    /**
     * Reads the typed navigation arguments from this fragment's arguments bundle, which supply the
     * place info, the project and the project id.
     */
    private val args: OneWidgetPhotovoltaicContactDataFragmentArgs by navArgs()

    /**
     * Resolved on first access, which happens in onViewCreated, so the arguments must already be
     * set by then.
     */
    private val placeInfo: OneWidgetPhotovoltaicPlaceInfo by lazy { args.placeInfo }

    private var dialog: OneDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Prefills the four address fields from the selected place so the user only has to
        // complete or correct them; these prefilled values go through the same validation as typed
        // ones.
        requireView().findViewById<OneTextInputEditText>(R.id.address).setText(placeInfo.addressShort)
        requireView().findViewById<OneTextInputEditText>(R.id.streetNumber).setText(placeInfo.streetNumber)
        requireView().findViewById<OneTextInputEditText>(R.id.postCode).setText(placeInfo.postCode)
        requireView().findViewById<OneTextInputEditText>(R.id.city).setText(placeInfo.city)

        // The click only starts validation; nothing is sent until validation succeeds and the user
        // accepts the consent dialog.
        requireView().findViewById<OneButton>(R.id.completeFillingContactData).setOnClickListener {
            validateContactData()
        }

        subscribeToViewModel()
    }

    private fun subscribeToViewModel() {
        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and a recreated view does not add duplicate observers. Validation results
        // other than success or composite error are ignored.
        viewModel.contactValidationLiveData.observe(viewLifecycleOwner) { contactValidation ->
            if (contactValidation is OneWidgetContactValidationSuccess) {
                processValidationSuccess(contactValidation.contractData)
            } else if (contactValidation is OneWidgetContactValidationCompositeError) {
                processValidationError(contactValidation.errorSet)
            }
        }

        // Fires after sendContactData succeeds; the response id becomes the project id argument
        // for the photos screen.
        viewModel.contactResponseLiveData.observe(viewLifecycleOwner) { response ->
            openPhotosScreen(response.id)
        }

        // While a request is running the spinner is shown and the complete button is disabled,
        // which keeps a second tap from starting a parallel validation or send.
        viewModel.loadingContactLiveData.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                requireView().findViewById<ProgressBar>(R.id.spinner).visible()
            } else {
                requireView().findViewById<ProgressBar>(R.id.spinner).gone()
            }
            requireView().findViewById<OneButton>(R.id.completeFillingContactData).isEnabled = !isLoading
        }

        // Every state that reaches errorLiveData is routed through handleError, which maps it to a
        // user message.
        viewModel.errorLiveData.observe(viewLifecycleOwner) { error ->
            handleError(error)
        }
    }

    /**
     * Navigates along the contact-to-photos action, passing the project id returned by the server.
     */
    private fun openPhotosScreen(projectId: Int) {
        this@OneWidgetPhotovoltaicContactDataFragment.findNavController()
            .navigate(
                OneWidgetPhotovoltaicContactDataFragmentDirections.contactToPhotos(projectId)
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dismissing here keeps a still-open consent or notice dialog from outliving the view it
        // belongs to.
        dialog?.dismiss()
    }

    private fun validateContactData() {
        // Clears an earlier email error before revalidating, so a corrected email does not keep
        // showing the old message.
        requireView().findViewById<OneTextInputEditText>(R.id.email).error = null

        // Only a non-empty, all-digit post code is passed on
        val postCode = requireView().findViewById<OneTextInputEditText>(R.id.postCode).text
            ?.trim().toString().takeIf { it.isNotEmpty() && TextUtils.isDigitsOnly(it) }

        // Text fields are trimmed before validation, so an entry of only spaces reaches the view
        // model as an empty string.
        val contractData = OneWidgetPhotovoltaicContractData(
            name = requireView().findViewById<OneTextInputEditText>(R.id.name).text
                ?.trim().toString(),

            surname = requireView().findViewById<OneTextInputEditText>(R.id.surname).text
                ?.trim().toString(),

            address = requireView().findViewById<OneTextInputEditText>(R.id.address).text
                ?.trim().toString(),

            streetNumber = requireView().findViewById<OneTextInputEditText>(R.id.streetNumber).text
                ?.trim().toString(),

            postCode = postCode?.toIntOrNull(),

            city = requireView().findViewById<OneTextInputEditText>(R.id.city).text
                ?.trim().toString(),

            phoneNumber = requireView().findViewById<OneTextInputEditText>(R.id.phoneNumber).text
                ?.trim().toString(),

            email = requireView().findViewById<OneTextInputEditText>(R.id.email).text
                ?.trim().toString()
        )

        // The outcome is delivered asynchronously through contactValidationLiveData, not returned
        // here.
        viewModel.validateContactData(contractData)
    }

    /**
     * Asks for consent to process personal data before anything is sent; only the positive button
     * continues to completeFillingContactData.
     */
    private fun processValidationSuccess(contractData: OneWidgetPhotovoltaicContractData) {
        dialog = OneDialog(requireContext()).apply {
            setTitle(getString(R.string.one_widget_photovoltaic_contact_note_title))
            setMessage(getString(R.string.one_widget_photovoltaic_contact_agree_to_process_personal_data))
            // The contract data captured here is the validated snapshot, so edits made while the
            // dialog is open affect only the post code, which completeFillingContactData reads
            // again from its field.
            setPositiveButton(getString(R.string.one_widget_photovoltaic_ok_button)) { completeFillingContactData(contractData) }
            setNegativeButton(getString(R.string.one_widget_photovoltaic_abort)) {
                this.dismiss()
            }
        }.also { it.show() }
    }

    /**
     * Each error in the set puts its own message on the matching field; several fields can be
     * marked in one pass, and the dialog afterwards tells the user the information is incomplete.
     */
    private fun processValidationError(errorSet: Set<OneWidgetContactValidationError>) {
        errorSet.forEach { error ->
            when (error) {
                is OneWidgetContactValidationInvalidName -> {
                    requireView().findViewById<OneTextInputEditText>(R.id.name).error = getString(
                        error.errorMessageStringRes
                    )
                }
                is OneWidgetContactValidationInvalidSurname -> {
                    requireView().findViewById<OneTextInputEditText>(R.id.surname).error = getString(
                        error.errorMessageStringRes
                    )
                }
                is OneWidgetContactValidationInvalidAddress -> {
                    requireView().findViewById<OneTextInputEditText>(R.id.address).error = getString(
                        error.errorMessageStringRes
                    )
                }
                is OneWidgetContactValidationInvalidStreetNumber -> {
                    requireView().findViewById<OneTextInputEditText>(R.id.streetNumber).error = getString(
                        error.errorMessageStringRes
                    )
                }
                is OneWidgetContactValidationInvalidPostCode -> {
                    requireView().findViewById<OneTextInputEditText>(R.id.postCode).error = getString(
                        error.errorMessageStringRes
                    )
                }
                is OneWidgetContactValidationInvalidCity -> {
                    requireView().findViewById<OneTextInputEditText>(R.id.city).error = getString(
                        error.errorMessageStringRes
                    )
                }
                is OneWidgetContactValidationInvalidPhoneNumber -> {
                    requireView().findViewById<OneTextInputEditText>(R.id.phoneNumber).error = getString(
                        error.errorMessageStringRes
                    )
                }
                is OneWidgetContactValidationInvalidEmail -> {
                    requireView().findViewById<OneTextInputEditText>(R.id.email).error = getString(
                        error.errorMessageStringRes
                    )
                }
            }
        }

        // Shown after the field errors are set, so the marked fields are visible once the dialog
        // is closed.
        dialog = OneDialog(requireContext()).apply {
            setTitle(getString(R.string.one_widget_photovoltaic_contact_note_title))
            setMessage(getString(R.string.one_widget_photovoltaic_contact_incomplete_information_message))
            setPositiveButton(getString(R.string.one_widget_photovoltaic_ok_button)) {
                this.dismiss()
            }
        }.also { it.show() }
    }

    /**
     * Every field is force-unwrapped, so a null in any of them throws here. This relies on the
     * view model emitting success only when all fields are set. The post code is read as text from
     * its field, so leading zeros are kept.
     */
    private fun completeFillingContactData(contractData: OneWidgetPhotovoltaicContractData) {
        // The street combines address and street number with one space, for example "Main Street"
        // and "12" become "Main Street 12".
        val user = OneWidgetPhotovoltaicUser(
            userId = "",
            person = OneWidgetPhotovoltaicPerson(
                firstName = contractData.name!!,
                secondName = contractData.surname!!,
                phone = contractData.phoneNumber!!,
                email = contractData.email!!
            ),
            postCode = requireView().findViewById<OneTextInputEditText>(R.id.postCode).text?.trim().toString(),
            street = "${contractData.address!!} ${contractData.streetNumber!!}",
            city = contractData.city!!
        )

        // The project id is sent as a string; the result arrives through contactResponseLiveData
        // and the loading and error streams.
        viewModel.sendContactData(args.project, user, args.projectId.toString())
    }

    /**
     * Maps each failure state to its matching message; any other PhotovoltaicState reaching this
     * method shows nothing.
     */
    private fun handleError(error: PhotovoltaicState<*>) {
        when (error) {
            is PhotovoltaicState.Error -> {
                showError()
            }
            is PhotovoltaicState.Empty -> {
                showEmptyDataToast()
            }
            is PhotovoltaicState.NetworkError -> {
                showNetworkError()
            }
            is PhotovoltaicState.NoConnectionError -> {
                showNoConnection()
            }
        }
    }
}
