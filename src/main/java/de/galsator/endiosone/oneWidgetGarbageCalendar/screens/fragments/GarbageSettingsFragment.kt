/*
 * Builds the settings screen from one stored user object, shared through the activity-scoped view
 * model. Each control starts from that user, writes changes back into it and saves at once.
 * Switching reminders off sends a cancel request, and the request's result shows a toast.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.screens.fragments

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneSwitch
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetGarbageCalendar.R
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageCalendarBody
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageType
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.GarbageCalendarViewModel
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.GARBAGE_NOTIFICATION_CANCEL
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.GarbageCalendarUser
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.OneWidgetGarbageCalendarHelper
import de.galsator.endiosone.oneWidgetGarbageCalendar.views.OneWidgetGarbageCalendarSettingsTypeView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The settings of the garbage calendar: the stored address (changed on its own screen), the pickup
 * reminder (set up on its own screen, cancelled when switched off) and the garbage types whose
 * pickups are shown.
 */
internal class GarbageSettingsFragment : Fragment(R.layout.fragment_garbage_settings) {

    /**
     * The view model is scoped to the activity, so this screen shares config and widget id with
     * the calendar's other screens.
     */
    private val viewModel: GarbageCalendarViewModel by sharedViewModel()
    /**
     * Lazy, so the user is read once on first use; after that the fragment edits the same object
     * in place.
     */
    private val user: GarbageCalendarUser by lazy { viewModel.configValues.garbageCalendarUser }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For example, street Main Street and postal code 12345 show as Main Street, 12345.
        view.findViewById<OneTextView>(R.id.addressText).text = "${user.street}, ${user.postalCode}"
        view.findViewById<OneButton>(R.id.changeAddressButton).setOnClickListener {
            findNavController().navigate(GarbageSettingsFragmentDirections.settingsToChangeAddress())
        }

        val notificationSwitch = view.findViewById<OneSwitch>(R.id.notificationSwitch)
        notificationSwitch.isChecked = user.hasPushNotifications
        // This is a click listener rather than a checked-change listener, so setting isChecked
        // above does not fire it.
        notificationSwitch.setOnClickListener {
            user.hasPushNotifications = notificationSwitch.isChecked
            // The user is saved before navigating or cancelling, so the stored flag matches the
            // switch in either case.
            user.save()
            if (user.hasPushNotifications) {
                findNavController().navigate(GarbageSettingsFragmentDirections.settingsToNotification())
            } else {
                cancelNotification()
            }
        }
        // Any posted result shows the cancelled toast, whatever the result holds.
        viewModel.notificationCancelResult.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), R.string.one_widget_garbage_calendar_notification_cancelled, Toast.LENGTH_SHORT).show()
        }

        val typesContainer = view.findViewById<LinearLayout>(R.id.typesContainer)
        // Adds one row per known type, in stored order, whether the type is selected or not.
        user.allGarbageTypes.forEach { typesContainer.addView(createTypeView(it)) }
    }

    private fun createTypeView(type: GarbageType) =
        OneWidgetGarbageCalendarSettingsTypeView(requireContext(), id = type.id).apply {
            val color = OneWidgetGarbageCalendarHelper.parseGroupColor(type.color)
            // The icon takes the parsed group colour and the end colour the helper derives from
            // it.
            setIcon(color, OneWidgetGarbageCalendarHelper.getEndColor(color))
            setType(type.name ?: "")
            // Selection is matched by id, not by object identity.
            setHasType(user.selectedGarbageTypes.any { it.id == type.id })
            setSwitchListener(object : OneWidgetGarbageCalendarSettingsTypeView.SwitchListener {
                override fun onSwitchClicked() {
                    // Every entry with this id is removed first, and the type is re-added only
                    // when hasType reports it on, so the selection never holds duplicates.
                    user.selectedGarbageTypes.removeAll { it.id == type.id }
                    if (hasType()) user.selectedGarbageTypes.add(type)
                    user.save()
                }
            })
        }

    private fun cancelNotification() {
        // The widget id fills the end url template. The body carries the cancel operation, null in
        // its second place, and the stored address.
        viewModel.cancelGarbageNotification(
            String.format(getString(R.string.one_widget_garbage_calendar_end_url), viewModel.widgetId),
            GarbageCalendarBody(
                GARBAGE_NOTIFICATION_CANCEL,
                null,
                GarbageCalendarBody.OneWidgetGarbageCalendarNotificationModel(zipCode = user.postalCode, streetName = user.street)
            )
        )
    }
}
