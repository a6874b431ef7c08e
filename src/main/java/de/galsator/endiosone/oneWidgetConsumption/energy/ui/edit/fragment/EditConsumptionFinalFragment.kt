/*
 * Shows the result page after a payment edit, choosing a success or failure layout from the
 * navigation argument isUpdated. The host activity is taken as a ToolbarTitleChangeListener in
 * onAttach, which must run before onViewCreated uses it to set the toolbar title. onCreate makes
 * the back action return to mainFragment. onViewCreated builds a OneInfoViewState from the shared
 * MainViewModel's tileWidgetConfig and hands it to the OneInfoView.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.fragment

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import de.galsator.endiosone.foundation.views.info.OneInfoView
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.info.viewstate.OneInfoContentViewState
import de.galsator.endiosone.foundation.views.info.viewstate.OneInfoViewState
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate.toDate
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewmodel.MainViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/* ************************************************************************************************
 *                                Internal Definitions                                            *
 ************************************************************************************************ */
internal class EditConsumptionFinalFragment : Fragment(R.layout.fragment_consumption_edit_final) {

    /* ********************************************************************************************
     * Internal data members
     ******************************************************************************************** */
    /**
     * Defines the internal [Fragment] arguments with the [EditConsumptionFinalFragmentArgs].
     */
    private val args by navArgs<EditConsumptionFinalFragmentArgs>()

    /**
     * Defines the shared [MainViewModel].
     */
    private val mainViewModel by sharedViewModel<MainViewModel>()

    /**
     * Defines the internal [ToolbarTitleChangeListener] used to update the toolbar title.
     */
    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener

    /* ********************************************************************************************
     * Override of [Fragment]
     ******************************************************************************************** */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ToolbarTitleChangeListener, or this cast throws a
        // ClassCastException. The lateinit field is set here so it is ready before onViewCreated
        // reads it.
        toolbarTitleChangeListener = context as ToolbarTitleChangeListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created enabled, so it handles back presses as soon as it is registered.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Pops every destination above mainFragment and keeps mainFragment itself, because
                // inclusive is false. Back therefore leaves the whole edit flow in one step
                // instead of returning to the previous edit page.
                findNavController().popBackStack(R.id.mainFragment, false)
            }
        }

        // Registered with this fragment as the LifecycleOwner, so the callback only acts while the
        // fragment is started and is removed when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = getString(R.string.edit_consumption_success_toolbar_title)
        // Uses the listener cast in onAttach.
        toolbarTitleChangeListener.onToolbarTitleChanged(title)

        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)

        // 1. Setup the success page of the internal payment
        val state = if(args.isUpdated) {
            // On success, the header shows the configured success message. The subtitle fills the
            // string resource's format placeholder with the start date converted by toDate. The
            // failure page gets only a message and an image, with no subtitle text.
            OneInfoViewState(
                    headerState = OneHeaderViewState(mainViewModel.tileWidgetConfig.paymentFinalSuccessPage.message),
                    contentState = OneInfoContentViewState(String.format(
                            getString(R.string.edit_consumption_success_sub_title),
                            args.startDate.toDate()
                    ), mainViewModel.tileWidgetConfig.paymentFinalSuccessPage.image)
            )
        } else {
            // 2. Setup the failure page of the internal payment
            OneInfoViewState(
                    headerState = OneHeaderViewState(mainViewModel.tileWidgetConfig.paymentFinalFailurePage.message),
                    contentState = OneInfoContentViewState(imageUrl = mainViewModel.tileWidgetConfig.paymentFinalFailurePage.image)
            )
        }

        // 3. Setup and display the internal view
        view.findViewById<OneInfoView>(R.id.fragment_consumption_edit_final_view_info).setup(state)
    }
}
