/*
 * Shows one help answer, handed over through navigation arguments, on a details screen and sets
 * the toolbar to the help title. The host is stored in onAttach before the view exists, so
 * onViewCreated can already update its title and then fill the details view with the answer.
 */
package de.galsator.endiosone.oneWidgetInvoices.ui.help.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.views.help.details.OneHelpDetailsView
import de.galsator.endiosone.oneWidgetInvoices.R
import de.galsator.endiosone.oneWidgetInvoices.ui.ToolbarTitleChangeListener

class HelpDetailFragment : Fragment(R.layout.fragment_invoices_help_details) {

    private val args: HelpDetailFragmentArgs by navArgs()
    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting context must implement ToolbarTitleChangeListener, or this cast throws
        // ClassCastException when the fragment attaches.
        toolbarTitleChangeListener = context as ToolbarTitleChangeListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitleChangeListener.onToolbarTitleChanged(getString(R.string.help_title))
        (requireView().findViewById<OneHelpDetailsView>(R.id.fragment_invoices_help_details_view)).setupDetailsView(answer = args.answer)
    }

}
