/*
 * Lets the user record a reading for the meter passed in through navigation arguments, either by
 * scanning it with the camera or by typing it in, then forwards the meter model with the reading
 * to the next destination. onViewCreated sets up the MeterReadingView from the meter's kind, digit
 * counts and single or double counter setting, and wires the scan, torch, manual, next and apply
 * buttons. The CameraListener fills the counter text views from scan results, and the next button
 * copies that text into args.meter. The apply button first validates the typed fields through
 * checkDetails. The camera is enabled in onResume and disabled in onPause; a missing camera
 * permission is requested on scan, and a refusal can lead to a dialog that offers settings or
 * going back.
 */
package de.galsator.onewidgetpixolus.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs

import com.lorlebex.meterreading.BarcodeReadingResult
import com.lorlebex.meterreading.BarcodeReadingViewListener
import com.lorlebex.meterreading.Metadata
import com.lorlebex.meterreading.MeterAppearance
import com.lorlebex.meterreading.MeterReadingResult
import com.lorlebex.meterreading.MeterReadingView
import com.lorlebex.meterreading.MeterReadingViewListener

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.OneEditText
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.onewidgetpixolus.BreadCrumb
import de.galsator.onewidgetpixolus.R
import de.galsator.onewidgetpixolus.models.OneWidgetMeterModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OneWidgetLorlebexMeterScanFragment : Fragment() {

     /**
      * Resolved by navArgs; the listeners below write counterScan and counterDoubleScan into
      * args.meter and pass that model to the meterToNumber direction.
      */
     private val args : OneWidgetLorlebexMeterScanFragmentArgs by navArgs()
     private var counterDouble = false
     private var customerNumber = ""
    private var counterType = ""

    /**
     * Request code sent with the camera permission request and matched again in
     * onRequestPermissionsResult.
     */
    val PERMISSIONS_REQUEST_ENABLE_CAMERA = 128
    /**
     * A single instance is registered below for the meter, barcode and camera view callbacks of
     * the scanner.
     */
    private val cameraListener = CameraListener()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.one_widget_lorlebex_meter_scan, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Position 1 in the breadcrumb highlights the second title of the reading flow.
        val breadCrumbTitles = resources.getStringArray(R.array.zaehlerstand_breadcrumb_titles)
        this.requireView().findViewById<BreadCrumb>(R.id.breadCrumb).setCrumbTitles(breadCrumbTitles)
        this.requireView().findViewById<BreadCrumb>(R.id.breadCrumb).setSelectedPosition(1)

        // Listeners are attached here, before onResume enables the view, so that no early callback
        // is missed.
        this.requireView().findViewById<MeterReadingView>(R.id.meterreadingview).setMeterReadingViewListener(cameraListener)
        this.requireView().findViewById<MeterReadingView>(R.id.meterreadingview).setBarcodeReadingViewListener(cameraListener)
        this.requireView().findViewById<MeterReadingView>(R.id.meterreadingview).setCameraViewListener(cameraListener)

        val meterModel = args.meter

        val cardBackgroundColor = ThemeComponent.attributes.app.background.solid
        this.requireView().findViewById<OneTextView>(R.id.code_info).setBackgroundColor(cardBackgroundColor)

        // The second manual field is shown only for double meters; checkDetails and the apply
        // button read it only in that case too.
        if(meterModel.isDouble){
            this.requireView().findViewById<OneEditText>(R.id.manuelDoubleEditText).visibility = View.VISIBLE
        }else{
            this.requireView().findViewById<OneEditText>(R.id.manuelDoubleEditText).visibility = View.GONE
        }

        if(meterModel != null){
            // Maps the meter kind text to the scanner appearance: "mechanical_white" and "lcd" map
            // directly, and any other value, including an unknown one, falls back to
            // MECHANICAL_BLACK.
            var appearance: MeterAppearance  = when(meterModel.kind){
                "mechanical_white" -> {
                    MeterAppearance.MECHANICAL_WHITE
                }
                "lcd" -> {
                    MeterAppearance.LCD
                }
                else -> {
                    MeterAppearance.MECHANICAL_BLACK
                }
            }
            this.requireView().findViewById<MeterReadingView>(R.id.meterreadingview).setMeterAppearance(appearance)
            // Integer and fraction digit counts come from the model and tell the scanner how the
            // reading is shaped.
            this.requireView().findViewById<MeterReadingView>(R.id.meterreadingview).setIntegerDigits(meterModel.meterInteger)
            this.requireView().findViewById<MeterReadingView>(R.id.meterreadingview).setFractionDigits(meterModel.fraction)
            Log.d("Meter", "isDouble?" + meterModel.isDouble)
            // With two counters the scanner can report two results at once, which is the double
            // branch in onScanReadings.
            if(meterModel.isDouble){
                this.requireView().findViewById<MeterReadingView>(R.id.meterreadingview).setNumberOfCounters(2)
            }else{
                this.requireView().findViewById<MeterReadingView>(R.id.meterreadingview).setNumberOfCounters(1)
            }

        }

        val date = Date();
        // The pattern gives a two-digit day and month and a four-digit year, separated by dots,
        // with German locale rules.
        val formatter = SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
        val strDate = formatter.format(date);

        this.requireView().findViewById<OneTextView>(R.id.dateText).setText("Ablesedatum: "+strDate)

        // Scanning needs the runtime camera permission; if it is missing, the view is enabled
        // later from onRequestPermissionsResult once the user grants it.
        this.requireView().findViewById<OneButton>(R.id.scanButton).setOnClickListener {
            if (ActivityCompat.checkSelfPermission(requireContext(),
                            Manifest.permission.CAMERA
                    ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), PERMISSIONS_REQUEST_ENABLE_CAMERA)
            }else{
                this.requireView().findViewById<MeterReadingView>(R.id.meterreadingview).enableView()
            }

        }

        // The torch state follows the switch directly; there is no separate stored flag.
        this.requireView().findViewById<Switch>(R.id.lightSwitch).setOnCheckedChangeListener { buttonView, isChecked ->
            this.requireView().findViewById<MeterReadingView>(R.id.meterreadingview).setTorchOn(isChecked)
        }

        // Switches to manual entry by hiding the scanner layout and stopping the camera; onResume
        // still calls enableView whichever layout is visible.
        this.requireView().findViewById<OneButton>(R.id.manualButton).setOnClickListener {
            (this.requireView().findViewById<LinearLayout>(R.id.manuelLayout)).visibility = View.VISIBLE
            (this.requireView().findViewById<RelativeLayout>(R.id.meterReadingLayout)).visibility = View.GONE
            this.requireView().findViewById<MeterReadingView>(R.id.meterreadingview).disableView()
        }

        //------------------- Weiter Button  ----------------------------//
        val contextStyle = ContextThemeWrapper(this.context, R.style.OneEventsButton_Contact)
        // The next button is built in code with a themed context and added to button_layout
        // further down.
        val button = OneButton(contextStyle)
        val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        button.cornerRadius = 6
        button.text = context?.getText(R.string.agree_next)
        button.setLayoutParams(lp)

        // Navigates only when the first scanned reading is non-empty; for a double meter,
        // counterText2 is copied without a check, so it can be empty if only one result was
        // scanned.
        button.setOnClickListener {
            var counter = this.requireView().findViewById<OneTextView>(R.id.counterText).text.toString()
            if(counter.length > 0){
                var meterModel = args.meter
                meterModel.counterScan = this.requireView().findViewById<OneTextView>(R.id.counterText).text.toString()

                if(meterModel.isDouble){
                    meterModel.counterDoubleScan = this.requireView().findViewById<OneTextView>(R.id.counterText2).text.toString()
                }
                Log.d("Scan","doubleScanButton:"+meterModel.counterDoubleScan)
                // The host context is cast to Activity to look up the nav host that owns this
                // flow.
                val navigationController = Navigation.findNavController(context as Activity, R.id.one_widget_lorlebex_nav_host_fragment)
                navigationController.navigate(
                        OneWidgetLorlebexMeterScanFragmentDirections.meterToNumber(meterModel)
                )
            }
        }

        this.requireView().findViewById<LinearLayout>(R.id.button_layout ).addView(button)

        //------------------- Apply Button  ----------------------------//

        this.requireView().findViewById<OneButton>(R.id.applyButton).setOnClickListener {
            val meterModel = args.meter

            // Nothing is written to the model unless every required manual field has text.
            if (checkDetails(meterModel)) {
                if(meterModel.isDouble){
                    meterModel.counterDoubleScan = this.requireView().findViewById<OneEditText>(R.id.manuelDoubleEditText).getEditableText().toString()
                }


                meterModel.counterScan = this.requireView().findViewById<OneEditText>(R.id.manuelEditText).getEditableText().toString()
                Log.d("Scan","doubleScanAppply:"+meterModel.counterDoubleScan)
                val navigationController = Navigation.findNavController(context as Activity, R.id.one_widget_lorlebex_nav_host_fragment)
                navigationController.navigate(
                        OneWidgetLorlebexMeterScanFragmentDirections.meterToNumber(meterModel)
                )

            }
        }
    }

    /**
     * Checks every required field before returning, so all errors show at once; for example, a
     * double meter with both fields empty gets two error messages and the method returns false.
     */
    private fun checkDetails(meterModel: OneWidgetMeterModel): Boolean {
        var flag = true
        var counter = this.requireView().findViewById<OneEditText>(R.id.manuelEditText).text.toString();

        if (counter.length === 0) {
            this.requireView().findViewById<OneEditText>(R.id.manuelEditText).setError("Bitte geben Sie Ihre Zählerstand an");
            flag = false;
        }

        // The second field is required only for double meters, matching its visibility set in
        // onViewCreated.
        if(meterModel.isDouble){
            var counterDouble = this.requireView().findViewById<OneEditText>(R.id.manuelDoubleEditText).text.toString();
            if (counterDouble.length === 0) {
                this.requireView().findViewById<OneEditText>(R.id.manuelDoubleEditText).setError("Bitte geben Sie Ihre zweiten Zählerstand an");
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Restarts the scanner each time the fragment returns to the foreground; focus is requested so
     * the root view can take key input.
     */
    override fun onResume() {
        super.onResume()
        this.requireView().findViewById<MeterReadingView>(R.id.meterreadingview).enableView()
        view?.setFocusableInTouchMode(true)
        view?.requestFocus()
    }

    override fun onPause() {
        // The camera is stopped before super.onPause so it is released while the view is still
        // attached.
        this.requireView().findViewById<MeterReadingView>(R.id.meterreadingview).disableView()
        super.onPause()
    }

    override fun onRequestPermissionsResult( requestCode: Int,
                                             permissions: Array<String>,
                                             grantResults: IntArray
    ) {
        // Only the first grant result is checked, because the request in the scan listener asks
        // for the camera alone.
        if (requestCode == PERMISSIONS_REQUEST_ENABLE_CAMERA) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.requireView().findViewById<MeterReadingView>(R.id.meterreadingview).enableView()
            } else {
                // If the user denied the request and Android reports no rationale to show, nothing
                // happens and the scanner stays off.
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    showRationalePermissionDialog()
                }
            }
        }
    }

    /**
     * Calling disableView then enableView restarts the camera view after the configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val meterReadingView = this.requireView().findViewById<MeterReadingView>(R.id.meterreadingview)
        if (meterReadingView != null) {
            meterReadingView.disableView()
            meterReadingView.enableView()
        }
    }

    private fun showRationalePermissionDialog() {
        (this.activity)?.runOnUiThread {
            val context = requireContext()
            val alertBuilder = OneDialog(context)
            alertBuilder.setTitle(R.string.one_widget_lorlebex_access_camera_title)
            alertBuilder.setMessage(
                getString(R.string.one_widget_lorlebex_access_camera_message)
            )
            // Positive opens the app's system settings so the permission can be granted there;
            // negative leaves this screen.
            alertBuilder.setPositiveButton(
                getString(R.string.one_widget_lorlebex_ok)
            ) { navigateToSettings() }
            alertBuilder.setNegativeButton(
                getString(R.string.one_widget_lorlebex_do_not_allow)
            ) { onNegativeButtonPressed() }
            alertBuilder.show()
        }

    }

    /**
     * Builds an application-details settings intent for this package, identified by a "package"
     * URI made from the package name.
     */
    internal fun navigateToSettings() {
        val activity = activity
        if (activity != null) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", activity.packageName, null)
            requireContext().startActivity(intent)
        }
    }
    /**
     * Pops the nav back stack, returning to the previous step of the flow.
     */
    internal fun onNegativeButtonPressed() {
        val activity = activity
        if (activity != null) {
            Navigation.findNavController(activity, R.id.one_widget_lorlebex_nav_host_fragment).popBackStack()
        }
    }

    /**
     * Receives the scanner callbacks and writes recognised readings into the fragment's text
     * views.
     */
    private inner class CameraListener : MeterReadingViewListener, BarcodeReadingViewListener {
        override fun onFirstDetection(meterReadingView: MeterReadingView) {
        }

        override fun onScanBarcodes(meterReadingView: MeterReadingView, results: List<BarcodeReadingResult>,
                                    image: Bitmap, metadata: Metadata) {
            // Handle barcode detection.
            if (results.size > 0) {
                val result = results[0]
            }
        }

        /**
         * Only exactly one result, or exactly two for a double meter, is taken; zero results, two
         * on a single meter, or three or more leave the views unchanged and scanning continues.
         */
        override fun onScanReadings(meterReadingView: MeterReadingView, results: List<MeterReadingResult>,
                                    image: Bitmap, metadata: Metadata) {
            // Handle meter detection.
            if (results.size == 1) {
                // The raw reading string fills counterText, which the next button later copies
                // into counterScan.
                val result = results[0]
                // Display result.
                this@OneWidgetLorlebexMeterScanFragment.requireView().findViewById<OneTextView>(R.id.counterText).text = result.rawReadingString()

                // Stop after first reading detected.
                meterReadingView.disableView()
            } else if (args.meter.isDouble && results.size == 2) {
                // The first result goes to counterText and the second to counterText2, which is
                // made visible only here.
                val result1 = results[0]
                val result2 = results[1]
                // Display results
                this@OneWidgetLorlebexMeterScanFragment.requireView().findViewById<OneTextView>(R.id.counterText).text = result1.rawReadingString()
                this@OneWidgetLorlebexMeterScanFragment.requireView().findViewById<OneTextView>(R.id.counterText2).visibility = View.VISIBLE
                this@OneWidgetLorlebexMeterScanFragment.requireView().findViewById<OneTextView>(R.id.counterText2).text = result2.rawReadingString()

                // Stop after first reading detected.
                meterReadingView.disableView()
            }
        }

        override fun onCameraViewCameraReady(meterReadingView: MeterReadingView) {
            // Ready to receive input from the camera.
        }

        override fun onCameraViewLayoutChanged(meterReadingView: MeterReadingView,
                                               changed: Boolean,
                                               left: Int,
                                               top: Int,
                                               right: Int,
                                               bottom: Int) {
            // The layout of the camera view has changed.
        }

        /**
         * A camera failure finishes the whole host activity, not just this fragment.
         */
        override fun onCameraViewCameraError(meterReadingView: MeterReadingView) {
            // The camera has encountered an error.
            activity?.finish()
        }
    }
}
