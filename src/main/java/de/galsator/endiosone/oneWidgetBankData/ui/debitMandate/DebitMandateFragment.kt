/*
 * Shows a debit mandate consent screen whose texts and icon come from the bank data widget config
 * held by the activity-scoped MainViewModel. The confirm button stays disabled until the user
 * checks the consent switch. Pressing it shows a sending dialog and hands the bank data model from
 * the navigation arguments to EditBankDataViewModel. The fragment observes that view model's state
 * to close the dialog and either report an error or update the cached IBAN view state. It also
 * observes its view events to navigate when asked.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.debitMandate

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.fragment.showEmptyDataToast
import de.galsator.endiosone.foundation.fragment.showError
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.image.loadCenteredImage
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.OneSwitch
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.info.OneInfoView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.setBackgroundColorFilter
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetBankData.R
import de.galsator.endiosone.oneWidgetBankData.config.BankDataConfigValues
import de.galsator.endiosone.oneWidgetBankData.ui.debitMandate.viewmodel.EditBankDataViewModel
import de.galsator.endiosone.oneWidgetBankData.ui.main.viewmodel.MainViewModel
import de.galsator.endiosone.oneWidgetBankData.ui.utils.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetBankData.ui.utils.extentions.toFormattedIban
import de.galsator.endiosone.oneWidgetBankData.ui.utils.mapping.toViewState
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DebitMandateFragment : Fragment(R.layout.fragment_bank_data_debit_mandate) {

    /**
     * Assigned in onAttach, so it is ready before onViewCreated uses it.
     */
    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener

    private val args: DebitMandateFragmentArgs by navArgs()
    /**
     * Resolved from the host activity's ViewModelStore, so values written here, such as
     * latestIbanViewState, outlive this fragment and are shared with anything else using that
     * scope.
     */
    private val mainViewModel: MainViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    private val editBankDataViewModel: EditBankDataViewModel by viewModel()
    /**
     * Read lazily, so the config is first taken from the shared view model when onViewCreated sets
     * the toolbar title.
     */
    private val tileWidgetConfig: BankDataConfigValues by lazy { mainViewModel.tileWidgetConfig }
    /**
     * Built on first access and then reused. The safe calls at its uses allow a null result when
     * no activity was present at that moment.
     */
    private val sendingDialog by lazy {
        activity?.let {
            OneDialog(it).apply {
                setTitle(getString(R.string.bank_data_dialog_sending_title))
                setMessage(getString(R.string.bank_data_dialog_sending_message))
                showProgressBar()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement ToolbarTitleChangeListener, otherwise this cast throws
        // ClassCastException during attach.
        toolbarTitleChangeListener = (context as ToolbarTitleChangeListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitleChangeListener.onToolbarTitleChanged(tileWidgetConfig.debitMandatePage.navTitle)
        setHasOptionsMenu(false)
        setupView(requireView().findViewById(R.id.fragment_bank_data_debit_mandate_view))
        // Observers are tied to viewLifecycleOwner, so they are dropped when the view is destroyed
        // and registered again on the next onViewCreated.
        subscribeToVm()
    }

    private fun subscribeToVm() {
        editBankDataViewModel.state().observe(viewLifecycleOwner, Observer { state ->
            sendingDialog?.dismiss()

            // Every state first dismisses the sending dialog, so it closes on success and on every
            // kind of failure alike. On success the cached IBAN view state is copied with both the
            // raw and the formatted IBAN. If nothing was cached yet, it stays null.
            when (state) {
                is StatefulViewModel.State.Success -> {
                    // keep the cached iban view state in sync with the submitted iban
                    mainViewModel.latestIbanViewState = mainViewModel.latestIbanViewState?.copy(
                        number = args.editBankDataModel.iban,
                        formattedNumber = args.editBankDataModel.iban.toFormattedIban()
                    )
                }
                is StatefulViewModel.State.Error -> showError()
                is StatefulViewModel.State.Empty -> showEmptyDataToast()
                is StatefulViewModel.State.NetworkError -> showNetworkError(state.error)
                is StatefulViewModel.State.NoConnectionError -> showNoConnection()
            }
        })

        // Only NavigateTo events are acted on. Any other event type is ignored.
        editBankDataViewModel.viewEvents().observe(viewLifecycleOwner, Observer { event ->
            when (event) {
                is StatefulViewModel.ViewEvent.NavigateTo -> findNavController().navigate(event.navDirection)
                else -> Unit
            }
        })
    }

    private fun setupView(view: OneInfoView) {
        view.setup(
            infoViewState = tileWidgetConfig.debitMandatePage.toViewState()
        )
        // The button starts disabled, so submission requires the consent switch to be checked
        // first.
        updateButtonState(view, false)
        view.button.apply {
            setIcon(ContextCompat.getDrawable(context, R.drawable.ic_checkmark))
            setOnClickListener {
                // The dialog is shown before the request starts, so the state observer can dismiss
                // it whatever the outcome.
                sendingDialog?.show()
                editBankDataViewModel.editBankData(args.editBankDataModel)
            }
        }
        addSwitchPlaceholder(view)
    }

    private fun addSwitchPlaceholder(view: OneInfoView) {
        view.placeholderBottom.run {
            // Clearing first keeps repeated setups from stacking several switch layouts in the
            // placeholder.
            removeAllViews()
            // The placeholder is passed only to supply layout params. attachToRoot is false
            // because addView attaches the inflated view.
            addView(LayoutInflater.from(view.context).inflate(
                R.layout.view_bank_data_debit_mandate_switch,
                requireView().findViewById<OneInfoView>(R.id.fragment_bank_data_debit_mandate_view).placeholderBottom,
                false
            ))
            visible()
        }
        // This must run after the inflation above, because setupSwitch looks up views that exist
        // only inside the inflated switch layout.
        setupSwitch()
    }

    private fun setupSwitch() {
        ThemeComponent.styles.view.groupBackgroundStyle.applyTo(requireView().findViewById(R.id.view_bank_data_debit_mandate_switch_layout))
        // The checked state maps directly onto the button, so unchecking the switch disables
        // submission again.
        requireView().findViewById<OneSwitch>(R.id.view_bank_data_debit_mandate_switch)
            .setOnCheckedChangeListener { _, isChecked ->
                updateButtonState(requireView().findViewById(R.id.fragment_bank_data_debit_mandate_view), isChecked)
            }
        requireView().findViewById<OneTextView>(R.id.view_bank_data_debit_mandate_switch_text)
            .text = tileWidgetConfig.debitMandatePage.checkBoxText

        // show the icon only when one is configured
        tileWidgetConfig.debitMandatePage.checkBoxIcon.takeIf { it.isNotEmpty() }?.run {
            // Here this is the non-empty icon string from the config, passed to the image loader.
            requireView().findViewById<AppCompatImageView>(R.id.view_bank_data_debit_mandate_icon)
                .loadCenteredImage(this)
            requireView().findViewById<AppCompatImageView>(R.id.view_bank_data_debit_mandate_icon)
                .setBackgroundColorFilter(ThemeComponent.commonColors.secondary)

            requireView().findViewById<AppCompatImageView>(R.id.view_bank_data_debit_mandate_icon).visible()
        } ?: requireView().findViewById<AppCompatImageView>(R.id.view_bank_data_debit_mandate_icon).gone()
    }

    private fun updateButtonState(view: OneInfoView, isEnabled: Boolean) {
        // Only the enabled flag is changed. The button's icon and click listener stay as set in
        // setupView.
        view.button.isEnabled = isEnabled
    }
}
