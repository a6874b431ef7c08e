/*
 * Runs the camera scan for one meter reading, either a serial number read by OCR or a meter value,
 * chosen by the navigation argument. onViewCreated checks camera permission. With it, initViews
 * fills the texts from the shared view model's widget config, builds a ScanView in the container,
 * attaches the matching plugin and starts scanning. A result listener then stops the camera,
 * stores the value in the shared view model and navigates on. isScanRunning and
 * restartScanOnResume together stop the camera on pause and restart it on resume. sentToSettings
 * marks a trip to the app settings, so onResume can build the views once access was granted there.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.scan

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

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.findNavController

import at.nineyards.anyline.util.AssetUtil

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.setBackgroundColorFilter
import de.galsator.oneWidgetAnylineDigital.R
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.MainAnylineDigitalViewModel
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.ToolbarTitleChangeListener

import io.anyline.AnylineSDK
import io.anyline.plugin.ScanResultListener
import io.anyline.plugin.meter.MeterScanMode
import io.anyline.plugin.meter.MeterScanPlugin
import io.anyline.plugin.meter.MeterScanResult
import io.anyline.plugin.meter.MeterScanViewPlugin
import io.anyline.plugin.ocr.AnylineOcrConfig
import io.anyline.plugin.ocr.OcrScanResult
import io.anyline.plugin.ocr.OcrScanViewPlugin
import io.anyline.view.ScanView
import io.anyline.view.ScanViewPluginConfig

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ScanFragment : Fragment(R.layout.fragment_anyline_digital_scan) {

    /**
     * Activity-scoped through Koin's sharedViewModel, so the widget texts read here and the values
     * written by the result listeners are shared with the other screens of the same activity.
     */
    private val mainViewModel: MainAnylineDigitalViewModel by sharedViewModel()
    private val args: ScanFragmentArgs by navArgs()
    private val colors by inject<Colors.Common>()
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener
    private lateinit var scanView: ScanView
    /**
     * Survives menu rebuilds; onCreateOptionsMenu picks the icon from it on every invalidate.
     */
    private var isFlashOn = false
    /**
     * Set only by startScan and stopScan, so onPause can tell whether the camera is live.
     */
    private var isScanRunning = false
    /**
     * Set only when onPause stopped a running scan, and consumed by the next onResume.
     */
    private var restartScanOnResume = false
    /**
     * Raised just before opening the app settings page, so the following onResume knows to recheck
     * the permission.
     */
    private var sentToSettings = false
    /**
     * Taken from the navigation argument in onViewCreated; initViews handles only SERIAL_NUMBER
     * and AUTO_ANALOG_DIGITAL_METER.
     */
    private lateinit var currentScanMode: MeterScanMode

    init {
        // Called at construction so the flash toggle from menu_anyline_digital_scan is added to
        // the toolbar.
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the listener: initViews calls it unconditionally, and
        // the lateinit field left unset would throw on that first access.
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentScanMode = args.scanMode
        // Cleared because initViews starts the scan itself. A flag left over from an earlier
        // onPause would otherwise restart on resume, even while permission is still pending and
        // scanView may not exist yet.
        restartScanOnResume = false

        // Without permission, the views are built later from onRequestPermissionsResult once the
        // user grants it, or from onResume when it was granted in the system settings.
        if (hasCameraPermission()) {
            initViews()
        } else {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked first: a scan paused by onPause is restarted rather than rebuilt, so the
        // settings branch only runs when no scan was live.
        if (restartScanOnResume) {
            restartScanOnResume = false
            startScan()
        } else if (sentToSettings && hasCameraPermission()) {
            // Camera access granted in the system settings comes back here, not to
            // onRequestPermissionsResult.
            sentToSettings = false
            initViews()
        }
    }

    override fun onPause() {
        // The camera is stopped before super.onPause so it is released while the fragment leaves
        // the foreground; the flag makes onResume start it again.
        if (isScanRunning) {
            stopScan()
            restartScanOnResume = true
        }
        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.menu_anyline_digital_scan, menu)
        // The icon shows what a tap will do: ic_flash_off while the flash is on, ic_flash_on while
        // it is off.
        val flashIcon = if (isFlashOn) R.drawable.ic_flash_off else R.drawable.ic_flash_on
        menu.findItem(R.id.menu_anyline_digital_scan_flash).setIcon(flashIcon)
        val flashMenuItem = menu.findItem(R.id.menu_anyline_digital_scan_flash)
        flashMenuItem.icon.setBackgroundColorFilter(colors.secondary)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_anyline_digital_scan_flash) {
            isFlashOn = !isFlashOn
            // Rebuilds the menu so onCreateOptionsMenu redraws the icon from the new isFlashOn.
            activity?.invalidateOptionsMenu()
            // Guarded because the toggle is usable before permission is granted, when no ScanView
            // has been built yet.
            if (::scanView.isInitialized) scanView.cameraView.setFlashOn(isFlashOn)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only this fragment's request code is handled; a denial goes to the rationale dialog
            // inside checkPermissionsResult.
            CAMERA_PERMISSION_REQUEST_CODE -> checkPermissionsResult(grantResults) {
                initViews()
            }
        }
    }

    private fun initViews() {
        requireView().findViewById<OneTextView>(R.id.fragment_anyline_digital_meter_reading_scan_title)
            .setTextColor(colors.primary)

        // Any other mode builds no ScanView, so no scan starts and only the manual-entry button is
        // wired.
        when (currentScanMode) {
            MeterScanMode.SERIAL_NUMBER -> {
                val serialNumberScanConfig = mainViewModel.widgetConfigValues.scanMeterId
                requireView().findViewById<OneTextView>(R.id.fragment_anyline_digital_meter_reading_scan_title)
                    .setText(serialNumberScanConfig.cameraIdTitle)
                requireView().findViewById<OneTextView>(R.id.fragment_anyline_digital_meter_reading_scan_description)
                    .setText(serialNumberScanConfig.cameraIdText)
                onToolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.widgetConfigValues.toolbarTitle.cameraId)

                initSerialNumberScanPlugin()
            }
            MeterScanMode.AUTO_ANALOG_DIGITAL_METER -> {
                val meterValueScanConfig = mainViewModel.widgetConfigValues.scanMeterValue
                requireView().findViewById<OneTextView>(R.id.fragment_anyline_digital_meter_reading_scan_title)
                    .setText(meterValueScanConfig.cameraValueTitle)
                requireView().findViewById<OneTextView>(R.id.fragment_anyline_digital_meter_reading_scan_description)
                    .setText(meterValueScanConfig.cameraValueText)
                onToolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.widgetConfigValues.toolbarTitle.cameraValue)

                initScanPlugin()
            }
            else -> {}
        }

        requireView().findViewById<OneButton>(R.id.fragment_anyline_digital_meter_reading_scan_manual)
            ?.apply {
                background = null
                setTextColor(colors.secondary)
                setOnClickListener {
                    // Manual entry for a serial number goes to the manual entering screen, and for
                    // a meter value to the results screen, both in MANUAL_ENTERING state.
                    if (currentScanMode == MeterScanMode.SERIAL_NUMBER) {
                        findNavController().navigate(
                            ScanFragmentDirections.scanToManualEntering(ScanningState.MANUAL_ENTERING))
                    } else {
                        findNavController().navigate(ScanFragmentDirections.scanToResults(ScanningState.MANUAL_ENTERING))
                    }
                }
            }
    }

    private fun initSerialNumberScanPlugin() {
        context?.let { safeContext ->
            val jsonObject = AssetUtil.getAnylineAssetsJson(safeContext, "anyline_digital_serial_number_view_config.json")

            // A null or empty key shows the error dialog instead of building the scanner.
            if (isLicenceKeyValid()) {
                // The SDK is initialised with the key before any ScanView or plugin is created.
                AnylineSDK.init(licenceKey, safeContext)

                initScanView(safeContext)
                // The view config must be set before the plugin is built, because the plugin takes
                // scanView.scanViewPluginConfig from it.
                scanView.setScanConfig(jsonObject)

                val config = AnylineOcrConfig()
                val plugin = OcrScanViewPlugin(safeContext, config, scanView.scanViewPluginConfig, "OCR")
                scanView.setScanViewPlugin(plugin)
                plugin.addScanResultListener(SerialNumberScanResultListener())

                startScan()
            } else {
                showLicenceKeyErrorDialog()
            }
        }
    }

    private fun initScanPlugin() {
        context?.let { safeContext ->
            initScanView(safeContext)

            if (isLicenceKeyValid()) {

                AnylineSDK.init(licenceKey, safeContext)

                // The meter plugin reads its own view config from the named asset and uses
                // METER_VALUE_SCAN_ID as its id.
                val plugin = MeterScanViewPlugin(
                    safeContext,
                    MeterScanPlugin(safeContext, METER_VALUE_SCAN_ID),
                    ScanViewPluginConfig(safeContext, "anyline_digital_meter_value_scan_config.json")
                )
                plugin.setScanMode(MeterScanMode.AUTO_ANALOG_DIGITAL_METER)
                plugin.addScanResultListener(MeterScanResultListener())
                scanView.setScanViewPlugin(plugin)

                startScan()
            } else {
                showLicenceKeyErrorDialog()
            }
        }
    }

    private fun initScanView(scanContext: Context) {
        // Each call makes a new ScanView and adds it to the container, replacing the one this
        // field held.
        scanView = ScanView(scanContext)
        requireView().findViewById<FrameLayout>(R.id.container).addView(scanView)
    }

    private fun startScan() {
        // Stopping first makes startScan usable as a restart: the camera is released before start
        // is called again.
        stopScan()
        scanView.start()
        isScanRunning = true
    }

    private fun stopScan() {
        scanView.stop()
        // Frees the camera off the main thread so leaving or pausing the screen does not block on
        // it.
        scanView.releaseCameraInBackground()
        isScanRunning = false
    }

    private fun hasCameraPermission(): Boolean =
        isPermissionGranted(Manifest.permission.CAMERA)

    private fun checkPermissionsResult(grantResults: IntArray, action: () -> Unit) {
        val permissionGranted = grantResults.all { grantResult -> grantResult == PackageManager.PERMISSION_GRANTED }
        if (permissionGranted) {
            action()
        } else {
            // No dialog is shown once the fragment is detached, since there is no context to build
            // it with.
            context?.let { safeContext ->
                showRationalePermissionDialog(safeContext)
            }
        }
    }

    private fun showLicenceKeyErrorDialog() {
        context?.let { safeContext ->
            OneDialog(safeContext).apply {
                setTitle("Error")
                setMessage("Licence key should not be null")
                setPositiveButton(getString(R.string.anyline_digital_scan_access_camera_dialog_ok)) {
                    // With no usable key, scanning cannot proceed, so confirming returns to the
                    // welcome screen.
                    findNavController().navigate(ScanFragmentDirections.scanToWelcome())
                }
                show()
            }
        }
    }

    private fun showRationalePermissionDialog(safetyContext: Context) {
        OneDialog(safetyContext).apply {
            setTitle(safetyContext.getString(R.string.anyline_digital_scan_access_camera_title))
            setMessage(safetyContext.getString(R.string.anyline_digital_scan_access_camera_message))
            setPositiveButton(safetyContext.getString(R.string.anyline_digital_scan_access_camera_dialog_ok)) {
                // Leads to the system settings, where access granted is picked up by onResume
                // through sentToSettings.
                navigateToSettings(safetyContext)
            }
            setNegativeButton(safetyContext.getString(R.string.anyline_digital_scan_access_camera_do_not_allow)) {
                // Declining leaves the scan flow for the welcome screen.
                findNavController().navigate(ScanFragmentDirections.scanToWelcome())
            }
            show()
        }
    }

    private fun navigateToSettings(safetyContext: Context) {
        // Set before the settings activity starts so the flag is already raised when this fragment
        // resumes.
        sentToSettings = true
        Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // A package URI with this app's name opens its own details page, where the camera
            // permission can be switched on.
            data = Uri.fromParts("package", requireActivity().packageName, null)
        }.also { safetyContext.startActivity(it) }
    }

    /**
     * A null key becomes an empty string, so isLicenceKeyValid covers both cases with a single
     * isNotEmpty check.
     */
    private val licenceKey get() = mainViewModel.widgetConfigValues.licence.licenceKey ?: ""

    private fun isLicenceKeyValid() = licenceKey.isNotEmpty()

    private inner class MeterScanResultListener : ScanResultListener<MeterScanResult> {
        override fun onResult(meterScanResult: MeterScanResult?) {
            // The camera stops on the first callback; a null result leaves scanning stopped
            // without navigating.
            stopScan()

            meterScanResult?.let {
                // Only the part before the first dot is kept, e.g. "01234.5" becomes "01234". A
                // value with no dot is passed through whole.
                mainViewModel.onMeterValueChanged(it.result.substringBefore("."))
                findNavController().navigate(
                    ScanFragmentDirections.scanToResults(ScanningState.RESULT))
            }
        }
    }

    private inner class SerialNumberScanResultListener : ScanResultListener<OcrScanResult> {
        override fun onResult(ocrScanResult: OcrScanResult?) {
            stopScan()

            ocrScanResult?.let {
                // The OCR text is stored unchanged as the meter id before the manual entering
                // screen opens in RESULT state.
                mainViewModel.onMeterIdChanged(it.result)
                findNavController().navigate(
                    ScanFragmentDirections.scanToManualEntering(ScanningState.RESULT))
            }
        }
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise this fragment's camera request.
         */
        const val CAMERA_PERMISSION_REQUEST_CODE = 1000
        /**
         * Passed as the id of the MeterScanPlugin built in initScanPlugin.
         */
        const val METER_VALUE_SCAN_ID = "ENERGY"
    }
}
