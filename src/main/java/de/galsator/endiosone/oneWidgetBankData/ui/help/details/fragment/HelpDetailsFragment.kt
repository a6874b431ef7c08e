/*
 * Shows a single help answer by handing the answer from the navigation arguments to the details
 * view once the fragment's layout has been inflated.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.help.details.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import de.galsator.endiosone.foundation.views.help.details.OneHelpDetailsView
import de.galsator.endiosone.oneWidgetBankData.R

class HelpDetailsFragment : Fragment(R.layout.fragment_bank_data_help_details) {

    private val args: HelpDetailsFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The args delegate reads the fragment's argument bundle lazily, on its first access. A
        // missing or null answer therefore throws here, when the view is created.
        requireView().findViewById<OneHelpDetailsView>(R.id.fragment_bank_data_help_details_view)
            .setupDetailsView(args.answer)
    }
}
