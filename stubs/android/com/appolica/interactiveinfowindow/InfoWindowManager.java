/*
 * Stand-in for interactive-info-window's InfoWindowManager (replaces com.appolica:interactive-info-window,
 * which no registry serves). It shows one InfoWindow at a time: the window's fragment is added to the
 * container that lies over the map, and placed above its marker, shifted by the marker specification.
 * The show listener hears each step.
 */
package com.appolica.interactiveinfowindow;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.GoogleMap;

public class InfoWindowManager {
    public interface WindowShowListener {
        void onWindowShowStarted(InfoWindow infoWindow);

        void onWindowShown(InfoWindow infoWindow);

        void onWindowHideStarted(InfoWindow infoWindow);

        void onWindowHidden(InfoWindow infoWindow);
    }

    private final FragmentManager fragmentManager;
    private final ViewGroup container;
    private GoogleMap map;
    private InfoWindow current;
    private WindowShowListener listener;

    public InfoWindowManager(FragmentManager fragmentManager, ViewGroup container) {
        this.fragmentManager = fragmentManager;
        this.container = container;
    }

    /** The map whose markers the windows stand over. */
    public void onMapReady(GoogleMap map) {
        this.map = map;
    }

    public void setWindowShowListener(WindowShowListener listener) {
        this.listener = listener;
    }

    /** Hides the window if it is the one shown, else shows it. */
    public void toggle(InfoWindow infoWindow, boolean animated) {
        if (infoWindow == current) hide(infoWindow, animated);
        else show(infoWindow, animated);
    }

    /**
     * The animated flag is ignored in this stub: the window appears at once and the listener's
     * started and shown calls come back to back, unlike the library, which animates the window in.
     */
    public void show(InfoWindow infoWindow, boolean animated) {
        if (current != null) hide(current, animated);
        current = infoWindow;
        if (listener != null) listener.onWindowShowStarted(infoWindow);
        fragmentManager.beginTransaction().replace(container.getId(), infoWindow.getWindowFragment()).commitNow();
        View window = infoWindow.getWindowFragment().getView();
        if (window != null && map != null) {
            window.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            Point point = map.getProjection().toScreenLocation(infoWindow.getMarker().getPosition());
            window.setTranslationX(point.x - window.getMeasuredWidth() / 2f + infoWindow.getMarkerSpec().getOffsetX());
            window.setTranslationY(point.y - window.getMeasuredHeight() - infoWindow.getMarkerSpec().getOffsetY());
        }
        if (listener != null) listener.onWindowShown(infoWindow);
    }

    public void hide(InfoWindow infoWindow) {
        hide(infoWindow, true);
    }

    /**
     * Here too the animated flag does nothing: the fragment is removed at once, where the library
     * animates the window out.
     */
    public void hide(InfoWindow infoWindow, boolean animated) {
        if (infoWindow != current) return;
        if (listener != null) listener.onWindowHideStarted(infoWindow);
        fragmentManager.beginTransaction().remove(infoWindow.getWindowFragment()).commitNow();
        current = null;
        if (listener != null) listener.onWindowHidden(infoWindow);
    }
}
