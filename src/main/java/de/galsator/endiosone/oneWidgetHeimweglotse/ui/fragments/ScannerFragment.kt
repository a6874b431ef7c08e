/*
 * Scans QR codes from the camera preview and checks that a scanned URL has the configured host and
 * lat and long query values that parse as floats. Once the user accepts such a URL, it opens a map
 * view intent built from the user's location and those coordinates. The camera source and detector
 * are built in onViewCreated, started in onResume, stopped in onPause and released in onDestroy.
 * Detections arrive through onBarcodeDetected, where the dialog field and the detectionBlocked
 * flag let only one dialog open at a time; the dialog's dismiss listener resets both. When no
 * location is known at acceptance, location updates are requested and onLocationResult finishes
 * the job from lastUrlScanned.
 */
package de.galsator.endiosone.oneWidgetHeimweglotse.ui.fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.barcode.Barcode

import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.oneWidgetHeimweglotse.R
import de.galsator.onewidgetpixolus.utils.BarcodeGraphic
import de.galsator.onewidgetpixolus.utils.BarcodeGraphicTracker
import de.galsator.onewidgetpixolus.utils.BarcodeTrackerFactory
import de.galsator.endiosone.oneWidgetHeimweglotse.utils.OneWidgetHeimweglotseSingleBarcodeDetector
import de.galsator.onewidgetpixolus.utils.camera.CameraSource
import de.galsator.onewidgetpixolus.utils.camera.CameraSourcePreview
import de.galsator.onewidgetpixolus.utils.camera.GraphicOverlay
import de.galsator.endiosone.oneWidgetHeimweglotse.utils.location.OneWidgetHeimweglotseLocationCallBack
import de.galsator.endiosone.oneWidgetHeimweglotse.utils.location.OneWidgetHeimweglotseOnSingleLocationResultListener

import org.koin.android.ext.android.inject
import org.koin.ext.isFloat
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The fragment is both the barcode listener handed to BarcodeTrackerFactory in initQRDetector and
 * the location listener handed to OneWidgetHeimweglotseLocationCallBack in requestLocationUpdates.
 */
class ScannerFragment : Fragment(), BarcodeGraphicTracker.BarcodeUpdateListener, OneWidgetHeimweglotseOnSingleLocationResultListener {


    private val logger: OneLogger by inject()
    private val logTag = ScannerFragment::class.java.simpleName
    /**
     * Lazy, because getString needs the fragment attached to a context; the value is first read
     * during URL verification, after the view exists.
     */
    private val hostName by lazy { getString(R.string.one_widget_heimweglotse_host) }
    private val latParamName by lazy { getString(R.string.one_widget_heimweglotse_query_parameter_lat) }
    private val longParamName by lazy { getString(R.string.one_widget_heimweglotse_query_parameter_long) }
    /**
     * One request covers all three permissions, and allPermissionGranted is true only when every
     * entry is granted.
     */
    private val permissions = arrayOf(Manifest.permission.CAMERA,  Manifest.permission.ACCESS_FINE_LOCATION,  Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Assigned by initQRDetector from onViewCreated; onResume, startScanning and onDestroy read it
     * and depend on that having run.
     */
    private lateinit var cameraSource: CameraSource

    @LayoutRes
    fun layoutId(): Int = R.layout.one_widget_heimweglotse_scanner

    /**
     * Non-null while a dialog from showErrorDialog is open; onBarcodeDetected ignores detections
     * until the dismiss listener sets it back to null.
     */
    internal var dialog: OneDialog? = null
    /**
     * Holds the URL only after the user accepts it; null means no map request is pending for
     * onLocationResult.
     */
    private var lastUrlScanned: String? = null
    /**
     * Latest location from onLocationResult; when set, accepting a URL opens the map at once
     * instead of requesting updates.
     */
    private var userLocation: Location? = null
    /**
     * compareAndSet lets only the first of competing detection callbacks through, which covers the
     * gap before the dialog field is assigned inside runOnUiThread.
     */
    private val detectionBlocked = AtomicBoolean(false)
    /**
     * The client and callback are kept together so removeLocationUpdates can unregister exactly
     * the callback that was registered.
     */
    private var locationClient: FusedLocationProviderClient? = null
    private var locationCallBack: OneWidgetHeimweglotseLocationCallBack? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId(),container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initQRDetector must run first: it looks up the overlay in the now existing view and
        // assigns cameraSource, which startScanning passes to the preview.
        initQRDetector()
        startScanning()
    }

    override fun onResume() {
        super.onResume()
        logger.d(logTag, "onResume")
        // Without all permissions the preview stays off; onRequestPermissionsResult starts it
        // through startScanning once everything is granted.
        if (allPermissionGranted()) {
            view!!.findViewById<CameraSourcePreview>(R.id.cameraPreview).start(cameraSource, view!!.findViewById<GraphicOverlay<BarcodeGraphic>>(R.id.graphicOverlay))
        }
    }

    override fun onPause() {
        super.onPause()
        logger.d(logTag, "onPause")
        view!!.findViewById<CameraSourcePreview>(R.id.cameraPreview).stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        logger.d(logTag, "onDestroy")
        // Releasing the camera and unregistering the location callback stops both from reporting
        // to a destroyed fragment.
        cameraSource.release()
        removeLocationUpdates()
    }

    private fun allPermissionGranted(): Boolean {
        return permissions.all {
            ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun initQRDetector() {
        val requireContext = requireContext()
        val barcodeDetector = OneWidgetHeimweglotseSingleBarcodeDetector(requireContext)

        val graphicOverlay  = view!!.findViewById<GraphicOverlay<BarcodeGraphic>>(R.id.graphicOverlay)
        // MultiProcessor gets one tracker per detected code from the factory, which receives the
        // overlay for drawing and this fragment as the update listener.
        barcodeDetector.setProcessor(
                MultiProcessor.Builder(BarcodeTrackerFactory(graphicOverlay, this@ScannerFragment)).build()
        )

        // Only logged; the camera source is still built.
        if (!barcodeDetector.isOperational) {
            logger.e(logTag, "Detector dependencies are not yet available.")
        }

        // Requests a 1600x1024 preview at 15 fps with continuous-video focus.
        cameraSource = CameraSource.Builder(context, barcodeDetector)
            .setFacing(0)
            .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
            .setRequestedPreviewSize(1600, 1024)
            .setRequestedFps(15.0f)
            .build()
    }

    /**
     * Replaces semicolons so Uri query parsing sees them as separators, e.g. "?lat=1.5;long=2.5"
     * becomes "?lat=1.5&long=2.5" and yields two parameter names instead of one.
     */
    private fun normalizeUrlQuery(url: String): String = url.replace(";", "&")

    private fun verifyUrlSignature(url: String): Boolean {
        // The validity check runs on the raw string; the normalized form is used only for host and
        // query parsing.
        if (!URLUtil.isValidUrl(url))  {
            return false
        }

        val uri = Uri.parse(normalizeUrlQuery(url))

        //verify if hostname matches
        if (uri.host != hostName) {
            return false
        }
        //verify if query parameters lat,lng exists
        val queryParameterNames = uri.queryParameterNames
        if (queryParameterNames.contains(latParamName) && queryParameterNames.contains(longParamName)){

            val latValue: String? = uri.getQueryParameter(latParamName)
            val lngValue: String? = uri.getQueryParameter(longParamName)

            return (latValue == null || latValue.isFloat())
                    && (lngValue == null || lngValue.isFloat())
        } else
            return false
    }

    override fun onBarcodeDetected(barcode: Barcode) {
        // The detector reports on every frame while a code stays in view. A set flag suppresses
        // further handling until the dialog's dismiss listener clears it.
        if (dialog == null && detectionBlocked.compareAndSet(false, true)) {
            logger.d(logTag, "onBarcodeDetected: " + barcode.rawValue)
            showDialog(barcode)
        }
    }

    /**
     * Every update replaces userLocation, but the URL is verified again and the map opened only
     * when the user has accepted a URL.
     */
    override fun onLocationResult(locationResult: LocationResult) {
        userLocation = locationResult.lastLocation

        if (null != lastUrlScanned) {
            if (verifyUrlSignature(lastUrlScanned!!)) {
                showLocationInMapApplication(lastUrlScanned!!, locationResult.lastLocation)
            } else {
                //show error dialog
                showErrorDialog(getString(R.string.one_widget_heimweglotse_qr_code_could_not_be_read),
                        getString(R.string.one_widget_heimweglotse_close),
                        { dialog?.dismiss() })
            }
        }
    }

    /**
     * Only a code in URL format can lead to the map; every other format gets the single-button
     * error dialog.
     */
    private fun showDialog(barcode: Barcode) {

        val errorMessage = getString(R.string.one_widget_heimweglotse_qr_code_could_not_be_read)
        val errorButtonText = getString(R.string.one_widget_heimweglotse_close)
        val errorFunction: () -> Unit = { dialog?.dismiss() }

        when (barcode.valueFormat) {
            Barcode.URL -> {
                val url = barcode.rawValue
                // A failed check shows a dialog whose button dismisses it, and that dismissal
                // unblocks detection through the dismiss listener.
                if (!this.verifyUrlSignature(url)) {
                    //show unknown error dialog
                    showErrorDialog(errorMessage, errorButtonText, errorFunction)
                } else {
                    // Cleared until the user confirms: the accept function below stores it, so
                    // onLocationResult acts only on a URL that was accepted.
                    lastUrlScanned = null
                    val message = getString(R.string.one_widget_heimweglotse_url_result)
                    val accept = getString(R.string.one_widget_heimweglotse_ok)
                    val reject = getString(R.string.one_widget_heimweglotse_abort)
                    // The accept action stores the URL, opens the map with a cached location or
                    // requests updates when none is known, then dismisses, which unblocks
                    // detection.
                    val function: () -> Unit = {
                        lastUrlScanned = barcode.rawValue
                        val location = userLocation
                        if (location != null) {
                            showLocationInMapApplication(barcode.rawValue, location)
                        } else {
                            //request location updates
                            requestLocationUpdates()
                        }
                        dialog?.dismiss()
                    }
                    // The reject button only dismisses, so the URL is never stored and
                    // onLocationResult will not act on it.
                    showErrorDialog(message, accept, function, reject)
                }
            }
            else -> {
                showErrorDialog(errorMessage, errorButtonText, errorFunction)
            }
        }
    }

    /**
     * Reads the target coordinates from the normalized URL, the same form verifyUrlSignature
     * checked.
     */
    private fun showLocationInMapApplication(url: String, location: Location) {
        val uri = Uri.parse(normalizeUrlQuery(url))
        val latValue: String? = uri.getQueryParameter(latParamName)
        val lngValue: String? = uri.getQueryParameter(longParamName)

        // The template takes four arguments in this order: user latitude, user longitude, then the
        // scanned lat and long values.
        val uriString = getString(R.string.one_widget_heimweglotse_map_location_template, location.latitude.toString(), location.longitude.toString(), latValue, lngValue)

        val locUri = Uri.parse(uriString)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = locUri
        }

        val packageManager = activity?.packageManager
        // The intent is started only when some activity resolves it; otherwise nothing happens and
        // no ActivityNotFoundException is raised.
        if (packageManager != null && intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun openMapUrl(barcode: Barcode) {

        val url = if(barcode.rawValue.contains("geo")) barcode.rawValue else "geo:${barcode.geoPoint.lat},${barcode.geoPoint.lng}"
        val myIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(myIntent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (grantResults.isEmpty()) {
            // The request was interrupted, nothing to evaluate
            return
        }

        // Repeat requests below reuse this code, so their results also come back through this
        // method.
        if (requestCode == PERMISSIONS_REQUEST_CAMERA_AND_LOCATION) {
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                startScanning() // all permissions granted, start scanning and request the location
                requestLocationUpdates()
            } else {
                // Only CAMERA and ACCESS_FINE_LOCATION entries are examined;
                // ACCESS_COARSE_LOCATION gets no handling of its own.
                for (index in grantResults.indices) {
                    val permission = permissions[index]
                    if (permission == Manifest.permission.CAMERA) {
                        if (shouldShowRequestPermissionRationale(permission)) {
                            // The user may still be asked, so one more request is sent.
                            requestPermissions(arrayOf(Manifest.permission.CAMERA), PERMISSIONS_REQUEST_CAMERA_AND_LOCATION)
                        } else {
                            // The permission was denied permanently, point the user to the app settings.
                            showCameraRationalePermissionDialog()
                            logger.d(logTag, "permission denied with Don`t ask again")
                        }
                    }
                    if (permission == Manifest.permission.ACCESS_FINE_LOCATION) {
                        if (shouldShowRequestPermissionRationale(permission)) {
                            // The user may still be asked, so one more request is sent.
                            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), PERMISSIONS_REQUEST_CAMERA_AND_LOCATION)
                        } else {
                            // The permission was denied permanently, point the user to the app settings.
                            showLocationRationalePermissionDialog()
                            logger.d(logTag, "permission denied with Don`t ask again")
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the UI thread; this dialog is not stored in the dialog field, so it does not affect
     * detection blocking.
     */
    private fun showCameraRationalePermissionDialog() {
        activity?.runOnUiThread {
            val dialog = OneDialog(requireContext())
            dialog.setTitle(getString(R.string.one_widget_heimweglotse_access_camera_title))
            dialog.setMessage(getString(R.string.one_widget_heimweglotse_access_camera_message))
            dialog.setPositiveButton(getString(R.string.one_widget_heimweglotse_ok)) { navigateToSettings() }
            dialog.setNegativeButton(getString(R.string.one_widget_heimweglotse_do_not_allow)) {           onNegativeButtonPressed()           }
            dialog.show()
        }
    }

    /**
     * Same flow as the camera dialog: OK opens the app settings, the negative button leaves the
     * scanner.
     */
    private fun showLocationRationalePermissionDialog() {
        activity?.runOnUiThread {
            val dialog = OneDialog(requireContext())
            dialog.setTitle(getString(R.string.one_widget_heimweglotse_access_location_title))
            dialog.setMessage(getString(R.string.one_widget_heimweglotse_access_location_message))
            dialog.setPositiveButton(getString(R.string.one_widget_heimweglotse_ok)) { navigateToSettings() }
            dialog.setNegativeButton(getString(R.string.one_widget_heimweglotse_do_not_allow)) {           onNegativeButtonPressed()           }
            dialog.show()
        }
    }

    internal fun onNegativeButtonPressed() {
        // Pops the navigation host's back stack, which leaves this screen.
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).popBackStack()
    }

    /**
     * Opens this app's details page in system settings so the user can grant the denied
     * permission; back in the fragment, onResume starts the preview if all permissions are then
     * granted.
     */
    internal fun navigateToSettings() {
        with(Intent()) {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", requireActivity().packageName, null)
            requireContext().startActivity(this)
        }
    }

    /**
     * Shared builder for all scan result dialogs: an empty button text leaves that button out, so
     * the default negativeText gives a one-button dialog. The dismiss listener is the only place
     * that clears the dialog field and detectionBlocked.
     */
    private fun showErrorDialog(text: String, positiveText: String, listener: () -> Unit, negativeText: String = "") {
        activity?.runOnUiThread {
            dialog = OneDialog(requireContext())
            dialog?.apply {
                setTitle(text)
                if (positiveText.isNotEmpty()) {
                    setPositiveButton(positiveText, listener)
                }

                if (negativeText.isNotEmpty()) {
                    setNegativeButton(negativeText) { dismiss() }
                }
                setOnDismissListener {
                    this@ScannerFragment.dialog = null
                    detectionBlocked.set(false)
                }
                show()
            }
        }
    }

    /**
     * Called from onViewCreated and again after all permissions are granted.
     */
    private fun startScanning() {
        //verify if permission are granted
        if (allPermissionGranted()) {
            view!!.findViewById<CameraSourcePreview>(R.id.cameraPreview).start(cameraSource, view!!.findViewById<GraphicOverlay<BarcodeGraphic>>(R.id.graphicOverlay))
        } else {
            requestPermissions(permissions, PERMISSIONS_REQUEST_CAMERA_AND_LOCATION)
        }
    }

    /**
     * Any earlier callback is removed before the new one is registered, so at most one stays
     * active; updates are delivered on the calling thread's looper.
     */
    private fun requestLocationUpdates() {
        activity?.let { activity ->
            val fusedLocationProviderClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity)

            val oneWidgetHeimweglotseLocationCallBack = OneWidgetHeimweglotseLocationCallBack(fusedLocationProviderClient, this)
            removeLocationUpdates()
            locationClient = fusedLocationProviderClient
            locationCallBack = oneWidgetHeimweglotseLocationCallBack
            // Specifies the type of location updates you want
            fusedLocationProviderClient.requestLocationUpdates(getLocationRequest(), oneWidgetHeimweglotseLocationCallBack,  Looper.myLooper())
        }
    }

    /**
     * Only the callback is cleared; the client stays set until requestLocationUpdates replaces it.
     */
    private fun removeLocationUpdates() {
        locationCallBack?.let { locationClient?.removeLocationUpdates(it) }
        locationCallBack = null
    }

    /**
     * High-accuracy updates about every 5000 ms, never faster than 3000 ms (5000 / 5 * 3), and
     * only after 10 m of movement.
     */
    private fun getLocationRequest(): LocationRequest = LocationRequest().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            // Sets the desired interval for active location updates. This interval is
            // inexact. You may not receive updates at all if no location sources are available, or
            // you may receive them slower than requested. You may also receive updates faster than
            // requested if other applications are requesting location at a faster interval.
            interval = UPDATE_INTERVAL
            fastestInterval = UPDATE_FASTEST_INTERVAL
            smallestDisplacement =  SMALLEST_DISPLACEMENT
        }

    companion object {
        /**
         * A single code covers the first request and every repeat request.
         */
        private const val PERMISSIONS_REQUEST_CAMERA_AND_LOCATION = 1

        /**
         * The desired interval for location updates. Inexact. Updates may be more or less frequent.
         */
        private const val UPDATE_INTERVAL: Long = 5000

        /**
         * The fastest rate for active location updates. Updates will never be more frequent
         * than this value.
         */
        private const val UPDATE_FASTEST_INTERVAL = UPDATE_INTERVAL / 5 * 3 // 3 sec

        /**
         * The minimum displacement between location updates in metres
         */
        private const val SMALLEST_DISPLACEMENT = 10F // 10m
    }
}
