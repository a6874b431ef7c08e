package io.anyline.view;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener for dismissing a dialog.
 */
class DialogDismissClickListener implements View.OnClickListener {

    /** Reference to the parent class instance. */
    final DocumentScanViewUI scanView;
    /** Reference to the dialog. */
    final Dialog dialog;

    /**
     * Initialize.
     *
     * @param scanViewInstance reference to the parent class
     * @param dialogParam reference to the dialog instance
     */
    DialogDismissClickListener(
            final DocumentScanViewUI scanViewInstance,
            final Dialog dialogParam
    ){
        this.scanView = scanViewInstance;
        this.dialog = dialogParam;
    }

    /**
     * Handle close click by hiding the dialog and updating the `dialogShowing` flag in the main library.
     *
     * @param v the view that was clicked
     */
    @Override
    public void onClick(final View v){
        // The flag is cleared together with the dismiss, so the parent's dialogShowing matches
        // what is on screen.
        this.scanView.dialogShowing = false;
        this.dialog.dismiss();
    }

}
