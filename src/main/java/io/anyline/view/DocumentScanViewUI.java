package io.anyline.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import at.nineyards.anyline.R;
import at.nineyards.anyline.camera.CameraController;
import at.nineyards.anyline.camera.CameraOpenListener;
import at.nineyards.anyline.camera.FlashControl;
import at.nineyards.anyline.models.AnylineImage;
import at.nineyards.anyline.util.AssetUtil;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import io.anyline.plugin.document.DocumentScanViewPlugin;
import io.anyline.util.FileUtil;
import io.anyline.util.TransformationUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * View containing the document scanner UI
 */
public class DocumentScanViewUI extends RelativeLayout implements CameraOpenListener {

    public static final String SESSION_FOLDER_ORIGINALS = "original";
    public static final String SESSION_FOLDER_TRANSFORMED = "transformed";
    protected static final String TRANSFORMED_IMAGE_POSTFIX = "-Transformed.jpg";

    /**
     * This is static and overwritten by every constructor, so all instances share the context of
     * the one built last. Dialogs, strings and static helpers all use it.
     */
    static Context appContext;
    static final String logTag = DocumentScanViewUI.class.getSimpleName();

    DocumentScanViewListener listener;
    ScanView scanView;

    LinearLayout arrowPanel;
    ImageView arrowImage;
    DocumentScanViewConfig config;
    /**
     * This is the numeric base for names of resized output files. It is restored from saved state
     * and incremented for each page.
     */
    Long stateFileId;      // local variables to assist with file saving

    FlashView flashView;
    FrameLayout errorMessageLayout;
    private TextView errorMessageView;

    /**
     * The Handler binds to the looper of the constructing thread. Posted runnables such as the
     * message loop and scan resume run on that thread.
     */
    private final Handler handler = new Handler();

    private ImageButton[] bottomBarButtons;
    private TextView[] bottomBarLabels;
    /**
     * -1 means no OK control is configured. updateScanCount and setScanButtonEnabled skip all
     * label and button work in that case.
     */
    private int okControlIndex = -1;
    /**
     * -1 means no manual picture control is configured. Start and stop scanning then leave the
     * bottom bar untouched.
     */
    private int manualPictureIndex = -1;

    private ImageButton[] extensionButtons;
    TextView[] extensionLabels;
    BottomSheetBehavior bottomSheet;

    private JSONObject assetsJson;

    private File fullImageFile;
    private ArrayList<PointF> corners;
    private ArrayList<ScanPage> scanPages = new ArrayList<>();

    private DocumentScanViewPlugin documentPlugin;

    /**
     * While true, further FORMAT and PICTURE_RESIZE clicks are ignored, so at most one of these
     * dialogs is open at a time.
     */
    Boolean dialogShowing = false;

    DocumentScanViewEnums.ReducePictureSizeOption reducePictureSizeOption;
    EditText customSizeInput;
    RadioButton allFormatsRadio;
    RadioButton selectedFormatsRadio;
    CheckBox a4CheckBox;
    CheckBox complimentSlipCheckBox;
    CheckBox businessCardCheckBox;
    CheckBox letterCheckBox;
    CheckBox customRatioCheckBox;
    EditText customRatioShortSideInput;
    EditText customRatioLongSideInput;

    private long lastMessageTime = 0;
    private boolean hideMessageLoopStarted = false;
    private long outlineNotFoundSince = 0;
    private DocumentScanViewPlugin.DocumentError currentError = DocumentScanViewPlugin.DocumentError.UNKNOWN;

    /**
     * Listener interface for the states of the {@link DocumentScanViewUI}.
     * <br>
     * Provide an implementation of this interface to the {@link DocumentScanViewUI} to be notified upon important state changes.
     */
    public interface DocumentScanViewListener {
        /**
         * the user canceled the scanning
         */
        void onCancel();

        /**
         * the scanned pages are handed over for saving
         * @param scanPages a list of {@link ScanPage} containing all information about each
         *                  of the documents captured
         */
        void onSave(ArrayList<ScanPage> scanPages);
    }

    /**
     * Constructor that is called when inflating the {@link DocumentScanViewUI} from a XML file.
     * @param context in the view is inflated
     * @param attrs attributes specified in XML
     */
    public DocumentScanViewUI(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /****************************************************************************/
    /*                                                                          */
    /*                               public methods                             */
    /*                                                                          */
    /****************************************************************************/


    public DocumentScanViewUI(Context context) {
        this(context, null);
    }

    public DocumentScanViewUI(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init later casts getContext() to Activity, so the view must be constructed with an
        // Activity context.
        DocumentScanViewUI.appContext = context;
    }

    public Bundle addSavedInstanceState(Bundle savedInstanceState) {
        // putLong unboxes stateFileId, so calling this before init, while the field is still null,
        // throws NullPointerException.
        savedInstanceState.putLong("StateFileId", stateFileId);
        savedInstanceState.putParcelableArrayList("StateScanResult", this.scanPages);
        return savedInstanceState;
    }

    /**
     * bottomSheet is created in init, so this and isBottomSheetExpanded are valid only after init.
     */
    public void collapseBottomSheet() {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * initialize the DocumentScanView
     *
     * @param licenseKey the license key
     * @param scanConfig which describes the scanning behaviour
     * @param assetsFile name of the assets file
     * @param savedInstanceState passed to the Activity onCreate method
     */
    public void init(String licenseKey, DocumentScanViewConfig scanConfig, String assetsFile, Bundle savedInstanceState) {
        JSONObject assetsJson;
        try {
            assetsJson = AssetUtil.getAnylineAssetsJson(appContext, assetsFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        init(licenseKey, scanConfig, assetsJson, savedInstanceState);
    }

    public boolean isBottomSheetExpanded() {
        return bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    /**
     * Callback for camera open failure.
     * <br>
     * If the camera can not be opened a {@link RuntimeException} is thrown.
     *
     * @param e the exception that caused the error
     */
    @Override
    public void onCameraError(Exception e) {
        // The camera error is rethrown unchecked on the thread that reports it.
        throw new RuntimeException(e);
    }

    /**
     * Callback for successful camera opening, logs the frame resolution.
     *
     * @param cameraController  the cameraController that was opened
     * @param width             the width of the used camera preview frames
     * @param height            the height of the used camera preview frames
     */
    @Override
    public void onCameraOpened(CameraController cameraController, int width, int height) {
        Log.d(logTag, "Camera opened successfully. Frame resolution " + width + " x " + height);
    }

    /**
     * init resets listener to null, so a listener set before init is lost. Call this after init.
     */
    public void setDocumentScanViewListener(DocumentScanViewListener documentScanViewListener) {
        this.listener = documentScanViewListener;
    }

    /**
     * start scanning, unless the bottom sheet is expanded
     */
    public void startScanning() {
        Log.d(logTag, "startScanning");

        // Scanning is not restarted while the bottom sheet is expanded. The manual picture button
        // keeps whatever state it had.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            return;
        }

        //enable the manual picture button
        if (manualPictureIndex >= 0) {
            bottomBarButtons[manualPictureIndex].setEnabled(true);
            bottomBarButtons[manualPictureIndex].setColorFilter(config.getColorTintManualPictureButton());
        }

        // start the view
        scanView.start();
    }

    /**
     * stop scanning.
     */
    public void stopScanning() {
        Log.d(logTag, "stopScanning");

        //disable the manual picture button
        if (manualPictureIndex >= 0) {
            bottomBarButtons[manualPictureIndex].setEnabled(false);
            bottomBarButtons[manualPictureIndex].setColorFilter(config.getColorTintControlsDisabled());
        }

        // pause the view
        scanView.stop();
    }

    /****************************************************************************/
    /*                                                                          */
    /*                               package methods                            */
    /*                                                                          */
    /****************************************************************************/

    /**
     * handles a click on a control of the bottom bar or of its extension
     */
    static void handleBottomBarControl(DocumentScanViewUI documentScanView, DocumentScanViewEnums.BottomBarControl control, final int index, Boolean isBottomBarLayout) {

        /***
         * CANCEL asks for confirmation if pages were already scanned
         */
        if (control == DocumentScanViewEnums.BottomBarControl.CANCEL) {
            // ask confirmation if images where already taken in case of multiple pages scanning mode
            if (documentScanView.scanPages.size() > 0) {

                // force confirmation of canceling
                AlertDialog.Builder builder = new AlertDialog.Builder(documentScanView.scanView.getContext());

                // This dialog appears only when pages already exist. Cancelling then goes through
                // the positive button's listener instead of calling onCancel directly.
                builder.setTitle(documentScanView.getResources().getString(R.string.confirm));
                builder.setMessage(documentScanView.getResources().getString(R.string.force_cancel_app));
                builder.setPositiveButton(documentScanView.getResources().getString(R.string.yes), new CancelDialogClickListener(documentScanView));
                builder.setNegativeButton(documentScanView.getResources().getString(R.string.no), new DismissDialogClickListener(documentScanView));
                AlertDialog alert = builder.create();
                alert.show();
                return;
            }
            // if no scan happened yet, just do the normal cancel
            if (documentScanView.listener != null) {
                // With no pages yet, cancelling needs no confirmation. Without a listener the
                // click does nothing.
                documentScanView.listener.onCancel();
            }
            return;
        }

        /***
         * OK hands the scanned pages over for saving
         */
        else if (control == DocumentScanViewEnums.BottomBarControl.OK) {
            // OK hands over the current list of pages, even if it is empty.
            documentScanView.notifySave();
            return;

        }

        /***
         * FLASH
         */
        else if (control == DocumentScanViewEnums.BottomBarControl.FLASH) {
            // toggle flash mode
            documentScanView.flashView.toggleMode();

                /* update the icons */

            // handle control in bottom bar
            if (isBottomBarLayout) {
                // The icon is read after toggleMode so it shows the new mode. The tooltip stays
                // for 3000 ms.
                documentScanView.bottomBarButtons[index].setImageResource(documentScanView.getImageResourceFlashMode());
                if (documentScanView.flashView.getActiveMode() == FlashControl.Mode.AUTO) {
                    documentScanView.showTooltip(documentScanView.bottomBarButtons[index], appContext.getString(R.string.flash_mode_auto), 3000, Tooltip.Gravity.TOP);
                } else if (documentScanView.flashView.getActiveMode() == FlashControl.Mode.OFF) {
                    documentScanView.showTooltip(documentScanView.bottomBarButtons[index], appContext.getString(R.string.flash_mode_off), 3000, Tooltip.Gravity.TOP);
                } else {
                    documentScanView.showTooltip(documentScanView.bottomBarButtons[index], appContext.getString(R.string.flash_mode_on), 3000, Tooltip.Gravity.TOP);
                }
            }

            // handle control in the extension layout of the button
            else {
                // Extension controls show the mode as an HTML label instead of a tooltip.
                documentScanView.extensionButtons[index].setImageResource(documentScanView.getImageResourceFlashMode());
                documentScanView.extensionLabels[index].setText(Html.fromHtml(documentScanView.getFlashMode()));
            }
        }

        /***
         * SCAN MOD toggle between single page or multipage
         */
        else if (control == DocumentScanViewEnums.BottomBarControl.SCAN_MODE) {

            if (documentScanView.config.getScanMode() == DocumentScanViewEnums.ScanMode.SINGLE_PAGE) {
                documentScanView.config.setUserScanMode(DocumentScanViewEnums.ScanMode.MULTIPLE_PAGES);
                if (isBottomBarLayout) {
                    documentScanView.showTooltip(documentScanView.bottomBarButtons[index], appContext.getString(R.string.scan_mode_multiple_pages), 3000, Tooltip.Gravity.TOP);
                }
            } else {
                documentScanView.config.setUserScanMode(DocumentScanViewEnums.ScanMode.SINGLE_PAGE);
                if (isBottomBarLayout) {
                    documentScanView.showTooltip(documentScanView.bottomBarButtons[index], appContext.getString(R.string.scan_mode_single_page), 3000, Tooltip.Gravity.TOP);
                }
            }

            /* update the icons */
            // handle control in bottom bar
            if (isBottomBarLayout) {
                documentScanView.bottomBarButtons[index].setImageResource(documentScanView.getImageResourceScanMode());
            }

            // handle control in the extension layout of the button
            else {
                documentScanView.extensionButtons[index].setImageResource(documentScanView.getImageResourceScanMode());
                documentScanView.extensionLabels[index].setText(Html.fromHtml(documentScanView.getScanMode()));
            }
        }

        /***
         * MANUAL PICTURE button is used to pause the scanning use the current frame and do the document analysis
         */
        else if (control == DocumentScanViewEnums.BottomBarControl.MANUAL_PICTURE) {
            // Scanning is stopped first, which also disables the manual button, so the live scan
            // cannot run alongside the triggered corner detection.
            documentScanView.stopScanning();
            Log.i(logTag, "skipped reason - code: manual picture button pushed");
            documentScanView.documentPlugin.triggerPictureCornerDetection();
        }

        /***
         * SELECT ALLOWED IMAGE RATIO
         */
        else if (control == DocumentScanViewEnums.BottomBarControl.FORMAT) {
            if (!documentScanView.dialogShowing) {
                // The dialog is built on the shared static context, which is the context of the
                // last view constructed.
                final Dialog dialog = new Dialog(appContext);
                documentScanView.dialogShowing = true;
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.format_dialog);

                // set the dialog to be keyboard friendly
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                //initialise dialog views
                final RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.rg);
                documentScanView.allFormatsRadio = (RadioButton) dialog.findViewById(R.id.rbAllFormats);
                documentScanView.selectedFormatsRadio = (RadioButton) dialog.findViewById(R.id.rbSelectedFormats);

                documentScanView.a4CheckBox = (CheckBox) dialog.findViewById(R.id.cbA4);
                documentScanView.complimentSlipCheckBox = (CheckBox) dialog.findViewById(R.id.cbCS);
                documentScanView.businessCardCheckBox = (CheckBox) dialog.findViewById(R.id.cbBC);
                documentScanView.letterCheckBox = (CheckBox) dialog.findViewById(R.id.cbLetter);
                documentScanView.customRatioCheckBox = (CheckBox) dialog.findViewById(R.id.cbCustomRatio);
                documentScanView.customRatioShortSideInput = (EditText) dialog.findViewById(R.id.etCustomRatioValueShortSide);
                documentScanView.customRatioLongSideInput = (EditText) dialog.findViewById(R.id.etCustomRatioValueLongSide);

                // set the values according to the stored configuration
                documentScanView.allFormatsRadio.setChecked((documentScanView.config.getSelectScanFormat() == DocumentScanViewEnums.SelectScanFormat.ALL));
                documentScanView.selectedFormatsRadio.setChecked((documentScanView.config.getSelectScanFormat() == DocumentScanViewEnums.SelectScanFormat.PREDEFINED));
                documentScanView.a4CheckBox.setChecked(documentScanView.config.getScanFormat(DocumentScanViewEnums.ScanRatio.A4));
                documentScanView.complimentSlipCheckBox.setChecked(documentScanView.config.getScanFormat(DocumentScanViewEnums.ScanRatio.COMPLIMENTSLIP));
                documentScanView.businessCardCheckBox.setChecked(documentScanView.config.getScanFormat(DocumentScanViewEnums.ScanRatio.BUSINESSCARD));
                documentScanView.letterCheckBox.setChecked(documentScanView.config.getScanFormat(DocumentScanViewEnums.ScanRatio.LETTER));
                documentScanView.customRatioCheckBox.setChecked(documentScanView.config.getScanFormat(DocumentScanViewEnums.ScanRatio.CUSTOMRATIO));
                documentScanView.customRatioLongSideInput.setText(String.valueOf(documentScanView.config.getCustomRatioValueLongSide()));
                documentScanView.customRatioShortSideInput.setText(String.valueOf(documentScanView.config.getCustomRatioValueShortSide()));

                // The format checkboxes and ratio inputs are editable only in PREDEFINED mode. The
                // radio group listener switches them when the selection changes.
                documentScanView.a4CheckBox.setEnabled(documentScanView.selectedFormatsRadio.isChecked());
                documentScanView.complimentSlipCheckBox.setEnabled(documentScanView.selectedFormatsRadio.isChecked());
                documentScanView.businessCardCheckBox.setEnabled(documentScanView.selectedFormatsRadio.isChecked());
                documentScanView.letterCheckBox.setEnabled(documentScanView.selectedFormatsRadio.isChecked());
                documentScanView.customRatioCheckBox.setEnabled(documentScanView.selectedFormatsRadio.isChecked());
                documentScanView.customRatioLongSideInput.setEnabled(documentScanView.selectedFormatsRadio.isChecked());
                documentScanView.customRatioShortSideInput.setEnabled(documentScanView.selectedFormatsRadio.isChecked());

                // apply pressed on input or options dialog
                Button dialogButtonOk = (Button) dialog.findViewById(R.id.btnOk);
                dialogButtonOk.setOnClickListener(new FormatConfirmClickListener(documentScanView, isBottomBarLayout, index, dialog));

                Button dialogCancel = (Button) dialog.findViewById(R.id.btnCancel);
                dialogCancel.setOnClickListener(new DialogDismissClickListener(documentScanView, dialog));

                //disable all but one radio groups (by default all formats are selected)
                rg.setOnCheckedChangeListener(new FormatGroupCheckedListener(documentScanView));

                dialog.show();
                // Applied after show(), this makes the dialog span the full width while wrapping
                // its height.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                //add custom ratio value input filter
                InputTextWatcher customRatioInputFilter = new InputTextWatcher(documentScanView, 2);
                // One watcher instance is shared by both ratio inputs.
                documentScanView.customRatioShortSideInput.addTextChangedListener(customRatioInputFilter);
                documentScanView.customRatioLongSideInput.addTextChangedListener(customRatioInputFilter);
            }
        }

        /***
         * SELECT THE PICTURE RESIZE FACTOR
         */
        else if (control == DocumentScanViewEnums.BottomBarControl.PICTURE_RESIZE) {
            if (!documentScanView.dialogShowing) {
                documentScanView.dialogShowing = true;
                final Dialog dialog = new Dialog(appContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.size_dialog);

                // set the dialog to be keyboard friendly
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                //initialize dialog views
                final RadioButton sizeOriginal = (RadioButton) dialog.findViewById(R.id.rbSizeOriginal);
                final RadioButton sizeLarge = (RadioButton) dialog.findViewById(R.id.rbSizeLarge);
                final RadioButton sizeMedium = (RadioButton) dialog.findViewById(R.id.rbSizeMedium);
                final RadioButton sizeSmall = (RadioButton) dialog.findViewById(R.id.rbSizeSmall);
                final RadioButton sizeCustom = (RadioButton) dialog.findViewById(R.id.rbSizeCustom);
                documentScanView.customSizeInput = (EditText) dialog.findViewById(R.id.etCustomSize);

                // set the selected value of the radio button from the current selected scale value
                documentScanView.reducePictureSizeOption = documentScanView.config.getReducePictureSizeOption();
                // This switch depends on the declaration order of ReducePictureSizeOption: 0
                // original, 1 small, 2 medium, 3 large, 4 custom. An ordinal outside 0 to 4 leaves
                // every option unchecked.
                switch (documentScanView.reducePictureSizeOption.ordinal()) {
                    case 0:
                        sizeOriginal.setChecked(true);
                        break;
                    case 1:
                        sizeSmall.setChecked(true);
                        break;
                    case 2:
                        sizeMedium.setChecked(true);
                        break;
                    case 3:
                        sizeLarge.setChecked(true);
                        break;
                    case 4:
                        sizeCustom.setChecked(true);
                }

                // set the custom output size value
                documentScanView.customSizeInput.setText(String.valueOf(documentScanView.config.getReducePictureSize_maxSizeCustom()));

                // if custom size should not be edited disable the EditText
                documentScanView.customSizeInput.setEnabled(documentScanView.config.getReducePictureSize_AllowChangeCustomSize());

                // add scaling value input filter
                InputTextWatcher customSizeInputFilter = new InputTextWatcher(documentScanView, 4);
                documentScanView.customSizeInput.addTextChangedListener(customSizeInputFilter);

                //set scaling value to the textViews of the radio buttons
                sizeSmall.setText(String.format(documentScanView.getResources().getString(R.string.size_small), documentScanView.config.getReducePictureSize_maxSizeSmall()));
                sizeMedium.setText(String.format(documentScanView.getResources().getString(R.string.size_medium), documentScanView.config.getReducePictureSize_maxSizeMedium()));
                sizeLarge.setText(String.format(documentScanView.getResources().getString(R.string.size_large), documentScanView.config.getReducePictureSize_maxSizeLarge()));

                // uncheck custom size radio buttons on custom input scaling click
                documentScanView.customSizeInput.setOnTouchListener(new ReduceSizeTouchListener(documentScanView, sizeOriginal, sizeSmall, sizeMedium, sizeLarge, sizeCustom));

                // if noReduce option pressed uncheck all other radio buttons and set reducePictureSizeOption to NO_REDUCE
                sizeOriginal.setOnClickListener(new ReduceNoSizeOptionClickListener(documentScanView, sizeOriginal, sizeSmall, sizeMedium, sizeLarge, sizeCustom));

                // if lage option pressed uncheck all other radio buttons and set reducePictureSizeOption to LARGE
                sizeLarge.setOnClickListener(new ReduceLargeOptionClickListener(documentScanView, sizeOriginal, sizeSmall, sizeMedium, sizeLarge, sizeCustom));

                // if medium option pressed uncheck all other radio buttons and set reducePictureSizeOption to MEDIUM
                sizeMedium.setOnClickListener(new ReduceMediumOptionClickListener(documentScanView, sizeOriginal, sizeSmall, sizeMedium, sizeLarge, sizeCustom));

                // if small option pressed uncheck all other radio buttons and set reducePictureSizeOption to SMALL
                sizeSmall.setOnClickListener(new ReduceSmallOptionClickListener(documentScanView, sizeOriginal, sizeSmall, sizeMedium, sizeLarge, sizeCustom));

                // if custom option pressed uncheck all other radio buttons and set reducePictureSizeOption to CUSTOM
                sizeCustom.setOnClickListener(new ReduceCustomOptionClickListener(documentScanView, sizeOriginal, sizeSmall, sizeMedium, sizeLarge, sizeCustom));

                // apply pressed on input or options dialog
                Button dialogButtonOk = (Button) dialog.findViewById(R.id.btnOk);
                // This listener, like the option listeners above, takes the buttons in the order
                // original, small, medium, large.
                dialogButtonOk.setOnClickListener(new ReduceSizeConfirmClickListener(documentScanView, sizeOriginal, sizeSmall, sizeMedium, sizeLarge, isBottomBarLayout, index, dialog));

                // cancel changes
                Button dialogCancel = (Button) dialog.findViewById(R.id.btnCancel);
                dialogCancel.setOnClickListener(new DialogDismissClickListener(documentScanView, dialog));

                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * The list itself is handed over, not a copy.
     */
    void notifySave() {
        if (listener != null) {
            listener.onSave(DocumentScanViewUI.this.scanPages);
        }

    }

    int getBottomSheetVisiblePartHeight() {
        // Without extension controls the sheet shows its full height, otherwise only the peek
        // height. init uses this value as the bottom margin of the scan view.
        int format_control_height = getNumberOfBottomBarExtensionControls() == 0 ? (int) getResources().getDimension(R.dimen.bottom_sheet_height) :
                (int) getResources().getDimension(R.dimen.bottom_sheet_peek_height);
        return format_control_height;
    }

    /**
     * build a string array of ratios from the togglable format options
     */
    private Double[] getDocumentRatios() {
        // The short and long sides are swapped if needed, so the custom ratio is never above 1.
        // Example: short 8 and long 5 become 5/8 = 0.625.
        ArrayList<Double> documentRatios = new ArrayList<>();
        double shortSide = config.getCustomRatioValueShortSide();
        double longSide = config.getCustomRatioValueLongSide();
        if (shortSide > longSide) {
            double temp = shortSide;
            shortSide = longSide;
            longSide = temp;
        }
        // A long side of 0 yields a ratio of 1 instead of dividing by zero.
        double customRatio = longSide == 0 ? 1 : shortSide / longSide;

        if (config.getScanFormat(DocumentScanViewEnums.ScanRatio.A4)) {
            documentRatios.add(DocumentScanViewPlugin.DocumentRatio.DIN_AX_PORTRAIT.getRatio());
        }
        if (config.getScanFormat(DocumentScanViewEnums.ScanRatio.COMPLIMENTSLIP)) {
            documentRatios.add(DocumentScanViewPlugin.DocumentRatio.COMPLIMENTS_SLIP_PORTRAIT.getRatio());
        }
        if (config.getScanFormat(DocumentScanViewEnums.ScanRatio.BUSINESSCARD)) {
            documentRatios.add(DocumentScanViewPlugin.DocumentRatio.BUSINESS_CARD_PORTRAIT.getRatio());
        }
        if (config.getScanFormat(DocumentScanViewEnums.ScanRatio.LETTER)) {
            documentRatios.add(DocumentScanViewPlugin.DocumentRatio.LETTER_PORTRAIT.getRatio());
        }
        if (config.getScanFormat(DocumentScanViewEnums.ScanRatio.CUSTOMRATIO)) {
            documentRatios.add(customRatio);
        }

        // if the user declines all formats, use default ratios
        if (documentRatios.size() == 0) {
            // With no format selected, these fixed ratios are used, so the plugin never receives
            // an empty list.
            documentRatios.add(0.31);
            documentRatios.add(0.6);
            documentRatios.add(0.88);
        }
        Double[] documentRatiosArray = new Double[documentRatios.size()];
        documentRatios.toArray(documentRatiosArray);
        return documentRatiosArray;
    }

    /**
     * get a tolerance for every ratio provided with the same array-size
     */
    private double getDocumentRatiosTolerance() {
        // One deviation value applies to every ratio in the list.
        return config.getFormatTolerance();
    }

    /**
     * update the used document ratios to find
     */
    final void updateDocumentRatios() {
        // ALL passes a single midpoint ratio whose allowed deviation covers the whole configured
        // range. PREDEFINED passes the selected ratios with the configured tolerance. Both
        // branches cast the scan view plugin, so it must already be set.
        if (config.getSelectScanFormat() == DocumentScanViewEnums.SelectScanFormat.ALL) {
            ((DocumentScanViewPlugin) scanView.getScanViewPlugin()).setDocumentRatios(getRatioRange());
            ((DocumentScanViewPlugin) scanView.getScanViewPlugin()).setMaxDocumentRatioDeviation(getRatioRangeTolerance());
        } else {
            ((DocumentScanViewPlugin) scanView.getScanViewPlugin()).setDocumentRatios(getDocumentRatios());
            ((DocumentScanViewPlugin) scanView.getScanViewPlugin()).setMaxDocumentRatioDeviation(getDocumentRatiosTolerance());
        }
    }

    /**
     * get the abbrevation of the current flash mode
     */
    private String getFlashMode() {
        if(flashView.getActiveMode() == FlashControl.Mode.AUTO) {
            return appContext.getString(R.string.flash_mode_auto);
        } else if(flashView.getActiveMode() == FlashControl.Mode.OFF) {
            return appContext.getString(R.string.flash_mode_off);
        } else {
            return appContext.getString(R.string.flash_mode_on);
        }
    }

    /**
     * get the correct drawable resource from the current flash mode
     */
    private int getImageResourceFlashMode() {
        if(flashView.getActiveMode() == FlashControl.Mode.AUTO) {
            return R.drawable.doc_scan_ui_flash_auto;
        } else if(flashView.getActiveMode() == FlashControl.Mode.OFF) {
            return R.drawable.doc_scan_ui_flash_off;
        } else {
            return R.drawable.doc_scan_ui_flash_on;
        }
    }

    /**
     * get the correct drawable resource from the current scan mode
     */
    private int getImageResourceScanMode() {
        if (config.getScanMode() == DocumentScanViewEnums.ScanMode.MULTIPLE_PAGES) {
            return R.drawable.doc_scan_ui_mode_multi;
        } else {
            return R.drawable.doc_scan_ui_mode_single;
        }
    }

    /**
     * get the abbrevation of the current scan mode
     */
    private String getScanMode() {
        if (config.getScanMode() == DocumentScanViewEnums.ScanMode.SINGLE_PAGE) {
            return appContext.getString(R.string.scan_mode_single_page);
        } else {
            return appContext.getString(R.string.scan_mode_multiple_pages);
        }
    }

    /**
     * count the bottom bar controls that are not empty
     */
    private int getNumberOfBottomBarControls() {
        int result = 0;
        // The bottom bar has exactly five slots, matching the arrays and the ib0 to ib4 ids used
        // in init.
        for(int i  = 0; i < 5; i++) {
            if(config.getBottomBarControl(i) != DocumentScanViewEnums.BottomBarControl.EMPTY) {
                result++;
            }
        }
        return result;
    }

    /**
     * count the controls in the bottom bar extension that are not empty
     */
    private int getNumberOfBottomBarExtensionControls() {
        int result = 0;
        // The extension has exactly four slots, matching llE0 to llE3 in init.
        for(int i  = 0; i < 4; i++) {
            if(config.getBottomBarExtensionControl(i) != DocumentScanViewEnums.BottomBarControl.EMPTY) {
                result++;
            }
        }
        return result;
    }

    final String getPictureSize() {
        String result;
        DocumentScanViewEnums.ReducePictureSizeOption reducePictureSizeOption = config.getReducePictureSizeOption();
        if (reducePictureSizeOption == DocumentScanViewEnums.ReducePictureSizeOption.NO_REDUCE_SIZE) {
            result = appContext.getString(R.string.size_dont_scale);
        } else if (reducePictureSizeOption == DocumentScanViewEnums.ReducePictureSizeOption.SMALL) {
            result = String.format(getResources().getString(R.string.size_small), config.getReducePictureSize_maxSizeSmall());
        } else if (reducePictureSizeOption == DocumentScanViewEnums.ReducePictureSizeOption.MEDIUM) {
            result = String.format(getResources().getString(R.string.size_medium), config.getReducePictureSize_maxSizeMedium());
        } else if (reducePictureSizeOption == DocumentScanViewEnums.ReducePictureSizeOption.LARGE) {
            result = String.format(getResources().getString(R.string.size_large), config.getReducePictureSize_maxSizeLarge());
        } else if (reducePictureSizeOption == DocumentScanViewEnums.ReducePictureSizeOption.CUSTOM) {
            result = appContext.getString(R.string.size_custom);
        } else {
            result = "";
        }

        // The bold label is HTML and is rendered through Html.fromHtml by the callers.
        result = "<b>" + appContext.getString(R.string.picture_size) + "</b> " + result;
        return result;
    }

    /**
     * build a string containing the abbrevations of all selected format options
     */
    final String getSelectedFormats() {
        String result = "";
        if (config.getSelectScanFormat() == DocumentScanViewEnums.SelectScanFormat.ALL) {
            result += appContext.getString(R.string.scan_portrait_formats);
        } else {
            if (config.getScanFormat(DocumentScanViewEnums.ScanRatio.A4)) {
                result += appContext.getString(R.string.format_a4) + ", ";
            }
            if (config.getScanFormat(DocumentScanViewEnums.ScanRatio.COMPLIMENTSLIP)) {
                result += appContext.getString(R.string.format_compliment_slip) + ", ";
            }
            if (config.getScanFormat(DocumentScanViewEnums.ScanRatio.BUSINESSCARD)) {
                result += appContext.getString(R.string.format_business_card) + ", ";
            }
            if (config.getScanFormat(DocumentScanViewEnums.ScanRatio.LETTER)) {
                result += appContext.getString(R.string.format_letter) + ", ";
            }
            if (config.getScanFormat(DocumentScanViewEnums.ScanRatio.CUSTOMRATIO)) {
                result += appContext.getString(R.string.format_custom_ratio) + ", ";
            }
        }
        // Each selected format appends ", ". Trimming and then dropping the last character turns
        // "A4, Letter, " into "A4, Letter".
        result = result.trim();
        // With nothing selected the string is empty, and this guard prevents substring(0, -1) from
        // throwing.
        if(result.length() > 0) {
            result = result.substring(0, result.length() - 1);
        }
        return "<b>" + appContext.getString(R.string.format_scan) + "</b> " + result;
    }

    /**
     * build the middle of the ratio range spanning all formats of the config
     */
    private Double getRatioRange() {
        // For a minimum of 1/2 and a maximum of 1/1, the midpoint is (0.5 + 1.0) / 2 = 0.75.
        double min = (double) config.getAllFormatsMinRatioWidth() / (double) config.getAllFormatsMinRatioHeight();
        double max = (double) config.getAllFormatsMaxRatioWidth() / (double) config.getAllFormatsMaxRatioHeight();
        return (min + max) / 2;
    }

    /**
     * get a tolerance for every ratio range
     */
    private Double getRatioRangeTolerance() {
        double min = (double) config.getAllFormatsMinRatioWidth() / (double) config.getAllFormatsMinRatioHeight();
        double max = (double) config.getAllFormatsMaxRatioWidth() / (double) config.getAllFormatsMaxRatioHeight();
        // Half the width of the range. Example: (1.0 - 0.5) / 2 = 0.25.
        double base = (max - min) / 2;

        // add five percent to the half range
        double tolerance = base * 0.05;
        // 0.25 plus 5% gives 0.2625, so the accepted band around 0.75 runs from 0.4875 to 1.0125,
        // slightly wider than the configured range.
        return base + tolerance;
    }

    static File saveImageFile(final AnylineImage uncompressedImage, Long stateFileId, final String dirName, final String fileNameEnding) {
        File dirTransformed = new File(appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), dirName);
        // Files are named stateFileId plus the ending, for example 1000 plus "-Transformed.jpg"
        // gives "1000-Transformed.jpg".
        return FileUtil.saveImage(dirTransformed, stateFileId + fileNameEnding, uncompressedImage);
    }

    /**
     * builds the {@link DocumentScanViewUI} and initializes it.
     *
     * @param licenseKey the license key
     * @param scanConfig which describes the scanning behaviour
     * @param assetsJson the content of the assets file
     * @param savedInstanceState of the activity
     */
    public void init(String licenseKey, DocumentScanViewConfig scanConfig, JSONObject assetsJson, Bundle savedInstanceState) {
        // set default listener
        listener = null;

        // retrieve config
        this.config = scanConfig;

        // retrieve assets
        this.assetsJson = assetsJson;

        // SharedPreferences
        scanConfig.getSharedPreferences();

        // invalidate the loaded properties
        config.invalidateProperties();

        // inflate the root view
        LayoutInflater li = ((Activity)getContext()).getLayoutInflater();
        // The layout is attached to this view, so the findViewById calls below search inside it.
        // getContext() must be an Activity or the cast throws.
        li.inflate(R.layout.activity_document_scan_view_ui, this, true);

        // if there is no savedInstanceState, just build a new file name. Otherwise restore it
        if (savedInstanceState != null) {
            // either use provided saved state values
            this.scanPages = savedInstanceState.getParcelableArrayList("StateScanResult");
            // The bundle is expected to come from addSavedInstanceState, which writes both keys.
            // Restoring stateFileId keeps later file names from colliding with pages that already
            // exist.
            this.stateFileId = savedInstanceState.getLong("StateFileId");
        } else {
            // A new session bases its file names on the current time in milliseconds. Each saved
            // page then counts up from this value.
            this.stateFileId = System.currentTimeMillis();
        }

        Log.i(logTag, "------------------------- ++++++++++++++++++++++++++++++++++ init Activity state called");

        // get the scanView which will have the same width and height as the root view containing the camera
        scanView = (ScanView) findViewById(R.id.document_scan_view);

        // set the margin in order to fit properly in the bottom extension
        int format_control_height = getBottomSheetVisiblePartHeight();
        View preview = this.scanView;
        // The bottom margin keeps the preview above the visible part of the bottom sheet.
        if (preview != null && preview.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) preview.getLayoutParams()).setMargins(0, 0, 0, format_control_height);
            preview.requestLayout();
        }

        // we want to know when the camera is open
        scanView.setCameraOpenListener(this);


        // create the variable to house the plugin
        ScanViewPluginConfig documentPluginConf = new ScanViewPluginConfig(appContext.getApplicationContext(), this.assetsJson);
        documentPlugin = new DocumentScanViewPlugin(appContext.getApplicationContext(), documentPluginConf, "Document");

        // setup the scanView with the plugin and the ScanViewPluginConfig
        BaseScanViewConfig documentConfig = new BaseScanViewConfig(appContext.getApplicationContext(), this.assetsJson);
        scanView.setScanViewConfig(documentConfig);
        // updateDocumentRatios below casts getScanViewPlugin(), so the plugin must be set before
        // that call.
        scanView.setScanViewPlugin(documentPlugin);

        // defines stopping camera on valid scan result
        documentPlugin.getScanViewPluginConfig().setCancelOnResult(true);

        // control the flash
        flashView = scanView.getFlashView();

        // hide the flash view
        flashView.hide();

        // set the document ratios based on the options selected
        updateDocumentRatios();

        //set post-processing
        if (config.getPostProcessing()) {
            documentPlugin.setPostProcessingEnabled(true);
        } else {
            documentPlugin.setPostProcessingEnabled(false);
        }

        // register for document plugin result listener
        documentPlugin.addScanResultListener(new DocumentScanViewResultListener(this));


        // get the error message views
        errorMessageLayout = (FrameLayout) findViewById(R.id.error_message_layout);
        errorMessageView = (TextView) findViewById(R.id.error_message);

        //get the bottom bar to apply the background color
        LinearLayout bottomBar = (LinearLayout) findViewById(R.id.llBottomBar);
        View vDivBottom = findViewById(R.id.vDivBottom);
        bottomBar.setVisibility(View.INVISIBLE);
        vDivBottom.setBackgroundColor(config.getColorDivider());
        bottomBar.setBackgroundColor(config.getColorBackgroundBottomBar());
        if (getNumberOfBottomBarControls() == 0) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }
        // set icons and functionality to the bottom bar
        RelativeLayout[] rlIcons = new RelativeLayout[5];
        bottomBarButtons = new ImageButton[5];
        bottomBarLabels = new TextView[5];

        // find the bottom bar controls and icons
        for (int i = 0; i < 5; i++) {
            // Controls are found by generated names (rlIcon0, ib0, tv0 up to index 4). A name
            // missing from the layout resolves to id 0, findViewById then returns null, and the
            // next loop fails.
            rlIcons[i] = (RelativeLayout) findViewById(this.getResources().getIdentifier("rlIcon" + String.valueOf(i), "id", appContext.getPackageName()));
            bottomBarButtons[i] = (ImageButton) findViewById(this.getResources().getIdentifier("ib" + String.valueOf(i), "id", appContext.getPackageName()));
            bottomBarLabels[i] = (TextView) findViewById(this.getResources().getIdentifier("tv" + String.valueOf(i), "id", appContext.getPackageName()));
        }

        // set control icons and prepare controls based on the config file
        for (int i = 0; i < 5; i++) {
            // Labels start hidden. Only the OK label is shown below, and updateScanCount hides it
            // again while there are no pages.
            bottomBarLabels[i].setVisibility(View.INVISIBLE);
            bottomBarButtons[i].setColorFilter(config.getColorTintControls());
            bottomBarButtons[i].setBackgroundColor(config.getColorBackgroundBottomBar());
            bottomBarLabels[i].setTextColor(config.getColorTintControls());

            // hide the button
            if (config.getBottomBarControl(i) == DocumentScanViewEnums.BottomBarControl.EMPTY) {
                // An EMPTY slot is hidden but still receives a weight and a click listener.
                rlIcons[i].setVisibility(View.GONE);
            }
            // set the cancel icon
            else if (config.getBottomBarControl(i) == DocumentScanViewEnums.BottomBarControl.CANCEL) {
                bottomBarButtons[i].setImageResource(R.drawable.doc_scan_ui_cancel);
            }
            // set the ok icon
            else if (config.getBottomBarControl(i) == DocumentScanViewEnums.BottomBarControl.OK) {
                bottomBarButtons[i].setImageResource(R.drawable.doc_scan_ui_ok);
                bottomBarLabels[i].setVisibility(View.VISIBLE);
                // If OK is configured in more than one slot, the last one wins.
                okControlIndex = i;
            }
            // set the flash icon
            else if (config.getBottomBarControl(i) == DocumentScanViewEnums.BottomBarControl.FLASH) {
                bottomBarButtons[i].setImageResource(getImageResourceFlashMode());
            }
            // set the scan mode icon
            else if (config.getBottomBarControl(i) == DocumentScanViewEnums.BottomBarControl.SCAN_MODE) {
                bottomBarButtons[i].setImageResource(getImageResourceScanMode());
            }
            // set the manual picture icon
            else if (config.getBottomBarControl(i) == DocumentScanViewEnums.BottomBarControl.MANUAL_PICTURE) {
                bottomBarButtons[i].setImageResource(R.drawable.doc_scan_ui_shooter);
                bottomBarButtons[i].setColorFilter(config.getColorTintManualPictureButton());
                // The manual picture button uses its own tint, which startScanning and
                // stopScanning switch to and from the disabled tint.
                manualPictureIndex = i;
            }
            // set format icon
            else if (config.getBottomBarControl(i) == DocumentScanViewEnums.BottomBarControl.FORMAT) {
                bottomBarButtons[i].setImageResource(R.drawable.doc_scan_ui_select_format);
            }
            // set redize picture icon
            else if (config.getBottomBarControl(i) == DocumentScanViewEnums.BottomBarControl.PICTURE_RESIZE) {
                bottomBarButtons[i].setImageResource(R.drawable.doc_scan_ui_picture_size);
            }

            // final touch, set the onclick button officially
            bottomBarButtons[i].setOnClickListener(new BottomBarControlClickListener(this, i));
        }

        // assign bottombar layout under lp and apply weight accordingly
        for (int i = 0; i < 5; i++) {
            // This cast requires every rlIcon to sit directly in a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlIcons[i].getLayoutParams();
            lp.weight = config.getBottomBarWidth(i);
            rlIcons[i].setLayoutParams(lp);
        }

        // retrieve the layout of the arrow panel
        arrowPanel = (LinearLayout) findViewById(R.id.llArrowPanel);
        arrowImage = (ImageView) findViewById(R.id.ivArrowPanel);
        //apply background color
        LinearLayout bottomBarExtension = (LinearLayout) findViewById(R.id.llBottomBarExtension);
        View vDiv0 = findViewById(R.id.vDiv0);
        View vDiv1 = findViewById(R.id.vDiv1);
        View vDiv2 = findViewById(R.id.vDiv2);
        View vDiv3 = findViewById(R.id.vDiv3);
        vDiv0.setBackgroundColor(config.getColorDivider());
        vDiv1.setBackgroundColor(config.getColorDivider());
        vDiv2.setBackgroundColor(config.getColorDivider());
        vDiv3.setBackgroundColor(config.getColorDivider());
        arrowImage.setBackgroundColor(config.getColorBackgroundBottomBar());
        arrowImage.setColorFilter(config.getColorTintControls());
        bottomBarExtension.setBackgroundColor(config.getColorBackgroundBottomBar());

        // hide the arrow panel if no extensions are needed
        if (getNumberOfBottomBarExtensionControls() == 0 || getNumberOfBottomBarControls() == 0) {
            // The arrow and extension are hidden when either bar has no controls.
            arrowPanel.setVisibility(View.GONE);
            bottomBarExtension.setVisibility(View.GONE);
        } else {
            arrowPanel.setVisibility(View.VISIBLE);
            bottomBarExtension.setVisibility(View.VISIBLE);
        }

        // set icons and functionality to the extension of the bottom bar
        extensionButtons = new ImageButton[4];
        LinearLayout[] rlExtensions = new LinearLayout[4];
        extensionLabels = new TextView[4];

        // find the extension bottom bar controls and icons
        for (int i = 0; i < 4; i++) {
            rlExtensions[i] = (LinearLayout) findViewById(this.getResources().getIdentifier("llE" + String.valueOf(i), "id", appContext.getPackageName()));
            extensionButtons[i] = (ImageButton) findViewById(this.getResources().getIdentifier("ibE" + String.valueOf(i), "id", appContext.getPackageName()));
            extensionLabels[i] = (TextView) findViewById(this.getResources().getIdentifier("tvE" + String.valueOf(i), "id", appContext.getPackageName()));
            extensionButtons[i].setBackgroundColor(config.getColorBackgroundBottomBar());
        }

        // set control icons and prepare controls based on the config file
        for (int i = 0; i < 4; i++) {
            // hide the button
            if (config.getBottomBarExtensionControl(i) == DocumentScanViewEnums.BottomBarControl.EMPTY) {
                rlExtensions[i].setVisibility(View.GONE);
            } else {
                rlExtensions[i].setVisibility(View.VISIBLE);
                extensionButtons[i].setColorFilter(config.getColorTintControls());
                extensionLabels[i].setTextColor(config.getColorTextBottomBar());
                rlExtensions[i].setBackgroundColor(config.getColorBackgroundBottomBar());

                // set the flash icon
                if (config.getBottomBarExtensionControl(i) == DocumentScanViewEnums.BottomBarControl.FLASH) {
                    extensionButtons[i].setImageResource(getImageResourceFlashMode());
                    extensionLabels[i].setText(Html.fromHtml(getFlashMode()));
                }
                // set the scan mode icon
                else if (config.getBottomBarExtensionControl(i) == DocumentScanViewEnums.BottomBarControl.SCAN_MODE) {
                    extensionButtons[i].setImageResource(getImageResourceScanMode());
                    extensionLabels[i].setText(Html.fromHtml(getScanMode()));
                }
                // set format icon
                else if (config.getBottomBarExtensionControl(i) == DocumentScanViewEnums.BottomBarControl.FORMAT) {
                    extensionButtons[i].setImageResource(R.drawable.doc_scan_ui_select_format);
                    extensionLabels[i].setText(Html.fromHtml(getSelectedFormats()));
                }
                // set redize picture icon
                else if (config.getBottomBarExtensionControl(i) == DocumentScanViewEnums.BottomBarControl.PICTURE_RESIZE) {
                    extensionButtons[i].setImageResource(R.drawable.doc_scan_ui_picture_size);
                    extensionLabels[i].setText(Html.fromHtml(getPictureSize()));
                }
            }
            // final touch, set the onclick button officially
            rlExtensions[i].setOnClickListener(new BottomBarExtensionClickListener(this, i));
        }

        // build the bottom sheet view
        LinearLayout llBottom = (LinearLayout) findViewById(R.id.llBottom);
        // BottomSheetBehavior.from requires llBottom to be a child of a CoordinatorLayout that
        // carries a bottom sheet behavior. Otherwise it throws.
        bottomSheet = BottomSheetBehavior.from(llBottom);
        // The collapse is posted so it runs after the sheet has been laid out.
        llBottom.post(new BottomSheetCollapseRunnable(this));

        // turn off swiping closed
        bottomSheet.setHideable(false);

        // set the arrow function if there are any extensions
        if (getNumberOfBottomBarExtensionControls() > 0) {
            bottomSheet.setBottomSheetCallback(new BottomSheetSlideCallback(this));
        }

        // initially check for scanned images and update label accordingly
        updateScanCount();

        // start the timer for the outline-not-found message
        showErrorMessage(DocumentScanViewPlugin.DocumentError.DOCUMENT_OUTLINE_NOT_FOUND, false);
    }

    final void updateScanCount() {
        if (okControlIndex >= 0) {
            int scanCount = scanPages.size();
            // With no pages, the count label is hidden and OK is disabled, so an empty list cannot
            // be confirmed from this button.
            if (scanCount < 1) {
                bottomBarLabels[okControlIndex].setVisibility(View.INVISIBLE);
                setScanButtonEnabled(false);
            } else {
                bottomBarLabels[okControlIndex].setText(String.valueOf(scanCount));
                bottomBarLabels[okControlIndex].setVisibility(View.VISIBLE);
                setScanButtonEnabled(true);
            }
        }
    }

    private void saveScanPage(String imageLocation, String transformedLocation, List<PointF> points) {
        Log.d(logTag, "saveResultForReturn:" + transformedLocation);
        // The cast requires the caller to pass an ArrayList. Any other List implementation throws
        // ClassCastException here.
        ScanPage scanPage = new ScanPage(imageLocation, transformedLocation, (ArrayList<PointF>) points);
        this.scanPages.add(scanPage);
        // stateFileId advances once per saved page and is kept in the saved state. Resized files
        // from one session therefore never share a name.
        stateFileId++;
    }

    private void setScanButtonEnabled(Boolean enabled) {
        if (okControlIndex >= 0) {
            if (enabled) {
                bottomBarButtons[okControlIndex].setColorFilter(config.getColorTintControls());
            } else {
                bottomBarButtons[okControlIndex].setColorFilter(config.getColorTintControlsDisabled());
            }
            bottomBarButtons[okControlIndex].setEnabled(enabled);
        }
    }

    /**
     * Two timing rules gate every non-forced message. A shake warning younger than 2000 ms cannot
     * be replaced by another error. An outline-not-found report is only shown once it has lasted
     * 2000 ms.
     */
    private void showErrorMessage(DocumentScanViewPlugin.DocumentError error, boolean force) {

        //  if shake triggered and delay is in place, cancel it
        if(error != DocumentScanViewPlugin.DocumentError.SHAKE_DETECTED && currentError == DocumentScanViewPlugin.DocumentError.SHAKE_DETECTED &&
                System.currentTimeMillis() < lastMessageTime + 2000) {
            // Another error arriving within 2000 ms of the shake message returns here. In that
            // case currentError stays SHAKE_DETECTED and the shake text remains visible.
            return;
        }

        // The first outline-not-found after any other error sets outlineNotFoundSince. Later
        // reports keep that start because currentError is updated before the early return.
        // Example: a first report at t=10000 hides every report until t=12000. The call at the end
        // of init records this start without showing anything.
        if(error == DocumentScanViewPlugin.DocumentError.DOCUMENT_OUTLINE_NOT_FOUND) {
            long now = System.currentTimeMillis();
            if(currentError != DocumentScanViewPlugin.DocumentError.DOCUMENT_OUTLINE_NOT_FOUND) {
                outlineNotFoundSince = now;
            }
            currentError = error;
            if(now < outlineNotFoundSince + 2000) {
                return;
            }
        }
        // This is set before the ordinal lookup. An ordinal without a case still counts as the
        // current error, even though nothing is shown.
        currentError = error;

        // message by position of the error in its enum
        String message;
        // Messages are picked by the position of the error in its enum. Reordering or inserting
        // DocumentError constants changes which text appears. Ordinal 8 shows an empty message,
        // and any ordinal above 8 returns silently.
        switch (error.ordinal()) {
            case 0:
                message = appContext.getString(R.string.document_error_outline_not_found);
                break;
            case 1:
                message = appContext.getString(R.string.document_error_skew_too_high);
                break;
            case 2:
                message = appContext.getString(R.string.document_error_too_bright);
                break;
            case 3:
                message = appContext.getString(R.string.document_error_too_dark);
                break;
            case 4:
                message = appContext.getString(R.string.document_error_not_sharp);
                break;
            case 5:
                message = appContext.getString(R.string.document_error_shake);
                break;
            case 6:
                message = appContext.getString(R.string.document_error_closer);
                break;
            case 7:
                message = appContext.getString(R.string.document_error_format);
                break;
            case 8:
                message = "";
                break;
            default:
                return;
        }

        if(force) {
            showMessage(message);
        } else {
            // Only the first non-forced call starts the fade-out loop. From then on the loop
            // reposts itself, so exactly one chain runs, even if showMessage or
            // showMessageImmediately ran before.
            if(!hideMessageLoopStarted) {
                hideMessageLoopStarted = true;
                handler.post(hideMessageRunnable);
            }

            lastMessageTime = System.currentTimeMillis();
            // A new fade-in starts only when no animation is running and the text differs. A
            // repeated identical error therefore does not restart the animation. A different error
            // that arrives during a running fade is dropped for this call.
            if (messageAnimator == null || !(messageAnimator.isRunning() || errorMessageView.getText().equals(message))) {
                errorMessageLayout.setVisibility(View.VISIBLE);
                errorMessageView.setAlpha(0);
                errorMessageView.setText(message);
                errorMessageView.setTextColor(config.getColorTextMessage());
                errorMessageView.getBackground().setColorFilter(config.getColorBackgroundMessage(), PorterDuff.Mode.SRC_IN);

                messageAnimator = ObjectAnimator.ofFloat(errorMessageView, "alpha", 0f, 1f);
                messageAnimator.setDuration(getResources().getInteger(R.integer.error_message_delay));
                messageAnimator.setInterpolator(new DecelerateInterpolator());
                messageAnimator.start();
            }
        }
    }

    private void showMessage(String message) {
        lastMessageTime = System.currentTimeMillis();
        errorMessageLayout.setVisibility(View.VISIBLE);
        errorMessageView.setAlpha(0);
        errorMessageView.setText(message);
        errorMessageView.setTextColor(config.getColorTextMessage());
        errorMessageView.getBackground().setColorFilter(config.getColorBackgroundMessage(), PorterDuff.Mode.SRC_IN);

        // A running fade is cancelled first, so it cannot keep writing alpha after the new
        // animation has started.
        if(messageAnimator != null && messageAnimator.isRunning()) {
            messageAnimator.cancel();
        }
        messageAnimator = ObjectAnimator.ofFloat(errorMessageView, "alpha", 0f, 1f);
        messageAnimator.setDuration(getResources().getInteger(R.integer.error_message_delay));
        messageAnimator.setInterpolator(new DecelerateInterpolator());
        // With REVERSE mode and one repeat, the message fades in and then back out once. The whole
        // animation takes twice the error_message_delay resource.
        messageAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        messageAnimator.setRepeatCount(1);
        messageAnimator.start();
    }

    /**
     * shows the message at once, without animation
     */
    static void showMessageImmediately(DocumentScanViewUI documentScanView, String message) {
        // The animator is cancelled first so it cannot override the alpha of 1 set below.
        if (documentScanView.messageAnimator != null && documentScanView.messageAnimator.isRunning()) {
            documentScanView.messageAnimator.cancel();
        }
        documentScanView.lastMessageTime = System.currentTimeMillis();
        documentScanView.errorMessageLayout.setVisibility(View.VISIBLE);
        documentScanView.errorMessageView.setAlpha(1);
        documentScanView.errorMessageView.setText(message);
        documentScanView.errorMessageView.setTextColor(documentScanView.config.getColorTextMessage());
        documentScanView.errorMessageView.getBackground().setColorFilter(documentScanView.config.getColorBackgroundMessage(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * One animator is shared by the fade-in, fade-out and forced paths, and each of them replaces
     * it. It is null until the first message is animated.
     */
    private ObjectAnimator messageAnimator;

    // fades out the message once its delay has passed and reschedules itself
    private Runnable hideMessageRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable fades the message out once more time has passed since lastMessageTime
            // than the delay_after_successful_scan integer resource. That resource is looked up by
            // name at run time. The same value is used as the reschedule interval.
            if (System.currentTimeMillis() > lastMessageTime + getResources().getInteger(getResources().getIdentifier("delay_after_successful_scan", "integer", appContext.getPackageName()))) {
                // Returning here also skips the reschedule below, so the loop ends and is not
                // started again by 1108.
                if (errorMessageView == null || messageAnimator == null) {
                    return;
                }
                // An alpha of 0 means the fade-out has already finished. Clearing the text lets
                // the text comparison at 1113 treat the next identical error as new and animate it
                // again.
                if (errorMessageView.getAlpha() == 0) {
                    errorMessageView.setText("");
                } else {
                    // The fade starts from the current alpha, so a message caught halfway through
                    // its fade-in does not jump back to fully opaque.
                    messageAnimator = ObjectAnimator.ofFloat(errorMessageView, "alpha", errorMessageView.getAlpha(), 0f);
                    messageAnimator.setDuration(1000);
                    messageAnimator.setInterpolator(new AccelerateInterpolator());
                    messageAnimator.start();
                }
            }
            // The runnable reposts itself on every run, whether or not it faded anything. It keeps
            // polling while the view is attached to its window.
            scheduleHideMessage(DocumentScanViewUI.this, getResources().getIdentifier("delay_after_successful_scan", "integer", appContext.getPackageName()));
        }
    };

    /**
     * This takes a resource id, not milliseconds. The delay is read from that integer resource.
     */
    static void scheduleHideMessage(DocumentScanViewUI documentScanView, int delayResourceId) {
        documentScanView.handler.postDelayed(documentScanView.hideMessageRunnable, documentScanView.getResources().getInteger(delayResourceId));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (hideMessageLoopStarted) {
            handler.post(hideMessageRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(hideMessageRunnable);
        super.onDetachedFromWindow();
    }

    static void showDocumentError(DocumentScanViewUI documentScanView, DocumentScanViewPlugin.DocumentError error) {
        documentScanView.showErrorMessage(error, false);
    }

    static void showDocumentError(DocumentScanViewUI documentScanView, DocumentScanViewPlugin.DocumentError error, boolean force) {
        documentScanView.showErrorMessage(error, force);
    }

    // keeps a page whose image files were saved
    static void addPictureToUI(DocumentScanViewUI documentScanView, String imageLocation, String transformedLocation, List<PointF> points) {
        documentScanView.saveScanPage(imageLocation, transformedLocation, points);
    }

    static void hideKeyboard(Context ctx, View mEditText) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Here the delay is given directly in milliseconds.
     */
    static void scheduleResume(DocumentScanViewUI documentScanViewUI, int delay) {
        documentScanViewUI.handler.postDelayed(new StartScanningRunnable(documentScanViewUI), delay);
    }

    /**
     * This always returns true.
     */
    static boolean showProcessingPicture(DocumentScanViewUI mainView) {
        mainView.showMessage(appContext.getString(R.string.document_processing_picture));
        return true;
    }

    /**
     * executes the document shape transformation in a background thread
     * @param fullImageFile full camera frame
     * @param corners where the 4 points of the inner rectangle are
     */
    static void startTransformation(final DocumentScanViewUI mainView, File fullImageFile, final ArrayList<PointF> corners) {

        // onTransformationDone reads fullImageFile and corners from these fields rather than from
        // the task. They must stay unchanged until that callback has run.
        mainView.fullImageFile = fullImageFile;

        // A missing frame file is only logged. The transformation is started anyway.
        if (!fullImageFile.exists()) {
            Log.w(logTag, "mToTransformFullImageFile file does not exist!");
        }

        mainView.corners = corners;

        Log.d(logTag, "fullImageFile Path:" + fullImageFile.getAbsolutePath() + " corners: " + corners.toString());

        File dirTransformed = new File(appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), SESSION_FOLDER_TRANSFORMED);
        if (!dirTransformed.exists()) {
            dirTransformed.mkdir();
        }
        // The unresized output is named after the current time in milliseconds. After resizing,
        // the file is named from stateFileId instead, and the page records only that later path.
        String fileName = System.currentTimeMillis() + TRANSFORMED_IMAGE_POSTFIX;
        File transformedImageFile = new File(dirTransformed, fileName);

        mainView.showMessage(appContext.getString(R.string.document_processing_picture));

        // Scanning stops before the background work starts, so no new results arrive meanwhile. It
        // resumes only through the multi-page delay in onTransformationDone.
        mainView.stopScanning();

        Log.d(logTag, "TransformationUtil.doTransformation");
        new DoTransformationTask(mainView, corners, fullImageFile, transformedImageFile).execute();

    }

    /**
     * The task is static and holds the view only weakly, so an in-flight transformation does not
     * keep the view alive. If the view has been collected by the time the task finishes, the
     * result is dropped.
     */
    private static class DoTransformationTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<DocumentScanViewUI> documentScanViewWeakReference;
        private ArrayList<PointF> corners;
        private File fullImageFile;
        private File transformedImageFile;

        DoTransformationTask(DocumentScanViewUI documentScanView, ArrayList<PointF> corners, File fullImageFile, File transformedImageFile) {
            this.documentScanViewWeakReference = new WeakReference<>(documentScanView);
            this.corners = corners;
            this.fullImageFile = fullImageFile;
            this.transformedImageFile = transformedImageFile;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // This runs on a background thread. onPostExecute runs on the thread that owns the
            // task's looper, which is the UI thread when the task is started from the UI.
            TransformationUtil.doTransformation(corners, fullImageFile.getAbsolutePath(), transformedImageFile.getAbsolutePath());
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            // instanceof is also false for a cleared reference, so this single check covers both
            // the null reference and a collected view.
            if (documentScanViewWeakReference != null && documentScanViewWeakReference.get() instanceof DocumentScanViewUI) {
                onTransformationDone(documentScanViewWeakReference.get(), transformedImageFile);
            }
        }
    }

    /**
     * saves the transformed image and sends the events
     *
     * @param transformedImageFile file for the transformed image
     */
    static void onTransformationDone(DocumentScanViewUI documentScanView, File transformedImageFile) {
        if (transformedImageFile != null) {
            Log.d(logTag, "transformed picture saved:" + transformedImageFile.getAbsolutePath());

            String fullImagePath = documentScanView.fullImageFile.getAbsolutePath();
            // Except for NO_REDUCE_SIZE, the transformed file is decoded, resized and written
            // again under a stateFileId-based name. The earlier millisecond-named file stays on
            // disk.
            if (documentScanView.config.getReducePictureSizeOption() != DocumentScanViewEnums.ReducePictureSizeOption.NO_REDUCE_SIZE) {
                Bitmap bitmap = BitmapFactory.decodeFile(transformedImageFile.getAbsolutePath());
                AnylineImage anylineImage = FileUtil.resizeImage(documentScanView.config, new AnylineImage(bitmap));
                // With stateFileId 1000, the resized file becomes "1000-Transformed.jpg" in the
                // transformed folder.
                transformedImageFile = saveImageFile(anylineImage, documentScanView.stateFileId, SESSION_FOLDER_TRANSFORMED, TRANSFORMED_IMAGE_POSTFIX);
            }
            // Adding the page also increments stateFileId, so the next resized page gets a
            // different name.
            documentScanView.saveScanPage(fullImagePath, transformedImageFile.getAbsolutePath(), documentScanView.corners);
        } else {
            Log.d(logTag, "transformed picture not saved " + transformedImageFile);
        }

        //update scan count
        documentScanView.updateScanCount();

        //start the next scanning
        if (documentScanView.config.getScanMode() == DocumentScanViewEnums.ScanMode.MULTIPLE_PAGES) {
            // In multi-page mode, scanning restarts after delay_after_successful_scan
            // milliseconds. In single-page mode, the pages are handed to the listener and scanning
            // stays stopped.
            int delay = documentScanView.getResources().getInteger(R.integer.delay_after_successful_scan);
            documentScanView.handler.postDelayed(new StartScanningRunnable(documentScanView), delay);
        } else {
            //notify the user in case of single page that it's the end
            documentScanView.notifySave();
        }
    }

    /**
     * shows a tooltip anchored to the given view
     *
     * @param anchorView the view the tooltip points at
     * @param text the text of the tooltip
     * @param delay time until the tooltip closes
     * @param gravity position of the tooltip relative to the anchor
     */
    private void showTooltip(final View anchorView, final String text, final int delay, Tooltip.Gravity gravity) {
        // remove tooltips that are still shown
        Activity scanActivity = ActivityUtil.getActivity(appContext);
        // Earlier tooltips are removed from the decor view first, so at most one is visible.
        // Iterating from the last child keeps the indices of unvisited children valid while
        // children are removed.
        if (scanActivity != null) {
            ViewGroup vg = (ViewGroup) scanActivity.getWindow().getDecorView();
            for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                View child = vg.getChildAt(i);
                if (child instanceof Tooltip.TooltipView) {
                    Tooltip.TooltipView tooltip = (Tooltip.TooltipView) child;
                    tooltip.getTooltipId();
                    tooltip.remove();
                }
            }
        }

        final Context ctx = appContext;

        // delay is how long the tooltip stays open. It activates after 800 ms and appears after
        // 300 ms.
        Tooltip.Builder t = new Tooltip.Builder(101)
                .anchor(anchorView, gravity)
                .closePolicy(new Tooltip.ClosePolicy().insidePolicy(true, false).outsidePolicy(true, false), delay)
                .activateDelay(800)
                .showDelay(300)
                .text(text)
                .textColor(config.getColorTextHint())
                .backgroundColor(config.getColorBackgroundHint())
                .maxWidth(500)
                .withArrow(false)
                .withOverlay(false)
                .build();

        ViewGroup toolTip = new TooltipLayout(ctx, t);
        // The tooltip is attached only when an Activity can be found from its context. Otherwise
        // nothing is shown.
        if (toolTip.getParent() == null) {
            Activity activity = ActivityUtil.getActivity(toolTip.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (activity != null)
                ((ViewGroup) activity.getWindow().getDecorView()).addView(toolTip, params);
        }
    }

}
