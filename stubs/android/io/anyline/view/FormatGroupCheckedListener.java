// Stand-in for the format dialog's radio group listener of the Anyline document-scanner UI (not served; its siblings
// are the committed listeners in src/main/java/io/anyline/view): the single formats can be chosen only while
// "selected formats" is checked.
package io.anyline.view;

import android.widget.RadioGroup;

/**
 * Checked change listener for the all formats / selected formats radio group of the select format dialog.
 */
class FormatGroupCheckedListener implements RadioGroup.OnCheckedChangeListener {

    /** Reference to the parent class instance. */
    final DocumentScanViewUI scanView;

    FormatGroupCheckedListener(final DocumentScanViewUI scanViewInstance){
        this.scanView = scanViewInstance;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId){
        boolean selectedFormats = this.scanView.selectedFormatsRadio.isChecked();
        this.scanView.a4CheckBox.setEnabled(selectedFormats);
        this.scanView.complimentSlipCheckBox.setEnabled(selectedFormats);
        this.scanView.businessCardCheckBox.setEnabled(selectedFormats);
        this.scanView.letterCheckBox.setEnabled(selectedFormats);
        this.scanView.customRatioCheckBox.setEnabled(selectedFormats);
        this.scanView.customRatioShortSideInput.setEnabled(selectedFormats);
        this.scanView.customRatioLongSideInput.setEnabled(selectedFormats);
    }
}
