/*
 * Lets the splash activity hand off to the next screen, passing whether authentication should
 * open.
 */
package de.galsator.endiosone.foundation.splash

import de.galsator.endiosone.foundation.splash.activity.SplashScreenActivity

interface SplashScreenController {

    fun goNext(splashScreenActivity: SplashScreenActivity, shouldOpenAuth: Boolean);

}
