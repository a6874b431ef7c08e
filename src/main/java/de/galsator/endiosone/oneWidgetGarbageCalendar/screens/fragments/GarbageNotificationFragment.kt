/*
 * Lets the user pick a reminder time and whether to be reminded on the pickup day or the day
 * before, and pushes these settings through the view model shared with the host activity. Each
 * edit takes the same path: write to the user object, save it, refresh the view, then call
 * defineNotification, which builds the request from the user's current values. The shared view
 * model also supplies the widget id and a network state that shows a toast when the connection is
 * lost.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.screens.fragments

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.fragment.showLostConnectionToast
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.pickers.time.OneTimePickerDialog
import de.galsator.endiosone.oneWidgetGarbageCalendar.R
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageCalendarBody
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.GarbageCalendarViewModel
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.GarbageCalendarUser
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Edits notification settings and sends them to the server on opening and on each change. The
 * settings are persisted through the user object.
 */
internal class GarbageNotificationFragment : Fragment(R.layout.fragment_garbage_notification) {

    private val logTag = GarbageNotificationFragment::class.java.simpleName
    private val logger: OneLogger by inject()

    private val viewModel: GarbageCalendarViewModel by sharedViewModel()
    /**
     * Read lazily on first use and then kept, so every handler here works on the same user object
     * held in the shared view model's config values.
     */
    private val user: GarbageCalendarUser by lazy { viewModel.configValues.garbageCalendarUser }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val container: ScrollView = requireView().findViewById(R.id.fragment_garbage_notification_container)
        container.setBackgroundColor(ThemeComponent.commonColors.tertiary)

        // Built once per view, starting at the time stored at that moment; its OK handler writes
        // the chosen hour back, saves, redraws the label and sends the settings.
        val timePickerDialog = OneTimePickerDialog(requireContext(), user.notificationHour, user.notificationMinute, false).apply {
            setPositiveButton("Ok") { hour, _ ->
                user.notificationHour = hour
                user.notificationMinute = 0
                user.save()
                setTime()
                defineNotification()
            }
            setNegativeButton("Abbrechen") { }
        }

        requireView().findViewById<OneTextView>(R.id.notificationTimeView).setOnClickListener {
            timePickerDialog.show()
        }

        // The group is checked here before its listener is attached below, so showing the stored
        // value does not itself save or send anything.
        setRadioButton()
        setTime()
        // Opened when the reminder is switched on: the settings shown are sent as they are.
        if (savedInstanceState == null) defineNotification()

        // Any other id leaves the days value unchanged, but the user is still saved and the
        // settings sent.
        requireView().findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { _, checkedId ->
            logger.d(logTag, "checkedId: $checkedId")

            if (checkedId == R.id.oneDayAheadRadioButton) {
                user.notificationDaysAhead = 1
            } else if (checkedId == R.id.sameDayRadioButton) {
                user.notificationDaysAhead = 0
            }
            user.save()
            defineNotification()
        }

        // Tied to the view's lifecycle, so the observer is removed when the view is destroyed.
        viewModel.networkStateLiveData.observe(viewLifecycleOwner, Observer { networkState ->
            if (networkState == NetworkState.NO_CONNECTION) {
                showLostConnectionToast()
            }
        })
    }

    private fun setRadioButton() {
        // Values other than 0 or 1 leave no button checked.
        when (user.notificationDaysAhead) {
            0 ->
                requireView().findViewById<RadioGroup>(R.id.radioGroup).check(R.id.sameDayRadioButton)
            1 ->
                requireView().findViewById<RadioGroup>(R.id.radioGroup).check(R.id.oneDayAheadRadioButton)
        }
    }

    private fun setTime() {
        requireView().findViewById<OneTextView>(R.id.notificationTimeView)
                .text = String.format(getString(R.string.one_widget_garbage_calendar_notification_time_format), user.notificationHour, user.notificationMinute)
    }

    /**
     * The days value is sent negated: one day ahead goes out as -1, same day as 0. The end URL is
     * the resource format filled in with the widget id.
     */
    private fun defineNotification() {
        val endUrl = String.format(getString(R.string.one_widget_garbage_calendar_end_url), viewModel.widgetId)
        viewModel.defineGarbageNotification(
                endUrl, GarbageCalendarBody(
                "GARBAGE_NOTIFICATION_DEFINE",
                null,
                GarbageCalendarBody.OneWidgetGarbageCalendarNotificationModel(
                        -user.notificationDaysAhead,
                        user.notificationHour,
                        user.notificationMinute,
                        user.getGarbageTypesIds(),
                        user.postalCode,
                        user.street
                )
        )
        )
    }


}
