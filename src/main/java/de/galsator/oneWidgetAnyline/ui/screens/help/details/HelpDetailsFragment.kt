/*
 * Shows one help answer: once the view exists, the answer from the navigation arguments goes to
 * the details view, and the action bar's up indicator becomes a back arrow.
 */
package de.galsator.oneWidgetAnyline.ui.screens.help.details

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.views.help.details.OneHelpDetailsView
import de.galsator.oneWidgetAnyline.R

class HelpDetailsFragment : Fragment(R.layout.fragment_anyline_help_details) {

    private val args: HelpDetailsFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(
            R.drawable.ic_arrow_back
        )

        // The view comes from the layout given to the Fragment constructor; navArgs reads the
        // fragment's arguments bundle on first access, which happens here.
        requireView().findViewById<OneHelpDetailsView>(R.id.fragment_anyline_help_details_view)
            .setupDetailsView(args.answer)

    }

}
