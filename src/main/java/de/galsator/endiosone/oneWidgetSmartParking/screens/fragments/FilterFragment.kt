/*
 * Shows the parking categories as a switch list and keeps the user's category choice in the
 * OneWidgetSmartParkingSettings object. Categories come from the view model shared across the
 * activity. Settings come from a view model scoped to this fragment. Loaded settings are copied
 * into that object and pushed to the adapter, and each switch toggle edits the same object and
 * saves it again. The outcome of each save is reported as a toast.
 */
package de.galsator.endiosone.oneWidgetSmartParking.screens.fragments

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.widgetsettings.OneWidgetSettingsViewModel
import de.galsator.endiosone.oneWidgetSmartParking.R
import de.galsator.endiosone.oneWidgetSmartParking.adapters.CategorySwitchChangedListener
import de.galsator.endiosone.oneWidgetSmartParking.adapters.OneWidgetSmartParkingCategoryAdapter
import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSettings
import de.galsator.one.contenthublibrary.Category
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class FilterFragment: Fragment(R.layout.one_widget_smart_parking_fragment_filter), CategorySwitchChangedListener {

    /**
     * Scoped to the activity, so other fragments of the same activity get this instance.
     */
    val viewModel: OneWidgetSmartParkingViewModel by sharedViewModel()
    /**
     * Scoped to this fragment, so its settings and save results belong to this screen.
     */
    private val widgetSettingsViewModel: OneWidgetSettingsViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment is passed in as the listener, so switch toggles reach checkedChanged.
        val categoriesAdapter = OneWidgetSmartParkingCategoryAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.categoriesRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = categoriesAdapter
        }

        viewModel.categoriesLiveData.observe(viewLifecycleOwner, Observer { categoriesAdapter.submitList(it) })

        // Null emissions are skipped, and so are settings of any other type apart from being
        // logged.
        widgetSettingsViewModel.settings.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                Log.d(FilterFragment::class.java.simpleName, "settingsViewModel: $it")
                if( it is OneWidgetSmartParkingSettings) {
                    // Copies the loaded values into the object that checkedChanged later edits and
                    // saves.
                    de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSettings.filterFreeSpots = it.filterFreeSpots
                    de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSettings.chosenCategories = it.chosenCategories
                    categoriesAdapter.chosenCategories = de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSettings.chosenCategories
                    // Needed because the chosen set lives outside the submitted list, so a changed
                    // set alone does not rebind any row.
                    categoriesAdapter.notifyDataSetChanged()
                }
                Log.d(FilterFragment::class.java.simpleName, "settingsModel: ${de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSettings}")
            }
        })

        widgetSettingsViewModel.savedSettings.observe(viewLifecycleOwner, Observer {
            val text = getString(if (it) R.string.one_widget_smart_parking_settings_saved_success else R.string.one_widget_smart_parking_settings_saved_error)
            // The context is null if the fragment has detached before the save result arrives, and
            // then no toast is shown.
            this.context?.let { cntxt -> Toast.makeText(cntxt, text, Toast.LENGTH_SHORT).show() }
        })
    }

    override fun checkedChanged(category: Category, isChecked: Boolean) {
        if (isChecked) {
            // add does not check for an existing entry, so a category can appear twice until the
            // distinct step below.
            de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSettings.chosenCategories.add(category)
        } else {
            de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSettings.chosenCategories.remove(category)
        }
        // Drops repeats but keeps first-seen order, for example [A, B, A] becomes [A, B], and
        // builds a new list.
        de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSettings.chosenCategories = de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSettings.chosenCategories.distinct().toMutableList()
        // The adapter is handed the new list, so rows bound again show this toggle.
        (requireView().findViewById<RecyclerView>(R.id.categoriesRecyclerView).adapter as OneWidgetSmartParkingCategoryAdapter).chosenCategories = de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSettings.chosenCategories
        // Saves the whole object, free-spot filter included, and the result returns through
        // savedSettings as a toast.
        widgetSettingsViewModel.saveSettings(de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSettings)
    }
}
