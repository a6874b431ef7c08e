/*
 * Creating the view registers the fragment with the shared rental helper and asks it for the
 * history. The helper's callback later refills the adapter's list on the UI thread. A progress
 * view shows until the first answer arrives; after that, either the list or the empty view is
 * shown.
 */
package de.galsator.endiosone.oneWidgetBikeRenting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingAbstractSmartFragment;
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingStappyCoreHistoryAdapter;
import de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces.OneWidgetBikeRentingIStappyContentItem;
import de.galsator.endiosone.oneWidgetBikeRenting.model.OneWidgetBikeRentingHistory;
import de.galsator.endiosone.oneWidgetBikeRenting.util.OneWidgetBikeRentingHelper;

/**
 * The user's rentals of the last three months, as the rental service lists them.
 */
public class OneWidgetBikeRentingHistoryFragment extends OneWidgetBikeRentingAbstractSmartFragment implements OneWidgetBikeRentingHelper.BikerentingRentalsHistoryListener {

    /**
     * Handed to the adapter at creation, and only cleared and refilled in place, never replaced.
     */
    private final ArrayList<OneWidgetBikeRentingIStappyContentItem> rentals = new ArrayList<>();
    private OneWidgetBikeRentingStappyCoreHistoryAdapter adapter;
    private View progress;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.one_widget_bike_renting_fragment_history, container, false);
        progress = root.findViewById(R.id.history_progress);
        emptyView = root.findViewById(R.id.emptyListView);
        adapter = new OneWidgetBikeRentingStappyCoreHistoryAdapter(requireContext(), rentals);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);

        // The listener is set before the request, so that the answer reaches this fragment.
        OneWidgetBikeRentingHelper.sharedInstance().setRentalsHistoryListener(this);
        OneWidgetBikeRentingHelper.sharedInstance().getRentalsHistory(requireActivity());
        return root;
    }

    /**
     * Called on the network thread; null when the call failed or found no rentals.
     */
    @Override
    public void onRentalsHistoryListReady(ArrayList<OneWidgetBikeRentingHistory> history) {
        // Drops the answer when the fragment has no activity any more, for example when it was
        // left before the request finished.
        if (getActivity() == null) {
            return;
        }
        requireActivity().runOnUiThread(() -> {
            rentals.clear();
            // A null answer leaves the list empty, so both a failure and no rentals end in the
            // empty view.
            if (history != null) {
                rentals.addAll(history);
            }
            adapter.notifyDataSetChanged();
            progress.setVisibility(View.GONE);
            emptyView.setVisibility(rentals.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public String getTitle() {
        return getString(R.string.bike_renting_history);
    }
}
