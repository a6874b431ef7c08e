/*
 * Text style values with no defaults, so every field must be given; only margin may be null.
 */
package de.galsator.endiosone.foundation.model.appconfig.style

data class TextModel(val type: String,
                     val size: Int,
                     val color: String,
                     val margin: MarginModel?,
                     val kerning: Int,
                     val lineSpacing: Int,
                     val font: FontModel)
