package io.anyline.view;

import android.view.View;

/**
 * Handle clicks of the text items in the bottom bar.
 */
class BottomBarExtensionClickListener implements View.OnClickListener {
    // Attributes
    /** Reference to the parent class instance. */
    final DocumentScanViewUI scanView;
    /** Index of the clicked extension. */
    final int extensionIndex;

    /**
     * Initialize.
     *
     * @param scanViewInstance reference to the parent class
     * @param extensionIndexParam index of the clicked control
     */
    BottomBarExtensionClickListener(
            final DocumentScanViewUI scanViewInstance,
            final int extensionIndexParam
    ){
        this.scanView = scanViewInstance;
        this.extensionIndex = extensionIndexParam;
    }

    /**
     * Handle click event.
     *
     * @param v the view that was clicked
     */
    @Override
    public void onClick(final View v){
        // false marks an extension item rather than a control. The same index selects the config
        // entry and is passed on.
        DocumentScanViewUI.handleBottomBarControl(
                this.scanView,
                this.scanView.config.getBottomBarExtensionControl(this.extensionIndex),
                this.extensionIndex,
                false
        );
    }
}
