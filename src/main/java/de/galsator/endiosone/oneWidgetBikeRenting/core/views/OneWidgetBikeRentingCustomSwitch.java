/*
 * Draws a two-segment switch: a left half labelled with the on text, a right half labelled with
 * the off text, and a white divider between them, with only the outer corners rounded. The
 * attribute constructors read XML values first, then init builds the paints and measures the
 * labels, so init depends on those values already being set. onMeasure rebuilds both half paths
 * and the divider for the given size. onDraw fills the selected half with its active colour and
 * the other half with the idle colour. Lifting a finger over either half notifies the listener and
 * then selects that half.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.galsator.endiosone.oneWidgetBikeRenting.R;
import de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces.OneWidgetBikeRentingCustomSwitchListener;

public class OneWidgetBikeRentingCustomSwitch extends View {

    /**
     * Labels centred in each half; init falls back to "Ja" and "Nein" when no attribute supplies
     * them.
     */
    private String onName;
    private String offName;

    private int onActiveColor;
    private int offActiveColor;
    /**
     * Idle fill for the unselected half: the first when dark mode is on, otherwise the second.
     */
    private int idleColorDark;
    private int idleColorLight;

    private Paint activeOnPaint;
    private Paint activeOffPaint;
    private Paint inactivePaint;

    private Paint seperatorPaint;
    private Paint textPaint;

    /**
     * True selects the left half; init starts every instance in this state.
     */
    private boolean isOn;
    private boolean darkMode;

    /**
     * Empty until the first onMeasure, which resets and rebuilds them for the measured size.
     */
    private Path onPath;
    private Path offPath;
    private Path seperatorPath;

    private int cornerRadius;

    /**
     * Label bounds; only their widths are used, to centre each label horizontally.
     */
    private Rect offBounds;
    private Rect onBounds;
    /**
     * Height of the sample "Ag"; used for vertical centring and for the desired height.
     */
    private int textHeight;

    private OneWidgetBikeRentingCustomSwitchListener listener;

    public OneWidgetBikeRentingCustomSwitch(Context context) {
        super(context);

        // Only this constructor skips setAttributes, so both active colours stay 0 (fully
        // transparent) and dark mode stays off.
        init(context);
    }

    public OneWidgetBikeRentingCustomSwitch(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // setAttributes must run before init, because init copies the colours and the dark-mode
        // choice into the paints.
        setAttributes(context, attrs);
        init(context);
    }

    public OneWidgetBikeRentingCustomSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setAttributes(context, attrs);
        init(context);
    }

    private void setAttributes(Context context, AttributeSet attrs) {
        // Missing attributes leave the names null for init to replace, dark mode off, and both
        // active colours at background_button.
        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.OneWidgetBikeRentingCustomSwitch, 0, 0);
        try {
            onName = a.getString(R.styleable.OneWidgetBikeRentingCustomSwitch_onText);
            offName = a.getString(R.styleable.OneWidgetBikeRentingCustomSwitch_offText);
            darkMode = a.getBoolean(R.styleable.OneWidgetBikeRentingCustomSwitch_darkMode, false);

            onActiveColor = a.getColor(R.styleable.OneWidgetBikeRentingCustomSwitch_onActiveColor, ContextCompat.getColor(context, R.color.background_button));
            offActiveColor = a.getColor(R.styleable.OneWidgetBikeRentingCustomSwitch_offActiveColor, ContextCompat.getColor(context, R.color.background_button));
        } finally {
            // recycle sits in finally, so the TypedArray is released even if a read throws.
            a.recycle();
        }
    }

    private void init(Context context) {
        activeOnPaint = new Paint();
        activeOnPaint.setColor(onActiveColor);
        activeOnPaint.setAntiAlias(true);

        activeOffPaint = new Paint();
        activeOffPaint.setColor(offActiveColor);
        activeOffPaint.setAntiAlias(true);

        inactivePaint = new Paint();
        idleColorDark = ContextCompat.getColor(context, R.color.black_transparent);
        idleColorLight = ContextCompat.getColor(context, R.color.white_very_transparent);
        if (darkMode)
            inactivePaint.setColor(idleColorDark);
        else
            inactivePaint.setColor(idleColorLight);
        inactivePaint.setAntiAlias(true);

        seperatorPaint = new Paint();
        seperatorPaint.setColor(ContextCompat.getColor(context, R.color.white));
        seperatorPaint.setAntiAlias(true);
        seperatorPaint.setStyle(Paint.Style.STROKE);
        seperatorPaint.setStrokeWidth(getResources().getDimension(R.dimen.seperator_size));

        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(context, R.color.white));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_medium));

        onPath = new Path();
        offPath = new Path();
        seperatorPath = new Path();
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.corner_radius_small);

        onBounds = new Rect();
        offBounds = new Rect();

        Rect bounds = new Rect();
        // A sample with an ascender and a descender gives one text height that does not depend on
        // the actual labels.
        textPaint.getTextBounds("Ag", 0, 2, bounds);
        textHeight = bounds.height();

        if (onName == null) {
            onName = "Ja";
        }
        textPaint.getTextBounds(onName, 0, onName.length(), onBounds);

        if (offName == null) {
            offName = "Nein";
        }
        textPaint.getTextBounds(offName, 0, offName.length(), offBounds);

        // turnOn also invalidates; every switch starts with the left half selected.
        turnOn();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            // Returning true for ACTION_DOWN consumes the gesture; without that the view would
            // never receive the matching ACTION_UP.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // Integer halving: on a 301-pixel-wide view, x below 150 picks the left half and
                // 150 or more picks the right.
                if (event.getX() < getWidth()/2) {
                    // The listener runs before turnOn/turnOff, so isOn() called inside it still
                    // returns the previous state.
                    if (listener != null) {
                        listener.onClick(true);
                    }
                    turnOn();
                } else {
                    if (listener != null) {
                        listener.onClick(false);
                    }
                    turnOff();
                }
                invalidate();
                break;
            default:
                // Other actions, such as MOVE or CANCEL, are not consumed.
                return false;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes the spec size whatever its mode; newSize is the x of the divider.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int newSize = widthSize/2;

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The desired height is 2.5 text heights; for example, textHeight 20 gives 50. Height
        // shrinks to this when the spec is UNSPECIFIED or larger; a smaller given size is kept.
        int desiredHeight = (int)(textHeight * 2.5);

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || heightSize > desiredHeight) {
            heightSize = desiredHeight;
        }

        seperatorPath.reset();
        seperatorPath.moveTo(newSize, 0);
        seperatorPath.lineTo(newSize, heightSize);

        onPath.reset();
        // Left half: a rectangle from 0 to the divider, with quadratic curves rounding only the
        // two left corners by cornerRadius.
        onPath.moveTo(0, cornerRadius);
        onPath.quadTo(0, 0, cornerRadius, 0);
        onPath.lineTo(newSize, 0);
        onPath.lineTo(newSize, heightSize);
        onPath.lineTo(cornerRadius, heightSize);
        onPath.quadTo(0, heightSize, 0, heightSize-cornerRadius);
        onPath.lineTo(0, cornerRadius);
        onPath.close();

        offPath.reset();
        // The right half mirrors the left, rounding only the corners at widthSize.
        offPath.moveTo(newSize, 0);
        offPath.lineTo(widthSize-cornerRadius, 0);
        offPath.quadTo(widthSize, 0, widthSize, cornerRadius);
        offPath.lineTo(widthSize, heightSize-cornerRadius);
        offPath.quadTo(widthSize, heightSize, widthSize-cornerRadius, heightSize);
        offPath.lineTo(newSize, heightSize);
        offPath.lineTo(newSize, 0);
        offPath.close();


        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerY = getHeight()/2;
        // Despite its name this is a quarter of the width, the centre of the left half; three
        // times it is the centre of the right half. For example, width 400 centres the labels on
        // 100 and 300.
        int halfWidth = getWidth()/4;

        if (isOn) {
            canvas.drawPath(onPath, activeOnPaint);
            canvas.drawPath(offPath, inactivePaint);
        } else {
            canvas.drawPath(onPath, inactivePaint);
            canvas.drawPath(offPath, activeOffPaint);
        }

        canvas.drawPath(seperatorPath, seperatorPaint);

        // Moving the baseline down by half the sample height roughly centres each label
        // vertically.
        canvas.drawText(onName, halfWidth - onBounds.width() / 2, centerY + textHeight/2, textPaint);
        canvas.drawText(offName, halfWidth*3 - offBounds.width() / 2, centerY + textHeight/2, textPaint);
    }

    public void turnOn() {
        isOn = true;
        invalidate();
    }

    public void turnOff() {
        isOn = false;
        invalidate();
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOnSwitchListener(OneWidgetBikeRentingCustomSwitchListener listener) {
        this.listener = listener;
    }

    public String getOnName() {
        return onName;
    }

    public void setOnName(String onName) {
        // The bounds are remeasured so onDraw keeps the new label centred.
        this.onName = onName;
        if (onName != null) {
            textPaint.getTextBounds(onName, 0, onName.length(), onBounds);
        }
        invalidate();
    }

    public String getOffName() {
        return offName;
    }

    public void setOffName(String offName) {
        this.offName = offName;
        if (offName != null) {
            textPaint.getTextBounds(offName, 0, offName.length(), offBounds);
        }
        invalidate();
    }

    public boolean isDarkMode() {
        return darkMode;
    }

    public void setDarkMode(boolean isDarkMode) {
        // Only the idle colour follows dark mode; the active colours stay unchanged.
        this.darkMode = isDarkMode;

        if (isDarkMode)
            inactivePaint.setColor(idleColorDark);
        else
            inactivePaint.setColor(idleColorLight);

        invalidate();
    }
}
