/*
 * Shows one of three tutorial pages, chosen by the navigation argument. It fills the title, text,
 * tip text and tip image from the tutorial config held in the activity-shared view model. onAttach
 * captures the host as the toolbar title listener. onViewCreated sets the back arrow and calls
 * setupUi, which styles the views, pushes the page's toolbar title and points the next button at
 * the step after that page. The help menu item navigates to the help screen, using the widget id
 * from the same config. The host must be an AppCompatActivity that implements
 * ToolbarTitleChangeListener.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.tutorial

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
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.attr.color.withAlpha
import de.galsator.endiosone.foundation.theme.domain.attr.dimen.toPx
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.oneWidgetAnylineDigital.R
import de.galsator.oneWidgetAnylineDigital.ui.config.page.tutorial.Tutorial
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.MainAnylineDigitalViewModel
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.ToolbarTitleChangeListener

import io.anyline.plugin.meter.MeterScanMode

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TutorialFragment : Fragment(R.layout.fragment_anyline_digital_tutorial) {

    companion object {
        /**
         * Passed to withAlpha when tinting the tip container with the primary color, so the
         * container is filled with a translucent primary rather than the solid one.
         */
        private const val PRIMARY_COLOR_ALPHA = 153
    }

    /**
     * Read lazily through TutorialFragmentArgs.fromBundle, so the first access throws
     * IllegalArgumentException if tutorialType is missing or null in the fragment arguments.
     */
    private val args: TutorialFragmentArgs by navArgs()
    /**
     * Shared with the host activity, so this screen reads the same widgetConfigValues as the other
     * screens of the flow.
     */
    private val mainViewModel: MainAnylineDigitalViewModel by sharedViewModel()
    private val colors: Colors.Common by inject()

    /**
     * Assigned only when the host implements the listener; otherwise the first setupToolbar call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

    init {
        // Without this, the fragment's help menu would not be inflated and onOptionsItemSelected
        // would never be called for it.
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        val tutorial = mainViewModel.widgetConfigValues.tutorial
        setupUi(tutorial)
    }

    /**
     * Uses requireView, so it may only run once the view exists. It colors the title with the
     * primary color and gives the tip container a rounded, translucent primary background.
     */
    private fun applyStyle() {
        requireView().findViewById<OneTextView>(R.id.fragment_anyline_digital_tutorial_title).setTextColor(colors.primary)

        val progressDrawable = GradientDrawable().apply {
            // The theme's corner dimension is converted to pixels because GradientDrawable expects
            // its radius in pixels.
            cornerRadius = ThemeComponent.attributes.app.dimens.corner.toPx().toFloat()
            setColor(this@TutorialFragment.colors.primary.withAlpha(PRIMARY_COLOR_ALPHA))
        }

        requireView().findViewById<LinearLayout>(R.id.fragment_anyline_digital_tutoriaal_tip_container).background = progressDrawable
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_anyline_digital_help, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_anyline_digital_help) {
            // The widget id comes from the shared config and is passed to the help destination.
            // The super result is returned whether or not this branch navigated.
            findNavController().navigate(TutorialFragmentDirections.tutorialToHelp(mainViewModel.widgetConfigValues.tileData.widgetId))
        }

        return super.onOptionsItemSelected(item)
    }

    private fun setupUi(tutorial: Tutorial) {
        applyStyle()
        // Each branch sets its own toolbar title and page content, then wires the next button to
        // its own destination: FIRST leads to a serial-number scan, SECOND to registration-number
        // entry, and THIRD to an automatic analog/digital meter scan.
        when (args.tutorialType) {
            TutorialType.FIRST -> {
                setupToolbar(mainViewModel.widgetConfigValues.toolbarTitle.firstTutorial)
                setupViews(
                    title = tutorial.first.title,
                    text = tutorial.first.text,
                    tipText = tutorial.first.tipText,
                    tipImage = tutorial.first.tipImage
                )
                requireView().findViewById<OneButton>(R.id.fragment_anyline_digital_tutorial_next_button)
                    .setOnClickListener {
                        findNavController().navigate(
                            TutorialFragmentDirections.tutorialToScan(MeterScanMode.SERIAL_NUMBER)
                        )
                    }
            }
            TutorialType.SECOND -> {
                setupToolbar(mainViewModel.widgetConfigValues.toolbarTitle.secondTutorial)
                setupViews(
                    title = tutorial.second.title,
                    text = tutorial.second.text,
                    tipText = tutorial.second.tipText,
                    tipImage = tutorial.second.tipImage
                )
                requireView().findViewById<OneButton>(R.id.fragment_anyline_digital_tutorial_next_button)
                    .setOnClickListener {
                        findNavController().navigate(
                            TutorialFragmentDirections.tutorialToRegistrationNumber()
                        )
                    }
            }
            TutorialType.THIRD -> {
                setupToolbar(mainViewModel.widgetConfigValues.toolbarTitle.thirdTutorial)
                setupViews(
                    title = tutorial.third.title,
                    text = tutorial.third.text,
                    tipText = tutorial.third.tipText,
                    tipImage = tutorial.third.tipImage
                )
                requireView().findViewById<OneButton>(R.id.fragment_anyline_digital_tutorial_next_button)
                    .setOnClickListener {
                        findNavController().navigate(
                            TutorialFragmentDirections.tutorialToScan(MeterScanMode.AUTO_ANALOG_DIGITAL_METER)
                        )
                    }
            }
        }
        applyStyle()
    }

    private fun setupToolbar(toolbarTitle: String) {
        // Relies on onAttach having stored the listener; it throws if the host did not implement
        // it.
        onToolbarTitleChangeListener.onToolbarTitleChanged(toolbarTitle)
    }

    /**
     * Writes the three strings into their text views and hands tipImage to the load extension of
     * the image view, which fetches and shows the image.
     */
    private fun setupViews(
        title: String,
        text: String,
        tipText: String,
        tipImage: String
    ) {
        requireView().findViewById<OneTextView>(R.id.fragment_anyline_digital_tutorial_title).text = title
        requireView().findViewById<OneTextView>(R.id.fragment_anyline_digital_tutorial_text).text = text
        requireView().findViewById<OneTextView>(R.id.fragment_anyline_digital_tutorial_tip_text).text = tipText
        requireView().findViewById<AppCompatImageView>(R.id.fragment_anyline_digital_tutorial_tip_image).load(tipImage)
    }
}
