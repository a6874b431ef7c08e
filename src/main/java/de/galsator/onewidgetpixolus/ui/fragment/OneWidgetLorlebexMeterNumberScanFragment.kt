/*
 * Scans a barcode with the back camera, asks the user to confirm the scanned raw value, and on
 * confirmation writes it into the meter navigation argument and navigates to the confirmation
 * screen. onViewCreated builds the detector and CameraSource, then starts the preview or requests
 * camera permission; the permission result restarts scanning or shows a dialog pointing to the app
 * settings. Detections arrive through onBarcodeDetected, and the dialog field makes sure only one
 * scan dialog is open at a time. onResume and onPause start and stop the preview, and onDestroy
 * releases the camera source. The torch switch reaches the underlying Camera through reflection.
 */
package de.galsator.onewidgetpixolus.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs

import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.barcode.Barcode

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.onewidgetpixolus.R
import de.galsator.onewidgetpixolus.utils.BarcodeGraphicTracker
import de.galsator.onewidgetpixolus.utils.BarcodeTrackerFactory
import de.galsator.onewidgetpixolus.utils.SingleBarcodeDetector
import de.galsator.onewidgetpixolus.utils.camera.CameraSource
import de.galsator.onewidgetpixolus.utils.camera.CameraSourcePreview

import java.lang.reflect.Field

/**
 * Implements the tracker listener so that the tracker factory created in initQRDetector can report
 * detections back to this fragment.
 */
class OneWidgetLorlebexMeterNumberScanFragment : Fragment(), BarcodeGraphicTracker.BarcodeUpdateListener {

    /**
     * The meter object inside these arguments is changed in place and handed on to the
     * confirmation screen.
     */
    private val args: OneWidgetLorlebexMeterNumberFragmentArgs by navArgs()
    private var meterNumber: String? = null
    /**
     * Assigned in initQRDetector during onViewCreated, so it must be set before startScanning,
     * onResume, onPause and onDestroy use it.
     */
    private lateinit var cameraSource: CameraSource
    /**
     * Non-null while a scan dialog is showing, and reset to null by that dialog's dismiss
     * listener; onBarcodeDetected uses it as a guard.
     */
    private var dialog: OneDialog? = null

    @LayoutRes
    fun layoutId(): Int = R.layout.one_widget_lorlebex_meter_number_scan

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId(), container, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val backgroundColor = ThemeComponent.attributes.app.background.solid
        requireView().findViewById<OneTextView>(R.id.code_info).setBackgroundColor(backgroundColor)

        // The order matters because startScanning hands cameraSource to the preview, so the source
        // must be built first.
        initQRDetector()
        startScanning()

        requireView().findViewById<Switch>(R.id.lightSwitch2).setOnCheckedChangeListener { _, isChecked ->
            if (cameraSource != null) {
                val camera: Camera? = getCamera(cameraSource)
                if (camera != null) {
                    // Camera parameters are copied out, changed and written back, and the preview
                    // is restarted after the new flash mode is applied.
                    val parameters: Camera.Parameters = camera.parameters
                    if (isChecked) parameters.flashMode = Camera.Parameters.FLASH_MODE_TORCH else parameters.flashMode = Camera.Parameters.FLASH_MODE_OFF
                    camera.parameters = parameters
                    camera.startPreview()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the preview that onPause stopped, but only when permission is already held;
        // otherwise startScanning's request path handles it.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            requireView().findViewById<CameraSourcePreview>(R.id.cameraPreview1).start(cameraSource, requireView().findViewById(R.id.graphicOverlay))
        }
    }

    // reads the private Camera instance of cameraSource via reflection
    fun getCamera(cameraSource: CameraSource): Camera? {
        // Takes the first declared field of CameraSource whose type is exactly Camera and reads it
        // from the given instance; an IllegalAccessException is printed and the loop stops, so the
        // method returns null in that case and when no such field exists.
        val fields: Array<Field> = CameraSource::class.java.declaredFields
        for (field: Field in fields) {
            if (field.type === Camera::class.java) {
                field.isAccessible = true
                try {
                    return field.get(cameraSource) as Camera
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
                break
            }
        }
        return null
    }

    private fun initQRDetector() {
        val barcodeDetector = SingleBarcodeDetector(requireContext())
        // The MultiProcessor builds a tracker through the factory for each detected barcode, and
        // each tracker gets the graphic overlay and this fragment as its listener.
        barcodeDetector.setProcessor(MultiProcessor.Builder(BarcodeTrackerFactory(requireView().findViewById(R.id.graphicOverlay), this)).build())
        barcodeDetector.isOperational

        // Uses the back camera with continuous video focus, and requests a 1600x1024 preview at 15
        // fps.
        cameraSource = CameraSource.Builder(context, barcodeDetector)
            .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
            .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
            .setRequestedPreviewSize(1600, 1024)
            .setRequestedFps(15.0f).build()
    }

    private fun startScanning() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            requireView().findViewById<CameraSourcePreview>(R.id.cameraPreview1).start(cameraSource, requireView().findViewById(R.id.graphicOverlay))
        } else {
            // The answer comes back in onRequestPermissionsResult under the same request code.
            requestPermissions(arrayOf(Manifest.permission.CAMERA), PERMISSIONS_REQUEST_CAMERA)
        }
    }

    override fun onBarcodeDetected(barcode: Barcode) {
        // Detections are moved to the UI thread so that reading and setting the dialog field
        // happen on a single thread; while a dialog is open, further detections are dropped.
        activity?.runOnUiThread {
            if (dialog == null) {
                meterNumber = barcode.rawValue
                showDialog(barcode)
            }
        }
    }

    private fun showDialog(barcode: Barcode) {
        // The raw value is appended directly after the colon with no space, e.g. "Es wurde
        // gescannt:12345".
        val title: String = "Es wurde gescannt:" + barcode.rawValue
        val positiveBtn = "Weiter"
        val negativeBtn = "Abbrechen"
        // On confirm, the raw value is stored in the meter argument, counterDoubleScan is logged,
        // the same object is passed to the confirmation destination, and then the dialog is
        // dismissed.
        val onPositiveButtonPressed = {
            val navArgs = args.meter
            navArgs.meterNumber = barcode.rawValue
            Log.d("NumberScan", "doubleNumberScan:" + navArgs.counterDoubleScan)
            Navigation.findNavController(
                context as Activity,
                R.id.one_widget_lorlebex_nav_host_fragment
            ).navigate(
                OneWidgetLorlebexMeterNumberScanFragmentDirections.numberScanToConfirmation(
                    navArgs
                )
            )
            dialog?.dismiss()
            Unit
        }
        activity?.runOnUiThread {
            dialog = OneDialog(requireContext())
            dialog?.apply {
                setTitle(title)
                if (positiveBtn.isNotEmpty()) {
                    setPositiveButton(positiveBtn, onPositiveButtonPressed)
                }
                if (negativeBtn.isNotEmpty()) {
                    setNegativeButton(negativeBtn) { this.dismiss() }
                }
                // Clearing the field lets the next detection open a new dialog, whether the user
                // cancelled or confirmed.
                setOnDismissListener { dialog = null }
                show()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only index 0 is checked because a single permission is requested; an empty result, as
        // with a cancelled request, falls through to the rationale branch.
        if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            // Camera Permission granted
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScanning()
            }
            // Camera Permission denied. An alert dialog pops up to redirect the user to settings
            else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                showRationalePermissionDialog()
            }
        }
    }

    private fun showRationalePermissionDialog() {
        activity?.runOnUiThread{
            OneDialog(requireContext()).apply {
                setTitle(R.string.one_widget_lorlebex_access_camera_title)
                setMessage(getString(R.string.one_widget_lorlebex_access_camera_message))
                // The positive button opens this app's settings page, and the negative button
                // leaves the scan screen.
                setPositiveButton(getString(R.string.one_widget_lorlebex_ok)) { navigateToSettings() }
                setNegativeButton(getString(R.string.one_widget_lorlebex_do_not_allow)) { onNegativeButtonPressed() }
                show()
            }
        }
    }

    private fun onNegativeButtonPressed() {
        activity?.let {
            // Pops the scan screen off the back stack of the widget's nav host.
            Navigation.findNavController(
                activity as Activity,
                R.id.one_widget_lorlebex_nav_host_fragment
            ).popBackStack()
        }
    }

    private fun navigateToSettings() {
        activity?.let {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // A package URI built from the app's own package name targets this app's details page
            // in system settings.
            intent.data = Uri.fromParts("package", it.packageName, null)

            requireContext().startActivity(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the preview while the fragment is not visible; onResume starts it again.
        requireView().findViewById<CameraSourcePreview>(R.id.cameraPreview1).stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released in onDestroy, after onPause has already stopped the preview.
        cameraSource.release()
    }

    companion object {
        /**
         * An arbitrary code, matched only in onRequestPermissionsResult.
         */
        private const val PERMISSIONS_REQUEST_CAMERA = 1
    }

}
