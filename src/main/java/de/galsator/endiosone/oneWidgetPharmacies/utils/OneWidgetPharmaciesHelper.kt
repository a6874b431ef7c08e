/*
 * Turns vector drawable resources into map marker icons. It draws each drawable at its intrinsic
 * size into an ARGB_8888 bitmap and wraps that bitmap as a BitmapDescriptor. The tinted variant
 * also applies a PorterDuff color filter before drawing. Both methods use the same steps and throw
 * if the resource cannot be loaded.
 */
package de.galsator.endiosone.oneWidgetPharmacies.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

object OneWidgetPharmaciesHelper {
    /*Setting colour for vector images*/
    fun tintedBitmapDescriptorFromVector(context: Context, @DrawableRes vectorDrawableResourceId: Int, secondaryColor: Int, mode: PorterDuff.Mode): BitmapDescriptor {
        // The !! throws NullPointerException if no drawable is returned for the id.
        val drawable = ContextCompat.getDrawable(context, vectorDrawableResourceId)!!
        // Bounds must be set before draw(); here they match the bitmap created below, so the
        // drawable fills it exactly.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        // Tint the drawable
        drawable.colorFilter = PorterDuffColorFilter(secondaryColor, mode)
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    fun bitmapDescriptorFromVector(context: Context, @DrawableRes vectorDrawableResourceId: Int): BitmapDescriptor {
        // Same steps as the tinted version, minus the color filter, so the drawable keeps its own
        // colors.
        val drawable = ContextCompat.getDrawable(context, vectorDrawableResourceId)!!
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

}
