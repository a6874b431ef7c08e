/*
 * Shows the bike-renting introduction screen. The body text is a list built from seven string
 * resources, a YouTube video is cued in a child fragment, and an OK button leads on to login. Each
 * time the view is created, the "bike_overlay" flag is set in the module's private preferences.
 * The OK button and the system back button both take the same overview-to-login action. Back is
 * routed through a callback tied to the view lifecycle, which delegates to onBackClicked.
 */
package de.galsator.endiosone.oneWidgetBikeRenting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import de.galsator.endiosone.foundation.components.UtilsComponent;
import de.galsator.endiosone.foundation.views.OneButton;
import de.galsator.endiosone.foundation.views.OneTextView;
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingAbstractSmartFragment;
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingListMaker;

public class OneWidgetBikeRentingOverviewFragment extends OneWidgetBikeRentingAbstractSmartFragment {

    private OneButton buttonOk;
    private OneTextView bodyText;
    private FrameLayout youtubeFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.one_widget_bike_renting_overview, container, false);

        buttonOk = root.findViewById(R.id.button_ok);
        // Kept as a field, but the player is placed by the container id in the transaction below,
        // not through this reference.
        youtubeFrame = root.findViewById(R.id.youtube_fragment);
        bodyText = root.findViewById(R.id.body_text);
        SharedPreferences preferences = requireContext().getSharedPreferences(OneWidgetBikeRentingAppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);

        buttonOk.setOnClickListener(v -> {
            // The NavController is looked up from the activity's nav host, so this screen only
            // works inside an activity whose layout has nav_host_fragment.
            NavController navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
            NavDirections direction = OneWidgetBikeRentingOverviewFragmentDirections.fromOverviewToLogin();
            navController.navigate(direction);
        });

        OneWidgetBikeRentingListMaker listMaker = new OneWidgetBikeRentingListMaker();
        // The boolean is handed to the list maker unchanged, and the seven paragraphs are passed
        // in the order body1 to body7.
        bodyText.setText(listMaker.makeList(true,
                getString(R.string.bike_renting_overview_body1),
                getString(R.string.bike_renting_overview_body2),
                getString(R.string.bike_renting_overview_body3),
                getString(R.string.bike_renting_overview_body4),
                getString(R.string.bike_renting_overview_body5),
                getString(R.string.bike_renting_overview_body6),
                getString(R.string.bike_renting_overview_body7)));

        YouTubePlayerSupportFragment youTube = YouTubePlayerSupportFragment.newInstance();
        // Using replace rather than add keeps a single player in the container when the view is
        // created again.
        getChildFragmentManager().beginTransaction().replace(R.id.youtube_fragment, youTube).commit();
        youTube.initialize(getString(R.string.google_api_key), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                // When wasRestored is true the player has brought back its earlier state, and
                // cueing again would reset it. isAdded skips late callbacks after the fragment is
                // detached, where getResources would throw IllegalStateException.
                if (!wasRestored && isAdded()) {
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
                    // cueVideo loads the video's thumbnail without starting playback.
                    youTubePlayer.cueVideo(getResources().getString(R.string.bike_renting_youtube_overview));
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
                // Without this guard, getActivity could be null for a failure reported after the
                // fragment has been detached.
                if (isAdded()) {
                    String errorMessage = error.toString();
                    Toast.makeText(getActivity(),errorMessage,Toast.LENGTH_LONG).show();
                }
            }
        });

        // apply saves asynchronously and does not block view creation.
        preferences.edit().putBoolean("bike_overlay", true).apply();

        // Binding to getViewLifecycleOwner removes the callback when the view is destroyed, so
        // back is intercepted only while this screen is shown. The callback is created enabled, so
        // every back press goes to onBackClicked instead of the default pop.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                UtilsComponent.INSTANCE.getLogger().d("Life_cycle","handleOnBackPressed");
                onBackClicked();
            }
        });

        return root;
    }

    @Override
    protected void onBackClicked() {
        // Uses the same action as the OK button, so back moves forward to login rather than
        // leaving the screen.
        NavController navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
        NavDirections direction = OneWidgetBikeRentingOverviewFragmentDirections.fromOverviewToLogin();
        navController.navigate(direction);

    }
}
