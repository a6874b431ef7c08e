/*
 * Shows a fixed screen whose title, image, subtitle, description and button label all come from
 * the tile widget config in a view model shared with the host activity. Once the layout is
 * inflated, onViewCreated fills these views and then sets the activity title from the same
 * config's tile data.
 */
package de.galsator.endiosone.oneWidgetInvoices.ui.noContract.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetInvoices.R
import de.galsator.endiosone.oneWidgetInvoices.ui.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class NoContractFragment : Fragment(R.layout.fragment_invoices_no_contract) {
    /**
     * sharedViewModel scopes the view model to the activity, so this fragment reads the same
     * MainViewModel instance as other fragments of that activity.
     */
    private val viewModel: MainViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViews()
        requireActivity().title = viewModel.tileWidgetConfig.tileData.title
    }

    /**
     * Fills the texts and the image of the views from the tile widget config
     */
    private fun setViews() {
        // requireView throws if the view does not exist yet or has been destroyed, so setViews may
        // only run from onViewCreated until the view is torn down.
        requireView().findViewById<OneTextView>(R.id.fragment_invoices_no_contract_title).text =
            viewModel.tileWidgetConfig.noContractTitle
        requireView().findViewById<ImageView>(R.id.fragment_invoices_no_contract_image).load(viewModel.tileWidgetConfig.noContractImage)
        requireView().findViewById<OneTextView>(R.id.fragment_invoices_no_contract_subtitle).text =
            viewModel.tileWidgetConfig.noContractSubtitle
        requireView().findViewById<OneTextView>(R.id.fragment_invoices_no_contract_description).text =
            viewModel.tileWidgetConfig.noContractDescription
        requireView().findViewById<OneButton>(R.id.fragment_invoices_no_contract_button).text =
            viewModel.tileWidgetConfig.noContractButton
    }
}
