/*
 * Shows one tappable row for each configured entry and opens the form screen for the entry that is
 * tapped. The configuration comes from a view model shared with the host activity, so that view
 * model must already hold its config values when the view is built. On view creation the toolbar
 * title is set first. Then a view_entry row is inflated per entry and appended to the container in
 * list order.
 */
package de.galsator.oneWidgetMeterReading.screens.entries

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetMeterReading.R
import de.galsator.oneWidgetMeterReading.screens.MainMeterReadingActivity
import de.galsator.oneWidgetMeterReading.screens.form.FormDetailsViewModel
import de.galsator.oneWidgetMeterReading.tile.MeterReadingConfigValues

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent

class EntriesFragment : Fragment(R.layout.fragment_entries), KoinComponent {
    private val args: EntriesFragmentArgs by navArgs()
    private val formDetailsViewModel: FormDetailsViewModel by sharedViewModel()

    /**
     * Read lazily on first use in setupViews, then cached for the fragment's lifetime.
     */
    internal val config: MeterReadingConfigValues by lazy {
        formDetailsViewModel.configValues
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        setupToolbar(config.tileData.title)

        val inflater = LayoutInflater.from(context)

        // An empty entries list leaves the container with no rows.
        config.entriesList.forEach { entry ->
            val view = inflater.inflate(
                R.layout.view_entry,
                requireView().findViewById<LinearLayout>(R.id.fragment_entries_container),
                false
            ).apply {
                visible()

                findViewById<OneTextView>(R.id.view_entry_text).text = entry.title

                // The widget id passed on comes from the shared configuration, not from the
                // navigation arguments.
                setOnClickListener {
                    findNavController().navigate(
                        EntriesFragmentDirections.actionNavigateToFormScreen(
                            widgetId = config.tileData.widgetId,
                            entry = entry
                        )
                    )
                }
            }
            // The row was inflated with attachToRoot false, so it takes the container's layout
            // params but is only attached here.
            requireView().findViewById<LinearLayout>(R.id.fragment_entries_container).addView(view)
        }

    }

    private fun setupToolbar(title: String?) {
        // A null title leaves the toolbar unchanged; the cast throws ClassCastException if the
        // host is not MainMeterReadingActivity.
        title?.let { (activity as MainMeterReadingActivity).supportActionBar?.setTitle(it) }
    }
}
