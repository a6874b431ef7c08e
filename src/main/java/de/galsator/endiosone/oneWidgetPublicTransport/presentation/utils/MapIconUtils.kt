/*
 * Turns a vector drawable resource into a map marker icon: it tints the drawable, draws it at its
 * intrinsic size onto a new ARGB bitmap and wraps that bitmap as a BitmapDescriptor.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

object MapIconUtils {

    fun bitmapDescriptorFromVector(context: Context, vectorDrawableResourceId: Int, tintColor: Int): BitmapDescriptor {
        val vectorDrawable = ContextCompat.getDrawable(context, vectorDrawableResourceId)
        // The !! throws if the resource id yields no drawable; bounds must be set before draw,
        // because the drawable renders into its bounds.
        vectorDrawable!!.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
        // SRC_IN keeps the drawable's alpha shape but replaces the color of every drawn pixel with
        // tintColor, so the icon becomes one flat color.
        vectorDrawable.colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        vectorDrawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
