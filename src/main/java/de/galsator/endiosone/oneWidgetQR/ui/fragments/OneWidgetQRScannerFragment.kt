/*
 * Shows a live camera preview, passes its frames to a barcode detector and answers the first
 * detected code with a dialog. Once the view exists, initQRDetector builds the detector and camera
 * source and startScanning either starts the preview or asks for camera permission; onResume and
 * onPause restart and stop the preview, and onDestroy releases the camera source. Detections
 * arrive through onBarcodeDetected, and the shared dialog field keeps a second result dialog from
 * opening while one is shown. URL results open a web view screen, geo results fire a map intent,
 * and any other value is only displayed.
 */
package de.galsator.endiosone.oneWidgetQR.ui.fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.barcode.Barcode
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.oneWidgetQR.R
import de.galsator.endiosone.oneWidgetQR.utils.BarcodeGraphicTracker
import de.galsator.endiosone.oneWidgetQR.utils.BarcodeTrackerFactory
import de.galsator.endiosone.oneWidgetQR.utils.SingleBarcodeDetector
import de.galsator.onewidgetpixolus.utils.camera.CameraSource
import de.galsator.endiosone.oneWidgetQR.utils.camera.CameraSourcePreview
import de.galsator.endiosone.oneWidgetQR.utils.camera.GraphicOverlay
import org.koin.android.ext.android.inject

/**
 * Registered as the listener of every barcode tracker, so detections reach this fragment through
 * onBarcodeDetected.
 */
class OneWidgetQRScannerFragment : Fragment(), BarcodeGraphicTracker.BarcodeUpdateListener {
    private val logger: OneLogger by inject()
    private val logTag = OneWidgetQRScannerFragment::class.java.simpleName
    fun layoutId(): Int = R.layout.one_widget_qr_scanner

    /**
     * Set in initQRDetector from onViewCreated; onResume, onPause and onDestroy all rely on it
     * being set by then.
     */
    private lateinit var cameraSource: CameraSource
    companion object {
        /**
         * Request code that onRequestPermissionsResult matches to recognise the camera permission
         * answer.
         */
        private const val PERMISSIONS_REQUEST_CAMERA = 1
    }
    /**
     * Non-null exactly while a result dialog is open; the dismiss listener resets it to null,
     * which lets the next detection show a dialog again.
     */
    internal var dialog: OneDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before startScanning, which starts the preview with cameraSource; both need the
        // inflated view, so they run here and not in onCreateView.
        initQRDetector()
        startScanning()
    }

    override fun onResume() {
        super.onResume()
        logger.d(logTag, "onResume")
        // Restarts the preview that onPause stopped, but only when permission is already granted.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            view!!.findViewById<CameraSourcePreview>(R.id.cameraPreview).start(cameraSource, view!!.findViewById(R.id.graphicOverlay))
        }
    }

    private fun initQRDetector() {

        val context = requireContext()
        val barcodeDetector = SingleBarcodeDetector(context)
        val graphicOverlay =  view!!.findViewById<GraphicOverlay>(R.id.graphicOverlay)
        // The factory receives the overlay and this fragment, so each tracker it creates can draw
        // on the overlay and report detections back here.
        val barcodeFactory = BarcodeTrackerFactory(graphicOverlay, this)
        barcodeDetector.setProcessor(MultiProcessor.Builder(barcodeFactory).build())
        // A non-operational detector is only logged; the camera source is still built and started.
        if (!barcodeDetector.isOperational) {
            logger.e(logTag, "Detector dependencies are not yet available.")
        }


        // Creates the camera source; the high preview resolution helps the detector
        // to read small barcodes.
        val builder = CameraSource.Builder(context, barcodeDetector)
            .setFacing(0)
            .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
            .setRequestedPreviewSize(1600, 1024)
            .setRequestedFps(30.0f)
        cameraSource = builder.build()
    }

    private fun startScanning() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            view!!.findViewById<CameraSourcePreview>(R.id.cameraPreview).start(cameraSource, view!!.findViewById(R.id.graphicOverlay))

        } else {
            // The answer arrives in onRequestPermissionsResult, which calls startScanning again if
            // permission was granted.
            requestPermissions(arrayOf(Manifest.permission.CAMERA), PERMISSIONS_REQUEST_CAMERA)
        }
    }


    override fun onBarcodeDetected(barcode: Barcode) {
        activity?.runOnUiThread {
            // Detections that arrive while a dialog is already open are dropped.
            if (dialog != null) return@runOnUiThread
            logger.d(logTag, "onBarcodeDetected: ${barcode.rawValue}")
            showDialog(barcode)
        }
    }

    private fun showDialog(barcode: Barcode) {
        // An empty button text means that button is not added below, so the non-URL, non-geo
        // branch ends up with a single close button.
        var title = ""

        var positiveButton = ""

        var negativeButton = ""

        // Chooses the title, button texts and positive action from the value format; for a URL,
        // for example, the positive button opens the web view and then dismisses.
        val listener: () -> Unit = when (barcode.valueFormat) {
            Barcode.URL ->  {
                    title = getString(R.string.one_widget_qr_url_result)

                    positiveButton = getString(R.string.one_widget_qr_ok)

                    negativeButton = getString(R.string.one_widget_qr_abort)




                ({
                    openWebUrl(barcode.rawValue)
                    dialog?.dismiss()
                })
            }
            Barcode.GEO -> {

                    title = getString(R.string.one_widget_qr_location_result)

                    positiveButton = getString(R.string.one_widget_qr_ok)

                    negativeButton = getString(R.string.one_widget_qr_abort)

                ({
                    openMapUrl(barcode)
                    dialog?.dismiss()
                })
            }
            else -> {
                title = barcode.rawValue

                positiveButton = getString(R.string.one_widget_qr_close)

                ({ dialog?.dismiss()} )

            }
        }
        activity?.runOnUiThread {
            // A new dialog is built for every accepted detection and stored so the check in
            // onBarcodeDetected sees it.
            dialog = OneDialog(requireContext())
            dialog?.apply {
                setTitle(title)

                if(positiveButton.isNotEmpty())
                    setPositiveButton(positiveButton) {
                        listener.invoke()
                    }

                if(negativeButton.isNotEmpty())
                    setNegativeButton(negativeButton) {
                    dismiss()
                }

                // Each way of closing ends here, clearing the field and re-enabling detection
                // handling.
                setOnDismissListener {
                    dialog = null
                }
                show()
            }

        }
    }

    private fun openWebUrl(barcode: String) {
        findNavController().navigate(R.id.oneWidgetQRWebViewFragment, OneWidgetQRWebViewFragment.getWebViewArgs(barcode))
    }

    private fun openMapUrl(barcode: Barcode) {
        // A raw value that contains "geo" is used as the URI unchanged; otherwise one is built
        // from the point, e.g. lat 52.5 and lng 13.4 give "geo:52.5,13.4".
        val url = if (barcode.rawValue.contains("geo")) {
            barcode.rawValue
        } else {
            "geo:${barcode.geoPoint.lat},${barcode.geoPoint.lng}"
        }

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            // An empty result array is handled like a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScanning()
            } else {
                // When Android says a rationale should be shown, the permission is requested
                // again; otherwise the settings dialog is shown.
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    requestPermissions(
                        arrayOf(Manifest.permission.CAMERA),
                        PERMISSIONS_REQUEST_CAMERA
                    )
                } else {
                    showRationalePermissionDialog()
                    logger.d(logTag, "permission denied with Don`t ask again")
                }
            }
        }
    }

    private fun showRationalePermissionDialog() {
        activity?.runOnUiThread {
            OneDialog(requireContext()).apply {
                setTitle(getString(R.string.one_widget_qr_access_camera_title))

                setMessage(getString(R.string.one_widget_qr_access_camera_message))

                setPositiveButton(getString(R.string.one_widget_qr_ok)) {
                    // The camera can only be enabled from the app's settings page in this case.
                    navigateToSettings()
                }

                setNegativeButton(getString(R.string.one_widget_qr_do_not_allow)) {
                    onNegativeButtonPressed()
                }
                show()
            }
        }
    }

    internal fun onNegativeButtonPressed() {
        // Leaves the scanner by popping the back stack of the host's navigation controller.
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).popBackStack()
    }

    internal fun navigateToSettings() {
        requireContext().startActivity(
            Intent().apply {
                action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // The package URI makes the settings screen open this app's own details page.
                data = Uri.fromParts("package", requireActivity().packageName, null)
            }
        )
    }

    override fun onPause() {
        super.onPause()
        logger.d(logTag, "onPause")
        // Stops the preview while the fragment is not in the foreground; onResume starts it again.
        view!!.findViewById<CameraSourcePreview>(R.id.cameraPreview).stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        logger.d(logTag, "onDestroy")
        // Releases the camera source only when the fragment itself is destroyed, so it survives
        // pause and resume.
        cameraSource.release()
    }
}
