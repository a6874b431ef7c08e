/*
 * Shows a full-screen intro overlay for one consumption widget. It is filled from tile data that
 * is looked up by the widget id held in the activity-shared MainViewModel. The view sets the
 * toolbar title and a close icon, then fills an info view with the intro page's title,
 * description, image and button text. It also adds a switch row with optional icon. The back key
 * and the info button both navigate to the main screen. When the view is torn down, the switch
 * state is written to the widget's preferences.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.intro

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.foundation.components.PreferencesComponent
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.image.loadCenteredImage
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.views.OneSwitch
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.info.OneInfoView
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.info.viewstate.OneInfoContentViewState
import de.galsator.endiosone.foundation.views.info.viewstate.OneInfoViewState
import de.galsator.endiosone.foundation.views.utils.applyBackgroundColor
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.setBackgroundColorFilter
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetConsumption.energy.common.ConsumptionConfigValues
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent
import org.koin.core.inject

class IntroOverlayFragment : Fragment(R.layout.fragment_consumption_intro), KoinComponent {

    private val primaryColor: Int = ThemeComponent.commonColors.primary
    private val mainViewModel: MainViewModel by sharedViewModel()
    /**
     * Lazy, so the shared view model is only read after the fragment is attached to its activity.
     */
    private val widgetId by lazy { mainViewModel.widgetId }
    private val tileDataContainer: TileDataContainer by inject()
    /**
     * Throws IllegalStateException on first access if no tile data is registered for this widget
     * id.
     */
    internal val tileWidgetConfig by lazy {
        ConsumptionConfigValues(
            tileDataContainer.findTileData(widgetId) ?: error("ConsumptionConfigValues are not registered for unknown reason.")
        )
    }
    /**
     * Preferences are scoped to this widget id, so each widget instance keeps its own intro flag.
     */
    private val preferences by lazy { PreferencesComponent.getPreferences(widgetId) }

    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement ToolbarTitleChangeListener. It
        // must be set here because onViewCreated uses it.
        toolbarTitleChangeListener = context as ToolbarTitleChangeListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is enabled from the start and replaces the default back behaviour. Passing
        // `this` as owner removes it when the fragment is destroyed.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().navigate(IntroOverlayFragmentDirections.introToMain())
            }
        }
        activity?.onBackPressedDispatcher?.addCallback(this, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitleChangeListener.onToolbarTitleChanged(tileWidgetConfig.title)

        (activity as AppCompatActivity).supportActionBar?.apply {
            // The Up indicator shows a close icon; if the activity has no support action bar,
            // nothing changes.
            setHomeAsUpIndicator(R.drawable.ic_close)
        }

        view.applyBackgroundColor(listOf(primaryColor))

        val infoView = requireView().findViewById<OneInfoView>(R.id.fragment_consumption_intro_view_info)
        // An empty icon string is treated the same as no icon.
        val checkboxIcon: String? = tileWidgetConfig.introPage.checkBoxIcon.takeIf { it.isNotEmpty() }
        infoView.setup(
            OneInfoViewState(
                headerState = OneHeaderViewState(tileWidgetConfig.introPage.title),
                contentState = OneInfoContentViewState(tileWidgetConfig.introPage.description, tileWidgetConfig.introPage.image),
                buttonText = getString(R.string.consumption_intro_button)
            )
        )
        // Clearing the placeholder first keeps repeated view creation from stacking several switch
        // rows.
        infoView.placeholderBottom.apply {
            removeAllViews()
            // The info view is passed only for layout params; attachToRoot is false because the
            // row is added to the placeholder explicitly.
            addView(layoutInflater.inflate(R.layout.view_consumption_intro, requireView().findViewById(R.id.fragment_consumption_intro_view_info), false))
            visible()
        }

        // With an icon, it is loaded, tinted with the primary colour and shown; otherwise the icon
        // view is removed from layout.
        if (checkboxIcon != null) {
            requireView().findViewById<AppCompatImageView>(R.id.fragment_consumption_intro_switch_icon).loadCenteredImage(checkboxIcon)
            requireView().findViewById<AppCompatImageView>(R.id.fragment_consumption_intro_switch_icon).setBackgroundColorFilter(ThemeComponent.commonColors.primary)
            requireView().findViewById<AppCompatImageView>(R.id.fragment_consumption_intro_switch_icon).visible()
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.fragment_consumption_intro_switch_icon).gone()
        }
        // The switch always starts unchecked; the previously stored preference is not read back.
        requireView().findViewById<OneSwitch>(R.id.fragment_consumption_intro_switch).setChecked(false)
        requireView().findViewById<OneTextView>(R.id.fragment_consumption_intro_switch_text).text = tileWidgetConfig.introPage.checkBoxText

        infoView.button.setOnClickListener {
            // Uses the info view's NavController, which resolves to the same host as the
            // back-press path.
            infoView.findNavController().navigate(IntroOverlayFragmentDirections.introToMain())
        }
    }

    override fun onDestroyView() {
        // Runs before super so the view still exists. The flag is overwritten on every view
        // destruction, including plain navigation away.
        preferences.setBoolean("PREFS_INTRO_SHOWN", requireView().findViewById<OneSwitch>(R.id.fragment_consumption_intro_switch).isChecked)
        super.onDestroyView()
    }
}
