/*
 * Shows the profile screen: web-view shortcuts, hotline text with clickable phone numbers and
 * email addresses, a cued video, and logout. While its view exists the fragment is the shared
 * helper's logout listener, and onDestroyView clears that registration. The logout button only
 * calls the helper; when the helper answers through onLogoutResponse, the hosting activity is
 * finished. Each of the three shortcut views opens the in-app web view activity with its own URL
 * resource and the content item "Done".
 */
package de.galsator.endiosone.oneWidgetBikeRenting;

import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import de.galsator.endiosone.foundation.components.ThemeComponent;
import de.galsator.endiosone.foundation.components.UtilsComponent;
import de.galsator.endiosone.foundation.views.OneButton;
import de.galsator.endiosone.foundation.views.OneTextView;
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingAbstractSmartFragment;
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingWebViewActivity;
import de.galsator.endiosone.oneWidgetBikeRenting.util.OneWidgetBikeRentingHelper;

import java.util.regex.Pattern;

/**
 * Profile screen
 */
public class OneWidgetBikeRentingProfileFragment extends OneWidgetBikeRentingAbstractSmartFragment implements OneWidgetBikeRentingHelper.BikerentingLogoutListener {

    private OneButton personalData;
    private OneButton swkCode;
    private ImageView swkInformation;
    private OneButton logoutButton;
    private OneTextView txtProfileHotline;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.one_widget_bike_renting_fragment_profile, container, false);

        personalData = root.findViewById(R.id.personal_data);
        swkCode = root.findViewById(R.id.swk_code);
        logoutButton = root.findViewById(R.id.logout_button);
        swkInformation = root.findViewById(R.id.swk_information);
        txtProfileHotline = root.findViewById(R.id.txtProfileHotline);

        // Registered before any click listener is set, so a logout started from this view reports
        // back to onLogoutResponse.
        OneWidgetBikeRentingHelper.sharedInstance().setLogoutListener(this);

        // No result is handled here; the outcome arrives through onLogoutResponse.
        logoutButton.setOnClickListener(v -> OneWidgetBikeRentingHelper.sharedInstance().logOut());
        personalData.setOnClickListener(p -> {
            // The extras are looked up by the string keys "url" and "contentItem", so renaming
            // them here breaks the web view activity.
            Intent myIntent = new Intent(getContext(), OneWidgetBikeRentingWebViewActivity.class);
            myIntent.putExtra("url", getResources().getString(R.string.bike_renting_personal_data_url));
            myIntent.putExtra("contentItem", "Done");
            startActivity(myIntent);
        });
        swkCode.setOnClickListener(s -> {
            Intent myIntent = new Intent(getContext(), OneWidgetBikeRentingWebViewActivity.class);
            myIntent.putExtra("url", getResources().getString(R.string.bike_renting_swk_code_url));
            myIntent.putExtra("contentItem", "Done");
            startActivity(myIntent);
        });
        swkInformation.setOnClickListener(swk -> {
            Intent myIntent = new Intent(getContext(), OneWidgetBikeRentingWebViewActivity.class);
            myIntent.putExtra("url", getResources().getString(R.string.bike_renting_swk_information_url));
            myIntent.putExtra("contentItem", "Done");
            startActivity(myIntent);
        });

        // Tints the info icon with the theme's secondary color so it follows the app theme.
        int secondaryColor = ThemeComponent.INSTANCE.getCommonColors().getSecondary();
        swkInformation.setColorFilter(secondaryColor);


        //Create link for Telephone numbers
        Pattern p = Pattern.compile("[0-9]{8,}[-\\s]+[0-9]{1,}([-\\s]+[0-9]{1,})?([-\\s]+[0-9]{1,})?([-\\s]+[0-9]{1,})?([-\\s]+[0-9]{1,})?");
        // Matches eight or more digits, then one to five further digit groups, each set off by
        // hyphens or whitespace. For example, "12345678 90-12" is linked as "tel:12345678 90-12",
        // while a number with fewer than eight leading digits is not linked at all.
        Linkify.addLinks(txtProfileHotline, p, "tel:");

        //Create link for email addresses
        Pattern pEmail = Pattern.compile("[A-Za-z.-]{2,}[@][A-Za-z.-]{2,}");
        Linkify.addLinks(txtProfileHotline, pEmail, "mailto:");

        YouTubePlayerSupportFragment youTube = YouTubePlayerSupportFragment.newInstance();
        // Uses a different container id from the overview screen's player, but the same video
        // resource is cued below.
        getChildFragmentManager().beginTransaction().replace(R.id.youtube_fragment_2, youTube).commit();
        youTube.initialize(getString(R.string.google_api_key), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                // Cues only on a fresh start; a restored player keeps its earlier state.
                if (!wasRestored) {
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
                    youTubePlayer.cueVideo(getResources().getString(R.string.bike_renting_youtube_overview));
                }
            }

            /**
             * YouTubeInitializationResult errorReason: Returns a YouTubeInitializationResult corresponding to the failure reason.
             */
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider providerID, YouTubeInitializationResult errorReason) {
                // A failure is only logged, so the user sees no message and the container stays
                // empty.
                String errorMessage = errorReason.toString();
                UtilsComponent.INSTANCE.getLogger().d("errorMessage:", errorMessage);

            }
        });
        return root;
    }

    /**
     * Keeps the shared helper from holding, and calling back into, this fragment after its view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        // The listener is registered again in onCreateView() when the view is recreated.
        OneWidgetBikeRentingHelper.sharedInstance().setLogoutListener(null);
        super.onDestroyView();
    }

    @Override
    public String getTitle() {
        return getString(R.string.bike_renting_profile);
    }

    @Override
    public void onLogoutResponse() {
        // Finishing the activity closes everything it hosts, not just this screen.
        requireActivity().finish();
    }
}
