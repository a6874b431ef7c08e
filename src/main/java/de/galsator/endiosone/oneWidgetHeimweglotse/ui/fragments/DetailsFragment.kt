/*
 * Shows the tile's title, image and description on a themed background and opens the scanner when
 * the start button is pressed. Like the activity, it builds its own HeimweglotseConfigValues from
 * the tile data for the widget id in its arguments. That id comes from the navigation graph's
 * start arguments set by the activity.
 */
package de.galsator.endiosone.oneWidgetHeimweglotse.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetHeimweglotse.R
import de.galsator.endiosone.oneWidgetHeimweglotse.config.HeimweglotseConfigValues
import de.galsator.endiosone.oneWidgetHeimweglotse.ui.activities.HeimweglotseMainActivity
import org.koin.android.ext.android.inject

class DetailsFragment : Fragment(R.layout.one_widget_heimweglotse_details) {
    /**
     * Yields -1 both when arguments are null and when the key is missing.
     */
    private val widgetId: Long by lazy {
        arguments?.getLong(HeimweglotseMainActivity.EXTRA_WIDGET_ID, -1) ?: -1
    }
    private val tileDataContainer: TileDataContainer by inject()
    /**
     * First accessed in onViewCreated; a missing tile makes error throw there.
     */
    private val config: HeimweglotseConfigValues by lazy {
        val tileData = tileDataContainer.findTileData(widgetId)
        if (tileData != null) HeimweglotseConfigValues(tileData) else
            error("HeimweglotseConfigValues are not registered for unknown reason.")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.container)
            .setBackgroundColor(ThemeComponent.commonColors.tertiary)

        requireView().findViewById<OneTextView>(R.id.scannerTitle).text = config.tileData.title
        requireView().findViewById<ImageView>(R.id.scannerImage).load(config.image)
        requireView().findViewById<OneTextView>(R.id.scannerDescription).text = config.description

        requireView().findViewById<OneButton>(R.id.startScanButton).setOnClickListener {
            // Navigates by destination id with no arguments bundle, so the widget id isn't passed
            // on by this call.
            it.findNavController().navigate(R.id.scannerFragment)
        }
    }
}
