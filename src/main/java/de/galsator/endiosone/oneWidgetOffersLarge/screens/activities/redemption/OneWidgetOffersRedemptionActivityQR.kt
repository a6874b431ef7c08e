/*
 * Redemption screen that scans barcodes with the camera. It redeems the offer only when a scanned
 * value matches the offer id. onCreate builds a detector whose tracker factory reports hits back
 * to this activity, wraps it in a camera source, and then starts the preview or asks for camera
 * permission. The preview starts again in onResume when permission is held and stops in onPause.
 * The camera source is released in onDestroy. A granted permission request restarts scanning, and
 * a denial either asks again or just logs.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.screens.activities.redemption

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.barcode.Barcode
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.dialog.okAlertDialog
import de.galsator.endiosone.oneWidgetOffersLarge.R
import de.galsator.endiosone.oneWidgetOffersLarge.utils.scanner.BarcodeGraphicTracker
import de.galsator.endiosone.oneWidgetOffersLarge.utils.scanner.BarcodeTrackerFactory
import de.galsator.endiosone.oneWidgetOffersLarge.utils.scanner.SingleBarcodeDetector
import de.galsator.onewidgetpixolus.utils.camera.CameraSource
import de.galsator.endiosone.oneWidgetOffersLarge.utils.scanner.camera.CameraSourcePreview
import de.galsator.endiosone.oneWidgetOffersLarge.utils.scanner.camera.GraphicOverlay

class OneWidgetOffersRedemptionActivityQR : OneWidgetOffersBaseRedemptionActivity(), BarcodeGraphicTracker.BarcodeUpdateListener {
    override val layoutId: Int
        get() = R.layout.one_widget_offers_activity_redemption_qr

    private val logTag = OneWidgetOffersRedemptionActivityQR::class.java.simpleName
    private val logger = UtilsComponent.logger

    /**
     * Assigned in initQRDetector, which onCreate calls first. onResume, startScanning and
     * onDestroy all depend on it already being set.
     */
    private lateinit var cameraSource: CameraSource

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before startScanning, which hands the camera source to the preview.
        initQRDetector()
        startScanning()
    }

    override fun onResume() {
        super.onResume()
        logger.d(logTag, "onResume")
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Restarts the preview after onPause stopped it. Without permission this step is
            // skipped, leaving the permission flow to start scanning.
            findViewById<CameraSourcePreview>(R.id.cameraPreview).start(cameraSource, findViewById<GraphicOverlay>(R.id.graphicOverlay))
        }
    }

    private fun initQRDetector() {
        val detector = SingleBarcodeDetector(this)
        // Passing this as the listener is what routes detections to onBarcodeDetected.
        val barcodeFactory = BarcodeTrackerFactory(findViewById<GraphicOverlay>(R.id.graphicOverlay), this)
        detector.setProcessor(MultiProcessor.Builder(barcodeFactory).build())

        // Only logged. The camera source is still built, and scanning starts with the detector as
        // it is.
        if (!detector.isOperational) {
            logger.e(logTag, "Detector dependencies are not yet available.")
        }

        // The preview size and frame rate are requests to the camera source builder, not
        // guaranteed values.
        cameraSource = CameraSource.Builder(this, detector)
            .setFacing(0)
            .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
            .setRequestedPreviewSize(1024, 1024)
            .setRequestedFps(15.0F)
            .build()
    }

    private fun startScanning() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            findViewById<CameraSourcePreview>(R.id.cameraPreview).start(cameraSource, findViewById<GraphicOverlay>(R.id.graphicOverlay))
        } else {
            // The user's answer comes back in onRequestPermissionsResult with this same request
            // code.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), PERMISSIONS_REQUEST_CAMERA)
        }
    }

    /**
     * Switches to the UI thread before showing a dialog or calling redeemOffer. The match is an
     * exact string comparison: with offerId 42, "42" redeems, but "042" or "42 " shows the error
     * dialog with that raw value.
     */
    override fun onBarcodeDetected(barcode: Barcode) {
        logger.d(logTag, "onBarcodeDetected: ${barcode.rawValue}")
        runOnUiThread {
            if (barcode.rawValue == offerId.toString()) {
                redeemOffer()
            } else {
                val dialogTitle = getString(R.string.one_widget_offers_scan_title_error)
                val dialogText = String.format(getString(R.string.one_widget_offers_scan_text_error), barcode.rawValue)
                okAlertDialog(this, dialogTitle, dialogText)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val granted = PackageManager.PERMISSION_GRANTED
        when (requestCode) {
            // grantResults can be empty when the request is interrupted, so it is checked before
            // index 0 is read.
            PERMISSIONS_REQUEST_CAMERA -> if (grantResults.isNotEmpty() && grantResults[0] == granted) {
                startScanning()
            } else {
                // Asks again right away when a rationale should be shown. Otherwise the denial is
                // only logged and the camera preview is never started.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), PERMISSIONS_REQUEST_CAMERA)
                } else {
                    logger.d(logTag, "permission denied with Don`t ask again")
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        logger.d(logTag, "onPause")
        // Only the preview stops here. The camera source is kept so onResume can start it again.
        findViewById<CameraSourcePreview>(R.id.cameraPreview).stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        logger.d(logTag, "onDestroy")
        // Releases the camera source built in onCreate. It must not be started after this point.
        cameraSource.release()
    }

    companion object {
        /**
         * Request code that ties the permission request to its result.
         */
        private const val PERMISSIONS_REQUEST_CAMERA = 1
    }
}
