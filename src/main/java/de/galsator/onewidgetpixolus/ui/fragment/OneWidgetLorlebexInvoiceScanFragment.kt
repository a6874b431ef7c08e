/*
 * Scans barcodes with the back camera and turns the first accepted code into a customer number
 * that is passed on to the next navigation screen. onViewCreated builds the detector and the
 * camera source first, then starts the preview. Later lifecycle calls and the torch switch all use
 * that same lateinit cameraSource. Detections reach onBarcodeDetected, which opens a confirmation
 * dialog, and the shared dialog field keeps repeated detections from stacking dialogs. Confirming,
 * or pressing the added skip button, navigates onward. If camera permission is missing, it is
 * requested, and a denial can lead to a settings dialog.
 */
package de.galsator.onewidgetpixolus.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation

import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.barcode.Barcode

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.OneSwitch
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.onewidgetpixolus.R
import de.galsator.onewidgetpixolus.models.OneWidgetMeterModel
import de.galsator.onewidgetpixolus.utils.BarcodeGraphic
import de.galsator.onewidgetpixolus.utils.BarcodeGraphicTracker
import de.galsator.onewidgetpixolus.utils.BarcodeTrackerFactory
import de.galsator.onewidgetpixolus.utils.SingleBarcodeDetector
import de.galsator.onewidgetpixolus.utils.camera.CameraSource
import de.galsator.onewidgetpixolus.utils.camera.CameraSourcePreview
import de.galsator.onewidgetpixolus.utils.camera.GraphicOverlay

import org.koin.android.ext.android.inject

class OneWidgetLorlebexInvoiceScanFragment : Fragment(),
    BarcodeGraphicTracker.BarcodeUpdateListener {

    private val logger: OneLogger by inject()
    /**
     * Assigned only in initQRDetector, so onResume, onDestroy and the torch listener depend on
     * onViewCreated having run first.
     */
    private lateinit var cameraSource: CameraSource
    private val logTag = this::class.java.simpleName
    /**
     * Non-null while a confirmation dialog is on screen, which stops a stream of detections from
     * opening more dialogs. The dismiss listener sets it back to null.
     */
    var dialog: OneDialog? = null
    private var customerNumber: String? = null

    fun layoutId(): Int = R.layout.one_widget_lorlebex_scan

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(layoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<OneTextView>(R.id.code_info).setBackgroundColor(
            ThemeComponent.attributes.app.background.solid
        )
        // The detector and cameraSource must exist before startScanning hands cameraSource to the
        // preview, so these two calls cannot swap.
        initQRDetector()
        startScanning()

        // This local val shadows the fragment's context property, which is why getContext() and
        // this.context are written out below.
        val context = ContextThemeWrapper(context, R.style.OneEventsButton_Contact)
        val skipButton = OneButton(context)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        skipButton.setCornerRadius(6)
        skipButton.text = getContext()?.getText(R.string.skip)
        skipButton.layoutParams = params
        // Skipping passes an empty meter model, so the next screen receives no customer number.
        skipButton.setOnClickListener {
            // The cast requires the fragment's host context to be an Activity, or it throws
            // ClassCastException.
            val navController =
                Navigation.findNavController(this.context as Activity, R.id.one_widget_lorlebex_nav_host_fragment)
            navController.navigate(
                OneWidgetLorlebexInvoiceScanFragmentDirections.scanToTypes(
                    OneWidgetMeterModel()
                )
            )
        }
        requireView().findViewById<LinearLayout>(R.id.skipButton).addView(skipButton)

        // Torch toggle: the camera is fetched by reflection, and its flash mode is set to torch
        // when checked and off when unchecked. Every call is a safe call, so nothing happens while
        // no Camera can be read.
        requireView().findViewById<OneSwitch>(R.id.lightSwitch).setOnCheckedChangeListener { _, check ->
            if (cameraSource != null) {

                val camera = getCamera(cameraSource)

                val parameters: Camera.Parameters? = camera?.getParameters()
                parameters?.run {
                    if (check) {
                        flashMode = Camera.Parameters.FLASH_MODE_TORCH
                    } else {
                        flashMode = Camera.Parameters.FLASH_MODE_OFF
                    }
                }
                // The new flash mode takes effect only once the parameters are written back to the
                // camera.
                camera?.setParameters(parameters)
                camera?.startPreview()
            }
        }
    }

    /**
     * Restarts the preview that onPause stopped, but only when camera permission is already
     * granted.
     */
    override fun onResume() {
        super.onResume()
        logger.d(logTag, "onResume")
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            requireView().findViewById<CameraSourcePreview>(R.id.cameraPreview).also {
                it.start(
                    cameraSource,
                    requireView().findViewById<GraphicOverlay<BarcodeGraphic>>(
                        R.id.graphicOverlay
                    )
                )
            }
        }
    }

    // CameraSource keeps its Camera private, so it is read by reflection.
    fun getCamera(cameraSource: CameraSource): Camera? {
        // Returns the value of the first declared field typed Camera. It returns null if access
        // fails on that field or if no such field exists, and it never looks past the first match.
        CameraSource::class.java.declaredFields.forEach { field ->
            if (field.type == Camera::class.java) {
                // Needed because the field is not public.
                field.isAccessible = true
                try {
                    return field.get(cameraSource) as? Camera
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
                return null
            }
        }
        return null
    }

    /**
     * Each barcode the detector finds gets a tracker from BarcodeTrackerFactory, drawing on the
     * graphic overlay and reporting back to this fragment's onBarcodeDetected.
     */
    private fun initQRDetector() {
        val barcodeDetector = SingleBarcodeDetector(requireContext()).apply {
            setProcessor(
                MultiProcessor.Builder<Barcode>(
                    BarcodeTrackerFactory(
                        requireView().findViewById(R.id.graphicOverlay),
                        this@OneWidgetLorlebexInvoiceScanFragment
                    )
                ).build()
            )

            // An unavailable detector is only logged, and the camera source is still built with
            // it.
            if (!isOperational) {
                logger.e(logTag, "Detector dependencies are not yet available.")
            }
        }

        // Uses the back camera with continuous video focus, and requests a 1600 by 1024 preview at
        // 15 frames per second.
        cameraSource = CameraSource.Builder(context, barcodeDetector)
            .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
            .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
            .setRequestedPreviewSize(1600, 1024)
            .setRequestedFps(15.0f)
            .build()
    }

    /**
     * Without permission, the request result comes back in onRequestPermissionsResult, which calls
     * this method again once access is granted.
     */
    private fun startScanning() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            requireView().findViewById<CameraSourcePreview>(R.id.cameraPreview).also {
                it.start(
                    cameraSource,
                    requireView().findViewById<GraphicOverlay<BarcodeGraphic>>(
                        R.id.graphicOverlay
                    )
                )
            }
        } else {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), PERMISSIONS_REQUEST_CAMERA)
        }
    }

    override fun onBarcodeDetected(barcode: Barcode) {
        // Moving to the UI thread means the check and the assignment of dialog happen on one
        // thread. If the fragment has no activity, the detection is dropped.
        activity?.runOnUiThread {
            if (dialog == null) {
                logger.d(logTag, "onBarcodeDetected: ${barcode.rawValue}")
                customerNumber = barcode.rawValue
                showDialog(barcode)
            }
        }
    }

    private fun showDialog(barcode: Barcode) {
        // The label and the raw value are joined with no separator.
        val message =
            "Es wurde gescannt:" + barcode.rawValue
        val positiveText = "Weiter"
        val negativeText = "Abbrechen"

        // Builds a fresh meter model carrying the scanned value, navigates, then dismisses the
        // dialog, which clears the dialog field through the dismiss listener.
        val onPositiveClick: () -> Unit = {
            val oneWidgetMeter = OneWidgetMeterModel()
            oneWidgetMeter.customerNumber = barcode.rawValue
            val navController =
                Navigation.findNavController(this.context as Activity, R.id.one_widget_lorlebex_nav_host_fragment)
            navController.navigate(
                OneWidgetLorlebexInvoiceScanFragmentDirections.scanToTypes(oneWidgetMeter)
            )
            dialog?.dismiss()
        }

        activity?.runOnUiThread {
            dialog = OneDialog(requireContext())
            dialog?.run {
                setTitle(message)

                // Both texts are non-empty constants, so both buttons are always added.
                if (positiveText.isNotEmpty()) {
                    setPositiveButton(positiveText, onPositiveClick)
                }

                if (negativeText.isNotEmpty()) {
                    setNegativeButton(
                        negativeText
                    ) {
                        dismiss()
                    }
                }
                // Clearing the field on every kind of dismissal lets the next detection open a new
                // dialog.
                this.setOnDismissListener {
                    dialog = null
                }
                show()
            }
        }
    }

    private fun openMapUrl(barcode: Barcode) {
        // A raw value containing "geo" is used as it stands. Otherwise the URI is built from the
        // geo point, so lat 52.5 and lng 13.4 give "geo:52.5,13.4".
        val mapUri =
            if (barcode.rawValue.contains("geo")) barcode.rawValue else "geo:${barcode.geoPoint.lat},${barcode.geoPoint.lng}"
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mapUri)))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the camera request code is handled, and any other code is ignored.
        when (requestCode) {
            PERMISSIONS_REQUEST_CAMERA -> {
                // An empty result array, which happens when the request is interrupted, is treated
                // as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScanning()
                } else {
                    // The rationale call returns false once the user has chosen not to be asked
                    // again. In that case the scanner simply stays without a preview.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        showRationalePermissionDialog()
                    }
                    logger.d(logTag, "permission denied with Don`t ask again")
                }
            }
        }
    }

    /**
     * Lets the user open the app's settings or leave the scanner.
     */
    private fun showRationalePermissionDialog() {
        activity?.runOnUiThread {
            OneDialog(requireContext()).run {
                setTitle(R.string.one_widget_lorlebex_access_camera_title)
                setMessage(getString(R.string.one_widget_lorlebex_access_camera_message))
                setPositiveButton(getString(R.string.one_widget_lorlebex_ok)) {
                    navigateToSettings()
                }
                setNegativeButton(getString(R.string.one_widget_lorlebex_do_not_allow)) {
                    onNegativeButtonPressed()
                }
                show()
            }
        }
    }

    /**
     * Pops this scanner off the navigation back stack.
     */
    internal fun onNegativeButtonPressed() {
        activity?.let {
            Navigation.findNavController(
                it,
                R.id.one_widget_lorlebex_nav_host_fragment
            ).popBackStack()
        }
    }

    /**
     * Opens this package's system details page, where camera access can be granted by hand. The
     * preview then starts in onResume on return.
     */
    internal fun navigateToSettings() {
        activity?.let {
            Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", it.packageName, null)
                requireContext().startActivity(this)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        logger.d(logTag, "onPause")
        // Stops the preview while paused, and onResume starts it again.
        requireView().findViewById<CameraSourcePreview>(R.id.cameraPreview).stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        logger.d(logTag, "onDestroy")
        // Frees the camera source once the fragment is destroyed.
        cameraSource.release()
    }

    private fun openWebUrl(url: String?) {
    }

    companion object {
        /**
         * Ties the permission request in startScanning to its result in
         * onRequestPermissionsResult.
         */
        private const val PERMISSIONS_REQUEST_CAMERA = 1
    }
}
