/*
 * Shows the welcome screen for a widget. When the view is created, it sets the toolbar's
 * back-arrow icon and title, fills an info view from the welcome config held by the shared view
 * model, and wires its button to product selection. An options menu entry opens help for the
 * current widget id. The title listener is captured in onAttach, which runs before onViewCreated,
 * so the title can be set there.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.welcome

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.views.info.OneInfoView
import de.galsator.oneWidgetAnylineDigital.R
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.MainAnylineDigitalViewModel
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetAnylineDigital.ui.viewstates.mapping.toViewState
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class WelcomeFragment : Fragment(R.layout.fragment_anyline_digital_welcome) {
    /**
     * The view model is scoped to the hosting activity, so this fragment reads the same widget
     * config as the other screens in that activity.
     */
    private val mainViewModel by sharedViewModel<MainAnylineDigitalViewModel>(from = { activity as ViewModelStoreOwner })

    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

    init {
        // Without this, onCreateOptionsMenu is never called and the help entry does not appear in
        // the toolbar.
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement ToolbarTitleChangeListener; otherwise the property stays unset
        // and reading it in onViewCreated throws.
        if (context is ToolbarTitleChangeListener) {
            this.onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)

        onToolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.widgetConfigValues.tileData.title)

        view.findViewById<OneInfoView>(R.id.fragment_anyline_digital_welcome_view).apply {
            setup(
                infoViewState = mainViewModel.widgetConfigValues.welcome.toViewState(
                    buttonText = getString(R.string.anyline_digital_welcome_screen_next_button_text)
                )
            )
            button.setOnClickListener {
                findNavController().navigate(WelcomeFragmentDirections.welcomeToSelectProduct())
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_anyline_digital_help, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_anyline_digital_help -> {
                findNavController().navigate(WelcomeFragmentDirections.welcomeToHelp(mainViewModel.widgetConfigValues.tileData.widgetId))
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
