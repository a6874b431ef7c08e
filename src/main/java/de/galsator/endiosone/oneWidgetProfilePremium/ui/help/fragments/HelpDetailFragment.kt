/*
 * Shows the details of one help answer. onAttach takes the hosting context as the toolbar title
 * listener, so it must run before onViewCreated. onViewCreated then sets the help title and passes
 * the answer from the navigation arguments to the details view.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui.help.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.views.help.details.OneHelpDetailsView
import de.galsator.endiosone.oneWidgetProfilePremium.R
import de.galsator.endiosone.oneWidgetProfilePremium.ui.ToolbarTitleChangeListener

class HelpDetailFragment : Fragment(R.layout.fragment_contracts_help_details) {
    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener

    private val args: HelpDetailFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitleChangeListener.onToolbarTitleChanged(getString(R.string.help_title))
        requireView().findViewById<OneHelpDetailsView>(R.id.fragment_consumption_help_details_view).setupDetailsView(args.answer)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement
        // ToolbarTitleChangeListener.
        toolbarTitleChangeListener = context as ToolbarTitleChangeListener
    }
}
