/*
 * Runs a camera screen that reads either a meter's identifier, as serial-number text or a barcode,
 * or its reading, depending on the scanMode navigation argument. After the view is created it
 * makes sure the camera permission is granted. It then fills the title and description from the
 * shared MainAnylineViewModel's widget configuration, reports a toolbar title to the host
 * activity, and builds a ScanView carrying one Anyline plugin. Each plugin's result listener stops
 * the camera, passes the value (plus a Base64 JPEG of the cutout when one exists) to the view
 * model and navigates onward. The lifecycle callbacks, the flash menu and the listeners all share
 * the scanView field, and sentToSettings tracks a permission round trip through the system
 * settings.
 */
package de.galsator.oneWidgetAnyline.ui.screens.scan

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Base64
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.setBackgroundColorFilter
import de.galsator.oneWidgetAnyline.R
import de.galsator.oneWidgetAnyline.domain.states.AnylineMeterState
import de.galsator.oneWidgetAnyline.ui.screens.main.MainAnylineViewModel
import de.galsator.oneWidgetAnyline.ui.screens.main.ToolbarTitleChangeListener
import io.anyline.AnylineSDK
import io.anyline.plugin.ScanResultListener
import io.anyline.plugin.barcode.BarcodeScanPlugin
import io.anyline.plugin.barcode.BarcodeScanResult
import io.anyline.plugin.barcode.BarcodeScanViewPlugin
import io.anyline.plugin.meter.MeterScanMode
import io.anyline.plugin.meter.MeterScanPlugin
import io.anyline.plugin.meter.MeterScanResult
import io.anyline.plugin.meter.MeterScanViewPlugin
import io.anyline.view.ScanView
import io.anyline.view.ScanViewPluginConfig
import java.io.ByteArrayOutputStream
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ScanFragment : Fragment(R.layout.fragment_anyline_scan) {

    /**
     * Scoped to the activity through Koin's sharedViewModel, so values handed to it here stay
     * available to the screens this fragment navigates to.
     */
    private val mainViewModel: MainAnylineViewModel by sharedViewModel()

    private val args: ScanFragmentArgs by navArgs()
    private val colors: Colors.Common by inject()

    /**
     * Created anew by initScanView each time a plugin is set up and unset until then, which is why
     * onResume, onPause and the flash toggle check isInitialized before touching it.
     */
    private lateinit var scanView: ScanView
    /**
     * Copied from the navigation argument in onViewCreated; it picks both the setup branch in
     * initViews and the destination of the manual-entry button.
     */
    private lateinit var currentScanMode: MeterScanMode
    /**
     * Assigned only when the host context implements the listener, yet both scanner branches of
     * initViews read it, so the host must implement it or that read throws.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener
    /**
     * Kept across menu rebuilds so the flash icon and the camera flash stay in step.
     */
    private var isFlashOn: Boolean = false
    /**
     * Set just before opening the app settings, so that onResume can finish setup when the user
     * grants the camera there.
     */
    private var sentToSettings = false

    init {
        // Needed so the flash item from menu_anyline_scan is created and its taps reach
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentScanMode = args.scanMode
        // Without permission nothing is set up yet; the answer comes back to
        // onRequestPermissionsResult under CAMERA_PERMISSION_REQUEST_CODE.
        if (hasCameraPermission()) {
            initViews()
        } else {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
        }
    }

    override fun onResume() {
        super.onResume()
        // onPause released the camera, so an existing scanner is restarted on every resume.
        if (::scanView.isInitialized) startScan()
        else if (sentToSettings && hasCameraPermission()) {
            // Camera access granted in the system settings comes back here, not to
            // onRequestPermissionsResult.
            sentToSettings = false
            initViews()
        }
    }

    override fun onPause() {
        if (::scanView.isInitialized) stopScan()
        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_anyline_scan, menu)
        // The icon shows what the next tap will do: while the flash is on it shows the flash-off
        // icon.
        menu.findItem(R.id.menu_anyline_scan_flash)
            .setIcon(if (isFlashOn) R.drawable.ic_flash_off else R.drawable.ic_flash_on)
        menu.findItem(R.id.menu_anyline_scan_flash).icon.setBackgroundColorFilter(colors.secondary)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_anyline_scan_flash -> {
                isFlashOn = !isFlashOn
                // Invalidating makes onCreateOptionsMenu run again with the new isFlashOn value;
                // with no scanner yet, only the flag changes and no call reaches the camera.
                activity?.invalidateOptionsMenu()
                if (::scanView.isInitialized) scanView.cameraView.setFlashOn(isFlashOn)
            }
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
            // Only the camera request is handled; a full grant runs initViews, anything else shows
            // the rationale dialog that leads to the settings.
            CAMERA_PERMISSION_REQUEST_CODE -> checkPermissionsResult(
                grantResults, ::initViews
            )
        }
    }

    /**
     * Styles the title, then sets up one of the two scanner modes, reading its texts and toolbar
     * title from the widget configuration; any other mode gets only the styled title and the
     * manual button.
     */
    private fun initViews() {
        requireView().findViewById<OneTextView>(R.id.fragment_anyline_meter_reading_scan_title).setTextColor(colors.primary)
        when (currentScanMode) {
            MeterScanMode.SERIAL_NUMBER -> {
                val cameraIdText = mainViewModel.widgetConfigValues.scanMeterId

                requireView().findViewById<OneTextView>(R.id.fragment_anyline_meter_reading_scan_title).text =
                    cameraIdText.cameraIdTitle

                requireView().findViewById<OneTextView>(R.id.fragment_anyline_meter_reading_scan_description).text =
                    cameraIdText.cameraIdText

                // Set toolbar Title
                val toolbarTitle = mainViewModel.widgetConfigValues.toolbarTitle.cameraId
                onToolbarTitleChangeListener.onToolbarTitleChanged(toolbarTitle)

                // Serial-number mode waits for the view model state, and each Success value picks
                // the plugin through handleMeterScanOptions; all other states are ignored.
                mainViewModel.state().observe(
                    viewLifecycleOwner,
                    Observer { anylineMeterState ->
                        when (anylineMeterState) {
                            is StatefulViewModel.State.Success -> {
                                handleMeterScanOptions(anylineMeterState)
                            }
                            else -> {}
                        }
                    }
                )
            }
            MeterScanMode.AUTO_ANALOG_DIGITAL_METER -> {
                val cameraValueText = mainViewModel.widgetConfigValues.scanMeterValue

                requireView().findViewById<OneTextView>(R.id.fragment_anyline_meter_reading_scan_title).text =
                    cameraValueText.cameraValueTitle

                requireView().findViewById<OneTextView>(R.id.fragment_anyline_meter_reading_scan_description).text =
                    cameraValueText.cameraValueText

                // Set toolbar Title
                val toolbarTitle = mainViewModel.widgetConfigValues.toolbarTitle.cameraValue
                onToolbarTitleChangeListener.onToolbarTitleChanged(toolbarTitle)

                // Meter readings need no state, so the scanner is built at once.
                initScanPlugin()
            }
            else -> {}
        }
        // The manual button skips scanning: serial-number mode goes to manual entering, every
        // other mode to the results screen, both with MANUAL_ENTERING.
        requireView().findViewById<OneButton>(R.id.fragment_anyline_meter_reading_scan_manual)
            ?.apply {
                background = null
                setTextColor(colors.secondary)
                setOnClickListener {
                    if (currentScanMode == MeterScanMode.SERIAL_NUMBER) {
                        findNavController().navigate(
                            ScanFragmentDirections.scanToManualEntering(
                                ScanningState.MANUAL_ENTERING
                            )
                        )
                    } else {
                        findNavController().navigate(
                            ScanFragmentDirections.scanToResults(
                                ScanningState.MANUAL_ENTERING
                            )
                        )
                    }
                }
            }
    }

    /**
     * Only the exact string "scanBarcode" selects barcode scanning; any other value, including
     * other casing, falls back to serial-number text scanning.
     */
    private fun handleMeterScanOptions(anylineMeterState: StatefulViewModel.State.Success<AnylineMeterState>) {
        if (anylineMeterState.data.scanningMeterIdMethod.scanningMethod == "scanBarcode") {
            initBarcodeScanPlugin()
        } else {
            initSerialNumberScanPlugin()
        }
    }

    /**
     * Like the other two init functions: check the licence, initialise the SDK, attach a new
     * ScanView, build the plugin from its id and JSON view config asset, register a listener, set
     * it on the view and start; a missing context does nothing and a missing key shows the error
     * dialog.
     */
    private fun initSerialNumberScanPlugin() {
        context?.let { safeContext ->
            if (isLicenceKeyValid()) {
                AnylineSDK.init(getLicenceKey(), safeContext)
                initScanView(safeContext)

                val meterScanPlugin = MeterScanPlugin(
                    safeContext,
                    METER_SCAN_ID
                )
                val meterScanViewPlugin = MeterScanViewPlugin(
                    safeContext,
                    meterScanPlugin,
                    ScanViewPluginConfig(
                        safeContext,
                        "anyline_serial_number_view_config.json"
                    )
                )
                // The mode set here, not currentScanMode, tells the meter plugin to read
                // serial-number text.
                meterScanViewPlugin.setScanMode(MeterScanMode.SERIAL_NUMBER)
                meterScanViewPlugin.addScanResultListener(SerialNumberScanResultListener())
                scanView.scanViewPlugin = meterScanViewPlugin
                startScan()
            } else {
                showLicenceKeyErrorDialog()
            }
        }
    }

    /**
     * Same steps as the serial-number setup, but with a barcode plugin and no scan mode; its
     * listener reacts only once a barcode value is present.
     */
    private fun initBarcodeScanPlugin() {
        context?.let { safeContext ->
            if (isLicenceKeyValid()) {
                AnylineSDK.init(getLicenceKey(), safeContext)
                initScanView(safeContext)

                val barcodeScanPlugin = BarcodeScanPlugin(
                    safeContext,
                    BARCODE
                )
                val barcodeScanViewPlugin = BarcodeScanViewPlugin(
                    safeContext,
                    barcodeScanPlugin,
                    ScanViewPluginConfig(
                        safeContext,
                        "anyline_barcode_view_config.json"
                    )
                )
                barcodeScanViewPlugin.addScanResultListener(BarcodeScanResultListener())
                scanView.scanViewPlugin = barcodeScanViewPlugin
                startScan()
            } else {
                showLicenceKeyErrorDialog()
            }
        }
    }

    /**
     * Reads the meter value with the automatic analog/digital mode and the meter value view
     * config.
     */
    private fun initScanPlugin() {
        context?.let { safeContext ->
            if (isLicenceKeyValid()) {
                AnylineSDK.init(getLicenceKey(), safeContext)
                initScanView(safeContext)

                val meterScanPlugin = MeterScanPlugin(
                    safeContext,
                    METER_VALUE_SCAN_ID
                )
                val meterScanViewPlugin = MeterScanViewPlugin(
                    safeContext,
                    meterScanPlugin,
                    ScanViewPluginConfig(
                        safeContext,
                        "anyline_meter_value_scan_config.json"
                    )
                )
                meterScanViewPlugin.setScanMode(MeterScanMode.AUTO_ANALOG_DIGITAL_METER)
                meterScanViewPlugin.addScanResultListener(MeterScanResultListener())
                scanView.scanViewPlugin = meterScanViewPlugin
                startScan()
            } else {
                showLicenceKeyErrorDialog()
            }
        }
    }

    /**
     * Each call creates a new ScanView and adds it to the R.id.container layout; the later plugin
     * assignment and startScan depend on this having run first.
     */
    private fun initScanView(safeContext: Context) {
        scanView = ScanView(safeContext)
        requireView().findViewById<FrameLayout>(R.id.container).apply {
            addView(scanView)
        }
    }

    private fun startScan() {
        // Stopping and releasing first lets startScan be called whether or not the scanner is
        // already running.
        stopScan()
        scanView.start()
    }

    private fun stopScan() {
        scanView.stop()
        scanView.releaseCamera()
        scanView.releaseCameraInBackground()
    }

    private fun hasCameraPermission(): Boolean {
        return isPermissionGranted(Manifest.permission.CAMERA)
    }

    /**
     * Runs the action only when every entry is PERMISSION_GRANTED; an empty array also passes,
     * since all() is true when there are no elements.
     */
    private fun checkPermissionsResult(grantResults: IntArray, action: () -> Unit) {
        if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            action()
        } else {
            // Without a context the denial is dropped and no dialog appears.
            context?.let {
                showRationalePermissionDialog(
                    it
                )
            }
        }
    }

    /**
     * Shown when the licence key is missing or empty; its only button leaves the scanner for the
     * welcome screen.
     */
    private fun showLicenceKeyErrorDialog() {
        context?.let { safeContext ->
            val dialog = OneDialog(safeContext)
            dialog.setTitle("Error")
            dialog.setMessage(
                "Licence key should not be null"
            )
            dialog.setPositiveButton(
                getString(R.string.anyline_scan_access_camera_dialog_ok)
            ) {
                findNavController().navigate(
                    ScanFragmentDirections.scanToWelcome()
                )
            }
            dialog.show()
        }
    }

    /**
     * Offers two ways out: the app settings, where a grant is picked up in onResume, or back to
     * the welcome screen.
     */
    private fun showRationalePermissionDialog(context: Context) {
        val dialog = OneDialog(context)
        dialog.setTitle(context.getString(R.string.anyline_scan_access_camera_title))
        dialog.setMessage(
            context.getString(R.string.anyline_scan_access_camera_message)
        )
        dialog.setPositiveButton(
            context.getString(R.string.anyline_scan_access_camera_dialog_ok)
        ) {
            navigateToSettings(context)
        }
        dialog.setNegativeButton(
            context.getString(R.string.anyline_scan_access_camera_do_not_allow)
        ) {
            findNavController().navigate(
                ScanFragmentDirections.scanToWelcome()
            )
        }
        dialog.show()
    }

    /**
     * A null key becomes an empty string, so isLicenceKeyValid needs only a single non-empty
     * check.
     */
    private fun getLicenceKey() = mainViewModel.widgetConfigValues.licence.licenceKey ?: ""

    private fun isLicenceKeyValid() = getLicenceKey().isNotEmpty()

    private fun navigateToSettings(context: Context) {
        // Set before leaving so the flag is already true when onResume runs on return.
        sentToSettings = true
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The package URI opens this app's own details page, where the camera permission can
            // be switched on.
            data = Uri.fromParts("package", requireActivity().packageName, null)
        }
        context.startActivity(intent)
    }

    /**
     * Hands a meter reading to the view model and opens the results screen in RESULT state.
     */
    private inner class MeterScanResultListener : ScanResultListener<MeterScanResult> {
        override fun onResult(meterScanResult: MeterScanResult?) {
            // The camera is stopped even when the result is null, but only a non-null result leads
            // to navigation.
            stopScan()
            meterScanResult?.let { result ->
                result.cutoutImage?.let { anylineImage ->
                    ByteArrayOutputStream().let { outputStream ->
                        anylineImage.bitmap.compress(
                            Bitmap.CompressFormat.JPEG,
                            100,
                            outputStream
                        )
                        val imageInBase64 =
                            Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
                        // Only the part before the first dot is kept: a result of "12345.6" is
                        // stored as "12345", and a result with no dot is stored whole.
                        mainViewModel.onMeterValueChanged(result.result.substringBefore("."), imageInBase64)
                    }
                } ?: run {
                    // Without a cutout image only the value is passed on.
                    mainViewModel.onMeterValueChanged(result.result.substringBefore("."))
                }
                findNavController().navigate(
                    ScanFragmentDirections.scanToResults(ScanningState.RESULT)
                )
            }
        }
    }

    /**
     * Like the meter listener, but it keeps the full text as the meter id and returns to the
     * manual-entering screen with RESULT.
     */
    private inner class SerialNumberScanResultListener : ScanResultListener<MeterScanResult> {
        override fun onResult(scanResult: MeterScanResult?) {
            stopScan()
            scanResult?.let { result ->
                result.cutoutImage?.let { anylineImage ->
                    ByteArrayOutputStream().let { outputStream ->
                        anylineImage.bitmap.compress(
                            Bitmap.CompressFormat.JPEG,
                            100,
                            outputStream
                        )
                        val imageInBase64 =
                            Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
                        mainViewModel.onMeterIdChanged(result.result, imageInBase64)
                    }
                } ?: run {
                    mainViewModel.onMeterIdChanged(result.result)
                }
                findNavController().navigate(
                    ScanFragmentDirections.scanToManualEntering(ScanningState.RESULT)
                )
            }
        }
    }

    private inner class BarcodeScanResultListener : ScanResultListener<BarcodeScanResult> {
        override fun onResult(scanResult: BarcodeScanResult?) {
            // Only the first barcode counts; while no value is present the scanner keeps running,
            // because stopScan sits inside this let.
            scanResult?.result?.firstOrNull()?.value?.let { barcode ->
                stopScan()
                mainViewModel.onMeterIdChanged(barcode)
                findNavController().navigate(
                    ScanFragmentDirections.scanToManualEntering(ScanningState.RESULT)
                )
            }
        }
    }

    companion object {
        /**
         * Must match the code checked in onRequestPermissionsResult.
         */
        const val CAMERA_PERMISSION_REQUEST_CODE = 1000
        /**
         * Plugin ids passed to the Anyline plugin constructors, one per scanner set up in this
         * fragment.
         */
        const val METER_SCAN_ID = "METER_ID"
        const val METER_VALUE_SCAN_ID = "ENERGY"
        const val BARCODE = "barcode"
    }
}
