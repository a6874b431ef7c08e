/*
 * Stand-in for play-services-maps' MapView (replaces com.google.android.gms:play-services-maps): a plain
 * view that holds one GoogleMap, hands it to getMapAsync callers on the main thread, draws its polygons,
 * polylines and markers over an empty background (no map tiles), shows the open info window above its
 * marker, and passes taps on to the map. The lifecycle calls that hosts forward have nothing to do.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View infoWindow;
    private Marker infoWindowMarker;
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /**
     * These lifecycle calls do nothing here, whereas the library's MapView needs them forwarded to
     * run its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a tap is recognised: drags and pinches neither pan nor zoom the camera, unlike the
        // library's gestures.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                map.tap(event.getX(), event.getY());
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.FILL);
        for (Polygon polygon : map.polygons()) {
            paint.setColor(polygon.getFillColor());
            canvas.drawPath(path(projection, polygon.getPoints()), paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline polyline : map.polylines()) {
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth());
            paint.setStrokeCap(polyline.hasRoundCap() ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            paint.setStrokeJoin(polyline.hasRoundJoint() ? Paint.Join.ROUND : Paint.Join.MITER);
            canvas.drawPath(path(projection, polyline.getPoints()), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        List<Marker> markers = new ArrayList<>(map.markers());
        markers.sort((a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        for (Marker marker : markers) {
            if (!marker.isVisible()) continue;
            Rect bounds = markerBounds(marker);
            paint.setAlpha((int) (marker.getAlpha() * 255));
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
            if (icon != null) {
                canvas.drawBitmap(icon, null, bounds, paint);
            } else {
                // A marker without an icon gets a red circle in place of the library's default
                // pin.
                paint.setColor(Color.RED);
                canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 2f, paint);
            }
            paint.setAlpha(255);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoWindow != null) {
            // the window stands centred above its marker's image
            Rect marker = markerBounds(infoWindowMarker);
            int x = marker.centerX() - infoWindow.getMeasuredWidth() / 2;
            int y = marker.top - infoWindow.getMeasuredHeight();
            infoWindow.layout(x, y, x + infoWindow.getMeasuredWidth(), y + infoWindow.getMeasuredHeight());
        }
    }

    /** Where a marker's image lies in this view, placed by its anchor. */
    Rect markerBounds(Marker marker) {
        Point point = map.getProjection().toScreenLocation(marker.getPosition());
        Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
        int defaultSize = (int) (16 * getResources().getDisplayMetrics().density);
        int width = icon != null ? icon.getWidth() : defaultSize;
        int height = icon != null ? icon.getHeight() : defaultSize;
        int left = point.x - Math.round(marker.getAnchorU() * width);
        int top = point.y - Math.round(marker.getAnchorV() * height);
        return new Rect(left, top, left + width, top + height);
    }

    /** The default frame around info window contents. */
    View frame(View contents) {
        FrameLayout frame = new FrameLayout(getContext());
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        frame.setPadding(padding, padding, padding, padding);
        frame.setBackgroundColor(Color.WHITE);
        detach(contents);
        frame.addView(contents);
        return frame;
    }

    /** Shows the window above the marker, or none for a null window; a tap on it is an info window click. */
    void showInfoWindow(View window, Marker marker) {
        if (infoWindow != null) removeView(infoWindow);
        infoWindow = window;
        infoWindowMarker = marker;
        if (window == null) return;
        detach(window);
        window.setOnClickListener(v -> map.clickInfoWindow(marker));
        addView(window, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    private static Path path(Projection projection, List<LatLng> points) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point point = projection.toScreenLocation(points.get(i));
            if (i == 0) path.moveTo(point.x, point.y);
            else path.lineTo(point.x, point.y);
        }
        return path;
    }
}
