/*
 * Shows the result screen after sending. The isSuccess navigation argument picks the success or
 * failure content, both read from the widget config held by the activity-scoped
 * MainAnylineViewModel, and the matching toolbar title is pushed to the host activity. Back press
 * finishes the whole activity instead of returning to earlier screens. The help menu item opens
 * help for the current widget id, and an optional button leads to the products screen. The host
 * activity must implement ToolbarTitleChangeListener, because showSuccess and showError use that
 * field without checking it.
 */
package de.galsator.oneWidgetAnyline.ui.screens.final_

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
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.info.OneInfoView
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.oneWidgetAnyline.R
import de.galsator.oneWidgetAnyline.ui.screens.main.MainAnylineViewModel
import de.galsator.oneWidgetAnyline.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetAnyline.ui.viewstates.mapping.toViewState
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FinalFragment : Fragment(R.layout.fragment_anyline_final) {

    private val args: FinalFragmentArgs by navArgs()
    /**
     * Koin scopes this to the activity, so it is the same instance as in the other fragments of
     * that activity rather than a new one.
     */
    private val mainViewModel: MainAnylineViewModel by sharedViewModel()

    /**
     * Set only when the attaching context implements the listener; otherwise it stays
     * uninitialized and the first title update throws UninitializedPropertyAccessException.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

    init {
        // Needed so the fragment's onCreateOptionsMenu and onOptionsItemSelected are called.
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
        // Back press closes the whole activity
        val callback = object : OnBackPressedCallback(
            true // default to enabled
        ) {
            override fun handleOnBackPressed() {
                activity?.finish()
            }
        }
        // With this fragment as lifecycle owner, the callback only acts while the fragment is
        // started and is removed when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this, // LifecycleOwner
            callback
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)

        // FinalFragmentArgs.fromBundle throws if the argument is missing, so an outcome is always
        // given here.
        if (args.isSuccess) {
            showSuccess()
        } else {
            showError()
        }

        // The button stays at its layout visibility unless the success config has button text, and
        // that same success text is used on the failure screen too.
        if (mainViewModel.widgetConfigValues.sendingSuccess.buttonText.isNotEmpty()) {
            view.findViewById<OneButton>(R.id.fragment_anyline_final_button).apply {
                visible()
                text = mainViewModel.widgetConfigValues.sendingSuccess.buttonText
                setOnClickListener {
                    findNavController().navigate(
                        FinalFragmentDirections.sendingToProducts()
                    )
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_anyline_help, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            R.id.menu_anyline_help -> {
                findNavController().navigate(
                    FinalFragmentDirections.sendingToHelp(mainViewModel.widgetConfigValues.tileData.widgetId)
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showSuccess() {
        // Both show methods run from onViewCreated, so view is non-null when view!! is evaluated.
        onToolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.widgetConfigValues.toolbarTitle.success)

        view!!.findViewById<OneInfoView>(R.id.fragment_anyline_final_view)
            .setup(mainViewModel.widgetConfigValues.sendingSuccess.toViewState())
    }

    private fun showError() {
        onToolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.widgetConfigValues.toolbarTitle.failure)

        view!!.findViewById<OneInfoView>(R.id.fragment_anyline_final_view)
            .setup(mainViewModel.widgetConfigValues.sendingFailure.toViewState())
    }
}
