/*
 * Shows a summary of the scanned meter reading and sends it as a report. The meter state comes
 * from the view model shared with the activity and fills the info rows. The send menu item shows a
 * progress dialog and passes that same state to the fragment's own view model, whose result
 * dismisses the dialog and navigates to the sending screen. The field handledSendingState is
 * shared between the result observer and the menu handler so that each result leads to only one
 * navigation. The host must implement ToolbarTitleChangeListener before the view is created.
 */
package de.galsator.oneWidgetAnyline.ui.screens.summary

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.dialog.showDialog
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.row.OneItemInfoRowView
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoIconViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState
import de.galsator.endiosone.foundation.views.utils.setBackgroundColorFilter
import de.galsator.oneWidgetAnyline.R
import de.galsator.oneWidgetAnyline.domain.states.AnylineMeterState
import de.galsator.oneWidgetAnyline.domain.states.ContactDataViewState
import de.galsator.oneWidgetAnyline.ui.screens.main.MainAnylineViewModel
import de.galsator.oneWidgetAnyline.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetAnyline.ui.viewstates.SendReportState
import io.anyline.plugin.meter.MeterScanMode
import kotlinx.android.synthetic.main.fragment_anyline_summary.view.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SummaryFragment : Fragment(R.layout.fragment_anyline_summary) {

	/**
	 * Scoped to the activity, so this reads the same state that the earlier screens filled in.
	 */
	private val mainAnylineViewModel by sharedViewModel<MainAnylineViewModel>(from = { activity as ViewModelStoreOwner })
	private val summaryViewModel by viewModel<SummaryViewModel>()
	/**
	 * Assigned only in onAttach when the host implements the interface; otherwise the call in
	 * onViewCreated throws UninitializedPropertyAccessException.
	 */
	private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener
	private val colors by inject<Colors.Common>()
	/**
	 * The last send result already acted on, so a result kept by the view model is not acted on
	 * again when the view is recreated.
	 */
	private var handledSendingState: StatefulViewModel.State<SendReportState>? = null
	/**
	 * Built once on first access; it is null when no context is available then, and the safe calls
	 * then skip showing and dismissing.
	 */
	private val sendingDialog by lazy {
		context?.let {
			OneDialog(it)
				.apply {
					showProgressBar()
					setTitle(R.string.anyline_send_dialog_title)
				}
		}
	}

	init {
		// Without this, onCreateOptionsMenu is never called and the send item does not appear.
		setHasOptionsMenu(true)
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		if (context is ToolbarTitleChangeListener)
			onToolbarTitleChangeListener = context
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		onToolbarTitleChangeListener.onToolbarTitleChanged(mainAnylineViewModel.widgetConfigValues.toolbarTitle.summary)
		setupViews()
		// The observer casts every value to Success, so the shared view model must hold only
		// Success states while this screen is observed, or a ClassCastException follows.
		mainAnylineViewModel.state().observe(viewLifecycleOwner, Observer { state ->
			handleAnylineReportState((state as StatefulViewModel.State.Success<AnylineMeterState>).data)
		})
		summaryViewModel.state().observe(viewLifecycleOwner, Observer { state ->
			if (state === handledSendingState) return@Observer
			handledSendingState = state
			handleSendingState(state)
		})
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		inflater.inflate(R.menu.menu_anyline_summary, menu)
		menu.findItem(R.id.menu_anyline_summary_send).icon.setBackgroundColorFilter(colors.secondary)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == R.id.menu_anyline_summary_send) {
			// Cleared so that the next result is acted on even if it is the same object as the
			// previous one.
			handledSendingState = null
			sendingDialog?.showDialog()
			// Reads the current value with the same Success cast as the observer, so the report
			// sent matches what is displayed.
			val anylineReport = (mainAnylineViewModel.state().value as StatefulViewModel.State.Success<AnylineMeterState>).data
			summaryViewModel.sendAnylineReport(anylineReport)
		}
		return super.onOptionsItemSelected(item)
	}

	private fun setupViews() {
		val summary = mainAnylineViewModel.widgetConfigValues.summary
		requireView().fragment_anyline_summary_title.text = summary.summaryTitle
		requireView().fragment_anyline_summary_title.setTextColor(colors.primary)
		requireView().fragment_anyline_summary_text.text = summary.summaryText
		ThemeComponent.styles.view.groupBackgroundStyle.applyTo(requireView().fragment_anyline_summary_values_container)
		requireView().fragment_anyline_summary_edit_button.apply {
			background = null
			setTextColor(colors.secondary)
			setOnClickListener {
				// Goes back to scanning, starting in serial number mode.
				findNavController().navigate(
					SummaryFragmentDirections.actionSummaryFragmentToScanFragment(
						MeterScanMode.SERIAL_NUMBER
					)
				)
			}
		}
	}

	/**
	 * Success navigates with its isSent flag, null does nothing, and any other state is treated as
	 * a failed send (false).
	 */
	private fun handleSendingState(state: StatefulViewModel.State<SendReportState>?) {
		when (state) {
			is StatefulViewModel.State.Success -> {
				sendingDialog?.dismiss()
				findNavController().navigate(SummaryFragmentDirections.summaryToSending(state.data.isSent))
			}
			null -> {
			}
			else -> {
				sendingDialog?.dismiss()
				findNavController().navigate(SummaryFragmentDirections.summaryToSending(false))
			}
		}
	}

	private fun handleAnylineReportState(state: AnylineMeterState) {
		context?.let {
			requireView().fragment_anyline_summary_meter_number
				.setup(
					buildInfoRow(
						getString(R.string.anyline_meter_id_title),
						state.meterIdState.meterNumber,
						ContextCompat.getDrawable(it, R.drawable.ic_meter_number)
					)
				)
			// The divider is drawn only when contact rows follow. For example, with zero contacts
			// this row is the last one and has no divider.
			requireView().fragment_anyline_summary_meter_value
				.setup(
					buildInfoRow(
						getString(R.string.anylyne_summary_new_value_title),
						String.format(getString(R.string.anyline_summary_meter_value_format), state.meterValueState.meterValue),
						ContextCompat.getDrawable(it, R.drawable.ic_meter_reading),
						hasDivider = state.userInfoViewState.contactsDataViewStates.isNotEmpty()
					)
				)
			buildContactsDataInfoRows(it, state.userInfoViewState.contactsDataViewStates)
		}
	}

	/**
	 * Appends one row per contact to the container, with a divider on every row except the last.
	 * For example, with three contacts, indices 0 and 1 get a divider and index 2 does not.
	 */
	private fun buildContactsDataInfoRows(context: Context, viewStates: List<ContactDataViewState>) {
		viewStates.forEachIndexed { index, state ->
			val isLast = index == viewStates.lastIndex
			val row = OneItemInfoRowView(context)
			row.setup(buildInfoRow(state.name, state.value, iconUrl = state.image, hasDivider = isLast.not()))
			requireView().fragment_anyline_summary_contacts_container.addView(row)
		}
	}

	/**
	 * Wraps a title, subtitle and optional icon in a row view state. The icon is passed either as
	 * a drawable (the meter rows) or as a URL (the contact rows), and the divider is on by
	 * default.
	 */
	private fun buildInfoRow(
		title: String,
		subtitle: String,
		icon: Drawable? = null,
		iconUrl: String? = null,
		hasDivider: Boolean = true
	) = OneItemInfoRowViewState(
		headerState = OneHeaderViewState(header = title, subHeader = subtitle),
		iconViewState = OneItemInfoIconViewState(iconUrl = iconUrl, iconDrawable = icon),
		hasDivider = hasDivider
	)

}
