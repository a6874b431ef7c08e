package io.anyline.view;

import android.content.DialogInterface;

/**
 * Handle a dialog click by notifying the listener about the cancellation.
 */
class CancelDialogClickListener implements DialogInterface.OnClickListener {

    /** Reference to the parent class instance. */
    final DocumentScanViewUI scanView;

    CancelDialogClickListener(final DocumentScanViewUI scanViewInstance){
        this.scanView = scanViewInstance;
    }

    /**
     * Call the listener and dismiss the dialog.
     *
     * @param dialogInterface interface object of the current dialog instance
     * @param which which dialog button was pressed, e.g. ok, cancel
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The listener is optional; the dialog is dismissed either way.
        if(this.scanView.listener != null){
            this.scanView.listener.onCancel();
        }
        dialogInterface.dismiss();
    }

}
