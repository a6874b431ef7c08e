/*
 * Shows a tutorial screen whose title, text, tip text and tip image all come from the widget
 * configuration held in the activity-scoped MainAnylineViewModel. It styles the title and tip card
 * with the injected primary color. onAttach captures the host as the toolbar-title listener before
 * onViewCreated uses it, so the host must implement ToolbarTitleChangeListener and must also be an
 * AppCompatActivity. The next button opens scanning in serial-number mode, and the help menu item
 * opens help for the configured widget id.
 */
package de.galsator.oneWidgetAnyline.ui.screens.tutorial

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.attr.color.withAlpha
import de.galsator.endiosone.foundation.theme.domain.attr.dimen.toPx
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.oneWidgetAnyline.R
import de.galsator.oneWidgetAnyline.ui.screens.main.MainAnylineViewModel
import de.galsator.oneWidgetAnyline.ui.screens.main.ToolbarTitleChangeListener
import io.anyline.plugin.meter.MeterScanMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TutorialFragment : Fragment(R.layout.fragment_anyline_tutorial) {
    // Private Fields
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener
    private val colors: Colors.Common by inject()
    /**
     * Scoped to the activity, so this is the same instance any other fragment gets from that
     * activity's store.
     */
    private val mainViewModel: MainAnylineViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })

    // Constructors
    init {
        // Called in the constructor so the framework invokes onCreateOptionsMenu and
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true)
    }

    // Override Functions
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up toolbar icon and title
        (activity as AppCompatActivity).supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        }
        // The title text comes from the widget configuration, not from a string resource.
        onToolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.widgetConfigValues.toolbarTitle.tutorial)

        // Apply style
        applyStyle()

        val tutorial = mainViewModel.widgetConfigValues.tutorial
        view.apply {
            findViewById<OneTextView>(R.id.fragment_anyline_tutorial_title).text = tutorial.tutorialTitle
            findViewById<OneTextView>(R.id.fragment_anyline_tutorial_text).text = tutorial.tutorialText
            findViewById<OneTextView>(R.id.fragment_anyline_tutorial_tip_text).text = tutorial.tipText
            findViewById<AppCompatImageView>(R.id.fragment_anyline_tutorial_tip_image).apply {
                load(tutorial.tipImage)
            }
            findViewById<OneButton>(R.id.fragment_anyline_tutorial_next_button).setOnClickListener {
                // Passes SERIAL_NUMBER as the scan mode; TutorialFragmentDirections packs it into
                // the navigation arguments.
                findNavController().navigate(TutorialFragmentDirections.tutorialToScan(MeterScanMode.SERIAL_NUMBER))
            }
        }
    }

    /**
     * Uses requireView, so it must run only after the view exists; onViewCreated calls it before
     * the texts are filled in.
     */
    private fun applyStyle() {
        // Title
        requireView().findViewById<OneTextView>(R.id.fragment_anyline_tutorial_title).setTextColor(
            colors.primary
        )

        // Tip card
        val tipCardBackground = GradientDrawable().apply {
            // Converts the theme's corner dimension to pixels so the card's rounding follows the
            // app theme.
            setCornerRadius(ThemeComponent.attributes.app.dimens.corner.toPx().toFloat())
            // The qualified this is needed because GradientDrawable has its own colors property,
            // which an unqualified name would resolve to inside apply.
            setColor(this@TutorialFragment.colors.primary.withAlpha(PRIMARY_COLOR_ALPHA))
        }
        requireView().findViewById<LinearLayout>(R.id.fragment_anyline_tutoriaal_tip_container).apply {
            background = tipCardBackground
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_anyline_help, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_anyline_help -> {
                // Passes the configured widget id as the help destination's argument.
                findNavController().navigate(TutorialFragmentDirections.tutorialToHelp(mainViewModel.widgetConfigValues.tileData.widgetId))
            }
        }
        // Returns the base implementation's result for every item, including after navigating to
        // help.
        return super.onOptionsItemSelected(item)
    }

    // Companion
    companion object {
        /**
         * Alpha value passed to withAlpha when tinting the tip card background.
         */
        private const val PRIMARY_COLOR_ALPHA = 153
    }
}
