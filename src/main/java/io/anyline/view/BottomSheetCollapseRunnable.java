package io.anyline.view;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Runnable for collapsing the bottom sheet.
 */
class BottomSheetCollapseRunnable implements Runnable {
    // Attributes
    /** Reference to the parent class instance. */
    final DocumentScanViewUI scanView;

    /**
     * Initialize.
     *
     * @param scanViewInstance reference to the parent class
     */
    BottomSheetCollapseRunnable(final DocumentScanViewUI scanViewInstance){
        this.scanView = scanViewInstance;
    }

    /**
     * Update the bottom sheet peek height and state.
     */
    @Override
    public void run(){
        // The peek height is set before collapsing, so the collapsed sheet shows the currently
        // computed visible height.
        this.scanView.bottomSheet.setPeekHeight(this.scanView.getBottomSheetVisiblePartHeight());
        this.scanView.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
