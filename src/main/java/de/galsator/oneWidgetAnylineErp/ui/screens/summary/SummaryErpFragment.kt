/*
 * Shows the summary step of a meter-reading flow and sends the report on request. The scanned
 * value and the meter number come from a view model shared with the host activity, whose report
 * state fills two info rows. A second view model, built per screen with the shared widget id,
 * sends the report. Its state closes the progress dialog and moves on to the sending screen. The
 * host context must implement ToolbarTitleChangeListener, because the listener is read in
 * onViewCreated.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.summary

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.dialog.showDialog
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoIconViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState
import de.galsator.oneWidgetAnylineErp.R
import de.galsator.oneWidgetAnylineErp.ui.screens.main.MainAnylineErpViewModel
import de.galsator.oneWidgetAnylineErp.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetAnylineErp.ui.viewstates.AnylineErpMeterReportState
import de.galsator.oneWidgetAnylineErp.ui.viewstates.SendReportState
import io.anyline.plugin.meter.MeterScanMode
import kotlinx.android.synthetic.main.fragment_anyline_erp_summary.*
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SummaryErpFragment : Fragment(R.layout.fragment_anyline_erp_summary) {
    /**
     * Assigned only when the attached context implements the interface; otherwise the first read
     * in onViewCreated throws UninitializedPropertyAccessException.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

    private val mainAnylineViewModel: MainAnylineErpViewModel by sharedViewModel()
    /**
     * The widget id is passed as a Koin parameter, so creating this view model also resolves the
     * shared view model first.
     */
    private val summaryViewModel: SummaryErpViewModel by viewModel {
        parametersOf(mainAnylineViewModel.widgetId)
    }
    private val colors by lazy { getKoin().get<Colors.Common>() }
    /**
     * Built once on first access and then kept, including a null result when no context is
     * available at that moment; callers use safe calls, so a null dialog is simply skipped.
     */
    private val sendingDialog by lazy {
        context?.let {
            OneDialog(it).apply {
                showProgressBar()
                setTitle(R.string.anyline_erp_send_dialog_title)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The summary title comes from the widget configuration held by the shared view model, so
        // the toolbar matches this screen before any data arrives.
        onToolbarTitleChangeListener.onToolbarTitleChanged(
            mainAnylineViewModel.widgetConfigValues.toolbarTitle.summary
        )
        setupViews()
        // Both observers are bound to the view lifecycle, so they stop delivering once the view is
        // destroyed and the synthetic view references would no longer be valid.
        mainAnylineViewModel.anylineErpMeterReportState.observe(viewLifecycleOwner, ::handleAnylineReportState)
        summaryViewModel.state().observe(viewLifecycleOwner, ::handleSendingState)
    }

    private fun setupViews() {
        val summary = mainAnylineViewModel.widgetConfigValues.summary
        fragment_anyline_erp_summary_title.text = summary.summaryTitle
        fragment_anyline_erp_summary_title.setTextColor(colors.primary)
        fragment_anyline_erp_summary_text.text = summary.summaryText
        fragment_anyline_erp_summary_edit_button.setTextColor(colors.secondary)
        fragment_anyline_erp_summary_edit_button.setOnClickListener {
            // Editing returns to the scan screen in automatic analog or digital meter mode instead
            // of popping back.
            findNavController().navigate(
                SummaryErpFragmentDirections.summaryToScan(MeterScanMode.AUTO_ANALOG_DIGITAL_METER)
            )
        }
        fragment_anyline_erp_summary_send_button.setOnClickListener {
            showSendAnywayDialog()
        }
    }

    private fun handleAnylineReportState(state: AnylineErpMeterReportState) {
        // The drawables need a context, so a state that arrives while the fragment is detached
        // leaves the rows unchanged.
        context?.let { context ->
            fragment_anyline_erp_summary_meter_value.setup(
                buildInfoRow(
                    title = getString(R.string.anylyne_erp_summary_new_value_title),
                    subtitle = getString(R.string.anyline_erp_summary_meter_value_format).format(state.meterValueState.meterValue),
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_meter_reading)
                )
            )
            // A missing meter model or meter number shows as an empty subtitle; this row has no
            // divider because it is the last one.
            fragment_anyline_erp_summary_meter_number.setup(
                buildInfoRow(
                    title = getString(R.string.anyline_erp_meter_id_title),
                    subtitle = state.selectedMeter.meterModel?.meterNumber.orEmpty(),
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_meter_value),
                    hasDivider = false
                )
            )
            // The background colours are set after setup, so the themed tertiary colour is applied
            // to both rows.
            fragment_anyline_erp_summary_meter_value.setBackgroundColor(colors.tertiary)
            fragment_anyline_erp_summary_meter_number.setBackgroundColor(colors.tertiary)
        }
    }

    private fun showSendAnywayDialog() {
        context?.let {
            val dialog = OneDialog(it)
            dialog.setTitle(getString(R.string.anyline_erp_send_anyway_dialog_title))
            // The value is read at the moment the dialog opens and may be null if no report state
            // has been emitted yet.
            dialog.setMessage(
                getString(R.string.anyline_erp_send_anyway_dialog_message).format(
                    mainAnylineViewModel.anylineErpMeterReportState.value?.meterValueState?.meterValue
                )
            )
            dialog.setPositiveButton(
                getString(R.string.anyline_erp_send_anyway_next_button),
                {
                    // The progress dialog opens before the request so it is visible while it runs;
                    // the report passed is the state at click time and may be null.
                    sendingDialog?.showDialog()
                    summaryViewModel.sendAnylineReport(mainAnylineViewModel.anylineErpMeterReportState.value)
                }
            )
            // Cancelling only closes this dialog and sends nothing.
            dialog.setNegativeButton(
                getString(R.string.anyline_erp_results_too_low_cancel),
                dialog::dismiss
            )
            dialog.show()
        }
    }

    /**
     * Null states are ignored. Success navigates with whether the backend took the reading and
     * every other state with false. Both
     * paths close the progress dialog before leaving.
     */
    private fun handleSendingState(state: StatefulViewModel.State<SendReportState>?) {
        state?.let {
            if (it is StatefulViewModel.State.Success) {
                sendingDialog?.dismiss()
                findNavController().navigate(
                    SummaryErpFragmentDirections.summaryToSending(it.data.isSent)
                )
            } else {
                sendingDialog?.dismiss()
                findNavController().navigate(
                    SummaryErpFragmentDirections.summaryToSending(false)
                )
            }
        }
    }

    /**
     * Wraps a title and subtitle into a header state and an icon state; callers here pass only
     * drawables, so iconUrl stays null, and the divider is on unless turned off.
     */
    private fun buildInfoRow(
        title: String,
        subtitle: String,
        icon: Drawable? = null,
        iconUrl: String? = null,
        hasDivider: Boolean = true
    ): OneItemInfoRowViewState {
        return OneItemInfoRowViewState(
            OneHeaderViewState(title, subtitle),
            OneItemInfoIconViewState(iconUrl, icon, true),
            hasDivider = hasDivider
        )
    }
}
