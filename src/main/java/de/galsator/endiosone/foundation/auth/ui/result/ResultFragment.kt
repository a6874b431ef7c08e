/*
 * Shows the outcome screen after a registration or another flow whose success text reports a
 * changed password. Title, description, image, button label and button action are chosen from two
 * boolean navigation arguments. onViewCreated first installs a back handler that finishes the host
 * activity. init then picks the texts by registration and success and passes them to setViews,
 * which fills the views and picks the image and button action by success alone.
 */
package de.galsator.endiosone.foundation.auth.ui.result

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.auth.R
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import org.koin.android.ext.android.inject

class ResultFragment : Fragment(R.layout.fragment_registration_completed) {

    /**
     * Generated args read lazily from the fragment's arguments; reading registration or success
     * throws if the fragment was opened without arguments.
     */
    private val args: ResultFragmentArgs by navArgs()

    /**
     * Resolved lazily from the Koin container on first use, which here happens only when the
     * button is tapped.
     */
    private val logger: OneLogger by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBackPressedCallback()
        // init uses requireView, which works here because onViewCreated runs once the view exists.
        init()
    }

    private fun init() {
        // Example: registration=false and success=false give the registration failure title from
        // resources with a literal retry description, and setViews then shows the failure image
        // and the back action.
        if (args.registration) {
            if (args.success) {
                val title = getString(R.string.registration_completed_title)
                val description = getString(R.string.registration_completed_description)
                setViews(title, description)
            } else {
                val title = getString(R.string.registration_failed_title)
                val description = getString(R.string.registration_failed_description)
                setViews(title, description)
            }
        } else {
            if (args.success) {
                // The non-registration success texts are literal strings rather than resources.
                val title = "Super, das hat geklappt!"
                val description = "Das Passwort wurde erfolgreich geändert. Sie können sich jetzt wieder anmelden."
                setViews(title, description)
            }else {
                val title = getString(R.string.registration_failed_title)
                val description =
                    "Bitte überprüfen Sie die Eingaben noch einmal und versuchen Sie es erneut."
                setViews(title, description)
            }

        }
    }

    private fun setViews(title: String, description: String) {
        // Both views are looked up by id on every call; the ids must exist in
        // fragment_registration_completed.
        requireView().findViewById<OneTextView>(R.id.fragment_registration_completed_title).text = title
        requireView().findViewById<OneTextView>(R.id.fragment_registration_completed_description).text = description

        // The image, button label and click action depend on success alone, so both flows share
        // them: success leads to login and failure goes back one screen.
        if (args.success) {
            requireView().findViewById<ImageView>(R.id.fragment_registration_completed_image)
                .load(resultImageSuccessUrl)

            requireView()
                .findViewById<OneButton>(R.id.fragment_registration_completed_button_login)
                .setText(getString(R.string.registration_completed_button))

            requireView()
                .findViewById<OneButton>(R.id.fragment_registration_completed_button_login)
                .setOnClickListener {
                    logger.d(ResultFragment::class.java.simpleName, "Go back to login")
                        // Navigates through the generated action, so the login destination is
                        // reached whatever lies behind this screen.
                        findNavController().navigate(
                            ResultFragmentDirections.actionResultFragmentToLoginFragment()
                        )
                }
        } else {
            requireView().findViewById<ImageView>(R.id.fragment_registration_completed_image)
                .load(resultImageFailureUrl)

            requireView()
                .findViewById<OneButton>(R.id.fragment_registration_completed_button_login)
                .setText(getString(R.string.registration_failed_button))

            requireView()
                .findViewById<OneButton>(R.id.fragment_registration_completed_button_login)
                .setOnClickListener {
                    logger.d(ResultFragment::class.java.simpleName, "Go back a screen")
                        // Unlike the system back key, this pops only this destination and keeps
                        // the activity open.
                        findNavController().popBackStack()
                }
        }
    }

    // Back press closes the whole activity instead of returning to the previous screen.
    private fun setupBackPressedCallback() {
        // Bound to viewLifecycleOwner, so the callback is removed when this view is destroyed;
        // with no attached activity nothing is registered.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.finish()
            }
        })
    }
}
