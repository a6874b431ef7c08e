/*
 * Shows the bank data intro screen from the intro page config held in an activity-scoped view
 * model, and sets the host's toolbar title from it. The info view's button leads to IBAN editing,
 * and the options menu's help item leads to help, both through the nav controller. onAttach must
 * run before onViewCreated, because the title call uses the listener captured there.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.intro

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import de.galsator.endiosone.foundation.views.info.OneInfoView
import de.galsator.endiosone.oneWidgetBankData.R
import de.galsator.endiosone.oneWidgetBankData.config.BankDataConfigValues
import de.galsator.endiosone.oneWidgetBankData.tile.deeplinkMenuHelper
import de.galsator.endiosone.oneWidgetBankData.ui.main.viewmodel.MainViewModel
import de.galsator.endiosone.oneWidgetBankData.ui.utils.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetBankData.ui.utils.mapping.toViewState

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class IntroFragment : Fragment(R.layout.fragment_bank_data_intro) {

    private val mainViewModel by sharedViewModel<MainViewModel>()
    /**
     * Lazy, so the shared view model is first read on use, after the fragment is attached.
     */
    private val tileWidgetConfig: BankDataConfigValues by lazy { mainViewModel.tileWidgetConfig }
    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement ToolbarTitleChangeListener, or this cast throws
        // ClassCastException.
        toolbarTitleChangeListener = context as ToolbarTitleChangeListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitleChangeListener.onToolbarTitleChanged(tileWidgetConfig.introPage.title)
        // Without this call, the options menu callbacks below are not invoked.
        setHasOptionsMenu(true)

        setupView()
    }

    private fun setupView() {
        view?.apply {
            findViewById<OneInfoView>(R.id.fragment_bank_data_intro_view).setup(tileWidgetConfig.introPage.toViewState())
            findViewById<OneInfoView>(R.id.fragment_bank_data_intro_view).button.setOnClickListener {
                findNavController().navigate(IntroFragmentDirections.actionIntroToEditIban())
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Log.d(IntroFragment::class.java.simpleName, "onCreateOptionsMenu")
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_main, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Runs each time before the menu is shown, so the helper can adjust its items.
        deeplinkMenuHelper.prepareMenuForDeeplinksHandling(menu)
    }

    /**
     * Returns true only for the help item; other ids fall through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.nav_graph_bank_data_help -> {
            findNavController().navigate(IntroFragmentDirections.actionIntroToHelp())
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
}
