/*
 * Stand-in for interactive-info-window's MapInfoWindowFragment (replaces com.appolica:interactive-info-window,
 * which no registry serves): a map fragment whose view is the map with a container for info windows
 * over it; its InfoWindowManager shows the windows there.
 */
package com.appolica.interactiveinfowindow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.appolica.interactiveinfowindow.InfoWindowManager;
import com.google.android.gms.maps.SupportMapFragment;

public class MapInfoWindowFragment extends SupportMapFragment {
    private InfoWindowManager infoWindowManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(super.onCreateView(inflater, root, savedInstanceState));
        FrameLayout windows = new FrameLayout(inflater.getContext());
        windows.setId(View.generateViewId());
        root.addView(windows);
        infoWindowManager = new InfoWindowManager(getChildFragmentManager(), windows);
        getMapAsync(infoWindowManager::onMapReady);
        return root;
    }

    public InfoWindowManager infoWindowManager() {
        return infoWindowManager;
    }
}
