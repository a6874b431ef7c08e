/*
 * Shows a single help answer. onAttach casts the host context to ToolbarTitleChangeListener, and
 * onViewCreated then uses that listener to set the help title before handing the answer from the
 * navigation arguments to the details view.
 */
package de.galsator.endiosone.oneWidgetContracts.ui.help.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.views.help.details.OneHelpDetailsView
import de.galsator.endiosone.oneWidgetContracts.R
import de.galsator.endiosone.oneWidgetContracts.ui.ToolbarTitleChangeListener

class HelpDetailFragment : Fragment(R.layout.fragment_contracts_help_details) {
    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener

    private val args: HelpDetailFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbarTitleChangeListener.onToolbarTitleChanged(getString(R.string.help_title))

        requireView().findViewById<OneHelpDetailsView>(R.id.fragment_consumption_help_details_view)
            .setupDetailsView(answer = args.answer)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws ClassCastException if the host does not implement the listener. onAttach runs
        // before onViewCreated, so the lateinit field is set by the time it is read.
        toolbarTitleChangeListener = context as ToolbarTitleChangeListener
    }
}
