/*
 * Runs the screen where the user edits the IBAN of one contract, using data shared through the
 * activity-scoped MainViewModel. latestIbanViewState from MainViewModel seeds both
 * EditIbanViewModel and the contract shown in the header. Text typed into the field is debounced
 * and passed to EditIbanViewModel. That view model's state LiveData then drives the field error,
 * the validation message and whether the next button is enabled. Confirming builds a
 * BankDataEditModel and navigates to the debit mandate screen. Pressing back asks for confirmation
 * first if the entered number differs from the original one.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.iban

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import de.galsator.endiosone.foundation.fragment.handleNonSuccessState
import de.galsator.endiosone.foundation.keyboard.OneKeyboardUtils
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.OneTextInputEditText
import de.galsator.endiosone.foundation.views.OneTextInputLayout
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.info.OneInfoView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetBankData.R
import de.galsator.endiosone.oneWidgetBankData.config.BankDataConfigValues
import de.galsator.endiosone.oneWidgetBankData.domain.model.BankDataEditModel
import de.galsator.endiosone.oneWidgetBankData.domain.model.ContractModel
import de.galsator.endiosone.oneWidgetBankData.ui.iban.viewmodel.EditIbanViewModel
import de.galsator.endiosone.oneWidgetBankData.ui.iban.viewstate.IbanEditViewState
import de.galsator.endiosone.oneWidgetBankData.ui.main.viewmodel.MainViewModel
import de.galsator.endiosone.oneWidgetBankData.ui.utils.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetBankData.ui.utils.extentions.toLine
import de.galsator.endiosone.oneWidgetBankData.ui.utils.mapping.toViewState
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

/**
 * Its host activity must implement ToolbarTitleChangeListener, because onAttach casts the context
 * to that type.
 */
class EditIbanFragment : Fragment(R.layout.fragment_bank_data_iban_edit) {

    /**
     * Resolved through Koin as a shared view model, so it is the same instance the host activity
     * and sibling screens use.
     */
    private val mainViewModel: MainViewModel by lazy {
        getSharedViewModel<MainViewModel>()
    }
    /**
     * Created on first access, with the main view model's latest IBAN state passed as the
     * constructor parameter.
     */
    internal val editViewModel: EditIbanViewModel by lazy {
        getViewModel<EditIbanViewModel> {
            parametersOf(mainViewModel.latestIbanViewState)
        }
    }
    internal val tileWidgetConfig: BankDataConfigValues by lazy {
        mainViewModel.tileWidgetConfig
    }
    /**
     * Null when the main view model holds no IBAN state; the header is then skipped, and
     * navigateNext falls back to empty ids.
     */
    private val contractModel: ContractModel? by lazy {
        mainViewModel.latestIbanViewState?.contractModel
    }

    private val mainScope = MainScope()
    /**
     * Assigned in onAttach, so it may only be used after attachment.
     */
    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener

    /**
     * Null if the fragment has no activity when first accessed. The negative button only closes
     * the dialog, while the positive one leaves the screen without keeping the edit.
     */
    private val cancelDialog by lazy {
        activity?.let { activity ->
            val builder = OneDialog(activity).apply {
                setTitle(tileWidgetConfig.ibanEditPage.cancelDialogTitle)
                setMessage(tileWidgetConfig.ibanEditPage.cancelDialogText)
                setNegativeButton(tileWidgetConfig.ibanEditPage.cancelDialogCancel) {
                    dismiss()
                }
                setPositiveButton(tileWidgetConfig.ibanEditPage.cancelDialogConfirm) {
                    findNavController().popBackStack()
                }
            }
            builder
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws a ClassCastException if the host does not implement the listener.
        toolbarTitleChangeListener = context as ToolbarTitleChangeListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Ask for confirmation before leaving when the IBAN was changed
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val state = getUpdatedState()
                // If the state is not Success, both sides are null and compare equal, so the
                // screen pops directly. With originNumber "DE1" and number "DE12", the cancel
                // dialog is shown instead.
                if (state?.originNumber != state?.number) {
                    cancelDialog?.show()
                } else {
                    findNavController().popBackStack()
                }
            }
        }
        activity?.onBackPressedDispatcher?.addCallback(this, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitleChangeListener.onToolbarTitleChanged(tileWidgetConfig.ibanEditPage.navTitle)
        setHasOptionsMenu(false)

        // setupView must run first, because it inflates the content view whose input layout
        // subscribeToVm looks up; in the other order that lookup would fail.
        setupView()
        subscribeToVm()
    }

    /**
     * Yields null while the view model is in any non-Success state.
     */
    private fun getUpdatedState() =
        (editViewModel.state().value as? StatefulViewModel.State.Success<IbanEditViewState>)?.data

    /**
     * Observed with viewLifecycleOwner, so updates stop when the view is destroyed rather than the
     * fragment.
     */
    private fun subscribeToVm() = editViewModel.state().observe(viewLifecycleOwner, {
        when (it) {
            is StatefulViewModel.State.Success -> {
                val isValid = it.data?.isValid
                val inputLayout = requireView().findViewById<OneTextInputLayout>(R.id.view_bank_data_iban_edit_input_layout)
                inputLayout.hint = tileWidgetConfig.ibanEditPage.hint
                // A single space flags the field as invalid without showing text under it. The
                // case false gives " ", while null (not yet validated) and true both clear the
                // error.
                inputLayout.error = if (isValid != null && isValid != true) " " else null

                updateValidationMessage(isValid)
                // Only an explicit true enables the button; null and false both disable it.
                requireView().findViewById<OneInfoView>(R.id.fragment_bank_data_iban_edit_view)
                    .button.isEnabled = isValid == true
            }
            else -> handleNonSuccessState(it)
        }
    })

    /**
     * Covers three cases: null hides the message, true shows the valid text and icon, and false
     * shows the invalid text and icon.
     */
    private fun updateValidationMessage(isValid: Boolean?) =
        with(requireView().findViewById<OneTextView>(R.id.view_bank_data_iban_edit_validation_message)) {
            text = if (isValid == true) {
                tileWidgetConfig.ibanEditPage.ibanValidText
            } else {
                tileWidgetConfig.ibanEditPage.ibanInvalidText
            }
            if (isValid == null) {
                gone()
            } else {
                visible()
                // Puts the icon at the end edge, with no start, top or bottom drawable.
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    if (isValid == true) R.drawable.ic_iban_valid else R.drawable.ic_iban_wrong,
                    0
                )
            }
        }

    private fun setupView() {
        with(requireView().findViewById<OneInfoView>(R.id.fragment_bank_data_iban_edit_view)) {
            contractModel?.let { contractModel ->
                setup(
                    tileWidgetConfig.ibanEditPage.toViewState(
                        contractModel.toLine(),
                        contractModel.address.toLine()
                    )
                )
            }
            button.setOnClickListener { navigateNext() }
            // Starts disabled until a Success state reports the IBAN as valid.
            button.isEnabled = false

            val contentView = layoutInflater
                .inflate(R.layout.view_bank_data_iban_edit, this, false)
            setupIbanEditTextListener(contentView)
            // Clearing first means re-running setup leaves exactly one content view in the
            // placeholder.
            placeholderBottom.removeAllViews()
            placeholderBottom.addView(contentView)
            placeholderBottom.visible()
        }
    }

    @FlowPreview
    private fun setupIbanEditTextListener(parent: View) {
        with(parent.findViewById<TextInputEditText>(R.id.view_bank_data_iban_edit_input_text)) {
            // The text is set before the watcher is added below, so pre-filling does not send an
            // update to the view model.
            setText(editViewModel.latestIbanViewState?.number ?: "")

            // Forward text changes to the view model, debounced by 500 ms
            mainScope.launch {
                // Wraps the TextWatcher in a flow, and each finished edit offers the full text.
                // awaitClose keeps the flow open until mainScope cancels the collector.
                callbackFlow<String> {
                    addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(newText: Editable?) {
                            offer(newText.toString())
                        }

                        override fun beforeTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int
                        ) {
                        }

                        override fun onTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int
                        ) {
                        }
                    })
                    awaitClose()
                }.debounce(500).collect {
                    editViewModel.updateIban(it)
                }
            }

            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Returning false when the state is not valid leaves the Done action to the
                    // default editor handling.
                    if (editViewModel.latestIbanViewState?.isValid != true) {
                        false
                    } else {
                        navigateNext()
                        true
                    }
                } else {
                    false
                }
            }
        }
    }

    private fun navigateNext() {
        // Missing contract or bank data ids become empty strings rather than null.
        val accountId = contractModel?.bankData?.accountId ?: ""
        val bankConnectionId = contractModel?.bankData?.bankConnectionId ?: ""
        val contractId = contractModel?.bankData?.contractId ?: ""
        // The IBAN is read straight from the field's current text rather than from the view model
        // state.
        val iban = requireView().findViewById<OneTextInputEditText>(R.id.view_bank_data_iban_edit_input_text)
            .text.toString()

        val bankDataEditModel = BankDataEditModel(
            accountId,
            bankConnectionId,
            contractId,
            iban,
            true
        )
        // The keyboard is hidden before navigating, while the activity is still reachable.
        activity?.let { OneKeyboardUtils.hideKeyboard(it) }
        findNavController().navigate(
            EditIbanFragmentDirections.actionEditIbanToDebitMandate(bankDataEditModel)
        )
    }
}
