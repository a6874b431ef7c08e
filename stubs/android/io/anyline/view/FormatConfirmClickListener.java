// Stand-in for the format dialog's confirm listener of the Anyline document-scanner UI (not served; its siblings are
// the committed listeners in src/main/java/io/anyline/view): keeps the chosen page formats as the user's settings
// and tells the scan plugin the ratios to look for.
package io.anyline.view;

import android.app.Dialog;
import android.text.Html;
import android.view.View;

import at.nineyards.anyline.R;

import com.google.android.material.snackbar.Snackbar;

/**
 * Click listener for the confirm button of the select format dialog.
 */
class FormatConfirmClickListener implements View.OnClickListener {

    /** Reference to the parent class instance. */
    final DocumentScanViewUI scanView;
    /** False when the dialog was opened from the extension, whose label then shows the new formats. */
    final Boolean updateLabel;
    /** Index of the control that opened the dialog. */
    final int labelIndex;
    /** Reference to the dialog. */
    final Dialog dialog;

    FormatConfirmClickListener(
            final DocumentScanViewUI scanViewInstance,
            final Boolean updateLabelParam,
            final int labelIndexParam,
            final Dialog dialogParam){
        this.scanView = scanViewInstance;
        this.updateLabel = updateLabelParam;
        this.labelIndex = labelIndexParam;
        this.dialog = dialogParam;
    }

    @Override
    public void onClick(final View v){
        // Both sides of the custom ratio are needed, so an empty one keeps the dialog open.
        if(this.scanView.customRatioShortSideInput.getText().length() == 0){
            Snackbar.make(this.scanView.customRatioShortSideInput, DocumentScanViewUI.appContext.getString(R.string.value_must_not_be_empty), 0).show();
            this.scanView.customRatioShortSideInput.requestFocus();
            return;
        }
        if(this.scanView.customRatioLongSideInput.getText().length() == 0){
            Snackbar.make(this.scanView.customRatioLongSideInput, DocumentScanViewUI.appContext.getString(R.string.value_must_not_be_empty), 0).show();
            this.scanView.customRatioLongSideInput.requestFocus();
            return;
        }
        DocumentScanViewConfig config = this.scanView.config;
        config.setUserSelectScanFormat(this.scanView.allFormatsRadio.isChecked()
                ? DocumentScanViewEnums.SelectScanFormat.ALL : DocumentScanViewEnums.SelectScanFormat.PREDEFINED);
        config.setUserScanFormat(DocumentScanViewEnums.ScanRatio.A4, this.scanView.a4CheckBox.isChecked());
        config.setUserScanFormat(DocumentScanViewEnums.ScanRatio.COMPLIMENTSLIP, this.scanView.complimentSlipCheckBox.isChecked());
        config.setUserScanFormat(DocumentScanViewEnums.ScanRatio.BUSINESSCARD, this.scanView.businessCardCheckBox.isChecked());
        config.setUserScanFormat(DocumentScanViewEnums.ScanRatio.LETTER, this.scanView.letterCheckBox.isChecked());
        config.setUserScanFormat(DocumentScanViewEnums.ScanRatio.CUSTOMRATIO, this.scanView.customRatioCheckBox.isChecked());
        config.setUserCustomRatioValueShortSide(Integer.parseInt(this.scanView.customRatioShortSideInput.getText().toString()));
        config.setUserCustomRatioValueLongSide(Integer.parseInt(this.scanView.customRatioLongSideInput.getText().toString()));
        this.scanView.updateDocumentRatios();
        if(!this.updateLabel){
            this.scanView.extensionLabels[this.labelIndex].setText(Html.fromHtml(this.scanView.getSelectedFormats()));
        }
        DocumentScanViewUI.hideKeyboard(DocumentScanViewUI.appContext, v);
        this.scanView.dialogShowing = false;
        this.dialog.dismiss();
    }
}
