/*
 * Shows the welcome step of a flow hosted by an activity. The fragment reads the widget
 * configuration from the activity-scoped MainAnylineViewModel, sets the toolbar title through the
 * host, and fills a OneInfoView with the configured welcome content. The info view's button moves
 * on to product selection. A help menu item opens the help screen for the same widget id. Both
 * moves go through WelcomeFragmentDirections, so the navigation graph must define both actions.
 * The host must implement ToolbarTitleChangeListener, because the listener is only assigned in
 * onAttach and is read in onViewCreated.
 */
package de.galsator.oneWidgetAnyline.ui.screens.welcome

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
import de.galsator.oneWidgetAnyline.R
import de.galsator.oneWidgetAnyline.ui.screens.main.MainAnylineViewModel
import de.galsator.oneWidgetAnyline.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetAnyline.ui.viewstates.mapping.toViewState
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

internal class WelcomeFragment : Fragment(R.layout.fragment_anyline_welcome) {
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

    /**
     * Scoped to the host activity through Koin, so this fragment reads the same widgetConfigValues
     * instance that the activity holds.
     */
    private val mainViewModel: MainAnylineViewModel by sharedViewModel()

    init {
        // Called in init so the fragment takes part in the options menu; without it
        // onCreateOptionsMenu is never called and the help item does not appear.
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            this@WelcomeFragment.onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        }

        onToolbarTitleChangeListener
            .onToolbarTitleChanged(
                title = mainViewModel.widgetConfigValues.tileData.title)

        view.findViewById<OneInfoView>(R.id.fragment_anyline_welcome_view)
            .run {
                setup(
                    infoViewState =
                    mainViewModel
                        .widgetConfigValues
                        .welcome
                        .toViewState(
                            buttonText = getString(R.string.anyline_welcome_screen_next_button_text)
                        )
                )

                button.setOnClickListener {
                    findNavController().navigate(
                        WelcomeFragmentDirections.welcomeToSelectProduct()
                    )
                }
            }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_anyline_help, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the help item is handled here. Every item, handled or not, is still passed on to
        // super, whose result is returned.
        if (item.itemId == R.id.menu_anyline_help) {
            findNavController().navigate(
                WelcomeFragmentDirections.welcomeToHelp(
                    widgetId = mainViewModel.widgetConfigValues.tileData.widgetId
                )
            )
        }
        return super.onOptionsItemSelected(item)
    }
}
