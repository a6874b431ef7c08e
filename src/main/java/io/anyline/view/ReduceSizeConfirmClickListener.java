package io.anyline.view;

import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.RadioButton;

import at.nineyards.anyline.R;

import com.google.android.material.snackbar.Snackbar;

/**
 * Click listener for confirming the new size option in the reduce picture size options dialog.
 */
class ReduceSizeConfirmClickListener implements View.OnClickListener {

    /** Reference to the parent class instance. */
    final DocumentScanViewUI scanView;
    /** Reference to the `noSizeButton` button.*/
    final RadioButton noSizeButton;
    /** Reference to the `smallSizeButton` button.*/
    final RadioButton smallSizeButton;
    /** Reference to the `mediumSizeButton` button.*/
    final RadioButton mediumSizeButton;
    /** Reference to the `largeSizeButton` button.*/
    final RadioButton largeSizeButton;
    /** The bottom bar extension label is only updated when this is false. */
    final Boolean updateLabel;
    /** The index of the clicked bottom bar item, for updating the label text. */
    final int labelIndex;
    /** Reference to the dialog. */
    final Dialog dialog;

    /**
     * No custom button is passed; CUSTOM is chosen when none of the four given buttons is checked.
     */
    ReduceSizeConfirmClickListener(
            final DocumentScanViewUI scanViewInstance,
            final RadioButton noSizeButtonParam,
            final RadioButton smallSizeButtonParam,
            final RadioButton mediumSizeButtonParam,
            final RadioButton largeSizeButtonParam,
            final Boolean updateLabelParam,
            final int labelIndexParam,
            final Dialog dialogParam){
        this.scanView = scanViewInstance;
        this.noSizeButton = noSizeButtonParam;
        this.smallSizeButton = smallSizeButtonParam;
        this.mediumSizeButton = mediumSizeButtonParam;
        this.largeSizeButton = largeSizeButtonParam;
        this.updateLabel = updateLabelParam;
        this.labelIndex = labelIndexParam;
        this.dialog = dialogParam;
    }

    /**
     * Handle the confirm click, setting the new values and updating a bottom bar item label if necessary.
     * After this the reduce picture size dialog is hidden again.
     *
     * @param v the view that was clicked
     */
    @Override
    public void onClick(final View v){
        // Validate input
        if(this.scanView.customSizeInput.getText().toString().length() == 0){
            // Empty input blocks confirmation even when a preset is selected, and the dialog stays
            // open.
            Snackbar.make(this.scanView.customSizeInput, DocumentScanViewUI.appContext.getString(R.string.value_must_not_be_empty), Snackbar.LENGTH_LONG).show();
            this.scanView.customSizeInput.requestFocus();
            return;
        }
        this.scanView.customSizeInput.clearFocus();
        // Set picture size value
        if(this.noSizeButton.isChecked()){
            this.scanView.config.setUserReducePictureSizeOption(DocumentScanViewEnums.ReducePictureSizeOption.NO_REDUCE_SIZE);
        }else if(this.smallSizeButton.isChecked()){
            this.scanView.config.setUserReducePictureSizeOption(DocumentScanViewEnums.ReducePictureSizeOption.SMALL);
        }else if(this.mediumSizeButton.isChecked()){
            this.scanView.config.setUserReducePictureSizeOption(DocumentScanViewEnums.ReducePictureSizeOption.MEDIUM);
        }else if(this.largeSizeButton.isChecked()){
            this.scanView.config.setUserReducePictureSizeOption(DocumentScanViewEnums.ReducePictureSizeOption.LARGE);
        }else{
            // Reached when no preset is checked, including when nothing at all is checked.
            this.scanView.config.setUserReducePictureSizeOption(DocumentScanViewEnums.ReducePictureSizeOption.CUSTOM);
        }
        // Set custom size value
        if(this.scanView.config.getReducePictureSize_AllowChangeCustomSize()){
            // Integer.parseInt throws NumberFormatException for text that is not a whole number or
            // is outside the int range. Only emptiness is checked above.
            this.scanView.config.setUserReducePictureSize_maxSizeCustom(Integer.parseInt(this.scanView.customSizeInput.getText().toString()));
        }
        // Update label
        if(!this.updateLabel){
            // The label is rewritten only when updateLabel is false. labelIndex must be a valid
            // index into extensionLabels.
            this.scanView.extensionLabels[this.labelIndex].setText(Html.fromHtml(this.scanView.getPictureSize()));
        }
        DocumentScanViewUI.hideKeyboard(DocumentScanViewUI.appContext, this.noSizeButton);
        // The flag is cleared together with the dismiss, so dialogShowing matches the dialog's
        // visibility.
        this.scanView.dialogShowing = false;
        this.dialog.dismiss();
    }

}
