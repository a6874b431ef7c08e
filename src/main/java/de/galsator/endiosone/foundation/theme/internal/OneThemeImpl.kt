/*
 * Builds one theme from a style model that may be null. The attributes are derived first from the
 * model and the font repository. The styles are then built from the app attributes, the common
 * attributes and the full attribute set.
 */
package de.galsator.endiosone.foundation.theme.internal

import de.galsator.endiosone.foundation.model.appconfig.style.StyleModel
import de.galsator.endiosone.foundation.theme.OneTheme
import de.galsator.endiosone.foundation.theme.domain.font.FontRepository
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.theme.internal.attr.OneAttributesImpl
import de.galsator.endiosone.foundation.theme.internal.style.OneStylesImpl

import org.koin.core.KoinComponent

class OneThemeImpl(style: StyleModel?) : OneTheme, KoinComponent {

    /**
     * This is resolved from the Koin root scope on first read. That read happens during
     * construction through attributes, so a FontRepository must already be registered before any
     * theme is created.
     */
    private val fontsRepository: FontRepository by lazy { getKoin().rootScope.get() }

    override val attributes = OneAttributesImpl(style, fontsRepository)

    /**
     * This is declared after attributes, so the attributes are already set when it reads them.
     */
    override val styles: OneStyles = OneStylesImpl(attributes.app, attributes.common, attributes)
}
