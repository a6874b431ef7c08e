/*
 * Shows one help answer by reading the answer view state from the navigation arguments and handing
 * it to the details view once the view exists.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.help.details

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.views.help.details.OneHelpDetailsView
import de.galsator.oneWidgetAnylineErp.R

internal class HelpDetailsFragment : Fragment(R.layout.fragment_anyline_erp_help_details) {

    private val args: HelpDetailsFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the host is not an AppCompatActivity; the up indicator becomes a back
        // arrow here, while the list screen uses a close icon.
        val supportActionBar = (activity as AppCompatActivity).supportActionBar
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        requireView().findViewById<OneHelpDetailsView>(R.id.fragment_anyline_help_details_view)
            .setupDetailsView(args.answer)
    }
}
