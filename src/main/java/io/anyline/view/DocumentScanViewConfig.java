/*
 * Holds the settings of a document scan view: scan mode, picture-size limits, accepted page
 * formats and ratios, the layout of a five-slot bottom bar and a four-line extension bar, and ten
 * UI colors. Every constructor runs loadFromJson, which first fills built-in defaults and then
 * overrides them from a JSON object whose keys have been lowercased. getSharedPreferences can then
 * lay saved user choices over the values whose control is shown in a bar, and the setUser methods
 * both change a value and store it in the same preferences file. invalidateProperties checks the
 * JSON keys against a fixed schema, then checks rules across fields, and throws
 * InvalidConfigException at the first rule broken. Color setters keep each hex string and its
 * parsed int in step.
 */
package io.anyline.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import at.nineyards.anyline.R;
import at.nineyards.anyline.util.AssetUtil;

import io.anyline.util.ColorValidationUtil;
import io.anyline.util.JSONUtil;
import io.anyline.util.NumberValidationUtil;
import io.anyline.view.DocumentScanViewEnums.BottomBarControl;
import io.anyline.view.DocumentScanViewEnums.ReducePictureSizeOption;
import io.anyline.view.DocumentScanViewEnums.ScanMode;
import io.anyline.view.DocumentScanViewEnums.ScanRatio;
import io.anyline.view.DocumentScanViewEnums.SelectScanFormat;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentScanViewConfig {

    /**
     * Opened in loadFromJson on the private file "DocScanViewConfig". getSharedPreferences reads
     * it and the setUser methods write it, so it must be set before either is used.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Kept for resource lookups: error messages in InvalidConfigException and color checks through
     * ColorValidationUtil.
     */
    private Context context;
    /**
     * The lowercased JSON given at construction, or null for the context-only constructor.
     * invalidateProperties validates its keys only when it is not null.
     */
    private JSONObject config;
    private String TAG = "DocumentScanViewConfig";

    // property defaults
    private ScanMode scanMode = ScanMode.SINGLE_PAGE;
    /**
     * Every default below stays in force when the config is null or omits the key, because
     * loadFromJson only overwrites a field when its key is present.
     */
    private boolean postProcessing = false;
    /**
     * The default limits rise from 854 to 1366 to 1920. invalidateProperties requires small <
     * medium < large, so overriding one of them may force overriding the others.
     */
    private int maxSizeSmall = 854;
    private int maxSizeMedium = 1366;
    private int maxSizeLarge = 1920;
    /**
     * The custom size is the only size limit that getSharedPreferences may replace with a stored
     * user value, and only while allowChangeCustomSize is true.
     */
    private int maxSizeCustom = 1024;
    private boolean allowChangeCustomSize = true;
    private ReducePictureSizeOption reducePictureSizeOption = ReducePictureSizeOption.NO_REDUCE_SIZE;
    /**
     * One flag per ScanRatio, indexed by ScanRatio.getValue(). All flags start false, so a format
     * is enabled only by the JSON, the saved preferences or a setter.
     */
    private boolean[] ratioEnabled;
    private SelectScanFormat selectScanFormat = SelectScanFormat.ALL;
    /**
     * The max and min ratios are width over height and must each have width <= height. The
     * defaults give a min of 1/6 ≈ 0.167 and a max of 1/1 = 1.0, which pass the min <= max check.
     */
    private int allFormatsMaxRatioWidth = 1;
    private int allFormatsMaxRatioHeight = 1;
    private int allFormatsMinRatioWidth = 1;
    private int allFormatsMinRatioHeight = 6;
    /**
     * Used as given in the default; values from JSON or setFormatTolerance are passed through
     * NumberValidationUtil.getValidNumber with bounds 0.05 and 0.3.
     */
    private double formatTolerance = 0.1;
    /**
     * A zero on either side is rejected by invalidateProperties. The default custom ratio is 2:3.
     */
    private int customRatioValueShortSide = 2;
    private int customRatioValueLongSide = 3;
    private Boolean showCancelOnCropView = false;
    /**
     * The five bottom bar slots. loadFromJson fills them with CANCEL, MANUAL_PICTURE, OK, EMPTY,
     * EMPTY before JSON keys "position0" to "position4" can replace them.
     */
    private BottomBarControl[] bottomBarControls;
    /**
     * Widths pair with bottomBarControls by index and default to 1 each. invalidateProperties puts
     * no limit on them.
     */
    private int[] bottomBarWidths;
    /**
     * The four extension lines, filled by default with FLASH, SCAN_MODE, EMPTY, EMPTY and set from
     * JSON keys "line0" to "line3".
     */
    private BottomBarControl[] bottomBarExtensionControls;
    /**
     * Each hex string keeps its leading '#', so Color.parseColor can read it. Config values and
     * setter arguments arrive without it and get it prepended.
     */
    private String tintControlsHex = "#007acc";
    private String tintControlsDisabledHex = "#c0c0c0";
    private String tintManualPictureButtonHex = "#bf2626";
    private String textMessageHex = "#1a1a1a";
    private String backgroundMessageHex = "#99d6ff";
    private String textHintHex = "#1a1a1a";
    private String backgroundHintHex = "#32adff";
    private String textBottomBarHex = "#1a1a1a";
    private String backgroundBottomBarHex = "#e5e5e5";
    private String dividerHex = "#0099ff";
    /**
     * Parsed from the matching hex field. Every place that changes a hex string parses it again at
     * once, so getters always return the int for the current string.
     */
    private int colorTintControls;
    private int colorTintControlsDisabled;
    private int colorTintManualPictureButton;
    private int colorTextMessage;
    private int colorBackgroundMessage;
    private int colorTextHint;
    private int colorBackgroundHint;
    private int colorTextBottomBar;
    private int colorBackgroundBottomBar;
    private int colorDivider;


    /**
     * Lowercases all keys first, because loadFromJson looks every key up in lower case, such as
     * "scanmode" or "bottombar". A JSONException from that step is rethrown unchecked as
     * RuntimeException.
     */
    public DocumentScanViewConfig(Context context, JSONObject config) {
        try {
            config = JSONUtil.recursiveJsonKeyConverterToLower(config);
            loadFromJson(context, config);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Looks for a control in the five bottom bar slots and then in the four extension lines.
     * getSharedPreferences and invalidateProperties use it to ask whether a control is shown
     * anywhere.
     */
    private Boolean containsControl(BottomBarControl control) {

        for (int i = 0; i < bottomBarControls.length; i++) {
            if (bottomBarControls[i] == control) {
                return true;
            }
        }
        for (int i = 0; i < bottomBarExtensionControls.length; i++) {
            if (bottomBarExtensionControls[i] == control) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches only the extension lines, so invalidateProperties can keep CANCEL, OK and
     * MANUAL_PICTURE off the extension bar while still allowing them in the main bar.
     */
    private Boolean containsExtensionControl(BottomBarControl control) {
        for (int i = 0; i < 4; i++) {
            if (bottomBarExtensionControls[i] == control) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the JSON from the named Anyline asset through AssetUtil and lowercases its keys before
     * loading. Both a read failure (IOException) and a parse failure (JSONException) become a
     * RuntimeException, so a missing or broken asset stops construction.
     */
    public DocumentScanViewConfig(Context context, String assetsfile) {
        try {
            JSONObject config = AssetUtil.getAnylineAssetsJson(context, assetsfile);
            config = JSONUtil.recursiveJsonKeyConverterToLower(config);
            loadFromJson(context, config);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Passing null makes loadFromJson stop right after the defaults, and invalidateProperties then
     * skips key validation and checks only the default values.
     */
    public DocumentScanViewConfig(Context context) {
        loadFromJson(context, null);
    }

    /**
     * Resets everything to defaults before reading the config, so the result does not depend on
     * earlier state. Each optional key is copied only when has() finds it; nested sections are
     * skipped when optJSONObject returns null, which also happens when the key holds a non-object
     * value.
     */
    private void loadFromJson(Context context, JSONObject config)
    {
        this.context = context;
        this.config = config;
        // The preferences handle is opened before the null-config return below, so
        // getSharedPreferences and the setUser methods also work for the context-only constructor.
        sharedPreferences = context.getSharedPreferences("DocScanViewConfig", Context.MODE_PRIVATE);

        // Sized from ScanRatio.values().length so every enum value has a slot for its getValue()
        // index.
        ratioEnabled = new boolean[ScanRatio.values().length];

        for (int i = 0; i < ScanRatio.values().length; i++) {
            ratioEnabled[i] = false;
        }

        bottomBarControls = new BottomBarControl[5];
        bottomBarWidths = new int[5];
        Arrays.fill(bottomBarControls, BottomBarControl.EMPTY);
        bottomBarControls[0] = BottomBarControl.CANCEL;
        bottomBarControls[1] = BottomBarControl.MANUAL_PICTURE;
        bottomBarControls[2] = BottomBarControl.OK;
        Arrays.fill(bottomBarWidths, 1);
        bottomBarExtensionControls = new BottomBarControl[4];
        Arrays.fill(bottomBarExtensionControls, BottomBarControl.EMPTY);
        bottomBarExtensionControls[0] = BottomBarControl.FLASH;
        bottomBarExtensionControls[1] = BottomBarControl.SCAN_MODE;

        // Parsing the default hex strings here makes every color int valid even when no "colors"
        // section follows.
        colorTintControls = Color.parseColor(tintControlsHex);
        colorTintControlsDisabled = Color.parseColor(tintControlsDisabledHex);
        colorTintManualPictureButton = Color.parseColor(tintManualPictureButtonHex);
        colorTextMessage = Color.parseColor(textMessageHex);
        colorBackgroundMessage = Color.parseColor(backgroundMessageHex);
        colorTextHint = Color.parseColor(textHintHex);
        colorBackgroundHint = Color.parseColor(backgroundHintHex);
        colorTextBottomBar = Color.parseColor(textBottomBarHex);
        colorBackgroundBottomBar = Color.parseColor(backgroundBottomBarHex);
        colorDivider = Color.parseColor(dividerHex);

        // With no config, only the defaults above apply.
        if (this.config == null)
            return;

        // ---------------------------------
        // set properties if found in config

        if (this.config.has("scanMode".toLowerCase()))
            scanMode = ScanMode.fromString(this.config.optString("scanMode".toLowerCase()));

        // optBoolean returns false for a value it cannot read as a boolean, so a present but
        // unreadable value turns post-processing off instead of keeping the default.
        if (this.config.has("enablePostProcessing".toLowerCase()))
            postProcessing = this.config.optBoolean("enablePostProcessing".toLowerCase());

        // The same optBoolean rule applies here: a present but non-boolean value sets the flag to
        // false.
        if (this.config.has("showCancelOnCropView".toLowerCase()))
            this.showCancelOnCropView = this.config.optBoolean("showCancelOnCropView".toLowerCase());


        // optInt gives 0 for a value it cannot read as a number, so the size limits below can end
        // up 0 and fail the ordering checks in invalidateProperties.
        JSONObject jsonReducePictureSize = this.config.optJSONObject("reducePictureSize".toLowerCase());
        if (jsonReducePictureSize != null) {
            if (jsonReducePictureSize.has("allowChangeCustomSize".toLowerCase()))
                allowChangeCustomSize = jsonReducePictureSize.optBoolean("allowChangeCustomSize".toLowerCase());
            if (jsonReducePictureSize.has("option".toLowerCase()))
                reducePictureSizeOption = ReducePictureSizeOption.fromString(jsonReducePictureSize.optString("option".toLowerCase()));
            if (jsonReducePictureSize.has("maxSizeSmall".toLowerCase()))
                maxSizeSmall = jsonReducePictureSize.optInt("maxSizeSmall".toLowerCase());
            if (jsonReducePictureSize.has("maxSizeMedium".toLowerCase()))
                maxSizeMedium = jsonReducePictureSize.optInt("maxSizeMedium".toLowerCase());
            if (jsonReducePictureSize.has("maxSizeLarge".toLowerCase()))
                maxSizeLarge = jsonReducePictureSize.optInt("maxSizeLarge".toLowerCase());
            if (jsonReducePictureSize.has("maxSizeCustom".toLowerCase()))
                maxSizeCustom = jsonReducePictureSize.optInt("maxSizeCustom".toLowerCase());
        }

        // Format settings are nested under "scanformat". None of the ratio flags, tolerance or
        // min/max ratio settings are read when that object is missing.
        JSONObject jsonSelectScanFormat = this.config.optJSONObject("scanFormat".toLowerCase());
        if (jsonSelectScanFormat != null) {
            if (jsonSelectScanFormat.has("selectFormats".toLowerCase()))
                selectScanFormat = SelectScanFormat.fromString(jsonSelectScanFormat.optString("selectFormats".toLowerCase()));


            // Tolerance starts from the current value (0.1 by default). An empty string counts as
            // absent, so only a non-empty string is passed on for range validation.
            String keyFormatTolerance = "formatTolerance".toLowerCase();
            double fFormatTolerance = formatTolerance;
            String sFormatTolerance = null;
            if (jsonSelectScanFormat.has(keyFormatTolerance)) {
                sFormatTolerance = jsonSelectScanFormat.optString(keyFormatTolerance);
                sFormatTolerance = sFormatTolerance.isEmpty() ? null : sFormatTolerance;
            }

            if (sFormatTolerance != null) {
                fFormatTolerance = NumberValidationUtil.getValidNumber(sFormatTolerance, 0.05, 0.3);
            }
            formatTolerance = fFormatTolerance;


            // SupportedRatio
            if (jsonSelectScanFormat.has("a4".toLowerCase()))
                ratioEnabled[ScanRatio.fromString("A4").getValue()] = jsonSelectScanFormat.optBoolean("a4".toLowerCase());

            if (jsonSelectScanFormat.has("complimentSlip".toLowerCase()))
                ratioEnabled[ScanRatio.fromString("ComplimentSlip").getValue()] = jsonSelectScanFormat.optBoolean("complimentSlip".toLowerCase());

            if (jsonSelectScanFormat.has("businessCard".toLowerCase()))
                ratioEnabled[ScanRatio.fromString("BusinessCard").getValue()] = jsonSelectScanFormat.optBoolean("businessCard".toLowerCase());

            if (jsonSelectScanFormat.has("letter".toLowerCase()))
                ratioEnabled[ScanRatio.fromString("Letter").getValue()] = jsonSelectScanFormat.optBoolean("letter".toLowerCase());

            if (jsonSelectScanFormat.has("customRatio".toLowerCase()))
                ratioEnabled[ScanRatio.fromString("CustomRatio").getValue()] = jsonSelectScanFormat.optBoolean("customRatio".toLowerCase());

            // A present but non-numeric side becomes 0 via optInt, which invalidateProperties
            // rejects.
            if (jsonSelectScanFormat.has("customRatioValueShortSide".toLowerCase()))
                customRatioValueShortSide = jsonSelectScanFormat.optInt("customRatioValueShortSide".toLowerCase());
            if (jsonSelectScanFormat.has("customRatioValueLongSide".toLowerCase()))
                customRatioValueLongSide = jsonSelectScanFormat.optInt("customRatioValueLongSide".toLowerCase());

            // AllFormatsMaxRatio
            JSONObject jsonAllFormatsMaxRatio = jsonSelectScanFormat.optJSONObject("allFormatsMaxRatio".toLowerCase());
            if (jsonAllFormatsMaxRatio != null) {
                if (jsonAllFormatsMaxRatio.has("width".toLowerCase()))
                    allFormatsMaxRatioWidth = jsonAllFormatsMaxRatio.optInt("width".toLowerCase());
                if (jsonAllFormatsMaxRatio.has("height".toLowerCase()))
                    allFormatsMaxRatioHeight = jsonAllFormatsMaxRatio.optInt("height".toLowerCase());
            }

            // AllFormatsMinRatio
            JSONObject jsonAllFormatsMinRatio = jsonSelectScanFormat.optJSONObject("allFormatsMinRatio".toLowerCase());
            if (jsonAllFormatsMinRatio != null) {
                if (jsonAllFormatsMinRatio.has("width".toLowerCase()))
                    allFormatsMinRatioWidth = jsonAllFormatsMinRatio.optInt("width".toLowerCase());
                if (jsonAllFormatsMinRatio.has("height".toLowerCase()))
                    allFormatsMinRatioHeight = jsonAllFormatsMinRatio.optInt("height".toLowerCase());
            }
        }

        // Slots are read by composed keys "position0" to "position4". A position object may set
        // the control, the width, both or neither; any slot not mentioned keeps its default.
        JSONObject jsonBottomBar = this.config.optJSONObject("bottomBar".toLowerCase());
        if (jsonBottomBar != null) {
            JSONObject jsonBottomBarPosition;
            for (int i = 0; i < 5; i++) {

                jsonBottomBarPosition = jsonBottomBar.optJSONObject("position".toLowerCase() + i);
                if (jsonBottomBarPosition != null) {
                    if (jsonBottomBarPosition.has("control".toLowerCase())) {
                        bottomBarControls[i] = BottomBarControl.fromString(jsonBottomBarPosition.optString("control".toLowerCase()));
                    }

                    if (jsonBottomBarPosition.has("width".toLowerCase())) {
                        bottomBarWidths[i] = jsonBottomBarPosition.optInt("width".toLowerCase());
                    }
                }
            }
        }

        // Extension lines are strings, not objects: "line2": "format" goes through
        // BottomBarControl.fromString into index 2.
        JSONObject jsonBottomBarExtension = this.config.optJSONObject("bottomBarExtension".toLowerCase());
        if (jsonBottomBarExtension != null) {
            for (int i = 0; i < 4; i++) {
                if (jsonBottomBarExtension.has("line".toLowerCase() + i)) {
                    bottomBarExtensionControls[i] = BottomBarControl.fromString(jsonBottomBarExtension.optString("line".toLowerCase() + i));
                }
            }
        }

        // Each color is replaced only when readColorValue accepts it, then parsed at once. A
        // rejected or empty value keeps the previous hex, so its int is parsed again unchanged.
        JSONObject jsonColor = this.config.optJSONObject("colors".toLowerCase());
        if (jsonColor != null) {
            if (jsonColor.has("tintControls".toLowerCase()))
                tintControlsHex = readColorValue(jsonColor, "tintControls".toLowerCase(), tintControlsHex);
            colorTintControls = Color.parseColor(tintControlsHex);

            if (jsonColor.has("tintControlsDisabled".toLowerCase()))
                tintControlsDisabledHex = readColorValue(jsonColor, "tintControlsDisabled".toLowerCase(), tintControlsDisabledHex);
            colorTintControlsDisabled = Color.parseColor(tintControlsDisabledHex);

            if (jsonColor.has("tintManualPictureButton".toLowerCase()))
                tintManualPictureButtonHex = readColorValue(jsonColor, "tintManualPictureButton".toLowerCase(), tintManualPictureButtonHex);
            colorTintManualPictureButton = Color.parseColor(tintManualPictureButtonHex);

            if (jsonColor.has("textMessage".toLowerCase()))
                textMessageHex = readColorValue(jsonColor, "textMessage".toLowerCase(), textMessageHex);
            colorTextMessage = Color.parseColor(textMessageHex);

            if (jsonColor.has("backgroundMessage".toLowerCase()))
                backgroundMessageHex = readColorValue(jsonColor, "backgroundMessage".toLowerCase(), backgroundMessageHex);
            colorBackgroundMessage = Color.parseColor(backgroundMessageHex);

            if (jsonColor.has("textHint".toLowerCase()))
                textHintHex = readColorValue(jsonColor, "textHint".toLowerCase(), textHintHex);
            colorTextHint = Color.parseColor(textHintHex);

            if (jsonColor.has("backgroundHint".toLowerCase()))
                backgroundHintHex = readColorValue(jsonColor, "backgroundHint".toLowerCase(), backgroundHintHex);
            colorBackgroundHint = Color.parseColor(backgroundHintHex);

            if (jsonColor.has("textBottomBar".toLowerCase()))
                textBottomBarHex = readColorValue(jsonColor, "textBottomBar".toLowerCase(), textBottomBarHex);
            colorTextBottomBar = Color.parseColor(textBottomBarHex);

            if (jsonColor.has("backgroundBottomBar".toLowerCase()))
                backgroundBottomBarHex = readColorValue(jsonColor, "backgroundBottomBar".toLowerCase(), backgroundBottomBarHex);
            colorBackgroundBottomBar = Color.parseColor(backgroundBottomBarHex);

            if (jsonColor.has("divider".toLowerCase()))
                dividerHex = readColorValue(jsonColor, "divider".toLowerCase(), dividerHex);
            colorDivider = Color.parseColor(dividerHex);
        }
    }

    /**
     * Config colors are given without '#', which is prepended here, so "007acc" becomes "#007acc".
     * An empty or rejected value returns currentHex, the color kept.
     */
    private String readColorValue(JSONObject jsonColor, String key, String currentHex) {
        // optString returns "" for a missing key, so the empty check also covers an absent entry.
        String colorHex = jsonColor.optString(key);
        if(colorHex.isEmpty()) return currentHex;
        // Validation runs on the bare value before '#' is added, the same form the public color
        // setters accept.
        if (ColorValidationUtil.isColorValid(context, colorHex)) {
            return "#" + colorHex;
        } else {
            return currentHex;
        }
    }

    /**
     * Lays saved user choices over the loaded config, but only for settings whose control is shown
     * in either bar; a stored scan mode is ignored if no SCAN_MODE control is shown. Each read
     * falls back to the current value, so keys never saved leave the config untouched. Call it
     * after construction and before reading the values.
     */
    public void getSharedPreferences(){
        if(containsControl(BottomBarControl.PICTURE_RESIZE)) {
            if(allowChangeCustomSize)
                maxSizeCustom = sharedPreferences.getInt("ReducePictureSize_maxSizeCustom", maxSizeCustom);
            reducePictureSizeOption = ReducePictureSizeOption.fromInt(sharedPreferences.getInt("ReducePictureSize_Option", reducePictureSizeOption.getValue()));
        }

        if(containsControl(BottomBarControl.SCAN_MODE)) {
            scanMode = ScanMode.fromInt(sharedPreferences.getInt("ScanMode", scanMode.getValue()));
        }

        if(containsControl(BottomBarControl.FORMAT)) {
            // The keys "CustomRatioValueShortSide", "CustomRatioValueLongSide" and
            // "SelectScanFormat" are the ones that setUserCustomRatioValueShortSide,
            // setUserCustomRatioValueLongSide and setUserSelectScanFormat write.
            customRatioValueShortSide = sharedPreferences.getInt("CustomRatioValueShortSide", customRatioValueShortSide);
            customRatioValueLongSide = sharedPreferences.getInt("CustomRatioValueLongSide", customRatioValueLongSide);
            selectScanFormat = SelectScanFormat.fromInt(sharedPreferences.getInt("SelectScanFormat", selectScanFormat.getValue()));

            // Each ratio flag is overridden only if its key exists, so the fallback true is never
            // used, and a flag the user never touched keeps its config value.
            if(sharedPreferences.contains("A4")) {
                ratioEnabled[ScanRatio.fromString("A4").getValue()] = sharedPreferences.getBoolean("A4", true);
            }
            if(sharedPreferences.contains("ComplimentSlip")) {
                ratioEnabled[ScanRatio.fromString("ComplimentSlip").getValue()] = sharedPreferences.getBoolean("ComplimentSlip",true);
            }
            if(sharedPreferences.contains("BusinessCard")) {
                ratioEnabled[ScanRatio.fromString("BusinessCard").getValue()] = sharedPreferences.getBoolean("BusinessCard",true);
            }
            if(sharedPreferences.contains("Letter")) {
                ratioEnabled[ScanRatio.fromString("Letter").getValue()] = sharedPreferences.getBoolean("Letter",true);
            }
            if(sharedPreferences.contains("CustomRatio")) {
                ratioEnabled[ScanRatio.fromString("CustomRatio").getValue()] = sharedPreferences.getBoolean("CustomRatio",true);
            }
        }
    }

    public int getReducePictureSize_maxSizeSmall() {
        return maxSizeSmall;
    }
    public int getReducePictureSize_maxSizeMedium() {
        return maxSizeMedium;
    }
    public int getReducePictureSize_maxSizeLarge() {
        return maxSizeLarge;
    }
    public int getReducePictureSize_maxSizeCustom() {
        return maxSizeCustom;
    }
    public boolean getPostProcessing() {
        return postProcessing;
    }
    public int getAllFormatsMinRatioHeight() {
        return allFormatsMinRatioHeight;
    }
    public int getAllFormatsMinRatioWidth() {
        return allFormatsMinRatioWidth;
    }
    public boolean getShowCancelOnCropView() {
        return showCancelOnCropView;
    }
    public ScanMode getScanMode() {
        return scanMode;
    }
    public int getAllFormatsMaxRatioHeight() {
        return allFormatsMaxRatioHeight;
    }
    public int getAllFormatsMaxRatioWidth() {
        return allFormatsMaxRatioWidth;
    }
    /**
     * Reads the enable flag for one format by its getValue() index.
     */
    public boolean getScanFormat(ScanRatio scanFormat) {return ratioEnabled[scanFormat.getValue()];}
    public double getFormatTolerance() {
        return formatTolerance;
    }
    public SelectScanFormat getSelectScanFormat() {
        return selectScanFormat;
    }
    public ReducePictureSizeOption getReducePictureSizeOption() {
        return reducePictureSizeOption;
    }
    public boolean getReducePictureSize_AllowChangeCustomSize() {
        return allowChangeCustomSize;
    }
    public int getCustomRatioValueShortSide() {
        return customRatioValueShortSide;
    }
    public int getCustomRatioValueLongSide() {return customRatioValueLongSide;}
    /**
     * Indexes 5 and above throw InvalidConfigException with a message naming the limit 5; a
     * negative index reaches the array and throws ArrayIndexOutOfBoundsException.
     */
    public BottomBarControl getBottomBarControl(int index)
    {
        if (index >= 5) {
            throw new InvalidConfigException(context.getResources().getString(R.string.index_in_bottom_bar_too_high, 5));
        }
        return bottomBarControls[index];
    }
    /**
     * Uses the same bound of 5 as getBottomBarControl, since widths and controls share slots.
     */
    public int getBottomBarWidth(int index)
    {
        if (index >= 5) {
            throw new InvalidConfigException(context.getResources().getString(R.string.index_in_bottom_bar_too_high, 5));
        }
        return bottomBarWidths[index];
    }
    /**
     * The extension bar has four lines, so the bound here is 4.
     */
    public BottomBarControl getBottomBarExtensionControl(int index)
    {
        if (index >= 4) {
            throw new InvalidConfigException(context.getResources().getString(R.string.index_in_bottom_bar_too_high, 4));
        }
        return bottomBarExtensionControls[index];
    }
    public int getColorTintControls() {
        return colorTintControls;
    }
    public int getColorTintControlsDisabled() {
        return colorTintControlsDisabled;
    }
    public int getColorTintManualPictureButton() {
        return colorTintManualPictureButton;
    }
    public int getColorTextMessage() {
        return colorTextMessage;
    }
    public int getColorBackgroundMessage() {
        return colorBackgroundMessage;
    }
    public int getColorTextHint() {
        return colorTextHint;
    }
    public int getColorBackgroundHint() {
        return colorBackgroundHint;
    }
    public int getColorTextBottomBar() {
        return colorTextBottomBar;
    }
    public int getColorBackgroundBottomBar() {
        return colorBackgroundBottomBar;
    }
    public int getColorDivider() {
        return colorDivider;
    }

    public void setReducePictureSize_maxSizeSmall(int size) {
        this.maxSizeSmall = size;
    }
    public void setReducePictureSize_maxSizeMedium(int size) {
        this.maxSizeMedium = size;
    }
    public void setReducePictureSize_maxSizeLarge(int size) {
        this.maxSizeLarge = size;
    }
    public void setReducePictureSize_maxSizeCustom(int size) {
        this.maxSizeCustom = size;
    }
    public void setPostProcessing(boolean postProcessing) {
        this.postProcessing = postProcessing;
    }
    public void setAllFormatsMinRatioHeight(int height) {
        allFormatsMinRatioHeight = height;
    }
    public void setAllFormatsMinRatioWidth(int width) {
        allFormatsMinRatioWidth = width;
    }
    /**
     * Changes only memory, not preferences; run invalidateProperties afterward to check rules such
     * as no duplicate controls.
     */
    public void setBottomBarControl(int index, BottomBarControl control) {
        if (index >= 5) {
            throw new InvalidConfigException(context.getResources().getString(R.string.index_in_bottom_bar_too_high, 5));
        }
        bottomBarControls[index] = control;
    }
    public void setBottomBarWidth(int index, int width){
        if (index >= 5) {
            throw new InvalidConfigException(context.getResources().getString(R.string.index_in_bottom_bar_too_high, 5));
        }
        bottomBarWidths[index] = width;
    }
    public void setShowCancelOnCropView(boolean show) {
        showCancelOnCropView = show;
    }
    public void setAllFormatsMaxRatioHeight(int height) {
        allFormatsMaxRatioHeight = height;
    }
    public void setAllFormatsMaxRatioWidth(int width) {
        allFormatsMaxRatioWidth = width;
    }
    /**
     * The change stays in memory; setUserScanFormat also persists it.
     */
    public void setScanFormat(ScanRatio scanFormat, boolean enabled) {ratioEnabled[scanFormat.getValue()] = enabled;}
    public void setFormatTolerance(double formatTolerance) {
        // The double is turned into a string so it goes through the same range validation, with
        // bounds 0.05 and 0.3, as the JSON path in loadFromJson.
        this.formatTolerance = NumberValidationUtil.getValidNumber("" + formatTolerance, 0.05, 0.3);
    }
    public void setSelectScanFormat(SelectScanFormat selectScanFormat) {
        this.selectScanFormat = selectScanFormat;
    }
    public void setReducePictureSizeOption(ReducePictureSizeOption option) {
        this.reducePictureSizeOption = option;
    }
    public void setReducePictureSize_AllowChangeCustomSize(boolean allowed) {
        this.allowChangeCustomSize = allowed;
    }
    public void setCustomRatioValueShortSide(int customRatioValueShortSide) {
        this.customRatioValueShortSide = customRatioValueShortSide;
    }
    public void setCustomRatioValueLongSide(int customRatioValueLongSide) {this.customRatioValueLongSide = customRatioValueLongSide;    }
    /**
     * Uses the bound 4, matching getBottomBarExtensionControl.
     */
    public void setBottomBarExtensionControl(int index, BottomBarControl control) {
        if (index >= 4) {
            throw new InvalidConfigException(context.getResources().getString(R.string.index_in_bottom_bar_too_high, 4));
        }
        bottomBarExtensionControls[index] = control;
    }
    /**
     * Expects hex without '#'. An invalid value is ignored without error, leaving both the hex
     * string and the parsed color as they were.
     */
    public void setColorTintControls(String colorHex) {
        if (ColorValidationUtil.isColorValid(context, colorHex)) {
            tintControlsHex = "#"+colorHex;
            colorTintControls = Color.parseColor(tintControlsHex);
        }
    }
    public void setColorTintControlsDisabled(String colorHex) {
        if (ColorValidationUtil.isColorValid(context, colorHex)) {
            tintControlsDisabledHex = "#"+colorHex;
            colorTintControlsDisabled = Color.parseColor(tintControlsDisabledHex);
        }
    }
    public void setColorTintManualPictureButton(String colorHex) {
        if (ColorValidationUtil.isColorValid(context, colorHex)) {
            tintManualPictureButtonHex = "#"+colorHex;
            colorTintManualPictureButton = Color.parseColor(tintManualPictureButtonHex);
        }
    }
    public void setColorTextMessage(String colorHex) {
        if (ColorValidationUtil.isColorValid(context, colorHex)) {
            textMessageHex = "#"+colorHex;
            colorTextMessage = Color.parseColor(textMessageHex);
        }
    }
    public void setColorBackgroundMessage(String colorHex) {
        if (ColorValidationUtil.isColorValid(context, colorHex)) {
            backgroundMessageHex = "#"+colorHex;
            colorBackgroundMessage = Color.parseColor(backgroundMessageHex);
        }
    }
    public void setColorTextHint(String colorHex) {
        if (ColorValidationUtil.isColorValid(context, colorHex)) {
            textHintHex = "#"+colorHex;
            colorTextHint = Color.parseColor(textHintHex);
        }
    }
    public void setColorBackgroundHint(String colorHex) {
        if (ColorValidationUtil.isColorValid(context, colorHex)) {
            backgroundHintHex = "#"+colorHex;
            colorBackgroundHint = Color.parseColor(backgroundHintHex);
        }
    }
    public void setColorTextBottomBar(String colorHex) {
        if (ColorValidationUtil.isColorValid(context, colorHex)) {
            textBottomBarHex = "#"+colorHex;
            colorTextBottomBar = Color.parseColor(textBottomBarHex);
        }
    }
    public void setColorBackgroundBottomBar(String colorHex) {
        if (ColorValidationUtil.isColorValid(context, colorHex)) {
            backgroundBottomBarHex = "#"+colorHex;
            colorBackgroundBottomBar = Color.parseColor(backgroundBottomBarHex);
        }
    }
    public void setColorDivider(String colorHex) {
        if (ColorValidationUtil.isColorValid(context, colorHex)) {
            dividerHex = "#"+colorHex;
            colorDivider = Color.parseColor(dividerHex);
        }
    }

    /**
     * Each setUser method updates the field and stores it under the key that getSharedPreferences
     * reads. apply() writes in the background, but the new value is visible at once to later reads
     * through the same preferences.
     */
    public void setUserReducePictureSize_maxSizeCustom(int size) {
        this.maxSizeCustom = size;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("ReducePictureSize_maxSizeCustom", this.maxSizeCustom);
        editor.apply();
    }
    public void setUserReducePictureSizeOption(ReducePictureSizeOption option) {
        this.reducePictureSizeOption = option;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The option is stored as its int value and read back with
        // ReducePictureSizeOption.fromInt.
        editor.putInt("ReducePictureSize_Option", this.reducePictureSizeOption.getValue());
        editor.apply();
    }
    public void setUserScanMode(ScanMode mode) {
        this.scanMode = mode;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored by getValue() and restored by ScanMode.fromInt, but only while a SCAN_MODE
        // control is shown.
        editor.putInt("ScanMode", this.scanMode.getValue());
        editor.apply();
    }
    public void setUserCustomRatioValueShortSide(int value) {
        this.customRatioValueShortSide = value;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("CustomRatioValueShortSide", this.customRatioValueShortSide);
        editor.apply();
    }
    public void setUserCustomRatioValueLongSide(int value) {
        this.customRatioValueLongSide = value;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("CustomRatioValueLongSide", this.customRatioValueLongSide);
        editor.apply();
    }
    public void setUserSelectScanFormat(SelectScanFormat selectScanFormat) {
        this.selectScanFormat = selectScanFormat;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("SelectScanFormat", this.selectScanFormat.getValue());
        editor.apply();
    }
    /**
     * The preference key is the ratio's name from ScanRatio.StringFromInt of its index;
     * getSharedPreferences reads only the keys "A4", "ComplimentSlip", "BusinessCard", "Letter"
     * and "CustomRatio".
     */
    public void setUserScanFormat(ScanRatio scanFormat, boolean enabled) {
        this.ratioEnabled[scanFormat.getValue()] = enabled;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(ScanRatio.StringFromInt(scanFormat.getValue()), enabled);
        editor.apply();
    }
    /**
     * Removes every stored user value from the "DocScanViewConfig" file but leaves the fields in
     * memory unchanged, so the loaded values return only on the next load and
     * getSharedPreferences.
     */
    public void clearUserSettings() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear().apply();
    }

    /**
     * Walks the keys of jsonToTest against a reference tree. A key that the reference lacks fails,
     * a key whose reference is an object must also be an object and is checked recursively, and a
     * key whose reference is a leaf must not be an object. For example, {"colors": "red"} fails as
     * "has to be a JSON object".
     */
    private void validateJsonKeys(JSONObject jsonToTest, JSONObject jsonReference) {

        JSONArray keys = jsonToTest.names();
        // names() returns null for an object with no keys, so an empty config or section passes.
        if (keys == null) return;
        String key = "";
        for (int i = 0; i < keys.length (); ++i) {
            try {
                key = keys.get(i).toString();
            } catch (Exception e) { Log.i(TAG, "Exception get Json key: "+e); }
            if (!jsonReference.has(key)) {
                throw new InvalidConfigException(context.getResources().getString(R.string.key_is_not_a_valid_json_key, key));
            } else {
                JSONObject refKey = jsonReference.optJSONObject(key);
                JSONObject check = jsonToTest.optJSONObject(key);
                if (refKey != null) {
                    if (check == null) {
                        // sub node expected
                        throw new InvalidConfigException(context.getResources().getString(R.string.key_has_to_be_a_json_object, key));
                    }
                    validateJsonKeys(check, refKey );
                } else if (check != null) {
                    // key without sub nodes expected
                    throw new InvalidConfigException(context.getResources().getString(R.string.key_must_not_be_a_json_object, key));
                }
            }
        }
    }

    /**
     * Fails fast by throwing InvalidConfigException at the first broken rule, in this order:
     * unknown or wrongly nested JSON keys, size ordering, OK/scan-mode consistency, extension bar
     * contents, duplicate controls, zero custom ratio sides, an empty bar with a used extension,
     * and the min/max ratio rules. It checks the current fields, so it also covers values changed
     * by setters or by getSharedPreferences.
     */
    public void invalidateProperties() {

        if (config != null) {
        // validate the json keys first to fail early
            JSONObject jsonTest = new JSONObject();
            // Builds the reference schema in mixed case; leaf values are "" because only the shape
            // is compared, never the values.
            JSONObject jsonReducePictureSize = new JSONObject();
            JSONObject jsonSelectScanFormat = new JSONObject();
            JSONObject jsonBottomBar = new JSONObject();
            JSONObject jsonBottomBarPosition = new JSONObject();
            JSONObject jsonBottomBarExtension = new JSONObject();
            JSONObject jsonRatio = new JSONObject();
            JSONObject jsonColor = new JSONObject();

            try {
                jsonReducePictureSize.put("allowChangeCustomSize", "");
                jsonReducePictureSize.put("option", "");
                jsonReducePictureSize.put("maxSizeSmall", "");
                jsonReducePictureSize.put("maxSizeMedium", "");
                jsonReducePictureSize.put("maxSizeLarge", "");
                jsonReducePictureSize.put("maxSizeCustom", "");

                jsonRatio.put("width", "");
                jsonRatio.put("height", "");

                jsonSelectScanFormat.put("selectFormats", "");
                jsonSelectScanFormat.put("formatTolerance", "");
                jsonSelectScanFormat.put("a4", "");
                jsonSelectScanFormat.put("complimentSlip", "");
                jsonSelectScanFormat.put("businessCard", "");
                jsonSelectScanFormat.put("letter", "");
                jsonSelectScanFormat.put("customRatio", "");
                jsonSelectScanFormat.put("customRatioValueShortSide", "");
                jsonSelectScanFormat.put("customRatioValueLongSide", "");
                // One ratio object serves as the schema for both min and max, since both allow
                // only "width" and "height".
                jsonSelectScanFormat.put("allFormatsMinRatio", jsonRatio);
                jsonSelectScanFormat.put("allFormatsMaxRatio", jsonRatio);

                jsonBottomBarPosition.put("control", "");
                jsonBottomBarPosition.put("width", "");

                // The same position schema is reused for all five slots, matching the "position0"
                // to "position4" keys that loadFromJson reads.
                for (int i = 0; i < 5; i++) {
                    jsonBottomBar.put("position" + i, jsonBottomBarPosition);
                }

                for (int i = 0; i < 4; i++) {
                    jsonBottomBarExtension.put("line" + i, "");
                }

                jsonColor.put("tintControlsDisabled", "");
                jsonColor.put("tintManualPictureButton", "");
                jsonColor.put("tintControls", "");
                jsonColor.put("textMessage", "");
                jsonColor.put("backgroundMessage", "");
                jsonColor.put("textHint", "");
                jsonColor.put("backgroundHint", "");
                jsonColor.put("textBottomBar", "");
                jsonColor.put("backgroundBottomBar", "");
                jsonColor.put("divider", "");

                jsonTest.put("scanMode", "");
                jsonTest.put("enablePostProcessing", "");
                jsonTest.put("showCancelOnCropView", "");
                jsonTest.put("reducePictureSize", jsonReducePictureSize);
                jsonTest.put("scanFormat", jsonSelectScanFormat);
                jsonTest.put("bottomBar", jsonBottomBar);
                jsonTest.put("bottomBarExtension", jsonBottomBarExtension);
                jsonTest.put("colors", jsonColor);

            }catch (JSONException e){
                Log.i(TAG, "Exception creating jsob object: "+e);
                // If the schema cannot be built, key validation is skipped and the value checks
                // below still run.
                jsonTest = null;
            }
            if (jsonTest != null) {
                try {
                    // The schema is lowercased to match the config, whose keys were lowercased at
                    // construction.
                    jsonTest = JSONUtil.recursiveJsonKeyConverterToLower(jsonTest);
                    validateJsonKeys(config, jsonTest );
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        // Strict ordering: equal limits fail too, e.g. small = medium = 1366.
        if (maxSizeSmall >= maxSizeMedium)
        {
            throw new InvalidConfigException(context.getResources().getString(R.string.maxSize_small_lt_medium));
        }
        if (maxSizeMedium >= maxSizeLarge)
        {
            throw new InvalidConfigException(context.getResources().getString(R.string.maxSize_medium_lt_large));
        }

        // OK is required when the scan mode can be switched or several pages are captured.
        if ((containsControl(BottomBarControl.SCAN_MODE) || scanMode == ScanMode.MULTIPLE_PAGES) && !containsControl(BottomBarControl.OK)) {
            throw new InvalidConfigException(context.getResources().getString(R.string.ok_control_missing));
        }

        // The reverse rule: OK is rejected when a single page is scanned and the mode cannot be
        // switched. Together with the previous rule, OK must be shown exactly when SCAN_MODE is
        // shown or the mode is MULTIPLE_PAGES.
        if (containsControl(BottomBarControl.OK) && !containsControl(BottomBarControl.SCAN_MODE) && scanMode == ScanMode.SINGLE_PAGE) {
            throw new InvalidConfigException(context.getResources().getString(R.string.ok_control_not_required));
        }

        if (containsExtensionControl(BottomBarControl.CANCEL) || containsExtensionControl(BottomBarControl.OK) || containsExtensionControl(BottomBarControl.MANUAL_PICTURE)) {
            throw new InvalidConfigException(context.getResources().getString(R.string.ok_cancel_manual_not_on_extension));
        }

        // Counts each non-EMPTY control over all nine slots, so any control may appear at most
        // once across both bars; EMPTY keeps a count of 0 and may repeat.
        for (int i = 0; i < BottomBarControl.values().length; i++) {
            int count = 0;

            BottomBarControl test = BottomBarControl.fromInt(i);
            if (test != BottomBarControl.EMPTY) {
                for (int j = 0; j < 5; j++) {
                    if (bottomBarControls[j] == test) {
                        count++;
                    }
                }
                for (int j = 0; j < 4; j++) {
                    if (bottomBarExtensionControls[j] == test) {
                        count++;
                    }
                }
                if (count > 1) { Log.i(TAG, count + " bottom bar controls: " + test); }
            }

            if (count > 1) {
                throw new InvalidConfigException(context.getResources().getString(R.string.duplicate_control_not_allowed));
            }
        }

        // A zero side would make the custom ratio 0 or undefined. Negative values are not checked
        // here.
        if (customRatioValueShortSide == 0 || customRatioValueLongSide == 0) {
            throw new InvalidConfigException(context.getResources().getString(R.string.custom_ratio_value_must_not_be_null));
        }

        int countBottomBar = 0;
        for (int j = 0; j < 5; j++) {
            if (bottomBarControls[j] != BottomBarControl.EMPTY) {
                countBottomBar++;
            }
        }

        // Extension lines may be used only while at least one main bar slot holds a control.
        if (countBottomBar == 0) {
            int countExtensionBar = 0;
            for (int j = 0; j < 4; j++) {
                if (bottomBarExtensionControls[j] != BottomBarControl.EMPTY) {
                    countExtensionBar++;
                }
            }
            if (countExtensionBar > 0) {
                throw new InvalidConfigException(context.getResources().getString(R.string.bottombar_empty_extension_not));
            }
        }

        // Zero is rejected before the divisions below.
        if(allFormatsMaxRatioWidth == 0 || allFormatsMaxRatioHeight == 0 || allFormatsMinRatioWidth == 0 || allFormatsMinRatioHeight == 0){
            throw new InvalidConfigException(context.getResources().getString(R.string.width_height_not_zero));
        }

        // Ratios are short side over long side, so each must be at most 1: width 3 with height 2
        // is rejected.
        if(allFormatsMaxRatioWidth > allFormatsMaxRatioHeight || allFormatsMinRatioWidth > allFormatsMinRatioHeight){
            throw new InvalidConfigException(context.getResources().getString(R.string.width_not_greater_than_height));
        }

        // Example with the defaults: min 1/6 ≈ 0.167 and max 1/1 = 1.0, so min <= max passes; a
        // min of 1/1 with a max of 1/2 fails.
        double checkInvalidMinRatio = (double)allFormatsMinRatioWidth / (double)allFormatsMinRatioHeight;
        double checkInvalidMaxRatio = (double)allFormatsMaxRatioWidth / (double)allFormatsMaxRatioHeight;
        if(checkInvalidMinRatio > checkInvalidMaxRatio){
            throw new InvalidConfigException(context.getResources().getString(R.string.min_ratio_greater_than_max_ratio));
        }
    }

    /**
     * Unchecked, so callers need not declare it. As an inner class, each instance is bound to a
     * config instance, and its message always comes from a string resource looked up through
     * context.
     */
    public class InvalidConfigException extends RuntimeException{
        InvalidConfigException(String errorMessage){
            super(errorMessage);
        }
    }
}
