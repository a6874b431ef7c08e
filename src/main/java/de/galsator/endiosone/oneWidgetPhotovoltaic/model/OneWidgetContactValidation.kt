/*
 * Sealed root for contact validation results: success, single error, or composite.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model

internal sealed class OneWidgetContactValidation
