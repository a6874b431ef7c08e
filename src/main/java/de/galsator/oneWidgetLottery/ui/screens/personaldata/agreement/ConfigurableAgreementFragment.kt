/*
 * Shows an agreement screen whose toolbar title, heading and description all come from navigation
 * arguments. onAttach first keeps the hosting activity as the toolbar title listener.
 * onViewCreated then swaps the up indicator to a close icon, pushes the toolbar title and fills
 * both text views. onDestroyView restores the back icon.
 */
package de.galsator.oneWidgetLottery.ui.screens.personaldata.agreement

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetLottery.R
import de.galsator.oneWidgetLottery.ui.screens.main.ToolbarTitleChangeListener

class ConfigurableAgreementFragment : Fragment(R.layout.fragment_lottery_configurable_agreement) {

    /**
     * Assigned only in onAttach, and only when the context implements ToolbarTitleChangeListener;
     * onViewCreated reads it after that.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

    private val args: ConfigurableAgreementFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)

        onToolbarTitleChangeListener.onToolbarTitleChanged(args.toolbarTitle)

        this.view!!.findViewById<OneTextView>(R.id.fragment_lottery_configurable_agreement_title).text = args.title

        this.view!!.findViewById<OneTextView>(R.id.fragment_lottery_configurable_agreement_description).text =
            args.description
    }

    override fun onDestroyView() {
        // Puts the back icon back so that screens shown after this one do not keep the close icon.
        super.onDestroyView()
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }
}
