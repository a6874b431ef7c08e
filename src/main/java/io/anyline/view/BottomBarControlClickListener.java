package io.anyline.view;

import android.view.View;

/**
 * Handle clicks of the bottom bar controls.
 */
class BottomBarControlClickListener implements View.OnClickListener {
    // Attributes
    /** Reference to the parent class instance. */
    final DocumentScanViewUI scanView;
    /** Index of the clicked control. */
    final int controlIndex;

    /**
     * Initialize.
     *
     * @param scanViewInstance reference to the parent class
     * @param controlIndexParam index of the clicked control
     */
    BottomBarControlClickListener(
            final DocumentScanViewUI scanViewInstance,
            final int controlIndexParam
    ){
        this.scanView = scanViewInstance;
        this.controlIndex = controlIndexParam;
    }

    /**
     * Handle click event.
     *
     * @param v the view that was clicked
     */
    @Override
    public void onClick(final View v){
        // true marks a bottom bar control. The same index selects the control from config and is
        // passed on.
        DocumentScanViewUI.handleBottomBarControl(
                this.scanView,
                this.scanView.config.getBottomBarControl(this.controlIndex),
                this.controlIndex,
                true
        );
    }
}
