/*
 * Shows the end screen after sending, picking a success or failure info view from the isSuccess
 * navigation argument. All texts and view states come from the widget configuration held by the
 * activity-scoped MainAnylineDigitalViewModel. The toolbar title is passed to the host activity
 * through the listener captured in onAttach, which runs before onViewCreated reads it. Back closes
 * the whole activity, while the help menu item and the optional success button navigate onward.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.final_

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.info.OneInfoView
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.oneWidgetAnylineDigital.R
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.MainAnylineDigitalViewModel
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetAnylineDigital.ui.viewstates.mapping.toViewState

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FinalFragment : Fragment(R.layout.fragment_anyline_digital_final) {

    //region Variables
    private val args: FinalFragmentArgs by navArgs()
    /**
     * Taken from the activity's ViewModelStore, so this fragment sees the same instance and
     * configuration as the other screens hosted by that activity.
     */
    private val mainViewModel: MainAnylineDigitalViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    /**
     * Assigned only when the host activity implements ToolbarTitleChangeListener; showSuccess and
     * showError use it without a check, so the host must implement it.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener
    private val colors: Colors.Common by inject()
    //endregion Variables


    //region Lifecycle
    init {
        // Without this, onCreateOptionsMenu is not called and the help item never appears in the
        // toolbar.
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
        // Back ends the activity instead of popping the navigation back stack, so the earlier
        // screens cannot be reached again from here.
        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true /* enabled by default */
            ) {
                override fun handleOnBackPressed() {
                    activity?.finish()
                }
            }
        // With this fragment as lifecycle owner, the callback is active only while the fragment is
        // started and is removed when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            callback
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(
            R.drawable.ic_close
        )

        // Reading args parses the fragment arguments through FinalFragmentArgs.fromBundle, which
        // throws if isSuccess was not passed.
        if (args.isSuccess) {
            showSuccess()
        } else { // failure
            showError()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_anyline_digital_help, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The widget id of the configured tile becomes the only argument of the sendingToHelp
        // action.
        if (item.itemId == R.id.menu_anyline_digital_help) {
            findNavController().navigate(
                FinalFragmentDirections.sendingToHelp(
                    widgetId = mainViewModel.widgetConfigValues.tileData.widgetId
                )
            )
        }
        return super.onOptionsItemSelected(item)
    }

    //endregion Lifecycle


    //region Private methods
    private fun showSuccess() {
        onToolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.widgetConfigValues.toolbarTitle.success)

        requireView().findViewById<OneInfoView>(R.id.fragment_anyline_digital_final_view).setup(
            infoViewState = mainViewModel.widgetConfigValues.sendingSuccess.toViewState(),
        )
        // The button is shown and wired only when the success config has a non-empty button text;
        // otherwise it keeps its layout visibility and no click listener is set.
        if (mainViewModel.widgetConfigValues.sendingSuccess.buttonText.isNotEmpty()) {
            requireView().findViewById<OneButton>(R.id.fragment_anyline_digital_final_button).apply {
                visible()
                setText(mainViewModel.widgetConfigValues.sendingSuccess.buttonText)
                setOnClickListener {
                    // Leads from the success screen to product selection so the user can send
                    // again.
                    findNavController().navigate(
                        FinalFragmentDirections.selectProductFragment()
                    )
                }
            }

        }
    }


    private fun showError() {
        // Failure path uses the same info view with sendingFailure content and never touches the
        // button.
        onToolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.widgetConfigValues.toolbarTitle.failure)
        requireView().findViewById<OneInfoView>(R.id.fragment_anyline_digital_final_view)
            .setup(infoViewState = mainViewModel.widgetConfigValues.sendingFailure.toViewState())
    }
    //endregion Private methods
}
