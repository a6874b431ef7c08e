package de.galsator.endiosone.oneWidgetBikeRenting.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineHeightSpan;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper Class for generating textview lists
 */
public class OneWidgetBikeRentingListMaker {
    /**
     * Method creates a {@link CharSequence} containing the given strings as a list
     *
     * @param bulleted    True for bulleted lists and False for numbered lists
     * @param value   The values that should shown in the list
     * @return The CharSequence for Textview etc.
     */
    public CharSequence makeList(boolean bulleted, CharSequence... value) {
        // Each value becomes one spanned entry. With more than one value, a gap piece follows
        // every entry, including the last. Three values give e1, gap, e2, gap, e3, gap; a single
        // value gets no gap.
        List<CharSequence> charSequenceList = new ArrayList<>();

        //set list entries
        for(int i = 0; i < value.length; i++){
            // Entries must not be null, because value[i].length() would throw.
            SpannableString str = new SpannableString(value[i]);
            if(bulleted){
                str.setSpan(new CustomListSpan(50), 0, value[i].length(), 0);
            }
            else{
                // Numbers start at 1, so the third value is labelled "3.".
                str.setSpan(new CustomListSpan(0, 50, i+1), 0, value[i].length(), 0);
            }
            charSequenceList.add(str);

            //add line breaking for multiline lists
            if(value.length > 1) {
                // add gap between list entries
                SpannableString gap = new SpannableString(" \n");
                // The newline in the gap puts the next entry on its own line, since entries carry
                // none themselves.
                gap.setSpan(new CustomListSpan(170), 0, gap.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                charSequenceList.add(gap);
            }
        }

        //convert spannablestring list to charsequence
        return TextUtils.concat(charSequenceList.toArray(new CharSequence[charSequenceList.size()]));
    }

    public void ListMaker() {
    }

    //---------------------------------------------------- inner classes ----------------------------------------------------------//
    /**
     * Class for building bulleted or numbered list in a {@link CharSequence}
     */
    public class CustomListSpan implements LeadingMarginSpan, ParcelableSpan {

        private static final int BULLET_RADIUS = 5;
        public static final int STANDARD_GAP_WIDTH = 2;

        /**
         * Only the numbered constructor changes index, leadWidth and isBulleted.
         */
        private int index = 1;
        private int leadWidth = 0;
        private boolean isBulleted = true;

        /**
         * Built lazily once per span instance and reused for every bullet it draws.
         */
        private Path sBulletPath = null;


        /**
         * Constructor for only getting a list with bullets next to the text
         *
         * @param gapWidth The width between the bullets and the text
         */
        public CustomListSpan(int gapWidth) {
            // mGapWidth, mWantColor and mColor are final, so every constructor must assign all
            // three.
            mGapWidth = gapWidth;
            mWantColor = false;
            mColor = 0;
        }

        /**
         * Constructor for only getting a list with numbers increasing by increment 1 next to the text
         *
         * @param leadWidth The additional offset of the numbers
         * @param gapWidth The width between the numbers and the text
         * @param initialNumber The very first number
         */
        public CustomListSpan(int leadWidth, int gapWidth, int initialNumber) {
            mGapWidth = gapWidth;
            mWantColor = false;
            mColor = 0;

            this.leadWidth = leadWidth;
            this.index = initialNumber;
            this.isBulleted = false;
        }


        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            // Only gap width, colour flag and colour are written; index, leadWidth and isBulleted
            // are not part of the parcel.
            dest.writeInt(mGapWidth);
            dest.writeInt(mWantColor ? 1 : 0);
            dest.writeInt(mColor);
        }

        @Override
        public int getLeadingMargin(boolean first) {
            // The indent is the same for first and wrapped lines: a gap of 50 gives 60 px and a
            // gap of 170 gives 180 px. leadWidth is not included.
            return 10 + mGapWidth;
        }

        @Override
        public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                      int top, int baseline, int bottom,
                                      CharSequence text, int start, int end,
                                      boolean first, Layout layout) {
            // With x = 0 and a gap of 50, the centre is 25.
            int gapCenterX = x + mGapWidth / 2;

            // Draws only on the line where the span starts, so wrapped lines get the indent but no
            // marker.
            if (((Spanned) text).getSpanStart(this) == start) {
                Paint.Style style = p.getStyle();
                int oldcolor = 0;

                if (mWantColor) {
                    oldcolor = p.getColor();
                    p.setColor(mColor);
                }

                p.setStyle(Paint.Style.FILL);

                if (!isBulleted) {
                    /* Number List Generator */
                    c.drawText(index + ".", (leadWidth + gapCenterX - p.measureText("4.") / 2f) * dir, bottom - p.descent(), p); // measure "4." for a uniform distance
                    p.setStyle(style);
                } else {
                    /* Bullet List Generator */
                    if (c.isHardwareAccelerated()) {
                        if (sBulletPath == null) {
                            sBulletPath = new Path();
                            sBulletPath.addCircle(0.0f, 0.0f, 6, Path.Direction.CW);
                        }

                        c.save();
                        c.translate(gapCenterX + 5 * dir, (top + bottom) / 2.05f);
                        c.drawPath(sBulletPath, p);
                        c.restore();
                    } else {
                        c.drawCircle(gapCenterX + 5 * dir, (top + bottom) / 2.05f, BULLET_RADIUS, p);
                    }
                }

                if (mWantColor) {
                    p.setColor(oldcolor);
                }
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public int getSpanTypeId() {
            return 0;
        }

        // The framework's own spans implement these two as well (android-all, which the build compiles against, declares them)
        public int getSpanTypeIdInternal() {
            return getSpanTypeId();
        }

        public void writeToParcelInternal(Parcel dest, int flags) {
            writeToParcel(dest, flags);
        }

        //---------------------------------------------------- member variables ----------------------------------------------------------//
        private final int mGapWidth;
        private final boolean mWantColor;
        private final int mColor;
    }


    /**
     * Class for adding free space lines
     */
    private static class LineCustom implements LineHeightSpan {
        /**
         * The height
         */
        private int space;

        /**
         * Constructor
         *
         * @param space The height of the line
         */
        public LineCustom(int space) {
            this.space = space;
        }

        @Override
        public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
            Spanned spanned = (Spanned) text;

            int startPos = spanned.getSpanStart(this);
            int endPos = spanned.getSpanEnd(this);

            if (start == startPos) {
                fm.ascent += space;
                fm.top += space;
            }

            if (end == endPos) {
                fm.descent -= space;
                fm.bottom -= space;
            }
        }
    }
}
