/*
 * Shows the current contract's meter readings, newest first, as a vertical list. On attach it
 * takes the host as a ToolbarTitleChangeListener. Once the view exists, it sets the title from the
 * shared view model's config and then builds the list. The data is read a single time and not
 * observed, so later changes in the view model are not shown until the view is made again.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.meterreadings.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewmodel.MainViewModel
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.meterreadings.adapter.MeterReadingsAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MeterReadingsFragment : Fragment(R.layout.fragment_consumption_meter_readings) {
    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener

    private val mainViewModel: MainViewModel by sharedViewModel()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ToolbarTitleChangeListener, or this cast throws a
        // ClassCastException.
        toolbarTitleChangeListener = context as ToolbarTitleChangeListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitleChangeListener
            .onToolbarTitleChanged(mainViewModel.tileWidgetConfig.meterReadingsPage.navTitle)

        subscribeToVmState()
    }

    private fun subscribeToVmState() {
        // When there is no current contract, no adapter is set and the list stays empty.
        mainViewModel.currentContract()?.let { state ->
            val meterReadingsSorted = state.consumption.meterReadingsAll
                .sortedByDescending { it.date }

            val adapter = MeterReadingsAdapter(meterReadingsSorted)

            // The view is non-null here only because this runs from onViewCreated; calling it
            // before the view exists would throw.
            val recyclerView = view!!
                .findViewById<RecyclerView>(R.id.fragment_consumption_recycler_view)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = adapter
        }
    }
}
