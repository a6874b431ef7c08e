/*
 * Lists the meters of the selected address as radio rows so the user can pick one, then moves on
 * to the tutorial. onViewCreated first sets the toolbar title and heading from the shared view
 * model's widget config. It then observes the meter report state and fills the list only while the
 * RadioGroup is empty. Each row is a MeterRadioButton whose view id is its meter's hash code. That
 * id links a checked row back to its meter: onMeterChecked unchecks the other rows and reports the
 * choice to the shared view model.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.selectmeter

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.oneWidgetAnylineErp.R
import de.galsator.oneWidgetAnylineErp.ui.screens.main.MainAnylineErpViewModel
import de.galsator.oneWidgetAnylineErp.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetAnylineErp.ui.views.MeterRadioButton
import de.galsator.oneWidgetAnylineErp.ui.views.OnMeterCheckListener
import de.galsator.oneWidgetAnylineErp.ui.viewstates.MeterViewState
import de.galsator.oneWidgetAnylineErp.ui.viewstates.SelectedAddressState
import de.galsator.oneWidgetAnylineErp.ui.viewstates.SelectedMeterState
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SelectMeterFragment : Fragment(R.layout.fragment_anyline_erp_select_meter),
    OnMeterCheckListener {
    /**
     * Assigned only in onAttach, so the host activity must implement ToolbarTitleChangeListener
     * before onViewCreated uses it.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

    /**
     * Scoped to the host activity by Koin, so a meter picked here is visible to the other screens
     * of the same activity.
     */
    private val mainViewModel: MainAnylineErpViewModel by sharedViewModel()

    /**
     * Resolved from Koin on first use, which happens when the heading is coloured in
     * onViewCreated.
     */
    private val colors: Colors.Common by lazy { getKoin().get() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onToolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.widgetConfigValues.toolbarTitle.products)

        val selectMeter = mainViewModel.widgetConfigValues.selectMeter

        requireView().findViewById<OneTextView>(R.id.fragment_anyline_erp_select_meter_title).apply {
            text = selectMeter.productTitle
            setTextColor(colors.primary)
        }

        ThemeComponent.styles.view.groupBackgroundStyle.applyTo(requireView().findViewById(R.id.fragment_anyline_erp_select_meter_items))

        initListeners()

        mainViewModel.anylineErpMeterReportState.observe(
            viewLifecycleOwner,
            { anylineErpMeterReportState ->
                requireView().findViewById<RadioGroup>(R.id.fragment_anyline_erp_select_meter_items).apply {
                    // Once rows exist, later emissions are ignored, so the list and its checked
                    // row are not rebuilt; an address with no meters leaves the group empty, and
                    // the next emission runs this again.
                    if (childCount == 0) {
                        // Rows must exist before handleSelectedMeter looks one up by id, hence
                        // this order.
                        handleContracts(anylineErpMeterReportState.selectedAddress)
                        handleSelectedMeter(anylineErpMeterReportState.selectedMeter)
                    }
                }
            }
        )
    }

    private fun handleContracts(address: SelectedAddressState?) {
        // Meters of all contracts are flattened in contract order; a null address, model or
        // contract list gives an empty list. For example, contracts with 2 and 1 meters yield 3
        // rows, and index 2 is the last.
        val meters =
            address?.selectedAddressModel?.contracts
                ?.flatMap { it.meters }
                .orEmpty()

        requireView().findViewById<RadioGroup>(R.id.fragment_anyline_erp_select_meter_items).apply {
            removeAllViews()
            meters.forEachIndexed { index, meterState ->
                val isLast = index == meters.lastIndex
                addView(radioButton(meterState, isLast))
            }
        }
    }

    private fun handleSelectedMeter(selectedMeter: SelectedMeterState?) {
        // Finds the row whose id equals the stored meter model's hash, the same hash radioButton
        // used as the id; if no row matches, nothing is checked.
        if (selectedMeter?.meterModel != null) {
            requireView().findViewById<RadioGroup>(R.id.fragment_anyline_erp_select_meter_items)
                .children
                .firstOrNull { it.id == selectedMeter.meterModel.hashCode() }
                ?.let { (it as? MeterRadioButton)?.setChecked(true) }
        } else {
            // With no stored selection, the first row is checked by default; an empty group yields
            // null and nothing is checked.
            val firstMeterItem =
                requireView().findViewById<RadioGroup>(R.id.fragment_anyline_erp_select_meter_items)
                    .takeIf { it.childCount > 0 }
                    ?.getChildAt(0)

            firstMeterItem?.let { (it as MeterRadioButton).setChecked(true) }
        }
    }

    private fun initListeners() {
        requireView().findViewById<OneButton>(R.id.fragment_anyline_erp_select_meter_next).apply {
            setOnClickListener {
                // The chosen meter has already reached the view model through onMeterChecked, so
                // navigation passes no arguments.
                findNavController().navigate(SelectMeterFragmentDirections.meterSelectionToTutorial())
            }
        }
    }

    private fun radioButton(meter: MeterViewState, isLast: Boolean): MeterRadioButton {
        val icons = mainViewModel.widgetConfigValues.icons
        // The group is passed as parent only so the inflated row gets its layout params;
        // attachToRoot is false because handleContracts adds the row itself.
        val itemView = layoutInflater.inflate(
            R.layout.view_anyline_erp_meter_item,
            requireView().findViewById(R.id.fragment_anyline_erp_select_meter_items),
            false
        ) as MeterRadioButton
        itemView.setup(meter, icons, isLast, this)
        // The meter's hash code serves as view id to find its button again
        itemView.id = meter.hashCode()
        return itemView
    }

    /**
     * Walks every row so that only the checked meter stays checked, and passes that meter to the
     * shared view model when its row is reached.
     */
    override fun onMeterChecked(meter: MeterViewState) {
        requireView().findViewById<RadioGroup>(R.id.fragment_anyline_erp_select_meter_items).children.forEach { view ->
            if (view is MeterRadioButton && view.id != meter.hashCode()) {
                view.setChecked(false)
            }
            if (view.id == meter.hashCode()) {
                mainViewModel.onMeterSelected(meter)
            }
        }
    }
}
