/*
 * Shows the outcome of sending edited profile data, using titles, texts and images from the shared
 * view model's config. On view creation it fills the title, subtitle and image with the loading
 * content. It then observes editResponse and calls editData, so the screen switches to success
 * content on DomainResult.Success and to failure content for any other result. The view model is
 * shared with the activity, so this screen reads the same instance and config as the other
 * screens.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui.send.fragments

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetProfilePremium.R
import de.galsator.endiosone.oneWidgetProfilePremium.config.ProfilePremiumConfigValues
import de.galsator.endiosone.oneWidgetProfilePremium.ui.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SendFragment : Fragment(R.layout.fragment_profile_premium_send) {

    private val viewModel: MainViewModel by sharedViewModel()
    /**
     * Lazy, so the config is read from the shared view model on its first use in onViewCreated.
     */
    private val tileWidgetConfig: ProfilePremiumConfigValues by lazy { viewModel.tileWidgetConfig }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)

        requireView().findViewById<OneTextView>(R.id.fragment_send_title).text = tileWidgetConfig.loading.title
        requireView().findViewById<OneTextView>(R.id.fragment_send_subtitle).text = tileWidgetConfig.loading.text
        requireView().findViewById<ImageView>(R.id.fragment_send_image).load(tileWidgetConfig.loading.image)

        // The observer is registered before editData is called, so the result from that call
        // reaches this screen. Tying it to viewLifecycleOwner stops updates once the view is
        // destroyed.
        viewModel.editResponse.observe(viewLifecycleOwner, Observer { result ->
            if (result is DomainResult.Success) {
                Log.d(SendFragment::class.java.simpleName, "message: ${result.data.message}")
                requireActivity().title = "Daten geändert"
                requireView().findViewById<OneTextView>(R.id.fragment_send_title).text = tileWidgetConfig.success.title
                requireView().findViewById<OneTextView>(R.id.fragment_send_subtitle).text = tileWidgetConfig.success.text
                requireView().findViewById<ImageView>(R.id.fragment_send_image).load(tileWidgetConfig.success.image)
            } else {
                // Any result that is not a Success takes this branch and shows the failure
                // content.
                requireActivity().title = "Daten nicht geändert"
                requireView().findViewById<OneTextView>(R.id.fragment_send_title).text = tileWidgetConfig.failure.title
                requireView().findViewById<OneTextView>(R.id.fragment_send_subtitle).text = tileWidgetConfig.failure.text
                requireView().findViewById<ImageView>(R.id.fragment_send_image).load(tileWidgetConfig.failure.image)
            }
        })

        viewModel.editData()
    }
}
