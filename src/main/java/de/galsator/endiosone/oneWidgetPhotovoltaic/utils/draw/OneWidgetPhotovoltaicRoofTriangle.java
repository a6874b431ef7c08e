/*
 * Draws a filled isosceles triangle whose base runs along the bottom of the view and whose apex
 * sits above the centre at a height set by an angle in degrees. setAngle turns the angle into a
 * rise of tan(angle) times half the width and stores it in oppositeLength. setDots then places the
 * three corners from the current size and that rise, and onDraw traces and fills them with the
 * background colour. Because the rise depends on the width, onSizeChanged recomputes it once the
 * view has a real size.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.utils.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import de.galsator.endiosone.oneWidgetPhotovoltaic.R;

public class OneWidgetPhotovoltaicRoofTriangle extends View {

    private static final String TAG = OneWidgetPhotovoltaicRoofTriangle.class.getSimpleName();
    private Paint mTrianglePaint;
    private Point dotLeft;
    private Point dotRight;
    private Point dotTop;
    private int strokeColor;
    private int backgroundColor;
    private int bottomPadding;
    /**
     * Roof angle in degrees, 10 by default.
     */
    private int mAngle = 10;
    private Path path = new Path();
    private Context mContext;
    /**
     * Vertical rise of the apex above the base, in pixels.
     */
    private int oppositeLength;

    public OneWidgetPhotovoltaicRoofTriangle(Context context) {
        super(context);
        this.mContext = context;
        init();

    }

    public OneWidgetPhotovoltaicRoofTriangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setAttributes(context, attrs);
        init();

    }

    public OneWidgetPhotovoltaicRoofTriangle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        setAttributes(context, attrs);
        init();
    }

    private void setAttributes(Context context, AttributeSet attrs) {
        mAngle = 10;
        backgroundColor = ContextCompat.getColor(context, R.color.colorPrimary);
    }


    /**
     * No redraw is requested; the colour is applied to the paint in the next onDraw.
     */
    public void setBackGroundColor(int backgroundColor){
        this.backgroundColor = backgroundColor;
    }
    /**
     * Only ACTION_UP is reported as handled; every other action, ACTION_DOWN included, returns
     * false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            return true;
        }

        return false;
    }

    private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        strokeColor = ContextCompat.getColor(mContext, R.color.white);
        bottomPadding = 5;

        mTrianglePaint = new Paint();
        mTrianglePaint.setStrokeWidth(4);
        mTrianglePaint.setAntiAlias(true);

        // The view has no size yet, so these points use width and height 0, and the setAngle call
        // below yields a rise of 0 until onSizeChanged runs.
        dotLeft = new Point(0, getHeight() - bottomPadding);
        dotRight = new Point(getWidth(), getHeight() - bottomPadding);
        dotTop = new Point(getWidth() / 2, bottomPadding);

        path = new Path();
        isInEditMode();
        setAngle(mAngle);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The corners are recomputed from the current size on each draw, using the rise from the
        // last setAngle.
        setDots(getWidth(), getHeight());

        path.reset();

        path.moveTo(dotLeft.x, dotLeft.y);
        path.lineTo(dotLeft.x, dotLeft.y);
        path.lineTo(dotRight.x, dotRight.y);
        path.lineTo(dotTop.x, dotTop.y);
        path.lineTo(dotLeft.x, dotLeft.y);

        mTrianglePaint.setColor(backgroundColor);
        mTrianglePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, mTrianglePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // setDots must run before setAngle so that the half width read there comes from the new
        // size.
        setDots(getWidth(), getHeight());
        setAngle(mAngle);
    }

    /**
     * Example: a width of 200 gives a half width of 100; at 45 degrees tan is 1, so the rise is
     * 100 and the apex sits 105 px above the bottom edge. At the default 10 degrees the rise is
     * 17.
     */
    public void setAngle(int angle) {

        mAngle = angle;
        double angleInRad = angle * Math.PI / 180;
        // tan(angle) = gegenkathete / ankathete
        int xLength = dotTop.x - dotLeft.x;
        oppositeLength = (int) (Math.tan(angleInRad) * xLength);
        setDots(getWidth(), getHeight());
        invalidate();
    }
    /**
     * The base corners sit bottomPadding above the bottom edge at x 0 and x width; the apex is at
     * half the width, raised by oppositeLength above the base.
     */
    private void setDots(int width, int height) {
        dotLeft.set(
                0,
                height - bottomPadding
        );
        dotRight.set(
                width,
                height - bottomPadding
        );
        dotTop.set(
                width / 2,
                getHeight() - oppositeLength - bottomPadding
        );
    }
}
