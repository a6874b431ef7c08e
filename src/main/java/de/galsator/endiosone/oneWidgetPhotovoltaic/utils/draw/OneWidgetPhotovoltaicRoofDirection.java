/*
 * Draws a circular direction picker: a circle split by a diameter into a sun wedge and a shadow
 * wedge, turned by a rotation angle, with a round handle at one end of the diameter. Dragging that
 * handle passes the touch position to setRadius(x, y), which turns it into a distance and an angle
 * from the view centre. checkRotation and checkRadiusBounds then clamp both values before
 * invalidate triggers a redraw. onDraw rebuilds the paints and places both handle points on the
 * circle, and onTouchEvent later hit-tests against those stored points. getDirection exposes the
 * resulting angle.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.utils.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;

import de.galsator.endiosone.oneWidgetPhotovoltaic.R;

public class OneWidgetPhotovoltaicRoofDirection extends View {

    private static final String TAG = OneWidgetPhotovoltaicRoofDirection.class.getSimpleName();

    private Paint mCirclePaint;
    private Paint mShadowPaint;
    private Paint mSunPaint;
    private Paint mHandlePaint;
    private RectF sunArcBounds;
    private RectF shadowArcBounds;

    private int strokeColor;
    private int fillColor;
    private int shadowColor;
    private int sunColor;
    private int handleRadius;

    /**
     * Radius in pixels and rotation in degrees; a drag overwrites both, and checkRadiusBounds and
     * checkRotation clamp them.
     */
    private int mRadius;
    private int mRotation;
    /**
     * End points of the diameter, recomputed in every onDraw and read by onTouchEvent, so a touch
     * is tested against where the handles were last drawn.
     */
    private Point handleOne;
    private Point handleTwo;

    private Path separator;
    private boolean handleOnePressed = false;
    private boolean handleTwoPressed = false;

    public OneWidgetPhotovoltaicRoofDirection(Context context) {
        super(context);
        init(context);
    }

    public OneWidgetPhotovoltaicRoofDirection(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(context, attrs);
        init(context);
    }

    public OneWidgetPhotovoltaicRoofDirection(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttributes(context, attrs);
        init(context);
    }

    /**
     * Sets a starting radius of 100 px and rotation 0; the attribute set is not read. Only the two
     * constructors taking attributes call it, before init.
     */
    public void setAttributes(Context context, AttributeSet attrs) {
        mRadius = 100;
        mRotation = 0;
    }

    /**
     * A colour reaches the paints only when makePaints runs again, which onDraw does every frame,
     * so a new colour shows at the next redraw.
     */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setSunColor(int sunColor) {
        this.sunColor = sunColor;
    }

    private void init(Context context) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        strokeColor = ContextCompat.getColor(context, R.color.white);
        fillColor = ContextCompat.getColor(context, R.color.colorPrimary);
        sunColor = ContextCompat.getColor(context, R.color.white_transparent);
        shadowColor = ContextCompat.getColor(context, R.color.black_transparent);
        handleRadius = 50;
        makePaints();
        // In the attribute constructors setAttributes has already run, so this asks for a 200 x
        // 200 px layout.
        setLayoutParams(new LinearLayout.LayoutParams(2 * mRadius, 2 * mRadius));
        handleOne = new Point();
        handleTwo = new Point();
        separator = new Path();
        sunArcBounds = new RectF();
        shadowArcBounds = new RectF();
    }

    private void makePaints() {
        mHandlePaint = new Paint();
        mHandlePaint.setColor(fillColor);
        mHandlePaint.setStyle(Paint.Style.FILL);
        mSunPaint = new Paint();
        mSunPaint.setColor(sunColor);
        mSunPaint.setAlpha(200);
        mSunPaint.setStyle(Paint.Style.FILL);
        mShadowPaint = new Paint();
        mShadowPaint.setColor(shadowColor);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mCirclePaint = new Paint();
        mCirclePaint.setStrokeWidth(4);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(strokeColor);
        mCirclePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilding the paints here applies any colour set through the setters since the last
        // frame.
        makePaints();
        int w = getWidth() / 2;
        int h = getHeight() / 2;
        // Both handles start on the horizontal diameter, and setPoint then turns them by mRotation
        // about the centre; at rotation 90, handleOne moves from (w - r, h) to (w, h - r),
        // straight above the centre.
        handleOne.set(w - mRadius, h);
        handleTwo.set(w + mRadius, h);

        setPoint(handleOne);
        setPoint(handleTwo);
        separator.reset();
        separator.moveTo(handleOne.x, handleOne.y);
        separator.lineTo(handleTwo.x, handleTwo.y);

        sunArcBounds.set(w - mRadius, h - mRadius, w + mRadius, h + mRadius);
        // Both wedges start at handleOne's end of the diameter (mRotation - 180 and mRotation +
        // 180 differ by 360) and sweep half a turn in opposite directions, so together they fill
        // the circle on either side of the separator.
        canvas.drawArc(sunArcBounds, mRotation - 180, -180, true, mSunPaint);
        shadowArcBounds.set(w - mRadius, h - mRadius, w + mRadius, h + mRadius);
        canvas.drawArc(shadowArcBounds, mRotation + 180, 180, true, mShadowPaint);

        canvas.drawCircle(w, h, mRadius, mCirclePaint);
        canvas.drawPath(separator, mCirclePaint);

        // Only handleOne gets a drawn knob.
        drawHandle(canvas, handleOne);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        Point touchPoint = new Point(x, y);

        RectF handleOneRect = makeRect(handleOne);
        RectF handleTwoRect = makeRect(handleTwo);

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                // A press counts only when it lands strictly inside the square of side 2 *
                // handleRadius around handleOne.
                if (overlaps(handleOneRect, touchPoint)) {
                    handleOnePressed = true;
                } else {
                    overlaps(handleTwoRect, touchPoint);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // While the handle is pressed, the finger position becomes the new radius and
                // angle, the rotation is clamped before the radius, and invalidate makes onDraw
                // place the handles at the clamped values.
                if (handleOnePressed) {
                    setRadius(x, y);
                    checkRotation();
                    checkRadiusBounds();
                    invalidate();
                } else if (handleTwoPressed) {
                    setRadius(x, y);
                    checkRotation();
                    checkRadiusBounds();
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                handleOnePressed = false;
                handleTwoPressed = false;
                break;

            case MotionEvent.ACTION_UP:
                handleOnePressed = false;
                handleTwoPressed = false;
                break;

            // Other actions go to the default View handling; the cases above return true, so the
            // rest of the gesture keeps coming to this view.
            default: return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Folds the angle into two allowed ranges: below 180 it is capped at 90, otherwise it is held
     * between 270 and 360, so a touch straight right of the centre (180) snaps to 270. It then
     * sets the sun paint to alpha 88 and full green, with red and blue derived from the angle.
     */
    private void checkRotation() {
        int red, blue;
        if (mRotation < 180) {
            if (mRotation > 90) {
                mRotation = 90;
            }
            blue = mRotation * 2;
            red = (360 - mRotation) * 2;
        } else {
            if (mRotation < 270) {
                mRotation = 270;
            }
            if (mRotation > 360) {
                mRotation = 360;
            }
            blue = (360 - mRotation) * 2;
            red = mRotation * 2;
        }
        mSunPaint.setARGB(88, red, 255, blue);
    }

    /**
     * Keeps the radius between 2 * handleRadius (100) and half the width; the lower bound is
     * applied last, so it wins when the view is narrower than 200 px.
     */
    private void checkRadiusBounds() {
        if (mRadius > getWidth() / 2) {
            mRadius = getWidth() / 2;
        }
        if (mRadius < 2 * handleRadius) {
            mRadius = 2 * handleRadius;
        }
    }

    private RectF makeRect(Point handle) {
        return new RectF(
                handle.x - handleRadius, handle.y - handleRadius,
                handle.x + handleRadius, handle.y + handleRadius);
    }

    /**
     * Rotates the point about the view centre by mRotation degrees with the standard rotation
     * matrix; because the y axis points down, a positive angle turns it clockwise on screen.
     * Results are truncated to int.
     */
    private void setPoint(Point point) {
        int w = getWidth() / 2;
        int h = getHeight() / 2;
        double x1 = point.x - w;
        double y1 = point.y - h;
        double r = mRotation * Math.PI / 180;
        point.set(
                (int) (x1 * Math.cos(r) - y1 * Math.sin(r) + w),
                (int) (x1 * Math.sin(r) + y1 * Math.cos(r) + h));
    }

    /**
     * Uses the finger's distance from the centre as the radius and its angle as the rotation.
     * Because atan2 takes w - x, a touch left of the centre gives 0, which the modulo and
     * subtraction turn into 360. Straight above gives -90, then 270, then 90; straight below gives
     * 270. The result lies in 1..360.
     */
    private void setRadius(int x, int y) {
        double w = getWidth() / 2;
        double h = getHeight() / 2;
        double xPow = Math.pow(Math.abs(x - w), 2);
        double yPow = Math.pow(Math.abs(y - h), 2);
        int degree = 360 - (int) (Math.toDegrees(Math.atan2(y - h, w - x)) + (360d)) % 360;
        mRadius = (int) Math.sqrt(xPow + yPow);
        mRotation = degree;
    }

    private void drawHandle(Canvas canvas, Point point) {
        canvas.drawCircle(point.x, point.y, handleRadius, mHandlePaint);
        canvas.drawCircle(point.x, point.y, handleRadius, mCirclePaint);

    }

    /**
     * Sets the radius without clamping or requesting a redraw; the value is used from the next
     * onDraw.
     */
    public void setRadius(int radius) {
        mRadius = radius;
    }

    /**
     * Comparisons are strict, so a point exactly on an edge counts as outside.
     */
    public boolean overlaps(RectF rect, Point point) {
        return (point.x > rect.left
                && point.x < rect.right
                && point.y > rect.top
                && point.y < rect.bottom);
    }

    /**
     * Rotation in degrees: 0 until the first drag, then 1 to 90 or 270 to 360.
     */
    public int getDirection() {
        return mRotation;
    }

}
