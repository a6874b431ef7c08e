/*
 * Shows one help answer received as a navigation argument. Once the view exists, it sets the
 * action bar's up indicator to a back icon and passes the answer to the details view found in the
 * layout.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.help.details.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.views.help.details.OneHelpDetailsView
import de.galsator.endiosone.oneWidgetConsumption.energy.R

class HelpDetailsFragment : Fragment(R.layout.fragment_consumption_help_details) {

    private val args: HelpDetailsFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host must be an AppCompatActivity or the cast throws, and the action bar may be
        // absent, hence the safe call.
        val appCompatActivity = activity as AppCompatActivity
        val toolbar = appCompatActivity.supportActionBar

        toolbar?.setHomeAsUpIndicator(R.drawable.ic_back)

        val helpDetailsView =
            this.view!!.findViewById<OneHelpDetailsView>(R.id.fragment_consumption_help_details_view)
        helpDetailsView.setupDetailsView(args.answer)

    }

}
