package io.anyline.view;

import android.graphics.PorterDuff;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import at.nineyards.anyline.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Fade the arrow of the bottom bar while sliding and start or stop scanning based on the state of the bottom sheet.
 */
class BottomSheetSlideCallback extends BottomSheetBehavior.BottomSheetCallback {
    // Attributes
    /** Reference to the parent class instance. */
    final DocumentScanViewUI scanView;

    /**
     * Initialize.
     *
     * @param scanViewInstance reference to the parent class
     */
    BottomSheetSlideCallback(final DocumentScanViewUI scanViewInstance){
        this.scanView = scanViewInstance;
    }

    /** Update the arrows alpha value based on the slide offset.
     *
     * @param bottomSheet root view of the bottom sheet container
     * @param slideOffset the offset value
     */
    @Override
    public void onSlide(View bottomSheet, float slideOffset){
        // Offsets from 0 (collapsed) to 1 (expanded) map to alpha 255..0. For example, an offset
        // of 0.5 gives (int)127.5 = 127.
        int alpha = (int)(255 * (1.0F - slideOffset));
        int newColor = ColorUtils.setAlphaComponent(this.scanView.config.getColorTintControls(), alpha);
        this.scanView.arrowImage.setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
    }

    /** Based on the new state start or stop the scanning.
     *
     * @param bottomSheet the bottom sheet root view
     * @param newState the state the bottom sheet switches to
     */
    @Override
    public void onStateChanged(View bottomSheet, int newState){
        // Only the two settled states act; dragging and settling states leave scanning unchanged.
        switch(newState){
            case BottomSheetBehavior.STATE_COLLAPSED:
                this.scanView.arrowImage.setImageResource(R.drawable.doc_scan_ui_arrow_up);
                // Collapsing resumes scanning and hides any error message still shown.
                this.scanView.startScanning();
                this.scanView.errorMessageLayout.setVisibility(View.INVISIBLE);
                break;
            case BottomSheetBehavior.STATE_EXPANDED:
                // Expanding pauses scanning and immediately tells the user it is paused.
                this.scanView.stopScanning();
                DocumentScanViewUI.showMessageImmediately(this.scanView, DocumentScanViewUI.appContext.getString(R.string.scanning_paused));
                break;
            default:
                break;
        }
    }

}
