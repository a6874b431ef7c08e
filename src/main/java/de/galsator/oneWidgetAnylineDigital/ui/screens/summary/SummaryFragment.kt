/*
 * Shows a summary of a scanned meter reading and lets the user send it or go back to scanning. The
 * activity-shared view model supplies the scanned meter state and widget config, and this screen
 * draws its rows from that state each time it is emitted. The send menu item shows a progress
 * dialog and asks the summary view model to send the current report. The sending state that comes
 * back closes the dialog and moves on to the sending screen.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.summary

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.dialog.showDialog
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel.State
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.row.OneItemInfoRowView
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoIconViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState
import de.galsator.endiosone.foundation.views.utils.setBackgroundColorFilter
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.oneWidgetAnylineDigital.R
import de.galsator.oneWidgetAnylineDigital.domain.states.AnylineMeterState
import de.galsator.oneWidgetAnylineDigital.domain.states.ContactDataViewState
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.MainAnylineDigitalViewModel
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetAnylineDigital.ui.viewstates.SendReportState

import io.anyline.plugin.meter.MeterScanMode

import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SummaryFragment : Fragment(R.layout.fragment_anyline_digital_summary) {

    /**
     * Shared with the host activity's other screens, so the reading and config collected there are
     * visible here.
     */
    private val mainAnylineViewModel: MainAnylineDigitalViewModel by lazy { getSharedViewModel() }
    private val summaryViewModel: SummaryViewModel by viewModel()

    /**
     * Resolved from Koin's root scope on first use, after the fragment is attached.
     */
    private val colors: Colors.Common by lazy {
        getKoin().rootScope.get()
    }

    /**
     * Lazy caches its first result, so whether the dialog exists is fixed by the context present
     * at first access, which here is a menu tap or a sending-state emission.
     */
    private val sendingDialog: OneDialog? by lazy {
        context?.let { context ->
            OneDialog(context).apply {
                showProgressBar()
                setTitle(R.string.anyline_digital_send_dialog_title)
            }
        }
    }

    /**
     * Only assigned when the host context implements the listener, and onViewCreated reads it
     * unconditionally, so the host must implement ToolbarTitleChangeListener or that read throws.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

    init {
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        when (context) {
            is ToolbarTitleChangeListener -> onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onToolbarTitleChangeListener.onToolbarTitleChanged(mainAnylineViewModel.widgetConfigValues.toolbarTitle.summary)
        setupViews()
        // The cast assumes the shared state is already Success when this screen's view is created;
        // any other state would throw ClassCastException here.
        mainAnylineViewModel.state().observe(viewLifecycleOwner, Observer { state ->
            handleAnylineReportState((state as State.Success<AnylineMeterState>).data)
        })
        // Emissions arrive after a send is triggered from the menu and are routed to
        // handleSendingState.
        summaryViewModel.state().observe(viewLifecycleOwner, Observer { state ->
            handleSendingState(state)
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_anyline_digital_summary, menu)

        // Tints the send icon with the theme's secondary colour after inflation, since the menu
        // resource carries no theme colour.
        menu.findItem(R.id.menu_anyline_digital_summary_send).icon.setBackgroundColorFilter(colors.secondary)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_anyline_digital_summary_send -> {
                // The dialog is shown before the request starts and is dismissed in
                // handleSendingState when a result arrives.
                sendingDialog?.showDialog()
                // Sends the report currently held by the shared view model, with the same Success
                // precondition as the observer above.
                summaryViewModel.sendAnylineReport((mainAnylineViewModel.state().value as State.Success<AnylineMeterState>).data)
            }
        }
        // The item is handled above, yet the super result is returned regardless.
        return super.onOptionsItemSelected(item)
    }

    private fun setupViews() {
        val summary = mainAnylineViewModel.widgetConfigValues.summary

        // Only valid once the view exists, which holds because this runs from onViewCreated.
        with(requireView()) {
            findViewById<OneTextView>(R.id.fragment_anyline_digital_summary_title).text = summary.summaryTitle
            findViewById<OneTextView>(R.id.fragment_anyline_digital_summary_title).setTextColor(colors.primary)
            findViewById<OneTextView>(R.id.fragment_anyline_digital_summary_text).text = summary.summaryText

            ThemeComponent.styles.view.groupBackgroundStyle.applyTo(
                view = findViewById(R.id.fragment_anyline_digital_summary_values_container)
            )

            with(findViewById<OneButton>(R.id.fragment_anyline_digital_summary_edit_button)) {
                // Clearing the background leaves the button text-only in the secondary colour.
                background = null
                setTextColor(colors.secondary)
                setOnClickListener {
                    // Goes back to scanning in serial-number mode, so the user can redo the
                    // reading from the meter number onward.
                    findNavController().navigate(
                        SummaryFragmentDirections.actionSummaryFragmentToScanFragment(
                            MeterScanMode.SERIAL_NUMBER
                        )
                    )
                }
            }
        }
    }

    private fun handleSendingState(state: State<SendReportState>?) {
        // A null state is ignored. Success opens the sending screen with whether the backend took
        // the reading, and every other state opens it with false.
        state?.let {
            when (state) {
                is State.Success -> {
                    // The dialog is dismissed before navigating so it does not stay over the next
                    // screen.
                    sendingDialog?.dismiss()
                    findNavController().navigate(SummaryFragmentDirections.summaryToSending(state.data.isSent))
                }
                else -> {
                    sendingDialog?.dismiss()
                    findNavController().navigate(SummaryFragmentDirections.summaryToSending(false))
                }
            }
        }
    }

    private fun handleAnylineReportState(state: AnylineMeterState) {
        // With no context, for instance after detach, nothing is drawn for this emission.
        context?.let { context ->

            with(requireView()) {
                findViewById<OneItemInfoRowView>(R.id.fragment_anyline_digital_summary_meter_number).setup(
                    buildInfoRow(
                        title = getString(R.string.anyline_digital_meter_id_title),
                        subtitle = state.meterIdState.meterNumber,
                        icon = ContextCompat.getDrawable(context, R.drawable.ic_meter_number)
                    )
                )
                // The divider appears only when another row follows. For example, an empty
                // registration number and no contacts give no divider, while one contact gives
                // one.
                findViewById<OneItemInfoRowView>(R.id.fragment_anyline_digital_summary_meter_value).setup(
                    buildInfoRow(
                        title = getString(R.string.anylyne_summary_new_value_title),
                        subtitle = String.format(getString(R.string.anyline_digital_summary_meter_value_format), state.meterValueState.meterValue),
                        icon = ContextCompat.getDrawable(context, R.drawable.ic_meter_reading),
                        hasDivider = state.userInfoViewState.contactsDataViewStates.isNotEmpty() || state.registrationNumberState.registrationNumber.isNotEmpty()
                    )
                )

                // The registration row is made visible and filled only for a non-empty number;
                // otherwise its visibility stays as the layout sets it.
                if (state.registrationNumberState.registrationNumber.isNotEmpty()) {
                    findViewById<OneItemInfoRowView>(R.id.fragment_anyline_digital_summary_registration_number).visible()
                    findViewById<OneItemInfoRowView>(R.id.fragment_anyline_digital_summary_registration_number).setup(
                        buildInfoRow(
                            title = getString(R.string.anylyne_summary_registration_number),
                            subtitle = state.registrationNumberState.registrationNumber,
                            hasDivider = state.userInfoViewState.contactsDataViewStates.isNotEmpty()
                        )
                    )
                }

                // Contact rows are created in code and appended after the fixed rows.
                buildContactsDataInfoRows(context, state.userInfoViewState.contactsDataViewStates)
            }
        }
    }

    private fun buildContactsDataInfoRows(context: Context, viewStates: List<ContactDataViewState>) {
        viewStates.forEachIndexed { index, item ->
            val lastItem = index == viewStates.lastIndex
            val itemRow = OneItemInfoRowView(context).apply {
                setup(
                    viewState = buildInfoRow(
                        title = item.name,
                        subtitle = item.value,
                        iconUrl = item.image,
                        hasDivider = !lastItem
                    )
                )
            }
            // Each row is appended to the contacts container in list order.
            requireView().findViewById<LinearLayout>(R.id.fragment_anyline_digital_summary_contacts_container).addView(itemRow)
        }
    }

    /**
     * Builds the view state for one row. The icon may come from a drawable or a URL, both default
     * to null, and the divider defaults to shown.
     */
    private fun buildInfoRow(
        title: String,
        subtitle: String,
        icon: Drawable? = null,
        iconUrl: String? = null,
        hasDivider: Boolean = true
    ): OneItemInfoRowViewState {
        return OneItemInfoRowViewState(
            headerState = OneHeaderViewState(title, subtitle),
            iconViewState = OneItemInfoIconViewState(
                iconUrl = iconUrl,
                iconDrawable = icon
            ),
            hasDivider = hasDivider
        )
    }
}
