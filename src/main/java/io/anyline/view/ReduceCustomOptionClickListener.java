package io.anyline.view;

import android.view.View;
import android.widget.RadioButton;

/**
 * Click listener for selecting the `Custom` size option in the reduce picture size options dialog.
 */
class ReduceCustomOptionClickListener implements View.OnClickListener {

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
    ReduceCustomOptionClickListener(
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
     * Handle click event by checking the custom size radio button, unchecking the others and clearing focus from the
     * custom size input.
     *
     * @param v the view that was clicked
     */
    @Override
    public void onClick(final View v){
        // Every button's state is set explicitly, so only the Custom option stays checked after
        // the click.
        this.noSizeButton.setChecked(false);
        this.smallSizeButton.setChecked(false);
        this.mediumSizeButton.setChecked(false);
        this.largeSizeButton.setChecked(false);
        this.customSizeButton.setChecked(true);
        // Unlike the preset listeners, this one does not hide the keyboard, since the custom value
        // may still need typing.
        this.scanView.customSizeInput.clearFocus();
    }

}
