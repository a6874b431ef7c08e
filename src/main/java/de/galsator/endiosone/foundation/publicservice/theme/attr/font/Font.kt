/*
 * Describes a text style: size in sp, active and inactive colors, and typeface.
 */
package de.galsator.endiosone.foundation.publicservice.theme.attr.font

import android.graphics.Typeface

interface Font {

    val textSizeSP: Float

    val textColor: Int

    val textColorInactive: Int

    val typeFace: Typeface

}
