/*
 * Defines the configuration vocabulary for DocumentScanView: string constants and five enums
 * covering scan ratio, format selection, bottom-bar controls, scan mode and picture-size
 * reduction. Each enum converts from an integer and from a string, and four of the five can also
 * report an integer code. String lookups compare the lowercased input with the lowercased
 * constants declared at the top, so those constants are the accepted spellings. Unknown strings
 * fall back to a default chosen per enum. Integer lookups differ by enum: some return a default,
 * while others return null for codes not in their table.
 */
package io.anyline.view;

import android.util.SparseArray;

/**
 * class that contains all a list of all enum for {@link DocumentScanView}.
 *
 */
public class DocumentScanViewEnums {

    /**
     * These are the spellings that ScanRatio.fromString matches and that StringFromInt returns.
     * Matching ignores case, so editing one of them changes which inputs parse.
     */
    public static final String ENUM_SCAN_RATIO_A4 = "A4";
    public static final String ENUM_SCAN_RATIO_COMPLIMENTSLIP = "ComplimentSlip";
    public static final String ENUM_SCAN_RATIO_BUSINESSCARD = "BusinessCard";
    public static final String ENUM_SCAN_RATIO_LETTER = "Letter";
    public static final String ENUM_SCAN_RATIO_CUSTOMRATIO = "CustomRatio";

    /**
     * These are the spellings that SelectScanFormat.fromString matches, without regard to case.
     */
    public static final String ENUM_SELECT_SCAN_FORMAT_ALL = "all";
    public static final String ENUM_SELECT_SCAN_FORMAT_PREDEFINED = "predefined";

    /**
     * These are the spellings that BottomBarControl.fromString matches; "empty" and any unmatched
     * text both give EMPTY.
     */
    public static final String ENUM_BOTTOM_BAR_CONTROL_EMPTY = "empty";
    public static final String ENUM_BOTTOM_BAR_CONTROL_FLASH = "flash";
    public static final String ENUM_BOTTOM_BAR_CONTROL_SCAN_MODE = "scan_mode";
    public static final String ENUM_BOTTOM_BAR_CONTROL_MANUAL_PICTURE = "manual_picture";
    public static final String ENUM_BOTTOM_BAR_CONTROL_CANCEL = "cancel";
    public static final String ENUM_BOTTOM_BAR_CONTROL_OK = "ok";
    public static final String ENUM_BOTTOM_BAR_CONTROL_FORMAT = "format";
    public static final String ENUM_BOTTOM_BAR_CONTROL_PICTURE_RESIZE = "picture_resize";

    /**
     * These are the spellings that ScanMode.fromString matches, without regard to case.
     */
    public static final String ENUM_SCAN_MODE_SINGLE_PAGE = "single_page";
    public static final String ENUM_SCAN_MODE_MULTIPLE_PAGE = "multiple_pages";

    /**
     * These are the spellings that ReducePictureSizeOption.fromString matches, without regard to
     * case.
     */
    public static final String ENUM_REDUCE_PICTURE_SIZE_OPTION_NO_REDUCE_SIZE = "no_reduce_size";
    public static final String ENUM_REDUCE_PICTURE_SIZE_OPTION_SMALL = "small";
    public static final String ENUM_REDUCE_PICTURE_SIZE_OPTION_MEDIUM = "medium";
    public static final String ENUM_REDUCE_PICTURE_SIZE_OPTION_LARGE = "large";
    public static final String ENUM_REDUCE_PICTURE_SIZE_OPTION_CUSTOM = "custom";


    public enum ScanRatio {
        A4(0),
        COMPLIMENTSLIP(1),
        BUSINESSCARD(2),
        LETTER(3),
        CUSTOMRATIO(4);
        /**
         * Each constant gets an integer code that fromInt, valueOf and getValue use, so stored
         * codes depend on these numbers and not on declaration order.
         */
        private int value;

        private ScanRatio(int value) {
            this.value = value;
        }

        /**
         * Maps each code to its constant. The table is filled in the static block below rather
         * than in the constructor, because an enum constructor may not read a static field. Static
         * initialisers run in textual order, so the block runs after the constants are built and
         * after this field is set.
         */
        private static SparseArray<ScanRatio> valueLookup = new SparseArray<>();

        static {
            for (ScanRatio r : ScanRatio.values ()) {
                valueLookup.put (r.value, r);
            }
        }

        /**
         * Delegates to valueOf(int), so a code outside 0 to 4 yields null rather than a default;
         * for example, fromInt(7) returns null.
         */
        public static ScanRatio fromInt(int value) {
            return valueOf(value);
        }

        /**
         * Both sides are lowercased, so "businesscard" and "BUSINESSCARD" both match
         * "BusinessCard" and give BUSINESSCARD. Any unmatched text gives A4, and a null argument
         * throws NullPointerException at toLowerCase.
         */
        public static ScanRatio fromString(String value) {
            String perhapsValue = value.toLowerCase();
            if (perhapsValue.equals(ENUM_SCAN_RATIO_A4.toLowerCase()))
                return A4;
            else if (perhapsValue.equals(ENUM_SCAN_RATIO_COMPLIMENTSLIP.toLowerCase()))
                return COMPLIMENTSLIP;
            else if (perhapsValue.equals(ENUM_SCAN_RATIO_BUSINESSCARD.toLowerCase()))
                return BUSINESSCARD;
            else if (perhapsValue.equals(ENUM_SCAN_RATIO_LETTER.toLowerCase()))
                return LETTER;
            else if (perhapsValue.equals(ENUM_SCAN_RATIO_CUSTOMRATIO.toLowerCase()))
                return CUSTOMRATIO;
            else
                // default value
                return A4;
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads the compiler-generated valueOf(String). SparseArray.get returns null for an
         * absent key.
         */
        public static ScanRatio valueOf(int value) {
            return valueLookup.get (value);
        }

        /**
         * Hand-written reverse of the constructor codes; for example, 3 gives "Letter". Adding a
         * ratio means extending this chain to match the new code.
         */
        public static String StringFromInt(int value) {
            if(value == 0){
                return ENUM_SCAN_RATIO_A4;
            }else if(value ==1){
                return ENUM_SCAN_RATIO_COMPLIMENTSLIP;
            }else if(value ==2){
                return ENUM_SCAN_RATIO_BUSINESSCARD;
            }else if(value ==3){
                return ENUM_SCAN_RATIO_LETTER;
            }else if(value ==4){
                return ENUM_SCAN_RATIO_CUSTOMRATIO;
            }else {
                // Unknown codes give an empty string, not null.
                return "";
            }
        }
    }

    public enum SelectScanFormat {
        ALL(0),
        PREDEFINED(1);
        private int value;

        private SelectScanFormat(int value) {
            this.value = value;
        }

        private static SparseArray<SelectScanFormat> valueLookup = new SparseArray<>();

        static {
            for (SelectScanFormat r : SelectScanFormat.values()) {
                valueLookup.put(r.value, r);
            }
        }

        /**
         * Unlike valueOf(int), which returns null for an unknown code, this switch maps every code
         * other than 1 to ALL; for example, fromInt(5) returns ALL.
         */
        public static SelectScanFormat fromInt(int value) {
            switch (value) {
                case 0:
                    return ALL;
                case 1:
                    return PREDEFINED;
                default:
                    return ALL;
            }
        }

        /**
         * Matching ignores case, and unmatched text falls back to ALL.
         */
        public static SelectScanFormat fromString(String value) {
            String perhapsValue = value.toLowerCase();
            if (perhapsValue.equals(ENUM_SELECT_SCAN_FORMAT_ALL.toLowerCase()))
                return ALL;
            else if (perhapsValue.equals(ENUM_SELECT_SCAN_FORMAT_PREDEFINED.toLowerCase()))
                return PREDEFINED;
            else
                // default value
                return ALL;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null for any code other than 0 or 1, so callers that need a default should use
         * fromInt instead.
         */
        public static SelectScanFormat valueOf(int value) {
            return valueLookup.get(value);
        }

    }

    /**
     * Carries no integer field; the codes that fromInt accepts are fixed only in its switch.
     */
    public enum BottomBarControl {
        FLASH,
        SCAN_MODE,
        MANUAL_PICTURE,
        CANCEL,
        OK,
        FORMAT,
        PICTURE_RESIZE,
        EMPTY;

        /**
         * Codes 0 to 7 follow declaration order, so they equal ordinal() today. Reordering the
         * constants would change ordinal() but not this mapping. Codes outside the range give
         * EMPTY.
         */
        public static BottomBarControl fromInt(int value) {
            switch (value) {
                case 0:
                    return FLASH;
                case 1:
                    return SCAN_MODE;
                case 2:
                    return MANUAL_PICTURE;
                case 3:
                    return CANCEL;
                case 4:
                    return OK;
                case 5:
                    return FORMAT;
                case 6:
                    return PICTURE_RESIZE;
                case 7:
                    return EMPTY;
                default:
                    return EMPTY;
            }
        }

        /**
         * Both "empty" and any text matching no constant give EMPTY, so a misspelled control name
         * silently becomes an empty slot.
         */
        public static BottomBarControl fromString(String value) {
            String perhapsValue = value.toLowerCase();
            if (perhapsValue.equals(ENUM_BOTTOM_BAR_CONTROL_FLASH.toLowerCase())){
                return FLASH;
            }else if (perhapsValue.equals(ENUM_BOTTOM_BAR_CONTROL_SCAN_MODE.toLowerCase())){
                return SCAN_MODE;
            }else if (perhapsValue.equals(ENUM_BOTTOM_BAR_CONTROL_MANUAL_PICTURE.toLowerCase())){
                return MANUAL_PICTURE;
            }else if (perhapsValue.equals(ENUM_BOTTOM_BAR_CONTROL_CANCEL.toLowerCase())){
                return CANCEL;
            }else if (perhapsValue.equals(ENUM_BOTTOM_BAR_CONTROL_OK.toLowerCase())){
                return OK;
            }else if (perhapsValue.equals(ENUM_BOTTOM_BAR_CONTROL_FORMAT.toLowerCase())){
                return FORMAT;
            }else if (perhapsValue.equals(ENUM_BOTTOM_BAR_CONTROL_PICTURE_RESIZE.toLowerCase())){
                return PICTURE_RESIZE;
            }else if (perhapsValue.equals(ENUM_BOTTOM_BAR_CONTROL_EMPTY.toLowerCase())){
                return EMPTY;
            }else {
                return EMPTY;
            }
        }
    }

    public enum ScanMode {
        SINGLE_PAGE(0),
        MULTIPLE_PAGES(1);
        private int value;

        private ScanMode(int value) {
            this.value = value;
        }

        private static SparseArray<ScanMode> valueLookup = new SparseArray<>();

        static {
            for (ScanMode r : ScanMode.values()) {
                valueLookup.put(r.value, r);
            }
        }

        /**
         * Goes through the lookup table, so codes other than 0 and 1 give null.
         */
        public static ScanMode fromInt(int value) {
            return valueOf(value);
        }

        /**
         * Lowercases both sides, so "Single_Page" gives SINGLE_PAGE.
         */
        public static ScanMode fromString(String value) {
            String perhapsValue = value.toLowerCase();
            if (perhapsValue.equals(ENUM_SCAN_MODE_SINGLE_PAGE.toLowerCase())) {
                return SINGLE_PAGE;
            } else if(perhapsValue.equals(ENUM_SCAN_MODE_MULTIPLE_PAGE.toLowerCase())) {
                return MULTIPLE_PAGES;
            }else{
                // Unmatched text gives MULTIPLE_PAGES, not the first constant, so a misspelling of
                // "single_page" selects MULTIPLE_PAGES.
                return MULTIPLE_PAGES;
            }

        }

        public int getValue() {
            return value;
        }

        public static ScanMode valueOf(int value) {
            return valueLookup.get(value);
        }

    }

    public enum ReducePictureSizeOption {
        NO_REDUCE_SIZE(0),
        SMALL(1),
        MEDIUM(2),
        LARGE(3),
        CUSTOM(4);
        private int value;

        private ReducePictureSizeOption(int value) {
            this.value = value;
        }

        private static SparseArray<ReducePictureSizeOption> valueLookup = new SparseArray<>();

        static {
            for (ReducePictureSizeOption r : ReducePictureSizeOption.values()) {
                valueLookup.put(r.value, r);
            }
        }

        /**
         * Goes through the lookup table, so codes outside 0 to 4 give null; for example,
         * fromInt(5) returns null.
         */
        public static ReducePictureSizeOption fromInt(int value) {
            return valueOf(value);
        }

        /**
         * Matching ignores case, so "Medium" gives MEDIUM.
         */
        public static ReducePictureSizeOption fromString(String value) {
            String perhapsValue = value.toLowerCase();
            if (perhapsValue.equals(ENUM_REDUCE_PICTURE_SIZE_OPTION_NO_REDUCE_SIZE.toLowerCase())) {
                return NO_REDUCE_SIZE;
            } else if(perhapsValue.equals(ENUM_REDUCE_PICTURE_SIZE_OPTION_SMALL.toLowerCase())) {
                return SMALL;
            } else if(perhapsValue.equals(ENUM_REDUCE_PICTURE_SIZE_OPTION_MEDIUM.toLowerCase())) {
                return MEDIUM;
            } else if(perhapsValue.equals(ENUM_REDUCE_PICTURE_SIZE_OPTION_LARGE.toLowerCase())) {
                return LARGE;
            } else if(perhapsValue.equals(ENUM_REDUCE_PICTURE_SIZE_OPTION_CUSTOM.toLowerCase())) {
                return CUSTOM;
            }else{
                // Unmatched text gives NO_REDUCE_SIZE; for example, "huge" gives NO_REDUCE_SIZE.
                return NO_REDUCE_SIZE;
            }

        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads the compiler-generated valueOf(String) and returns null for an absent code.
         */
        public static ReducePictureSizeOption valueOf(int value) {
            return valueLookup.get(value);
        }

    }

}
