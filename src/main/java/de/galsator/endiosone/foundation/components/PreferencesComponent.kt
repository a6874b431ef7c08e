/*
 * Resolves OnePreferences from Koin through three overloads, each picking a different definition:
 * the foundation one by qualifier, a per-widget one by id, and a widget-type one by qualifier plus
 * type. Marked for library-internal use.
 */
package de.galsator.endiosone.foundation.components

import androidx.annotation.Keep
import androidx.annotation.RestrictTo
import de.galsator.endiosone.foundation.preferences.OnePreferences
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

@RestrictTo(RestrictTo.Scope.LIBRARY)
@Keep
object PreferencesComponent {

    private val koin = GlobalContext.get().koin

    fun getPreferences(): OnePreferences =
        koin.rootScope.get(named("PREFS_FOUNDATION_TYPE"))

    /**
     * The id goes to the unqualified definition as its parameter; getPreferences(42L), for
     * example, supplies parametersOf(42L).
     */
    fun getPreferences(widgetId: Long): OnePreferences =
        koin.rootScope.get { parametersOf(widgetId) }

    fun getPreferences(widgetType: String): OnePreferences =
        koin.rootScope.get(named("PREFS_WIDGET_TYPE")) { parametersOf(widgetType) }
}
