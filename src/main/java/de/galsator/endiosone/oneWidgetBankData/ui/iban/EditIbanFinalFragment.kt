/*
 * Shows the outcome screen of an IBAN edit, filling one OneInfoView and the toolbar title from
 * either the success or the failure page of the widget config, chosen by the navigation argument.
 * The host activity must implement ToolbarTitleChangeListener, since onAttach casts the context to
 * it. The view model is shared with the activity, so the config comes from the same instance the
 * earlier screens use. Back presses are intercepted so that leaving this screen always returns to
 * the summary, either by popping to it or by switching graphs.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.iban

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import de.galsator.endiosone.foundation.views.info.OneInfoView
import de.galsator.endiosone.oneWidgetBankData.R
import de.galsator.endiosone.oneWidgetBankData.config.BankDataConfigValues
import de.galsator.endiosone.oneWidgetBankData.ui.main.viewmodel.MainViewModel
import de.galsator.endiosone.oneWidgetBankData.ui.utils.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetBankData.ui.utils.mapping.toViewState

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

internal class EditIbanFinalFragment : Fragment(R.layout.fragment_bank_data_iban_edit_final) {

    private val args: EditIbanFinalFragmentArgs by navArgs()
    private val mainViewModel: MainViewModel by sharedViewModel<MainViewModel>()
    /**
     * Read on first use in onViewCreated, from the activity-scoped view model.
     */
    private val tileWidgetConfig: BankDataConfigValues by lazy { mainViewModel.tileWidgetConfig }
    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement the listener.
        toolbarTitleChangeListener = context as ToolbarTitleChangeListener
        (activity as AppCompatActivity).supportActionBar?.apply {
            // Shows a close icon while this screen is visible; the back callback restores the back
            // arrow before leaving.
            setHomeAsUpIndicator(R.drawable.ic_close)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enabled from creation, so it receives back presses while this fragment's lifecycle is at
        // least started.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                (activity as AppCompatActivity).supportActionBar?.apply {
                    setHomeAsUpIndicator(R.drawable.ic_back)
                }
                val controller = findNavController()
                // Return to the summary if it is on the back stack, otherwise switch to the summary graph
                try {
                    // getBackStackEntry throws when the summary is not on the back stack; the
                    // catch turns that into null to pick the other branch.
                    controller.getBackStackEntry(R.id.summaryFragment)
                } catch (e: Exception) {
                    null
                }?.let {
                    // Passing false keeps the summary itself and removes only the entries above
                    // it.
                    controller.popBackStack(R.id.summaryFragment, false)
                } ?: apply {
                    // Removes the intro and everything above it before the graph is replaced.
                    controller.popBackStack(R.id.introFragment, true)
                    navigateToSummary()
                }
            }
        }
        // Registered with this fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
        setHasOptionsMenu(false)
    }

    private fun navigateToSummary() {
        // If no IBAN view state is stored, nothing more happens after the pop to the intro.
        mainViewModel.latestIbanViewState?.let {
            val navController = findNavController()
            // Replacing the graph navigates to the summary graph's start destination.
            navController.setGraph(R.navigation.bank_data_nav_graph_summary)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both branches set the title and fill the same view, and differ only in which page config
        // they use.
        if (args.success) {
            toolbarTitleChangeListener.onToolbarTitleChanged(tileWidgetConfig.successPage.navTitle)
            // Here the view is the same one passed in as the parameter.
            this.view!!.findViewById<OneInfoView>(R.id.fragment_bank_data_iban_edit_final_view)
                .setup(tileWidgetConfig.successPage.toViewState())
        } else {
            toolbarTitleChangeListener.onToolbarTitleChanged(tileWidgetConfig.failurePage.navTitle)
            this.view!!.findViewById<OneInfoView>(R.id.fragment_bank_data_iban_edit_final_view)
                .setup(tileWidgetConfig.failurePage.toViewState())
        }
    }

}
