/*
 * Shows the widget's configured welcome content and leads the user on to address selection or
 * help. Once attached to a host that implements ToolbarTitleChangeListener, it sets the toolbar
 * title and back arrow when the view is created. It then fills the info view from the shared view
 * model's welcome config and wires the view's button to navigation. The options menu is inflated,
 * then prepared for deeplinks by the shared helper, and its items hand the widget id either to the
 * deeplink helper or to the help destination.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.welcome

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import de.galsator.endiosone.foundation.views.info.OneInfoView
import de.galsator.oneWidgetAnylineErp.R
import de.galsator.oneWidgetAnylineErp.ui.getDeeplinkMenuHelper
import de.galsator.oneWidgetAnylineErp.ui.screens.main.MainAnylineErpViewModel
import de.galsator.oneWidgetAnylineErp.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetAnylineErp.ui.viewstates.mapping.toViewState

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/** Welcome screen of the Anyline ERP widget, showing the configured welcome info */
class WelcomeFragment : Fragment(R.layout.fragment_anyline_erp_welcome) {

    /** Host listener to update the toolbar title */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

    /** [MainAnylineErpViewModel]s shared with the host activity, holding the widget config values */
    private val mainViewModel by sharedViewModel<MainAnylineErpViewModel>()
    private val mainAnylineViewModel by sharedViewModel<MainAnylineErpViewModel>()

    init {
        // Without this call the fragment never receives the options menu callbacks below.
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener stays uninitialized unless the host implements it, so onViewCreated needs
        // such a host to set the title.
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set the up indicator and the title of the Toolbar
        activity.let {
            // The cast assumes an AppCompatActivity host; when there is no support action bar,
            // setting the indicator is skipped.
            val appCompatActivity = it as AppCompatActivity
            appCompatActivity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        }
        onToolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.widgetConfigValues.tileData.title)

        // Set up the views with the data
        requireView().findViewById<OneInfoView>(R.id.fragment_anyline_erp_welcome_view).let { view ->
            val viewState = mainAnylineViewModel.widgetConfigValues.welcome.toViewState(
                getString(R.string.anyline_erp_welcome_screen_next_button_text)
            )

            // The view state is built from the welcome config together with the localized
            // next-button text.
            view.setup(viewState)

            // Set up click listeners of the views
            view.button.setOnClickListener {
                findNavController().navigate(WelcomeFragmentDirections.welcomeToSelectAddress())
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_anyline_erp_main, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // This runs each time the menu is about to be shown, after it has been inflated.
        getDeeplinkMenuHelper().prepareMenuForDeeplinksHandling(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.myContract -> getDeeplinkMenuHelper().handleDeeplink(mainViewModel.widgetConfigValues.tileData.widgetId, item)
            R.id.helpFragment -> findNavController().navigate(WelcomeFragmentDirections.welcomeToHelp(mainViewModel.widgetConfigValues.tileData.widgetId))
        }

        // Handled items still return the superclass result rather than true.
        return super.onOptionsItemSelected(item)
    }
}
