/*
 * Draws one filled triangle that marks one of numOfItems equal slots across the view's width. Its
 * direction depends on rotation: 0 points down, 180 up, 90 right and 270 left. Measuring stores
 * the spec sizes, then setOffset computes the horizontal offset and triangle width, and setPath
 * builds the path. setPosition repeats those two steps, while animateToPosition animates only the
 * offset. All geometry uses parentWidth and parentHeight, so calls made before the first measure
 * work with zero sizes.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.core.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import de.galsator.endiosone.oneWidgetBikeRenting.R;

public class OneWidgetBikeRentingTriangleIndicator extends View{
    private Path trianglePath;
    private Paint trianglePaint;

    private int currentItem = 0;
    private int numOfItems = 1;
    private int xOffset = 0, yOffset = 0;
    private int parentWidth, parentHeight;
    private int indicatorWidth;

    private int backgroundColor;
    /**
     * Only 90, 180 and 270 change the shape; any other value draws the rotation-0 triangle.
     */
    private int rotation;

    public OneWidgetBikeRentingTriangleIndicator(Context context) {
        super(context);
        init();
    }

    public OneWidgetBikeRentingTriangleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(context, attrs);
        setColorAttributes(context, attrs);
        init();
    }

    public OneWidgetBikeRentingTriangleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttributes(context, attrs);
        setColorAttributes(context, attrs);
        init();
    }

    private void setAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Indicator, 0, 0);
        try {
            // A missing numOfItems reads as 0, replacing the field default of 1. setOffset then
            // leaves xOffset alone, and getOffsetForPosition returns the current offset.
            numOfItems = a.getInteger(R.styleable.Indicator_numOfItems, 0);
            currentItem = a.getInteger(R.styleable.Indicator_currentItem, 0);
            rotation = a.getInteger(R.styleable.Indicator_indicatorRotation, 0);
        } finally {
            a.recycle();
        }
    }

    private void setColorAttributes(Context context, AttributeSet attrs){
    }

    private void init() {
        trianglePath = new Path();
        trianglePaint = new Paint();
        trianglePaint.setAntiAlias(true);
        trianglePaint.setColor(backgroundColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec sizes, not the measured dimensions, are the basis for all geometry.
        parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        setOffset();
        setPath();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(trianglePath, trianglePaint);
    }

    private void setPath() {
        // Default layout: the base lies at yOffset and the apex at parentHeight - yOffset, so the
        // apex points down; rotation 180 swaps the two y values to point it up.
        int firstY = yOffset;
        int secondY = parentHeight-yOffset;
        int firstX = xOffset;
        int secondX = xOffset+indicatorWidth;
        int thirdX = indicatorWidth/2 + xOffset;
        int thirdY = parentHeight / 2;
        if (rotation == 180) {
            firstY = parentHeight-yOffset;
            secondY = yOffset;
        }

        Point bottomLeft = new Point(firstX, firstY);
        Point bottomRight = new Point(secondX, firstY);
        Point top = new Point(thirdX, secondY);

        // Rotations 90 and 270 ignore yOffset and span the full height, with the vertical edge at
        // a quarter and the apex at three quarters of indicatorWidth.
        if (rotation == 90) {
            bottomLeft = new Point(xOffset+indicatorWidth/4, 0);
            bottomRight = new Point(xOffset+(int)(indicatorWidth*0.75f), thirdY);
            top = new Point(xOffset+indicatorWidth/4, parentHeight);
        } else if (rotation == 270) {
            bottomLeft = new Point(xOffset+(int)(indicatorWidth*0.75f), 0);
            bottomRight = new Point(xOffset+indicatorWidth/4, thirdY);
            top = new Point(xOffset+(int)(indicatorWidth*0.75f), parentHeight);
        }

        trianglePath.reset();
        trianglePath.moveTo(bottomLeft.x, bottomLeft.y);
        trianglePath.lineTo(bottomRight.x, bottomRight.y);
        trianglePath.lineTo(top.x, top.y);
        trianglePath.lineTo(bottomLeft.x, bottomLeft.y);
        trianglePath.close();

        // Invalidating here makes every animation frame and position change redraw.
        invalidate();
    }

    public void setPosition(int position) {
        currentItem = position;
        setOffset();
        setPath();
    }

    private void setOffset() {
        if (numOfItems > 1) {
            // Centre of the current slot minus parentHeight. For width 400, 4 items, height 20 and
            // item 2: 400/8 + 100*2 - 20 = 230, so the 40-wide triangle spans 230 to 270, centred
            // on 250.
            xOffset = parentWidth/(numOfItems*2) + (parentWidth/numOfItems) * currentItem - parentHeight;
        }

        // A square view gets a triangle as wide as it is tall, inset by a quarter height top and
        // bottom. Otherwise the width is twice the height and yOffset keeps its previous value.
        if (parentWidth == parentHeight) {
            yOffset = parentHeight/4;
            indicatorWidth = parentHeight;
        }
        else{
            indicatorWidth = 2*parentHeight;
        }
    }

    /**
     * Same formula as setOffset for any position; with zero items it returns the current offset,
     * so the animation stays in place.
     */
    private int getOffsetForPosition(int position) {
        if (numOfItems == 0) {
            return xOffset;
        }
        return parentWidth/(numOfItems*2) + (parentWidth/numOfItems) * position - parentHeight;
    }

    public void animateToPosition(int position) {
        // Animates from the current offset for 350 ms; each frame writes xOffset and rebuilds the
        // path.
        ValueAnimator animator = ValueAnimator.ofInt(xOffset, getOffsetForPosition(position));
        animator.setDuration(350);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                xOffset = (int) animation.getAnimatedValue();
                setPath();
            }
        });

        animator.start();

        // currentItem changes at once, so a re-measure during the animation computes the offset
        // for the target slot.
        currentItem = position;
    }

    /**
     * Overloads View.setRotation(float) with an int; it picks which triangle is drawn and does not
     * rotate the view itself.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;

        setPath();
        invalidate();
    }
}
