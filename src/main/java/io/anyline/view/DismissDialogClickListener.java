package io.anyline.view;

import android.content.DialogInterface;

/**
 * Dialog button click listener for just dismissing the dialog.
 */
class DismissDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * The argument is ignored; it exists only so the signature matches the other listeners.
     */
    DismissDialogClickListener(final DocumentScanViewUI scanViewInstance){}

    /**
     * Just dismiss dialog.
     *
     * @param dialogInterface interface object of the current dialog instance
     * @param which which dialog button was pressed, e.g. ok, cancel
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which){
        dialogInterface.dismiss();
    }

}
