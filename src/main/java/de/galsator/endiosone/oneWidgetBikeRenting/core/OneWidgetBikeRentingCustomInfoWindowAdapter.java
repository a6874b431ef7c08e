/*
 * Supplies the Google Maps info window for a marker by filling one view with the marker's title
 * and snippet and an info icon. The view is either inflated once or passed in. The same view
 * instance is refilled and returned for every marker, so each call resets every field it shows.
 * Because getInfoWindow returns that view, the map uses it as the whole window and
 * getInfoContents, which returns null, plays no part.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.core;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import de.galsator.endiosone.oneWidgetBikeRenting.R;
import de.galsator.endiosone.oneWidgetBikeRenting.core.views.OneWidgetBikeRentingCustomTextView;

/**
 * Adapter for sticking some information on a marker position
 */
public class OneWidgetBikeRentingCustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    //------------------------------------------------ member variables ---------------------------------------------------------//
    private View view;
    /**
     * Controls the info icon; only the two-argument activity constructor can change it, the other
     * constructors keep true.
     */
    private boolean clickable = true;


    //------------------------------------------------ constructors -------------------------------------------------------------//
    public OneWidgetBikeRentingCustomInfoWindowAdapter(Activity activity){
        this.view = activity.getLayoutInflater().inflate(R.layout.one_widget_bike_renting_map_info_window, null);
    }

    public OneWidgetBikeRentingCustomInfoWindowAdapter(Activity activity, boolean checkIfClickable){
        this.view = activity.getLayoutInflater().inflate(R.layout.one_widget_bike_renting_map_info_window, null);
        this.clickable = checkIfClickable;
    }

    /**
     * The given view must contain title, snippet and infoIcon children, or the lookups in
     * getInfoWindow yield null and setting them fails.
     */
    public OneWidgetBikeRentingCustomInfoWindowAdapter(View view) {
        this.view = view;
    }

    
    //---------------------------------------------------- overridden methods ---------------------------------------------------------//
    @Override
    public View getInfoWindow(Marker m) {
        String title = m.getTitle();
        String snippet = m.getSnippet();

        OneWidgetBikeRentingCustomTextView tvTitle = view.findViewById(R.id.title);
        OneWidgetBikeRentingCustomTextView tvSnippet = view.findViewById(R.id.snippet);
        ImageView infoIcon = view.findViewById(R.id.infoIcon);

        if (title != null) {
            tvTitle.setText(title);
        }
        else{
            // Cleared rather than skipped, since the reused view may still show the previous
            // marker's title.
            tvTitle.setText("");
        }

        if (snippet != null) {
            tvSnippet.setText(snippet);
            tvSnippet.setVisibility(View.VISIBLE);
        }
        else{
            // Hidden rather than cleared; any old text stays in the view but is not shown.
            tvSnippet.setVisibility(View.GONE);
        }

        if(clickable){
            infoIcon.setVisibility(View.VISIBLE);
        }
        else{
            infoIcon.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
