/*
 * Row and column position; mutable vars, unlike SizeModel, defaulting to zero.
 */
package de.galsator.endiosone.foundation.model.appconfig.style

data class PositionModel (
    var row: Int = 0,
    var col: Int = 0,
)
