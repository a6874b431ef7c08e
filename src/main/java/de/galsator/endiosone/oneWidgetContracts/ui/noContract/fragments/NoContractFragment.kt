/*
 * Fills a screen for the case with no contract: the title, image, subtitle, description and button
 * text all come from the tile widget config held by a view model shared with the host activity.
 * The activity title is set from the same config's tile data. The config is read lazily, so it is
 * first fetched inside onViewCreated, once the view model is available.
 */
package de.galsator.endiosone.oneWidgetContracts.ui.noContract.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetContracts.R
import de.galsator.endiosone.oneWidgetContracts.config.ContractsConfigValues
import de.galsator.endiosone.oneWidgetContracts.ui.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class NoContractFragment : Fragment(R.layout.fragment_contracts_no_contract) {

    private val viewModel: MainViewModel by sharedViewModel()
    /**
     * Lazy, so the view model is first queried during onViewCreated rather than at construction.
     */
    private val tileWidgetConfig: ContractsConfigValues by lazy { viewModel.tileWidgetConfig }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set Views
        setViews()

        // Title
        requireActivity().setTitle(tileWidgetConfig.tileData.title)
    }

    /**
     * Each lookup uses view!!, so this method may only run while the fragment's view exists, as it
     * does when called from onViewCreated. After onDestroyView it would throw a
     * NullPointerException.
     */
    private fun setViews() {
        view!!.findViewById<OneTextView>(R.id.fragment_contracts_no_contract_title).text =
            tileWidgetConfig.noContractTitle

        view!!.findViewById<ImageView>(R.id.fragment_contracts_no_contract_image)
            .load(tileWidgetConfig.noContractImage)

        view!!.findViewById<OneTextView>(R.id.fragment_contracts_no_contract_subtitle).text =
            tileWidgetConfig.noContractSubtitle

        view!!.findViewById<OneTextView>(R.id.fragment_contracts_no_contract_description).text =
            tileWidgetConfig.noContractDescription

        view!!.findViewById<OneButton>(R.id.fragment_contracts_no_contract_button).text =
            tileWidgetConfig.noContractButton
    }
}
