/*
 * Shows the current widget's garbage types in a list and opens a detail screen for a tapped entry.
 * When the view is created, it subscribes to the view model's network state and garbage-type
 * results, then asks the view model to load types for this widget. Each result emission sets up
 * the RecyclerView again and fills a newly created adapter.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.screens.fragments

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.fragment.showLostConnectionToast
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.views.utils.OneGalleryItemDecoration
import de.galsator.endiosone.oneWidgetGarbageCalendar.R
import de.galsator.endiosone.oneWidgetGarbageCalendar.adapter.GarbageTypeAdapter
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageCalendarBody
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.openDetailScreen
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.GarbageCalendarViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class GarbageInfoFragment : Fragment(R.layout.fragment_garbage_info) {

    /**
     * Koin scopes this to the hosting activity, so widgetId and results are shared with other
     * fragments of that activity.
     */
    private val viewModel: GarbageCalendarViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeToLiveData()
        loadGarbageTypes()
    }

    /**
     * Both observers use viewLifecycleOwner, so they stop when the view is destroyed.
     */
    private fun subscribeToLiveData() {
        viewModel.networkStateLiveData.observe(viewLifecycleOwner, Observer {
            if (it == NetworkState.NO_CONNECTION) showLostConnectionToast()
        })

        viewModel.garbageTypesResult.observe(viewLifecycleOwner, Observer {
            // Every emission builds a new adapter and list setup before the data replaces its
            // contents.
            getInfoAdapter().replace(it)
        })
    }

    /**
     * The v3 endpoint string is a format pattern whose placeholder receives the widget id.
     */
    private fun loadGarbageTypes() {
        viewModel.loadAndUpdateGarbageTypes(
            String.format(
                getString(R.string.one_widget_garbage_calendar_end_url_v3),
                viewModel.widgetId
            ),
            body = GarbageCalendarBody(
                operation = "GARBAGE_TYPES_LIST"
            )
        )
    }

    /**
     * The click handler receives a position and reads that entry from the adapter's own
     * garbageTypes.
     */
    private fun getInfoAdapter(): GarbageTypeAdapter {
        val infoAdapter = GarbageTypeAdapter().apply {
            onClick = {
                val garbageType = garbageTypes[it]
                garbageType.openDetailScreen(
                    requireView().findViewById<RecyclerView>(R.id.garbage_info_recycler_view).context
                )
            }
        }
        val infoRv = requireView().findViewById<RecyclerView>(R.id.garbage_info_recycler_view)
        infoRv.setHasFixedSize(true)
        infoRv.addItemDecoration(OneGalleryItemDecoration(infoRv.context))
        infoRv.layoutManager = LinearLayoutManager(infoRv.context)
        // The adapter is returned after it is attached, so the caller's replace shows up in this
        // list.
        infoRv.adapter = infoAdapter

        return infoAdapter
    }
}
