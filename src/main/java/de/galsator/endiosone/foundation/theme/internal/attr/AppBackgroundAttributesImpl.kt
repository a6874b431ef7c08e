/*
 * Bundles the background colours and the dimensions into the app-level attributes.
 * OneAttributesImpl passes in the same Dimensions instance that the common attributes hold.
 */
package de.galsator.endiosone.foundation.theme.internal.attr

import de.galsator.endiosone.foundation.theme.domain.attr.AppAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.attr.dimen.Dimensions

class AppBackgroundAttributesImpl(
    override val background: Colors.Background,
    override val dimens: Dimensions
) : AppAttributes
