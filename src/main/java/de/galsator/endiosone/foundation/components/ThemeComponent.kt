/*
 * Exposes the theme container and the theme, styles, attributes and common colors it provides, for
 * library code that cannot inject them. Each property resolves the container from the Koin root
 * scope on every read and delegates to it, so values come from the container's current answers.
 */
package de.galsator.endiosone.foundation.components

import androidx.annotation.Keep
import androidx.annotation.RestrictTo
import de.galsator.endiosone.foundation.theme.OneTheme
import de.galsator.endiosone.foundation.theme.ThemeContainer
import de.galsator.endiosone.foundation.theme.domain.attr.OneAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import org.koin.core.context.GlobalContext

@RestrictTo(RestrictTo.Scope.LIBRARY)
@Keep
object ThemeComponent {

    private val koin = GlobalContext.get().koin

    val themeContainer: ThemeContainer
        get() = koin.rootScope.get()

    val theme: OneTheme
        get() = themeContainer.theme()

    val styles: OneStyles
        get() = themeContainer.styles()

    val attributes: OneAttributes
        get() = themeContainer.attributes()

    val commonColors: Colors.Common
        get() = themeContainer.commonColors()
}
