/*
 * Shows the screen for a finished lottery: a header, an image and a description, all taken from
 * the over part of the widget config in the activity-shared MainViewModel. onAttach keeps the host
 * as the toolbar title listener, onCreate makes Back finish the activity, and onViewCreated sets
 * the close icon and title before binding the views. The host must implement
 * ToolbarTitleChangeListener and be an AppCompatActivity.
 */
package de.galsator.oneWidgetLottery.ui.screens.over

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.info.OneHeaderView
import de.galsator.endiosone.oneWidgetLottery.R
import de.galsator.oneWidgetLottery.ui.screens.main.MainViewModel
import de.galsator.oneWidgetLottery.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetLottery.ui.viewstates.mapping.toViewState
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LotteryOverFragment : Fragment(R.layout.fragment_lottery_over) {

    /**
     * Assigned only in onAttach; if the host does not implement the listener, the title call in
     * onViewCreated throws.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener
    private val mainViewModel: MainViewModel by sharedViewModel()

    init {
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enabled immediately and bound to this fragment's lifecycle, so Back finishes the
        // activity instead of returning to an earlier fragment.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.finish()
            }
        }

        activity?.onBackPressedDispatcher?.addCallback(this, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        onToolbarTitleChangeListener.onToolbarTitleChanged(getString(R.string.lottery_over_toolbar_title))

        // Fills the header from the over config first; headline2 is then applied to its inner
        // headerView only.
        requireView().findViewById<OneHeaderView>(R.id.fragment_lottery_over_header)
            .setup(mainViewModel.widgetConfigValues.over.toViewState())
        ThemeComponent.styles.text.headline2.applyTo(requireView().findViewById<OneHeaderView>(R.id.fragment_lottery_over_header).headerView)

        requireView().findViewById<AppCompatImageView>(R.id.fragment_lottery_over_image)
            .load(mainViewModel.widgetConfigValues.over.overImage)
        requireView().findViewById<OneTextView>(R.id.fragment_lottery_over_description)
            .setText(mainViewModel.widgetConfigValues.over.overDescription)
    }
}
