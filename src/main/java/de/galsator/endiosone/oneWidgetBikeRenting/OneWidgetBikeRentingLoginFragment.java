/*
 * The button hands the typed e-mail and password to the shared rental helper, which answers
 * through onAuthenticateResponse on another thread. The answer is moved to the UI thread, where it
 * either navigates to the map or shows the service's message. The progress bar and the button
 * state bracket each request.
 */
package de.galsator.endiosone.oneWidgetBikeRenting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.navigation.Navigation;

import de.galsator.endiosone.foundation.views.OneButton;
import de.galsator.endiosone.foundation.views.OneTextInputEditText;
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingAbstractSmartFragment;
import de.galsator.endiosone.oneWidgetBikeRenting.util.OneWidgetBikeRentingHelper;

/**
 * Log-in screen of the rental service: a successful log-in stores the auth cookie and opens the map.
 */
public class OneWidgetBikeRentingLoginFragment extends OneWidgetBikeRentingAbstractSmartFragment implements OneWidgetBikeRentingHelper.BikerentingAuthenticationListener {

    private OneTextInputEditText userText;
    private OneTextInputEditText passwordText;
    private ProgressBar progress;
    private OneButton loginButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.one_widget_bike_renting_fragment_login, container, false);
        userText = root.findViewById(R.id.login_user);
        passwordText = root.findViewById(R.id.login_password);
        progress = root.findViewById(R.id.login_progress);
        loginButton = root.findViewById(R.id.login_button);

        // Pre-fills the user field with the e-mail the helper has stored.
        userText.setText(OneWidgetBikeRentingHelper.sharedInstance().getEmailCookies());
        loginButton.setOnClickListener(v -> {
            // The button stays disabled while a request runs, so one tap sends one log-in at a
            // time; the response enables it again.
            progress.setVisibility(View.VISIBLE);
            loginButton.setEnabled(false);
            // Registered before authenticate, so that the answer comes back to this fragment.
            OneWidgetBikeRentingHelper.sharedInstance().setAuthenticationListener(this);
            OneWidgetBikeRentingHelper.sharedInstance().authenticate(String.valueOf(userText.getText()), String.valueOf(passwordText.getText()));
        });
        return root;
    }

    /**
     * Called on the network thread with "OK", the service's reason for refusing, or "failure" when it could not be reached.
     */
    @Override
    public void onAuthenticateResponse(String message) {
        if (getActivity() == null) {
            return;
        }
        requireActivity().runOnUiThread(() -> {
            // Checked again on the UI thread, because the fragment can be removed between posting
            // and running.
            if (!isAdded()) {
                return;
            }
            progress.setVisibility(View.GONE);
            loginButton.setEnabled(true);
            // Only the exact text "OK" counts as success.
            if ("OK".equals(message)) {
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.fromLoginToMap);
            } else {
                // Null or "failure" shows the generic call-failed text; any other message is shown
                // as the service sent it.
                Toast.makeText(getContext(), "failure".equals(message) || message == null ? getString(R.string.msg_content_call_failed) : message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public String getTitle() {
        return getString(R.string.bike_renting_login);
    }

    /**
     * The log-in is the first screen of the widget: back leaves it.
     */
    @Override
    protected void onBackClicked() {
        requireActivity().finish();
    }
}
