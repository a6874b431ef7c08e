/*
 * Shows the screen for a lottery that has ended, reading its header, image and description from
 * the `over` section of the MainViewModel it shares with the host activity. It uses the same
 * lifecycle path as the not-started screen: onAttach keeps the toolbar title listener, onCreate
 * makes back finish the activity, and onViewCreated fills the views. The host must be an
 * AppCompatActivity that implements ToolbarTitleChangeListener.
 */
package de.galsator.oneWidgetInstantLottery.ui.screens.over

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
import de.galsator.endiosone.oneWidgetInstantLottery.R
import de.galsator.oneWidgetInstantLottery.ui.screens.main.MainViewModel
import de.galsator.oneWidgetInstantLottery.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetInstantLottery.ui.viewstates.mapping.toViewState

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LotteryOverFragment : Fragment(R.layout.fragment_instant_lottery_over) {

    // *********************************************************************************************
    // region Fields
    private val mainViewModel: MainViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })

    /**
     * Assigned only if the host implements the interface; otherwise the call in onViewCreated
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener
    // endregion Fields
    // *********************************************************************************************

    // *********************************************************************************************
    // region Lifecycle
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

        // Enabled at creation, so it takes back presses at once and closes the whole activity
        // rather than returning to an earlier fragment.
        val onBackPressed = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.finish()
            }
        }

        // The fragment is the lifecycle owner, so the callback is active only while this fragment
        // is started and is removed when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressed)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)

        val toolbarTitle = getString(R.string.instant_lottery_over_toolbar_title)
        // The title is pushed to the host on every view creation, so it is set again when the view
        // is recreated.
        onToolbarTitleChangeListener.onToolbarTitleChanged(toolbarTitle)

        requireView().findViewById<OneHeaderView>(R.id.fragment_instant_lottery_over_header).setup(
            mainViewModel.widgetConfigValues.over.toViewState()
        )
        // The headline2 text style goes onto the header's inner headerView after setup has filled
        // it from the over view state.
        ThemeComponent.styles.text.headline2.applyTo(
            requireView().findViewById<OneHeaderView>(R.id.fragment_instant_lottery_over_header).headerView
        )
        // The image and description both come straight from the over config with no mapping step,
        // unlike the header.
        requireView().findViewById<AppCompatImageView>(R.id.fragment_instant_lottery_over_image)
            .load(mainViewModel.widgetConfigValues.over.overImage)
        requireView().findViewById<OneTextView>(R.id.fragment_instant_lottery_over_description).setText(
            mainViewModel.widgetConfigValues.over.overDescription
        )
    }
    // endregion Lifecycle
    // *********************************************************************************************
}
