/*
 * Shows a screen that asks the user how to scan, filling its question, image and two button labels
 * from the shared view model's scan options config. Each button records a fixed method string on
 * the shared view model, then navigates to the tutorial destination. The toolbar title is passed
 * to the host activity, which is captured in onAttach and must implement
 * ToolbarTitleChangeListener before onViewCreated runs.
 */
package de.galsator.oneWidgetAnyline.ui.screens.options

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.oneWidgetAnyline.R
import de.galsator.oneWidgetAnyline.ui.screens.main.MainAnylineViewModel
import de.galsator.oneWidgetAnyline.ui.screens.main.ToolbarTitleChangeListener
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ScanOptionsFragment : Fragment(R.layout.fragment_anyline_scan_options) {

    /**
     * Set only in onAttach when the host implements the listener; onViewCreated reads it
     * unconditionally, so any other host makes this screen fail.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener
    /**
     * Koin's sharedViewModel scopes this to the host activity, so every fragment in that activity
     * sees the same config and recorded choices.
     */
    private val mainViewModel: MainAnylineViewModel by sharedViewModel()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All texts and the image below come from this one config object, read once when the view
        // is created.
        val content = mainViewModel.widgetConfigValues.scanOptions

        onToolbarTitleChangeListener.onToolbarTitleChanged(content.toolbarTitle)

        requireView().findViewById<OneTextView>(R.id.fragment_anyline_scan_options_question).setText(
            content.question
        )
        requireView().findViewById<AppCompatImageView>(R.id.fragment_anyline_scan_options_image)
            .load(content.image)
        requireView().findViewById<OneButton>(R.id.fragment_anyline_scan_options_meter_id).also {
            it.setText(content.buttonMeterID)
        }

        requireView().findViewById<OneButton>(R.id.fragment_anyline_scan_options_barcode).also {
            it.setText(content.buttonBarcode)
        }

        // Both buttons run the same sequence and differ only in the method string, which is
        // recorded before navigating.
        requireView().findViewById<OneButton>(R.id.fragment_anyline_scan_options_meter_id).setOnClickListener {
            mainViewModel.onScanningMethodChanged(
                "scanMeterID"
            )
            findNavController().navigate(
                ScanOptionsFragmentDirections.scanOptionsToTutorial()
            )
        }
        requireView().findViewById<OneButton>(R.id.fragment_anyline_scan_options_barcode).setOnClickListener {
            mainViewModel.onScanningMethodChanged(
                "scanBarcode"
            )
            findNavController().navigate(
                ScanOptionsFragmentDirections.scanOptionsToTutorial()
            )
        }
    }
}
