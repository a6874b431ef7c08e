/*
 * Shows a summary screen built from the shared view model's config and contact list, lets the user
 * go on to the send step, and turns back presses into a confirmation prompt. onViewCreated first
 * registers the back callback, then binds contact data to the list adapter, then fills the views
 * and sets up the bottom dialog. Both helpers call requireView, so they only work once the view
 * exists. Confirming in the dialog pops the activity's nav host back stack.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui.confirm.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.pickers.onedialog.OneBottomDialog
import de.galsator.endiosone.oneWidgetProfilePremium.R
import de.galsator.endiosone.oneWidgetProfilePremium.config.ProfilePremiumConfigValues
import de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.adapter.OverviewAdapter
import de.galsator.endiosone.oneWidgetProfilePremium.ui.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ConfirmFragment : Fragment(R.layout.fragment_profile_premium_confirm) {

    /**
     * Scoped to the activity through Koin's sharedViewModel, so contact data and config set on
     * earlier screens are visible here.
     */
    private val viewModel: MainViewModel by sharedViewModel()
    /**
     * Lazy, so the view model is only read when setViews first needs the summary, after the
     * fragment is attached.
     */
    private val tileWidgetConfig: ProfilePremiumConfigValues by lazy { viewModel.tileWidgetConfig }
    private val adapter = OverviewAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back press opens the confirmation dialog instead of leaving the screen
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireView().findViewById<OneBottomDialog>(R.id.fragment_confirm_bottom_dialog).expand()
            }
        }
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // never calls requireView on a view that is gone.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        // Each emission replaces the adapter's whole list, and observing stops once the view is
        // destroyed.
        viewModel.contactData.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }

        setViews()
        setBottomDialog()
    }

    private fun setViews() {
        requireView().findViewById<OneTextView>(R.id.fragment_confirm_title).text =
            tileWidgetConfig.summary.title
        requireView().findViewById<OneTextView>(R.id.fragment_confirm_subtitle).text =
            tileWidgetConfig.summary.text
        requireView().findViewById<ImageView>(R.id.fragment_confirm_image).load(tileWidgetConfig.summary.image)

        requireView().findViewById<RecyclerView>(R.id.fragment_confirm_recycler_view).apply {
            backgroundTintList =
                ColorStateList.valueOf(ThemeComponent.commonColors.tertiary)
            layoutManager = LinearLayoutManager(requireContext())
            // The qualified this is needed because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@ConfirmFragment.adapter
        }

        requireView().findViewById<OneButton>(R.id.fragment_confirm_button).setOnClickListener {
            // Uses a generated action id, so the nav graph must define this action from the
            // current destination.
            findNavController().navigate(ConfirmFragmentDirections.actionConfirmFragmentToSendFragment())
        }
    }

    private fun setBottomDialog() {
        val bottomDialog =
            requireView().findViewById<OneBottomDialog>(R.id.fragment_confirm_bottom_dialog)
        bottomDialog.apply {
            title(getString(R.string.profile_premium_confirm_dialog_title))
            description(getString(R.string.profile_premium_confirm_dialog_description))
            // The negative button only collapses the dialog and leaves the user on this screen.
            addButton(getString(R.string.profile_premium_confirm_dialog_button_negative), 0) {
                collapse()
            }
            addButton(getString(R.string.profile_premium_confirm_dialog_button_positive), 0) {
                // The nav controller is looked up through the activity's nav host rather than this
                // fragment, then the dialog is collapsed.
                Navigation.findNavController(
                    requireActivity(), R.id.nav_host_fragment
                ).popBackStack()
                collapse()
            }
        }
    }
}
