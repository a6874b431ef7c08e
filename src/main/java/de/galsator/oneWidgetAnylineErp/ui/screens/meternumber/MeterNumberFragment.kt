/*
 * Shows the meter number step of the meter report flow. When the view is created, it sets the
 * host's toolbar title and a colored heading from the widget configuration in the activity-shared
 * view model. It then keeps the number text in sync with the selected meter in the report state.
 * Tapping the next button moves on to the scan screen in serial number mode. onAttach must run
 * before onViewCreated so that the toolbar listener is set.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.meternumber

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.oneWidgetAnylineErp.R
import de.galsator.oneWidgetAnylineErp.ui.screens.main.MainAnylineErpViewModel
import de.galsator.oneWidgetAnylineErp.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetAnylineErp.ui.viewstates.AnylineErpMeterReportState
import io.anyline.plugin.meter.MeterScanMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MeterNumberFragment : Fragment(R.layout.fragment_anyline_erp_meter_number) {

    private val colors: Colors.Common by inject()
    /**
     * Scoped to the host activity as ViewModelStoreOwner, so other fragments of the same activity
     * that resolve it share this instance and its report state.
     */
    private val mainViewModel: MainAnylineErpViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Assigned only when the host implements the listener; otherwise the lateinit field stays
        // unset and the call in onViewCreated throws UninitializedPropertyAccessException.
        if (context is ToolbarTitleChangeListener)
            onToolbarTitleChangeListener = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val meterId = mainViewModel.widgetConfigValues.meterId

        onToolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.widgetConfigValues.toolbarTitle.meterNumber)

        requireView().findViewById<OneTextView>(R.id.fragment_anyline_erp_meter_number_title).apply {
            text = meterId.meterIdTitle
            setTextColor(colors.primary)
        }

        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and a
        // recreated view receives the latest state again.
        mainViewModel.anylineErpMeterReportState.observe(viewLifecycleOwner, object : Observer<AnylineErpMeterReportState> {
            override fun onChanged(meterReportState: AnylineErpMeterReportState) {

                val selectedMeter = meterReportState.selectedMeter
                requireView().findViewById<OneTextView>(R.id.fragment_anyline_erp_meter_number_text).apply {
                    // A selected meter without a meter model sets null text, clearing the field.
                    text = selectedMeter.meterModel?.meterNumber
                }
            }
        })

        requireView().findViewById<OneButton>(R.id.fragment_anyline_erp_meter_number_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findNavController().navigate(MeterNumberFragmentDirections.meterNumberToScan(MeterScanMode.SERIAL_NUMBER))
            }
        })
    }
}
