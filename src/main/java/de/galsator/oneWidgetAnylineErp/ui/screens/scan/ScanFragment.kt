/*
 * A camera screen that runs two Anyline meter scans in turn: first it reads a serial number and
 * compares it with the contract meter number from the shared view model, then it reads the meter
 * value, hands it to the view model and navigates to the results. currentScanMode decides which
 * plugin initViews builds. The success dialog moves it forward to value scanning, and the back
 * press moves it back to serial scanning. Camera permission gates initViews, either directly,
 * through the permission callback, or through onResume after a trip to the system settings. The
 * single ScanView is recreated on every rebuild and is started and stopped around onResume and
 * onPause.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.scan

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.invisible
import de.galsator.endiosone.foundation.views.utils.setBackgroundColorFilter
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.oneWidgetAnylineErp.R
import de.galsator.oneWidgetAnylineErp.ui.screens.main.MainAnylineErpViewModel
import de.galsator.oneWidgetAnylineErp.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetAnylineErp.ui.viewstates.AnylineErpMeterReportState

import io.anyline.AnylineSDK
import io.anyline.plugin.ScanResultListener
import io.anyline.plugin.meter.MeterScanMode
import io.anyline.plugin.meter.MeterScanPlugin
import io.anyline.plugin.meter.MeterScanResult
import io.anyline.plugin.meter.MeterScanViewPlugin
import io.anyline.view.ScanView
import io.anyline.view.ScanViewPluginConfig

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Expects the hosting activity to implement ToolbarTitleChangeListener, because initViews calls
 * that listener in both scan modes without checking that it was set.
 */
internal class ScanFragment : Fragment(R.layout.fragment_anyline_erp_scan) {

    /**
     * Activity-scoped view model shared with other screens; it supplies the widget texts, the
     * licence and the meter report state, and it receives the scanned meter value.
     */
    private val mainViewModel: MainAnylineErpViewModel by sharedViewModel()
    /**
     * Only args.scanMode is read, and only as the starting mode.
     */
    private val args: ScanFragmentArgs by navArgs()
    private val colors: Colors.Common by inject()

    /**
     * Assigned only in onAttach, and only when the attaching context implements the interface.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener
    /**
     * Replaced by a new ScanView each time a plugin is built, so the lifecycle and menu code
     * checks isInitialized before touching it.
     */
    private lateinit var scanView: ScanView
    /**
     * Set from the navigation args in onViewCreated; the back press and the success dialog change
     * it, and applyNewScanMode then rebuilds the screen for it.
     */
    private lateinit var currentScanMode: MeterScanMode

    /**
     * Stays empty until the report state first emits; a missing meter number also maps to an empty
     * string through orEmpty, and the serial result is compared against this value.
     */
    private var contractMeterId: String = ""
    /**
     * Toggled by the menu item; it picks the icon in onCreateOptionsMenu and the camera flash
     * state.
     */
    private var isFlashOn: Boolean = false
    /**
     * Marks that the user was sent to the app settings, so onResume knows to retry building the
     * views once permission is granted.
     */
    private var sentToSettings = false

    init {
        // Set in the constructor so the menu callbacks below are invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bound to this fragment's lifecycle. From value scanning it returns to serial scanning;
        // from serial scanning it pops back to meterNumberErpFragment and keeps that destination
        // on the stack.
        activity?.onBackPressedDispatcher?.addCallback(this, object :
            OnBackPressedCallback(true) {

            override fun handleOnBackPressed() {
                if (currentScanMode == MeterScanMode.AUTO_ANALOG_DIGITAL_METER) {
                    currentScanMode = MeterScanMode.SERIAL_NUMBER
                    applyNewScanMode()
                } else {
                    findNavController().popBackStack(R.id.meterNumberErpFragment, false)
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentScanMode = args.scanMode
        // Observed with the view lifecycle owner, so the label updates end with the view; each
        // emission refreshes both the stored meter number and the label text.
        mainViewModel.anylineErpMeterReportState.observe(viewLifecycleOwner,
            Observer<AnylineErpMeterReportState> { state ->
                contractMeterId = state.selectedMeter.meterModel?.meterNumber.orEmpty()
                view.findViewById<OneTextView>(R.id.fragment_anyline_erp_scan_meter_number).text =
                    String.format(getString(R.string.anyline_erp_meter_number_format), contractMeterId)
            }
        )

        // Without permission the views are built later, from onRequestPermissionsResult or, after
        // the system settings, from onResume.
        if (hasCameraPermission()) {
            initViews()
        } else {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
        }
    }

    override fun onResume() {
        super.onResume()
        // A ScanView that already exists is restarted here; startScan stops it first, so the
        // camera is released before it starts again.
        if (::scanView.isInitialized) {
            startScan()
        } else if (sentToSettings && hasCameraPermission()) {
            // Camera access granted in the system settings comes back here, not to
            // onRequestPermissionsResult.
            sentToSettings = false
            initViews()
        }
    }

    override fun onPause() {
        // The camera is released before super.onPause; if the views were never built, there is
        // nothing to stop.
        if (::scanView.isInitialized) {
            stopScan()
        }
        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_anyline_erp_scan, menu)

        // The icon shows the action a tap will take: while the flash is on, the "off" icon is
        // shown.
        val flash = if (isFlashOn) R.drawable.ic_flash_off else R.drawable.ic_flash_on
        menu.findItem(R.id.menu_anyline_scan_flash).setIcon(flash)

        menu.findItem(R.id.menu_anyline_scan_flash).icon.setBackgroundColorFilter(colors.secondary)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_anyline_scan_flash -> {
                // The value is flipped first, so that invalidateOptionsMenu redraws the icon from
                // the new state and the camera receives the same value.
                isFlashOn = !isFlashOn
                activity?.invalidateOptionsMenu()
                if (::scanView.isInitialized) {
                    scanView.cameraView.setFlashOn(isFlashOn)
                }
                // The flash item is handled here but still returns the result of the superclass
                // call.
                super.onOptionsItemSelected(item)
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // A grant leads into initViews; a denial shows the rationale dialog.
            checkPermissionsResult(grantResults, ::initViews)
        }
    }

    /**
     * Rebuilds the labels, the toolbar title and a new scan plugin for currentScanMode; it is
     * called on first show, after a permission grant, after returning from settings, and after
     * each mode change or failed serial match.
     */
    private fun initViews() {
        // Show the contract meter number
        requireView().findViewById<OneTextView>(R.id.fragment_anyline_erp_scan_meter_number).apply {
            text = String.format(getString(R.string.anyline_erp_meter_number_format), contractMeterId)
        }

        // Any mode other than the two handled here builds no ScanView; only the common styling
        // below is applied.
        when (currentScanMode) {
            MeterScanMode.SERIAL_NUMBER -> {
                val meterId = mainViewModel.widgetConfigValues.meterId
                requireView().findViewById<OneTextView>(R.id.fragment_anyline_erp_scan_title).apply {
                        text = meterId.meterIdTitle
                    }

                // Hide manual entry while scanning the serial number
                requireView().findViewById<OneButton>(R.id.fragment_anyline_erp_scan_manual)
                                .invisible()

                requireView().findViewById<OneTextView>(R.id.fragment_anyline_erp_scan_description)
                                .invisible()

                onToolbarTitleChangeListener.onToolbarTitleChanged(
                        mainViewModel.widgetConfigValues.toolbarTitle.cameraId
                )
                // Serial mode wires SerialNumberScanResultListener, while value mode wires
                // MeterScanResultListener.
                initSerialNumberScanPlugin()
            }
            MeterScanMode.AUTO_ANALOG_DIGITAL_METER -> {
                val scanMeterValue = mainViewModel.widgetConfigValues.scanMeterValue
                requireView().findViewById<OneTextView>(R.id.fragment_anyline_erp_scan_title).apply {
                        text = scanMeterValue.cameraValueTitle
                    }

                requireView().findViewById<OneTextView>(R.id.fragment_anyline_erp_scan_description).apply {
                        text = scanMeterValue.cameraValueText
                    }

                requireView().findViewById<OneButton>(R.id.fragment_anyline_erp_scan_manual).visible()

                requireView().findViewById<OneTextView>(R.id.fragment_anyline_erp_scan_description).visible()

                onToolbarTitleChangeListener.onToolbarTitleChanged(
                        mainViewModel.widgetConfigValues.toolbarTitle.cameraValue
                )
                initScanPlugin()
            }
            else -> {
            }
        }

        // Styling shared by both modes, applied after the branch has set the texts.
        requireView().findViewById<OneTextView>(R.id.fragment_anyline_erp_scan_title).apply {
            setTextColor(colors.primary)
        }

        // The manual button goes straight to the results screen without storing a scanned value.
        requireView().findViewById<OneButton?>(R.id.fragment_anyline_erp_scan_manual)?.apply {
            background = null
            setTextColor(colors.secondary)
            setOnClickListener {
                findNavController().navigate(
                    ScanFragmentDirections.scanToResults()
                )
            }
        }
    }

    /**
     * Re-initialises the SDK with the licence key, puts a new ScanView in the container,
     * configures the plugin from the serial-number JSON asset and starts scanning. A null context
     * does nothing, and an empty key shows the error dialog instead.
     */
    private fun initSerialNumberScanPlugin() {
        context?.let { context ->
            if (isLicenceKeyValid()) {
                AnylineSDK.init(getLicenceKey(), context)
                initScanView(context)

                val scanViewPlugin = MeterScanViewPlugin(
                    context,
                    MeterScanPlugin(context, METER_SCAN_ID),
                    ScanViewPluginConfig(context, "anyline_erp_serial_number_view_config.json")
                ).apply {
                    setScanMode(MeterScanMode.SERIAL_NUMBER)
                    addScanResultListener(SerialNumberScanResultListener())
                }

                scanView.setScanViewPlugin(scanViewPlugin)
                startScan()
            } else {
                showLicenceKeyErrorDialog()
            }
        }
    }

    /**
     * Same sequence as the serial-number setup, but with the value plugin id, the meter-value JSON
     * asset, the AUTO_ANALOG_DIGITAL_METER mode and the value listener.
     */
    private fun initScanPlugin() {
        context?.let { context ->
            if (isLicenceKeyValid()) {
                AnylineSDK.init(getLicenceKey(), context)
                initScanView(context)

                val scanViewPlugin = MeterScanViewPlugin(
                    context,
                    MeterScanPlugin(context, METER_VALUE_SCAN_ID),
                    ScanViewPluginConfig(context, "anyline_erp_meter_value_view_config.json")
                ).apply {
                    setScanMode(MeterScanMode.AUTO_ANALOG_DIGITAL_METER)
                    addScanResultListener(MeterScanResultListener())
                }
                scanView.setScanViewPlugin(scanViewPlugin)

                startScan()
            } else {
                showLicenceKeyErrorDialog()
            }
        }
    }

    /**
     * Clears the container before adding the new ScanView, so that only the newest view is ever
     * shown in it.
     */
    private fun initScanView(context: Context) {
        scanView = ScanView(context)
        if (requireView().findViewById<FrameLayout>(R.id.fragment_anyline_erp_scan_container).childCount > 0) {
            requireView().findViewById<FrameLayout>(R.id.fragment_anyline_erp_scan_container).removeAllViews()
        }
        requireView().findViewById<FrameLayout>(R.id.fragment_anyline_erp_scan_container).addView(scanView)
    }

    private fun startScan() {
        // Stopping first means start never runs on a camera still held by an earlier run.
        stopScan()
        scanView.start()
    }

    private fun stopScan() {
        // Stops scanning and releases the camera both directly and through the background release
        // call.
        scanView.stop()
        scanView.releaseCamera()
        scanView.releaseCameraInBackground()
    }

    private fun applyNewScanMode() {
        // The old view is stopped before initViews replaces it with a new ScanView.
        stopScan()
        initViews()
    }

    private fun showLicenceKeyErrorDialog() {
        // The dialog cannot be cancelled, so the only way out is its button, which leads to the
        // welcome screen.
        showDialog(
            title = "Error",
            message = "Licence key should not be null",
            buttonTitle = R.string.anyline_erp_scan_access_camera_dialog_ok,
            click = {
                findNavController().navigate(
                    ScanFragmentDirections.scanToWelcomeScreen()
                )
            }
        )
    }

    /**
     * A serial-number match leads here; confirming the dialog switches the screen to meter-value
     * scanning.
     */
    private fun showSuccessDialog() {
        val meterId = mainViewModel.widgetConfigValues.meterId
        showDialog(
            title = meterId.meterIdSuccessTitle,
            message = meterId.meterIdSuccessText,
            buttonTitle = R.string.anyline_erp_scan_success_button_text,
            click = {
                currentScanMode = MeterScanMode.AUTO_ANALOG_DIGITAL_METER
                applyNewScanMode()
            }
        )
    }

    /**
     * A mismatch leads here; confirming the dialog rebuilds the serial-number scan in the same
     * mode for another try.
     */
    private fun showFailureDialog() {
        val meterId = mainViewModel.widgetConfigValues.meterId
        showDialog(
            title = meterId.meterIdFailureTitle,
            message = meterId.meterIdFailureText,
            buttonTitle = R.string.anyline_erp_scan_failure_button_text,
            click = {
                stopScan()
                initViews()
            }
        )
    }

    private fun showDialog(
        title: String,
        message: String,
        @StringRes buttonTitle: Int,
        click: () -> Unit
    ) {
        context?.let { context ->
            OneDialog(context).apply {
                // Not cancellable, so the screen only moves on through the click action.
                setCancelable(false)
                setTitle(title)
                setMessage(message)
                setPositiveButton(getString(buttonTitle), click)
            }.show()
        }
    }

    /**
     * Shown when the camera permission is not granted: OK opens the app settings, and the negative
     * button leaves for the welcome screen.
     */
    private fun showRationalePermissionDialog(context: Context) {
        OneDialog(context).apply {
            setTitle(context.getString(R.string.anyline_erp_scan_access_camera_title))
            setMessage(context.getString(R.string.anyline_erp_scan_access_camera_message))
            setPositiveButton(
                context.getString(R.string.anyline_erp_scan_access_camera_dialog_ok),
                {
                    navigateToSettings(context)
                }
            )
            setNegativeButton(
                context.getString(R.string.anyline_erp_scan_access_camera_do_not_allow), {
                    findNavController().navigate(
                        ScanFragmentDirections.scanToWelcomeScreen()
                    )
                }
            )
        }.show()
    }

    /**
     * A null key becomes an empty string, which isLicenceKeyValid treats as invalid.
     */
    private fun getLicenceKey() = mainViewModel.widgetConfigValues.licence.licenceKey.orEmpty()

    private fun isLicenceKeyValid() = getLicenceKey().isNotEmpty()

    private fun navigateToSettings(context: Context) {
        // The flag is set before leaving, because the grant made in the settings is only noticed
        // in onResume.
        sentToSettings = true
        Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // A "package" URI with this app's package name opens this app's details page in the
            // settings.
            data = Uri.fromParts("package", requireActivity().packageName, null)
            context.startActivity(this)
        }
    }

    private fun hasCameraPermission(): Boolean =
            isPermissionGranted(Manifest.permission.CAMERA)

    private fun checkPermissionsResult(grantResults: IntArray, action: () -> Unit) {
        // The action runs only when every entry in the grant results reports PERMISSION_GRANTED.
        if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            action()
        } else {
            context?.let {
                showRationalePermissionDialog(it)
            }
        }
    }

    private inner class MeterScanResultListener : ScanResultListener<MeterScanResult> {
        override fun onResult(meterScanResult: MeterScanResult?) {
            // Scanning stops even for a null result; in that case the listener neither stores a
            // value nor navigates.
            stopScan()
            meterScanResult?.let {
                // Only the text before the first dot is kept, so "01234.56" becomes "01234", and a
                // result with no dot is kept whole.
                mainViewModel.onMeterValueChanged(it.result.substringBefore("."))
                findNavController().navigate(
                    ScanFragmentDirections.scanToResults()
                )
            }
        }
    }

    private inner class SerialNumberScanResultListener : ScanResultListener<MeterScanResult> {
        override fun onResult(scanResult: MeterScanResult?) {
            scanResult?.let {
                // The match uses exact string equality, so the scanned "A123" does not match the
                // contract number "a123".
                if (it.result == contractMeterId) {
                    showSuccessDialog()
                } else showFailureDialog()
            }
        }
    }

    companion object {
        /**
         * Used only to recognise the camera request in onRequestPermissionsResult.
         */
        const val CAMERA_PERMISSION_REQUEST_CODE = 1000
        /**
         * Passed as the MeterScanPlugin id by the serial-number setup; METER_VALUE_SCAN_ID is
         * passed by the meter-value setup.
         */
        const val METER_SCAN_ID = "ENERGY"
        const val METER_VALUE_SCAN_ID = "METER_ID"
    }
}
