/*
 * Shows a tutorial screen whose title, body text, tip text and tip image come from the widget
 * configuration held by the activity-shared MainAnylineErpViewModel, with a button that navigates
 * on to the meter number step. On attach it takes the host activity as its toolbar-title listener.
 * onViewCreated then sets the back arrow and toolbar title, styles the title and tip container in
 * the common primary color, fills the views and wires the button. The options menu is inflated
 * from menu_anyline_erp_main and prepared by the deeplink menu helper; the contract item opens a
 * deeplink and the help item opens the help screen, both using the configured widget id.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.tutorial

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
import de.galsator.endiosone.foundation.theme.utils.toPx
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.oneWidgetAnylineErp.R
import de.galsator.oneWidgetAnylineErp.ui.getDeeplinkMenuHelper
import de.galsator.oneWidgetAnylineErp.ui.screens.main.MainAnylineErpViewModel
import de.galsator.oneWidgetAnylineErp.ui.screens.main.ToolbarTitleChangeListener
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class TutorialFragment : Fragment(R.layout.fragment_anyline_erp_tutorial) {

    /**
     * Resolved through the activity's ViewModelStore, so this is the same instance other fragments
     * of this activity see; it is created lazily on first access, which here happens in
     * onViewCreated.
     */
    private val mainViewModel: MainAnylineErpViewModel by lazy {
        getSharedViewModel<MainAnylineErpViewModel>(from = { activity as ViewModelStoreOwner })
    }
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener
    /**
     * Fetched lazily from Koin's root scope the first time applyStyle reads it.
     */
    private val colors: Colors.Common by lazy {
        this.getKoin().rootScope.get()
    }

    init {
        // Without this, the fragment's onCreateOptionsMenu, onPrepareOptionsMenu and
        // onOptionsItemSelected would not be called.
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host activity must implement ToolbarTitleChangeListener; otherwise this lateinit
        // field stays unset and onViewCreated throws when it reads it.
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        }

        onToolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.widgetConfigValues.toolbarTitle.tutorial)

        // Called here because applyStyle finds its views through requireView, which needs the
        // created view.
        applyStyle()

        val tutorial = mainViewModel.widgetConfigValues.tutorial

        requireView()
            .findViewById<OneTextView>(R.id.fragment_anyline_erp_tutorial_title)
            .text = tutorial.tutorialTitle

        requireView()
            .findViewById<OneTextView>(R.id.fragment_anyline_erp_tutorial_text)
            .text = tutorial.tutorialText

        requireView()
            .findViewById<OneTextView>(R.id.fragment_anyline_erp_tutorial_tip_text)
            .text = tutorial.tipText

        val tipImage = requireView().findViewById<AppCompatImageView>(R.id.fragment_anyline_erp_tutorial_tip_image)
        tipImage.load(tutorial.tipImage)


        requireView().findViewById<OneButton>(R.id.fragment_anyline_erp_tutorial_next_button).setOnClickListener {
            findNavController().navigate(TutorialFragmentDirections.tutorialToMeterNumber())
        }
    }

    private fun applyStyle() {
        requireView().findViewById<OneTextView>(R.id.fragment_anyline_erp_tutorial_title).setTextColor(colors.primary)

        val tipContainerBackgroundDrawable = GradientDrawable().apply {
            // The theme's corner radius is converted to pixels and then to Float, the type
            // GradientDrawable takes for its radius.
            cornerRadius = ThemeComponent.attributes.app.dimens.corner?.radius.toPx().toFloat()
            // Fills the tip container with the primary color, with its alpha set through
            // PRIMARY_COLOR_ALPHA.
            setColor(this@TutorialFragment.colors.primary.withAlpha(PRIMARY_COLOR_ALPHA))
        }
        requireView().findViewById<LinearLayout>(R.id.fragment_anyline_erp_tutorial_tip_container).background =
            tipContainerBackgroundDrawable
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_anyline_erp_main, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Runs each time the menu is about to be shown, so the deeplink helper can adjust the
        // inflated items.
        getDeeplinkMenuHelper().prepareMenuForDeeplinksHandling(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.myContract -> {
                getDeeplinkMenuHelper().handleDeeplink(mainViewModel.widgetConfigValues.tileData.widgetId, item)
            }
            R.id.helpFragment -> {
                findNavController().navigate(
                    TutorialFragmentDirections.tutorialToHelp(mainViewModel.widgetConfigValues.tileData.widgetId)
                )
            }
        }
        // The result of super is returned even for the two handled items, so handling them here
        // does not itself report the selection as consumed.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val PRIMARY_COLOR_ALPHA = 153
    }
}
