/*
 * Supplies the background and content drawables that the splash activity puts on its layout.
 */
package de.galsator.endiosone.foundation.splash

import android.graphics.drawable.Drawable

interface SplashScreenResourceProvider {

    val backgroundDrawable: Drawable

    val contentDrawable: Drawable

}
