/*
 * Lets a type report through isValid whether its state is valid.
 */
package de.galsator.endiosone.oneWidgetReport.common.model

interface Validatable {
    val isValid: Boolean
}
