// Stand-in for the size dialog's custom size field listener of the Anyline document-scanner UI (not served; its
// siblings are the committed Reduce*OptionClickListener files in src/main/java/io/anyline/view): touching the
// custom size field chooses the custom size.
package io.anyline.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

/**
 * Touch listener for the custom size input of the reduce picture size options dialog.
 */
class ReduceSizeTouchListener implements View.OnTouchListener {

    /** Reference to the parent class instance. */
    final DocumentScanViewUI scanView;
    final RadioButton noSizeButton;
    final RadioButton smallSizeButton;
    final RadioButton mediumSizeButton;
    final RadioButton largeSizeButton;
    final RadioButton customSizeButton;

    ReduceSizeTouchListener(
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

    /** The touch still reaches the field, so it takes the focus and the keyboard opens. */
    @Override
    public boolean onTouch(final View v, final MotionEvent event){
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.isEnabled()) {
            this.noSizeButton.setChecked(false);
            this.smallSizeButton.setChecked(false);
            this.mediumSizeButton.setChecked(false);
            this.largeSizeButton.setChecked(false);
            this.customSizeButton.setChecked(true);
        }
        return false;
    }
}
