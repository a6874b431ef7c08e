/*
 * Shows the customer's premium profile (name, customer number, a contact list and an address list)
 * and lets the user edit contacts or log out. Profile data comes from the activity-shared
 * MainViewModel, and its Success state fills the views through setViews. The fragment-scoped
 * OverviewViewModel handles logout: it finishes the activity on success and drives the progress
 * indicator. The contact list switches between a read-only OverviewAdapter and an
 * EditContactAdapter through editMode; setContactList calls itself to rebuild labels, listeners
 * and adapter on each switch. Valid edits are posted to MainViewModel.contactData before
 * navigating to the confirm screen.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.onNavDestinationSelected
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.fragment.handleNonSuccessState
import de.galsator.endiosone.foundation.fragment.showEmptyDataToast
import de.galsator.endiosone.foundation.fragment.showError
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.network.token.JWSToken
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.pickers.onedialog.OneBottomDialog
import de.galsator.endiosone.oneWidgetProfilePremium.R
import de.galsator.endiosone.oneWidgetProfilePremium.config.ProfilePremiumConfigValues
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.response.ProfilePremiumResponse
import de.galsator.endiosone.oneWidgetProfilePremium.ui.deeplinkMenuHelper
import de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.adapter.EditContactAdapter
import de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.adapter.OverviewAdapter
import de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.adapter.OverviewItem
import de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.mappings.mapToAddresses
import de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.mappings.mapToContacts
import de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.validator.setError
import de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.viewmodel.OverviewViewModel
import de.galsator.endiosone.oneWidgetProfilePremium.ui.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class OverviewFragment : Fragment(R.layout.fragment_profile_premium_overview),
    KoinComponent {

    /**
     * Chooses the branch in setContactList; the edit and cancel listeners flip it and then rebuild
     * the list, and setViews resets it so newly delivered data always starts read-only.
     */
    private var editMode = false
    private val viewModelMain: MainViewModel by sharedViewModel()
    /**
     * Lazy, so the shared view model is only read once the fragment is attached and a member is
     * first used.
     */
    private val tileWidgetConfig: ProfilePremiumConfigValues by lazy { viewModelMain.tileWidgetConfig }
    private val colors: Colors.Common by inject()

    internal val viewModel: OverviewViewModel by viewModel()
    /**
     * Only assigned when edit mode is entered; validateData reads it and is reached only from the
     * Continue listener set up after that assignment.
     */
    private lateinit var editAdapter: EditContactAdapter

    /**
     * Both observers are registered before loadData, so the result of the load reaches
     * subscribeToVmMain.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        requireActivity().title = tileWidgetConfig.tileData.title
        setBottomDialog()
        subscribeToVmMain()
        subscribeToVmOverview()
        viewModelMain.loadData()
    }

    private fun subscribeToVmMain() {
        // Success renders the profile; every other state goes to the shared non-success handling.
        viewModelMain.state().observe(viewLifecycleOwner) { state: StatefulViewModel.State<ProfilePremiumResponse> ->
            when (state) {
                is StatefulViewModel.State.Success<ProfilePremiumResponse> -> {
                    Log.d(OverviewFragment::class.java.simpleName, "state.data: ${state.data}")
                    setViews(state.data)
                }
                else -> handleNonSuccessState(state)
            }
        }
    }

    private fun subscribeToVmOverview() {
        // Success here means logout completed, so the whole activity is closed rather than just
        // this screen.
        viewModel.state().observe(viewLifecycleOwner) { state: StatefulViewModel.State<JWSToken> ->
            when (state) {
                is StatefulViewModel.State.Success<JWSToken> -> {
                    requireActivity().finish()
                }
                is StatefulViewModel.State.Error -> showError()
                is StatefulViewModel.State.Empty -> showEmptyDataToast()
                is StatefulViewModel.State.NetworkError -> showNetworkError(state.error)
                is StatefulViewModel.State.NoConnectionError -> showNoConnection()
            }
        }
        viewModel.viewEvents().observe(viewLifecycleOwner) { event ->
            when (event) {
                is StatefulViewModel.ViewEvent.Progress -> {
                    // Progress events toggle the overlay indicator; other view events are ignored.
                    if (event.showProgress) requireView().findViewById<ContentLoadingProgressBar>(R.id.fragment_overview_progress_indicator).show() else requireView().findViewById<ContentLoadingProgressBar>(R.id.fragment_overview_progress_indicator).hide()
                }
                else -> {}
            }
        }
    }

    private fun setBottomDialog() {
        requireView().findViewById<OneBottomDialog>(R.id.fragment_overview_bottom_dialog).run {
            title(getString(R.string.profile_premium_overview_dialog_title))
            description(getString(R.string.profile_premium_overview_dialog_description))
            // The negative button only closes the dialog; the positive one asks the view model to
            // log out, and the result arrives through subscribeToVmOverview.
            addButton(getString(R.string.profile_premium_overview_dialog_button_negative), 0) {
                this.collapse()
            }
            addButton(getString(R.string.profile_premium_overview_dialog_button_positive), 0) {
                viewModel.logout()
                this.collapse()
            }
        }
    }

    private fun setViews(data: ProfilePremiumResponse) {
        requireView().findViewById<OneTextView>(R.id.fragment_overview_name).text =
            getString(R.string.profile_premium_customer_name, data.firstName, data.lastName)
        // Without a customer number the view keeps its existing text.
        data.customerNumber?.let {
            requireView().findViewById<OneTextView>(R.id.fragment_overview_customer_number).text =
                getString(R.string.profile_premium_customer_number, it)
        }
        requireView().findViewById<RecyclerView>(R.id.fragment_overview_contact_list_recycler_view).backgroundTintList =
            ColorStateList.valueOf(colors.tertiary)
        requireView().findViewById<RecyclerView>(R.id.fragment_overview_contact_list_recycler_view).layoutManager =
            LinearLayoutManager(requireContext())
        // Each new profile payload resets editing, which discards any unsaved edits.
        editMode = false
        setContactList(data)
        // The list size picks the label: two or more addresses use the plural title, zero or one
        // uses the singular.
        val addressesData = data.mapToAddresses(tileWidgetConfig.address)
        requireView().findViewById<OneTextView>(R.id.fragment_overview_other_list_description).text =
            if (addressesData.size > 1) tileWidgetConfig.address.addressesDataTitle else tileWidgetConfig.address.addressDataTitle
        requireView().findViewById<RecyclerView>(R.id.fragment_overview_other_list_recycler_view).run {
            backgroundTintList =
                ColorStateList.valueOf(colors.tertiary)
            layoutManager = LinearLayoutManager(
                requireContext()
            )
            adapter = OverviewAdapter().apply {
                submitList(addressesData)
            }
        }
        // UI Interaction
        requireView().findViewById<OneTextView>(R.id.fragment_overview_contact_list_edit_button).setTextColor(
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),  // enabled
                    intArrayOf()
                ),
                intArrayOf(
                    colors.secondary,  // enabled
                    ContextCompat.getColor(requireContext(), R.color.white_very_transparent) // disabled
                )
            ))
        // ColorStateList takes the first matching state set, so the empty set must come last as
        // the fallback. Enabled labels show the secondary color and disabled ones the primary. The
        // descriptions are disabled here and setContactList enables the contact description only
        // while it works as the cancel button.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled),  // enabled
                intArrayOf()
            ),
            intArrayOf(
                colors.secondary,  // enabled
                colors.primary // disabled
            )
        )
        requireView().findViewById<OneTextView>(R.id.fragment_overview_contact_list_description).setTextColor(
            colorStateList
        )
        requireView().findViewById<OneTextView>(R.id.fragment_overview_contact_list_description).isEnabled =
            false
        requireView().findViewById<OneTextView>(R.id.fragment_overview_other_list_description).setTextColor(
            colorStateList
        )
        requireView().findViewById<OneTextView>(R.id.fragment_overview_other_list_description).isEnabled =
            false
    }

    private fun setContactList(data: ProfilePremiumResponse) {
        // The data is mapped twice: initialData is the baseline for detecting changes and userData
        // feeds the adapter. Edits can therefore be compared with a separate list built from the
        // same source.
        val initialData = data.mapToContacts(tileWidgetConfig)
        val userData = data.mapToContacts(tileWidgetConfig)
        if (editMode) {
            // In edit mode the contact description turns into a cancel action, and Continue stays
            // disabled until something changes.
            requireView().findViewById<OneTextView>(R.id.fragment_overview_contact_list_description).run {
                isEnabled = true
                requireView().findViewById<OneTextView>(R.id.fragment_overview_contact_list_edit_button).isEnabled =
                    false
                text = getString(R.string.profile_premium_button_cancel)
                setOnClickListener {
                    editMode = false
                    setContactList(data)
                }
            }
            // Captured by both the change observer and the Continue listener, so Continue always
            // validates the latest set of changed entries.
            var editedUserData = listOf<OverviewItem>()

            // A new adapter and a new observer are created each time edit mode is entered; the
            // observer is bound to the view lifecycle.
            editAdapter = EditContactAdapter().apply {
                changedList.observe(viewLifecycleOwner) {
                    // only entries that differ from the loaded data count as edited
                    editedUserData =
                        it.filterNot { item ->
                            initialData.contains(item)
                        }
                    requireView().findViewById<OneTextView>(R.id.fragment_overview_contact_list_edit_button).isEnabled =
                        editedUserData.isNotEmpty()
                }
            }

            requireView().findViewById<OneTextView>(R.id.fragment_overview_contact_list_edit_button).run {
                text = getString(R.string.profile_premium_button_continue)
                setOnClickListener {
                    // Validation also puts error markers into the edit list, so invalid entries
                    // are shown even when navigation does not happen.
                    val dataIsValid = validateData(editedUserData)

                    Log.d(OverviewFragment::class.java.simpleName, "dataIsValid: $dataIsValid")
                    if (dataIsValid) {
                        viewModelMain.contactData.postValue(editedUserData)
                        findNavController().navigate(
                            OverviewFragmentDirections.actionOverviewFragmentToConfirmFragment()
                        )
                    }
                }
            }
            requireView().findViewById<RecyclerView>(R.id.fragment_overview_contact_list_recycler_view).run {
                editAdapter.submitList(userData)
                adapter = editAdapter
            }
        } else {
            // Read-only mode: the description is a plain disabled title with no click action, and
            // the edit button is enabled to enter edit mode.
            requireView().findViewById<OneTextView>(R.id.fragment_overview_contact_list_description).run {
                isEnabled = false
                requireView().findViewById<OneTextView>(R.id.fragment_overview_contact_list_edit_button).isEnabled =
                    true
                text = tileWidgetConfig.contactDataTitle
                setOnClickListener(null)
            }
            requireView().findViewById<OneTextView>(R.id.fragment_overview_contact_list_edit_button).run {
                text = getString(R.string.profile_premium_button_edit)
                setOnClickListener {
                    editMode = true
                    setContactList(data)
                }
            }
            requireView().findViewById<RecyclerView>(R.id.fragment_overview_contact_list_recycler_view).run {
                adapter = OverviewAdapter().apply {
                    submitList(userData)
                }
            }
        }
    }

    /**
     * Each item currently shown in the edit adapter is matched to an edited entry by listType and
     * type. On a match, the value returned by setError replaces the item; items with no match stay
     * unchanged, including any error they already carry. The rebuilt list is submitted so the
     * errors become visible.
     */
    private fun validateData(editedUserData: List<OverviewItem>): Boolean {
        var dataIsValid = false
        val validatedList =
            editAdapter.currentList
                .map { item ->
                    var newItem = item
                    val editedItem = editedUserData.firstOrNull {
                        it.listType == item.listType
                                && it.type == item.type
                    }

                    editedItem?.let {
                        it.setError(requireContext())
                    }?.let {
                        newItem = it
                    }

                    newItem
                }
        editAdapter.submitList(validatedList)
        // The local flag is set when any item has a non-null error, and its negation is returned.
        // One item with an error gives false; a list with no errors gives true.
        if (validatedList.any { it.error != null }) dataIsValid = true

        return !dataIsValid
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) =
        inflater.inflate(R.menu.menu_profile_premium, menu)

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The helper adjusts the inflated menu for deeplink items before it is shown.
        deeplinkMenuHelper.prepareMenuForDeeplinksHandling(menu = menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The bank data entry is handed to the deeplink helper together with the widget id.
            // The logout entry only expands the confirmation dialog, and the actual logout waits
            // for its positive button.
            R.id.nav_my_bank_data -> {
                deeplinkMenuHelper.handleDeeplink(viewModelMain.widgetId, item)
            }
            R.id.nav_logout -> {
                requireView().findViewById<OneBottomDialog>(R.id.fragment_overview_bottom_dialog)
                    .expand()
            }
        }

        // Every item, including those handled above, is also offered to the navigation controller;
        // if no destination matches, the default handling decides the return value.
        return item.onNavDestinationSelected(findNavController()) || super.onOptionsItemSelected(
            item
        )
    }
}
