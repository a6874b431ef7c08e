/*
 * Shows the details screen for one QR widget. It reads the widget id from the fragment arguments,
 * looks up that widget's stored tile data, and fills the title, image and description from it. A
 * button then opens the scanner destination. The config is built lazily on first access inside
 * onViewCreated.
 */
package de.galsator.endiosone.oneWidgetQR.ui.fragments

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
import de.galsator.endiosone.oneWidgetQR.R
import de.galsator.endiosone.oneWidgetQR.config.QRConfigValues
import org.koin.android.ext.android.inject

class OneWidgetQRDetailsFragment : Fragment(R.layout.one_widget_qr_details) {

    private val widgetId: Long by lazy {
        // Missing arguments or a missing key both give -1.
        arguments?.getLong("EXTRA_QR_WIDGET_ID", -1L) ?: -1L
    }

    private val tileDataContainer: TileDataContainer by inject()

    private val config: QRConfigValues by lazy {
        // If no tile data is stored for widgetId, including -1, error throws an
        // IllegalStateException during onViewCreated.
        QRConfigValues(tileDataContainer.findTileData(widgetId) ?: error("QRConfigValues are not registered for unknown reason."))
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<LinearLayout>(de.galsator.endiosone.oneWidgetQR.R.id.container)
            .setBackgroundColor(ThemeComponent.commonColors.tertiary)

        requireView().findViewById<OneTextView>(de.galsator.endiosone.oneWidgetQR.R.id.scannerTitle)
            .apply { text = config.tileData.title }

        requireView().findViewById<ImageView>(de.galsator.endiosone.oneWidgetQR.R.id.scannerImage)
            .apply { load(config.image) }

        requireView().findViewById<OneTextView>(de.galsator.endiosone.oneWidgetQR.R.id.scannerDescription)
            .apply { text = config.description }

        requireView().findViewById<OneButton>(de.galsator.endiosone.oneWidgetQR.R.id.startScanButton)
            .setOnClickListener {
                // The navigation controller is found from the clicked view, so the view must sit
                // inside a navigation host.
                it.findNavController().navigate(R.id.oneWidgetQRScannerFragment)
            }

    }
}
