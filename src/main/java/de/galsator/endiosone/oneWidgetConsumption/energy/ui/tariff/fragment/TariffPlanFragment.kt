/*
 * Shows the current contract's payment amount and a description, with the title, colours and texts
 * taken from the shared view model's tile widget config. The host context is stored as the toolbar
 * listener in onAttach, so onViewCreated can push the title before it fills the views. The
 * contract state is read once per view creation and is not observed. Menu items either go to
 * deeplinkMenuHelper with the widget id or start navigation actions. The edit button appears only
 * when the payment page allows adjustment.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.tariff.fragment

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.onNavDestinationSelected

import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.deeplinkMenuHelper
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewmodel.MainViewModel

import kotlinx.android.synthetic.main.fragment_consumption_tariff_plan.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent

class TariffPlanFragment : Fragment(R.layout.fragment_consumption_tariff_plan), KoinComponent {
    /**
     * sharedViewModel scopes MainViewModel to the hosting Activity, so this fragment sees the same
     * widget id and config as the other screens under that Activity.
     */
    private val mainViewModel: MainViewModel by sharedViewModel()
    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host does not implement
        // ToolbarTitleChangeListener; the lateinit field must be set here before onViewCreated
        // reads it.
        toolbarTitleChangeListener = context as ToolbarTitleChangeListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.tileWidgetConfig.detailsPage.navTitle)
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true)
        subscribeToVmState()
        setupView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_tariff_plan, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // This runs each time the menu is prepared, which is after inflation, so the helper sees
        // the tariff plan items.
        deeplinkMenuHelper.prepareMenuForDeeplinksHandling(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The branches only act and produce no value; every selected item still reaches the return
        // below.
        when (item.itemId) {
            R.id.tariff_plan_about_my_contract,
                R.id.tariff_plan_about_my_bills,
                R.id.tariff_plan_report_meter_reading -> {
                deeplinkMenuHelper.handleDeeplink(mainViewModel.widgetId, item)
            }
            R.id.tariff_plan_to_my_meter_readings -> {
                findNavController().navigate(R.id.action_tariff_to_meter_readings)
            }
            R.id.tariff_plan_help -> {
                // The generated directions pass the widget id to the help destination as an
                // argument.
                findNavController().navigate(TariffPlanFragmentDirections.actionTariffToHelp(mainViewModel.widgetId))
            }
        }
        // This is true when the item id matches a destination in the nav graph; otherwise the
        // default handling decides the result.
        return item.onNavDestinationSelected(findNavController())
            || super.onOptionsItemSelected(item)
    }

    private fun setupView() {
        fragment_consumption_tariff_plan_title.setTextColor(mainViewModel.tileWidgetConfig.colorSettings.okColor)
        setupEditTariffButton()
    }

    private fun subscribeToVmState() {
        // When currentContract returns null, the description and payment value keep their layout
        // defaults and get no alarm colouring.
        val currentTariffState = mainViewModel.currentContract()
        currentTariffState?.let {
            setupTariffDescription(currentTariffState.hasError)
            val paymentValueView: OneTextView = fragment_consumption_tariff_plan_payment_value
            paymentValueView.text = currentTariffState.textValues.paymentValueFormatted
        }
    }

    /**
     * When hasError is false, only the text changes. When it is true, both the description and the
     * payment value take alarmColor.
     */
    private fun setupTariffDescription(hasError: Boolean) {
        val config = mainViewModel.tileWidgetConfig
        if (hasError.not()){
            fragment_consumption_tariff_plan_description.text = config.paymentPage.positiveTextPartPayment
        } else {
            fragment_consumption_tariff_plan_description.apply {
                text = config.paymentPage.negativeTextPartPayment
                setTextColor(config.colorSettings.alarmColor)
            }
            fragment_consumption_tariff_plan_payment_value.setTextColor(config.colorSettings.alarmColor)
        }
    }

    private fun setupEditTariffButton() {
        // When adjustment is unavailable, gone hides the button without keeping its layout space,
        // and no click listener is attached.
        if (mainViewModel.tileWidgetConfig.paymentPage.isAdjustPaymentAvailable) {
            fragment_consumption_tariff_plan_btn_edit.apply {
                visible()
                fragment_consumption_tariff_plan_btn_edit.setOnClickListener {
                    findNavController().navigate(R.id.action_tariff_fragment_to_edit)
                }
            }
        } else {
            fragment_consumption_tariff_plan_btn_edit.gone()
        }
    }
}
