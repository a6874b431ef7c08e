/*
 * Shows one help answer. It reads the answer from its navigation arguments, hands it to the
 * details view and switches the toolbar's up indicator to a back arrow.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.help.details

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.views.help.details.OneHelpDetailsView
import de.galsator.oneWidgetAnylineDigital.R

class HelpDetailsFragment : Fragment(R.layout.fragment_anyline_digital_help_details) {
    private val args by navArgs<HelpDetailsFragmentArgs>()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)

        // The lookup works here because the layout passed to the Fragment constructor has already
        // been inflated by the time onViewCreated runs.
        requireView().findViewById<OneHelpDetailsView>(R.id.fragment_anyline_digital_help_details_view)
            .setupDetailsView(args.answer)
    }
}
