/*
 * Declares the Koin bindings for theming. A single ThemeContainer is built from the logger, the
 * app config container and a OneTheme made from the main container's style. A single font
 * repository is built on the Android context. Common colors, styles, attributes and the theme are
 * factories that read from that container on each injection.
 */
package de.galsator.endiosone.foundation.theme.provider

import android.content.Context
import de.galsator.endiosone.foundation.appconfig.AppConfigContainer
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.appconfig.config.MainContainerModel
import de.galsator.endiosone.foundation.theme.OneTheme
import de.galsator.endiosone.foundation.theme.ThemeContainer
import de.galsator.endiosone.foundation.theme.domain.attr.OneAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.font.FontRepository
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.theme.internal.OneThemeImpl
import de.galsator.endiosone.foundation.theme.internal.ThemeContainerImpl
import de.galsator.endiosone.foundation.theme.internal.font.FontService
import org.koin.core.KoinComponent
import org.koin.core.module.Module
import org.koin.dsl.module

object ThemeProvider : KoinComponent {
    val module: Module = module {
        // Koin creates this singleton on first request. OneLogger, AppConfigContainer and
        // MainContainerModel must be bound in another loaded module, or resolution fails.
        single<ThemeContainer>() {
            val logger: OneLogger = get()
            val appConfigContainer: AppConfigContainer = get()
            val mainContainer: MainContainerModel = get()
            val theme: OneTheme = OneThemeImpl(mainContainer.style)
            ThemeContainerImpl(logger, appConfigContainer, theme)
        }
        single<FontRepository>() {
            val context: Context = get()
            FontService(context)
        }
        // These are factories rather than singles, so each get() asks the container again instead
        // of keeping the first result.
        factory<Colors.Common>() {
            val themeContainer: ThemeContainer = get()
            themeContainer.commonColors()
        }
        factory<OneStyles>() {
            val themeContainer: ThemeContainer = get()
            themeContainer.styles()
        }
        factory<OneAttributes>() {
            val themeContainer: ThemeContainer = get()
            themeContainer.attributes()
        }
        factory<OneTheme>() {
            val themeContainer: ThemeContainer = get()
            themeContainer.theme()
        }
    }
}
