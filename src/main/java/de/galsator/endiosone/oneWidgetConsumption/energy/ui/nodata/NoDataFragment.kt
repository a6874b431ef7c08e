/*
 * Shown when there is no consumption data. It sets the toolbar title and paints the background in
 * the theme's primary color. It then fills an info view with the header, text, image and button
 * label from the noDataPage config. The button stays visible only if the deeplink service reports
 * it can reach the meter reading widget destination, and a tap navigates there with this widget as
 * the source. The config and the link service are lazy, so they are first read during
 * onViewCreated, after the fragment is attached.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.nodata

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.components.DeeplinkComponent
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.views.info.OneInfoView
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.info.viewstate.OneInfoContentViewState
import de.galsator.endiosone.foundation.views.info.viewstate.OneInfoViewState
import de.galsator.endiosone.foundation.views.utils.applyBackgroundColor
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.common.ConsumptionConfigValues
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

internal class NoDataFragment : Fragment(R.layout.fragment_consumption_no_data) {
    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener

    /**
     * This value is read from ThemeComponent when the fragment is constructed, not when it is
     * attached.
     */
    private val primaryColor = ThemeComponent.commonColors.primary

    private val mainViewModel: MainViewModel by sharedViewModel()
    private val widgetId by lazy { mainViewModel.widgetId }
    /**
     * Lazy access defers reaching the shared view model until onViewCreated, when the host
     * activity is available.
     */
    private val tileWidgetConfig: ConsumptionConfigValues by lazy { mainViewModel.tileWidgetConfig }
    private val widgetLinkService: OneWidgetLinkService by lazy {
        DeeplinkComponent.deeplinkService
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement ToolbarTitleChangeListener, or this cast throws a
        // ClassCastException.
        toolbarTitleChangeListener = context as ToolbarTitleChangeListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitleChangeListener.onToolbarTitleChanged(tileWidgetConfig.title)
        // The list holds a single color, the primary one.
        view.applyBackgroundColor(listOf(primaryColor))

        // This is the same view passed to onViewCreated, so it is non-null here.
        val infoView = this.view!!.findViewById<OneInfoView>(
            R.id.fragment_consumption_no_data_view_info
        )
        infoView.setup(
            OneInfoViewState(
                headerState = OneHeaderViewState(
                    header = tileWidgetConfig.noDataPage.title
                ),
                contentState = OneInfoContentViewState(
                    body = tileWidgetConfig.noDataPage.text,
                    imageUrl = tileWidgetConfig.noDataPage.image
                ),
                buttonText = tileWidgetConfig.noDataPage.button
            )
        )
        setupButton(infoView)
    }

    private fun setupButton(infoView: OneInfoView) {
        // One destination object is built, then used both for the support check and for the later
        // navigation.
        val destination = OneWidgetLinkService.Destination.Widget(
            null,
            "one_widget_meter_reading_erp"
        )
        // Any result other than OneResult.Success hides the button.
        if (widgetLinkService.supportsNavigateTo(destination) is OneResult.Success) {
            infoView.button.visible()
            // Each tap sends a new navigation request, and the result of navigateTo is not used.
            infoView.button.setOnClickListener {
                // The source identifies this widget by the widgetId and widgetType taken from the
                // config.
                widgetLinkService.navigateTo(
                    OneWidgetLinkService.NavigationParams(
                        source = OneWidgetLinkService.Source.Widget(
                            widgetId = tileWidgetConfig.widgetId,
                            widgetType = tileWidgetConfig.widgetType
                        ),
                        destination = destination
                    )
                )
            }
        } else {
            // gone removes the button from the layout, so the buttonText set above is not visible.
            infoView.button.gone()
        }
    }
}
