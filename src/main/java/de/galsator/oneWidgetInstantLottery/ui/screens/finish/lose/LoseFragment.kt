/*
 * Shows the lottery's losing result screen using config held by the activity-scoped MainViewModel.
 * On attach it keeps the host activity as the toolbar title listener. On create it makes the back
 * button close the activity. Once the view exists, it sets a close icon and the toolbar title,
 * fills the header, image and description from the lose config, and then restyles the header text.
 */
package de.galsator.oneWidgetInstantLottery.ui.screens.finish.lose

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
import de.galsator.endiosone.oneWidgetInstantLottery.R
import de.galsator.oneWidgetInstantLottery.ui.screens.main.MainViewModel
import de.galsator.oneWidgetInstantLottery.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetInstantLottery.ui.viewstates.mapping.toViewState

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

internal class LoseFragment : Fragment(R.layout.fragment_instant_lottery_lose) {

    /**
     * Shared with the host activity, so it reads the same widget config that was loaded there
     * instead of a fresh instance.
     */
    private val mainViewModel by sharedViewModel<MainViewModel>()

    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ToolbarTitleChangeListener, because onViewCreated reads
        // this property unconditionally.
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val backCallback = object : OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {
                activity?.finish()
            }
        }

        // Registered with this fragment as the lifecycle owner, so the callback only acts while
        // the fragment is at least started and is removed when the fragment is destroyed.
        this.activity?.onBackPressedDispatcher?.addCallback(this, backCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(
            R.drawable.ic_close
        )

        // The host must be an AppCompatActivity; the cast above throws otherwise.
        onToolbarTitleChangeListener.onToolbarTitleChanged(getString(R.string.instant_lottery_lose_toolbar_title))

        val windowConfig = mainViewModel.widgetConfigValues.finish.lose

        with(windowConfig) {
            requireView().findViewById<OneHeaderView>(R.id.fragment_instant_lottery_lose_header)
                .setup(toViewState())
            requireView().findViewById<AppCompatImageView>(R.id.fragment_instant_lottery_lose_image)
                .load(image)
            requireView().findViewById<OneTextView>(R.id.fragment_instant_lottery_lose_description)
                .text = description

            // Applied to the header's inner headerView, not to the OneHeaderView itself.
            ThemeComponent.styles.text.headline2.applyTo(
                requireView().findViewById<OneHeaderView>(R.id.fragment_instant_lottery_lose_header).headerView
            )
        }
    }
}
