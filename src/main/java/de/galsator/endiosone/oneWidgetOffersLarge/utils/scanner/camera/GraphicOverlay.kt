package de.galsator.endiosone.oneWidgetOffersLarge.utils.scanner.camera

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Transparent view over the camera preview, redrawn when a barcode is found.
 */
class GraphicOverlay(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
