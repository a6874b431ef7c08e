/*
 * Fragment that reads the meter from its navigation arguments, fills the text views from it and
 * adds a submit button in code. A tap posts the meter through the backend API in the view
 * lifecycle scope. The network call runs on the IO dispatcher inside executeSafe, which yields the
 * DomainResult that the dialog is built from. A flag blocks further taps while a call is pending.
 * The OK button finishes the activity only after the backend accepted the reading.
 */
package de.galsator.onewidgetpixolus.ui.fragment

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.visibleOrGone
import de.galsator.onewidgetpixolus.BreadCrumb
import de.galsator.onewidgetpixolus.R
import de.galsator.onewidgetpixolus.network.OneWidgetLorlebexAPI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The last step: shows what was read (customer number, meter type, the reading or both readings of a double meter,
 * meter number and date) and submits it; the flow ends once the backend takes it.
 */
class OneWidgetLorlebexConfirmationFragment : Fragment() {

    private val args: OneWidgetLorlebexConfirmationFragmentArgs by navArgs()

    /**
     * True from a tap until the call returns or throws. It is only read and written on the main
     * thread, because the coroutine resumes there after withContext.
     */
    private var submitting = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.one_widget_lorlebex_confirmation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val breadCrumb = view.findViewById<BreadCrumb>(R.id.breadCrumb)
        breadCrumb.setCrumbTitles(resources.getStringArray(R.array.zaehlerstand_breadcrumb_titles))
        // Marks this screen as crumb position 3 among the shared reading-flow crumb titles.
        breadCrumb.setSelectedPosition(3)

        val meter = args.meter
        view.findViewById<OneTextView>(R.id.customerNumberText).text =
            getString(R.string.one_widget_lorlebex_customer_number_format, meter.customerNumber.orEmpty())
        view.findViewById<OneTextView>(R.id.counterTypeText).text =
            getString(R.string.one_widget_lorlebex_counter_type_format, meter.counterType.orEmpty())
        view.findViewById<OneTextView>(R.id.counterText).text =
            getString(R.string.one_widget_lorlebex_reading_format, meter.counterScan.orEmpty())
        view.findViewById<OneTextView>(R.id.counterText2).apply {
            text = getString(R.string.one_widget_lorlebex_second_reading_format, meter.counterDoubleScan.orEmpty())
            // The second reading is always formatted, but its visibility follows meter.isDouble.
            visibleOrGone(meter.isDouble)
        }
        view.findViewById<OneTextView>(R.id.meterNumberText).text =
            getString(R.string.one_widget_lorlebex_meter_number_format, meter.meterNumber.orEmpty())
        view.findViewById<OneTextView>(R.id.dateText).text =
            getString(R.string.one_widget_lorlebex_date_format, SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN).format(Date()))

        // The button is built with a themed context so it takes the OneEventsButton_Contact style.
        // It is then appended to button_layout at full width.
        val submitButton = OneButton(ContextThemeWrapper(context, R.style.OneEventsButton_Contact)).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            setCornerRadius(6)
            text = getText(R.string.one_widget_lorlebex_submit)
            setOnClickListener { submit() }
        }
        view.findViewById<LinearLayout>(R.id.button_layout).addView(submitButton)
    }

    private fun submit() {
        // Ignores taps while a submission is still pending.
        if (submitting) return
        submitting = true
        // The scope is tied to the view, so if the view is destroyed the coroutine is cancelled
        // and no dialog appears.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = try {
                withContext(Dispatchers.IO) {
                    executeSafe {
                        NetworkComponent.ioService.galsatorClient(OneWidgetLorlebexAPI::class.java).sendMeterReading(args.meter)
                    }
                }
            } finally {
                // The finally block resets the flag even when the call throws or the coroutine is
                // cancelled, so submit can be tapped again.
                submitting = false
            }
            // Counts as accepted only when the call succeeded and the backend's result text equals
            // OK exactly. Any other text or a failed call counts as not sent.
            val taken = result is DomainResult.Success && result.data.result == RESULT_OK
            OneDialog(requireContext()).apply {
                setTitle(getString(if (taken) R.string.one_widget_lorlebex_sent else R.string.one_widget_lorlebex_not_sent))
                (result as? DomainResult.Success)?.data?.result?.takeUnless { taken }?.let { setMessage(it) }
                // Finishing the activity ends the whole flow. After a failure the button does
                // nothing more, and since the flag was reset, the user can submit again.
                setPositiveButton(getString(R.string.one_widget_lorlebex_ok)) { if (taken) activity?.finish() }
                show()
            }
        }
    }

    companion object {
        private const val RESULT_OK = "OK"
    }
}
