// Stand-in for the size dialog's "original size" listener of the Anyline document-scanner UI (not served; its
// siblings are the committed Reduce*OptionClickListener files in src/main/java/io/anyline/view).
package io.anyline.view;

import android.view.View;
import android.widget.RadioButton;

/**
 * Click listener for selecting the `original size` option in the reduce picture size options dialog.
 */
class ReduceNoSizeOptionClickListener implements View.OnClickListener {

    /** Reference to the parent class instance. */
    final DocumentScanViewUI scanView;
    final RadioButton noSizeButton;
    final RadioButton smallSizeButton;
    final RadioButton mediumSizeButton;
    final RadioButton largeSizeButton;
    final RadioButton customSizeButton;

    ReduceNoSizeOptionClickListener(
            final DocumentScanViewUI scanViewInstance,
            final RadioButton noSizeButtonParam,
            final RadioButton smallSizeButtonParam,
            final RadioButton mediumSizeButtonParam,
            final RadioButton largeSizeButtonParam,
            final RadioButton customSizeButtonParam){
        this.scanView = scanViewInstance;
        this.noSizeButton = noSizeButtonParam;
        this.smallSizeButton = smallSizeButtonParam;
        this.mediumSizeButton = mediumSizeButtonParam;
        this.largeSizeButton = largeSizeButtonParam;
        this.customSizeButton = customSizeButtonParam;
    }

    @Override
    public void onClick(final View v){
        this.noSizeButton.setChecked(true);
        this.smallSizeButton.setChecked(false);
        this.mediumSizeButton.setChecked(false);
        this.largeSizeButton.setChecked(false);
        this.customSizeButton.setChecked(false);
        DocumentScanViewUI.hideKeyboard(DocumentScanViewUI.appContext, this.noSizeButton);
        this.scanView.customSizeInput.clearFocus();
    }
}
