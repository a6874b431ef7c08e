/*
 * Shows the outcome screen after a send, picking success or failure content from the boolean
 * navigation argument. The shared view model's widget config supplies the text. The chosen branch
 * sends the matching toolbar title to the host activity and fills the one info view with the
 * matching info state. Pressing back finishes the whole activity instead of returning to an
 * earlier screen. Menu items go either to deeplink handling or to the help screen, which receives
 * the widget id. onAttach must store the host as the title listener before onViewCreated runs one
 * of the two branches.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.final_

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.info.OneInfoView
import de.galsator.oneWidgetAnylineErp.R
import de.galsator.oneWidgetAnylineErp.ui.getDeeplinkMenuHelper
import de.galsator.oneWidgetAnylineErp.ui.screens.main.MainAnylineErpViewModel
import de.galsator.oneWidgetAnylineErp.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetAnylineErp.ui.viewstates.mapping.toViewState

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FinalFragment : Fragment(R.layout.fragment_anyline_erp_final) {

    private val args: FinalFragmentArgs by navArgs()
    private val mainViewModel: MainAnylineErpViewModel by sharedViewModel()

    private val colors: Colors.Common by inject()

    /**
     * Set only in onAttach when the host implements the interface. If the host does not,
     * showSuccess or showError throws UninitializedPropertyAccessException on first use.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

    init {
        // Without this flag the framework never calls onCreateOptionsMenu or onPrepareOptionsMenu
        // for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // on back pressed, close the whole activity
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.finish()
            }
        }
        (activity)?.onBackPressedDispatcher?.addCallback(this, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)

        // For example, isSuccess = true shows toolbarTitle.success together with sendingSuccess.
        // false shows the failure pair.
        if (args.isSuccess) {
            showSuccess()
        } else {
            showError()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_anyline_erp_main, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Runs after inflation each time the menu is prepared, so the helper can adjust the items
        // from menu_anyline_erp_main.
        getDeeplinkMenuHelper().prepareMenuForDeeplinksHandling(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Both branches fall through to the super call, so the Boolean returned comes from the
            // base implementation.
            R.id.myContract -> getDeeplinkMenuHelper().handleDeeplink(
                widgetId = mainViewModel.widgetConfigValues.tileData.widgetId,
                menuItem = item,
            )
            R.id.helpFragment -> {
                val widgetId = mainViewModel.widgetConfigValues.tileData.widgetId
                // The widget id travels to the help destination as the only argument of the
                // finalToHelp action.
                findNavController().navigate(FinalFragmentDirections.finalToHelp(widgetId))
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Called from onViewCreated, so requireView has a view. Inside the with block, toolbarTitle
     * and sendingSuccess are read from widgetConfigValues.
     */
    private fun showSuccess() {
        with(mainViewModel.widgetConfigValues) {
            onToolbarTitleChangeListener.onToolbarTitleChanged(title = toolbarTitle.success)

            val textInfoView = requireView()
                .findViewById<OneInfoView>(R.id.fragment_anyline_erp_final_view)
            textInfoView.setup(infoViewState = sendingSuccess.toViewState())
        }
    }

    /**
     * Mirrors showSuccess, using the failure title and the sendingFailure info state on the same
     * view.
     */
    private fun showError() {
        with(mainViewModel.widgetConfigValues) {
            onToolbarTitleChangeListener.onToolbarTitleChanged(title = toolbarTitle.failure)

            val textInfoView = requireView()
                .findViewById<OneInfoView>(R.id.fragment_anyline_erp_final_view)
            textInfoView.setup(infoViewState = sendingFailure.toViewState())
        }
    }
}
