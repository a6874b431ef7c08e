/*
 * RecyclerView adapter that shows one row per rented bike, with the bike's id as text in the
 * bike_count view of the bike detail cell layout. The list passed to the constructor is the
 * backing data itself, so getItemCount and onBindViewHolder read the caller's list. Changes to
 * that list show only after the adapter is notified.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.galsator.endiosone.oneWidgetBikeRenting.R;
import de.galsator.endiosone.oneWidgetBikeRenting.core.views.OneWidgetBikeRentingCustomTextView;
import de.galsator.endiosone.oneWidgetBikeRenting.model.OneWidgetBikeRentingBike;

import java.util.ArrayList;

/**
 * Adapter for rented {@link OneWidgetBikeRentingBike}s
 */
public class OneWidgetBikeRentingRentedBikesAdapter extends RecyclerView.Adapter<OneWidgetBikeRentingRentedBikesAdapter.ViewHolder> {
    private static final String TAG = OneWidgetBikeRentingRentedBikesAdapter.class.getSimpleName();

    /**
     * Inner (non-static) holder that caches the bike_count view, so binding a row needs no
     * findViewById lookup.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        OneWidgetBikeRentingCustomTextView bikeCountText;

        public ViewHolder(View v) {
            super(v);
            bikeCountText = v.findViewById(R.id.bike_count);
        }
    }

    //---------------------------------------------------- member variables ------------------------------------------------------------------//
    private ArrayList<OneWidgetBikeRentingBike> rentedBikes = new ArrayList<>();


    //---------------------------------------------------- constructors ----------------------------------------------------------------------//
    public OneWidgetBikeRentingRentedBikesAdapter(ArrayList<OneWidgetBikeRentingBike> rentedBikes) {
        // Keeps the caller's reference and replaces the empty default list; a null argument would
        // make getItemCount throw.
        this.rentedBikes = rentedBikes;
    }


    //---------------------------------------------------- overridden methods ----------------------------------------------------------------//
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.one_widget_bike_renting_celltype_bike_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final OneWidgetBikeRentingBike bike = rentedBikes.get(position);
        // String.valueOf turns the id into text before display.
        holder.bikeCountText.setText(String.valueOf(bike.getBikeId()));
    }

    @Override
    public int getItemCount() {
        return rentedBikes.size();
    }
}
