/*
 * Base fragment that, once its view exists, sets the host activity's action bar title and routes
 * the toolbar's navigation button to onBackClicked. Both steps happen only when the host is
 * BikeRentingMainActivity and it has a support action bar. The title comes from that activity's
 * getMTitle. By default, back pops the navigation controller of nav_host_fragment, and subclasses
 * can override onBackClicked to change that.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.core;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import de.galsator.endiosone.oneWidgetBikeRenting.R;
import de.galsator.endiosone.oneWidgetBikeRenting.mvp.BikeRentingMainActivity;

/**
 * Smart Fragment that performs basic setup operations
 */
public abstract class OneWidgetBikeRentingAbstractSmartFragment extends Fragment {
    /**
     * Overridden method of Fragment to set Toolbar stuff after view creation
     */
    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null && getActivity() instanceof BikeRentingMainActivity) {
            BikeRentingMainActivity activity = (BikeRentingMainActivity) getActivity();

            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setTitle(getTitle());

                // The toolbar listener is wired only when an action bar exists, so without one the
                // navigation button gets no handler here.
                setToolBar();
            }
        }
    }


    //---------------------------------------------------- local methods -----------------------------------------------------------//
    /**
     * Extended setup method for Toolbar
     */
    private void setToolBar() {
        // Looks the toolbar up in the activity layout, not in this fragment's view; a missing
        // toolbar id would make setNavigationOnClickListener throw.
        Toolbar toolbar = requireActivity().findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(v -> {
            // Ignores clicks that arrive after the fragment is detached, because onBackClicked
            // calls requireActivity, which throws when not attached.
            if (getActivity() != null && isAdded()) {
                onBackClicked();
            }
        });
    }

    /**
     * Default implementation of back tap behaviour
     */
    protected void onBackClicked() {
        NavController navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
        navController.popBackStack();
    }

    /**
     * Return corresponding title for the used fragment
     *
     * @return The corresponding fragment title
     */
    public String getTitle() {
        if (getActivity() != null && getActivity() instanceof BikeRentingMainActivity) {
            return ((BikeRentingMainActivity) getActivity()).getMTitle();
        }

        // Any other host gets an empty title.
        return "";
    }
}
