/*
 * Supplies the splash background and logo drawables, taking the Context from Koin, so Koin must
 * have a Context registered before either property is read.
 */
package de.galsator.endiosone.splash

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import de.galsator.endiosone.R
import de.galsator.endiosone.foundation.splash.SplashScreenResourceProvider
import org.koin.core.KoinComponent
import org.koin.core.get

class SplashScreenResourceProviderImpl : SplashScreenResourceProvider, KoinComponent {
    /**
     * Each read loads the drawable again; nothing is cached here.
     */
    override val backgroundDrawable: Drawable
        get() = ContextCompat.getDrawable(
            get<Context>(), R.drawable.background_splash
        )!!
    override val contentDrawable: Drawable
        get() = ContextCompat.getDrawable(
            get<Context>(), R.drawable.ic_logo_splashscreen
        )!!
}
