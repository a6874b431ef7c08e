/*
 * Shows the lottery finish screen and fills a header, an image and a description from the finish
 * section of the main view model's widget configuration. That view model is resolved from the
 * hosting activity's store, so the fragment reads the activity-scoped instance rather than one of
 * its own. Back presses close the whole activity, and the toolbar's up icon becomes a close icon.
 */
package de.galsator.oneWidgetLottery.ui.screens.finish

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.info.OneHeaderView
import de.galsator.endiosone.oneWidgetLottery.R
import de.galsator.oneWidgetLottery.ui.screens.main.MainViewModel
import de.galsator.oneWidgetLottery.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetLottery.ui.viewstates.mapping.toViewState
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FinishFragment : Fragment(R.layout.fragment_lottery_finish) {

    private val mainViewModel: MainViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    /**
     * Set only when the host context implements the listener; otherwise it stays null.
     */
    private var onToolbarTitleChangeListener: ToolbarTitleChangeListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enabled from the start, so it handles back presses as soon as it is registered.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.finish()
            }
        }
        // Registering with this fragment as lifecycle owner ties the callback to the fragment's
        // lifecycle, so it is removed when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast has no check, so a host that is not an AppCompatActivity throws
        // ClassCastException here.
        val appCompatActivity = (activity as AppCompatActivity)
        appCompatActivity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)

        requireView().findViewById<OneHeaderView>(R.id.fragment_lottery_finish_header)
            .setup(mainViewModel.widgetConfigValues.finish.toViewState())

        // Applies the theme's headline2 text style to the header's inner view after the header has
        // been set up.
        with(ThemeComponent.styles.text.headline2) {
            applyTo(requireView().findViewById<OneHeaderView>(R.id.fragment_lottery_finish_header).headerView)
        }
        requireView().findViewById<AppCompatImageView>(R.id.fragment_lottery_finish_image)
            .load(mainViewModel.widgetConfigValues.finish.image)

        // The description is assigned as plain text straight from the finish configuration.
        requireView().findViewById<OneTextView>(R.id.fragment_lottery_finish_description)
            .text = mainViewModel.widgetConfigValues.finish.description
    }
}
