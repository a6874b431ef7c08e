package io.anyline.view;

import android.view.View;
import android.widget.RadioButton;

/**
 * Click listener for selecting the `Large` size option in the reduce picture size options dialog.
 */
class ReduceLargeOptionClickListener implements View.OnClickListener {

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
    /** Reference to the `customSizeButton` button.*/
    final RadioButton customSizeButton;

    /**
     * The same five buttons are passed to every option listener, so each listener can set the
     * whole group's state on its own.
     */
    ReduceLargeOptionClickListener(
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

    /**
     * Handle click event by checking the large size radio button, unchecking the others and clearing focus from the
     * custom size input.
     *
     * @param v the view that was clicked
     */
    @Override
    public void onClick(final View v){
        // Every button's state is set explicitly, so exactly one option (Large) is checked
        // afterwards, whatever was checked before.
        this.noSizeButton.setChecked(false);
        this.smallSizeButton.setChecked(false);
        this.mediumSizeButton.setChecked(false);
        this.largeSizeButton.setChecked(true);
        this.customSizeButton.setChecked(false);
        // Choosing a preset closes any keyboard left open for the custom size input.
        DocumentScanViewUI.hideKeyboard(DocumentScanViewUI.appContext, this.largeSizeButton);
        // Focus leaves the custom size input, so typing no longer goes to that field.
        this.scanView.customSizeInput.clearFocus();
    }

}
