/*
 * Empty abstract base class, extended by the weather detail model below.
 */
package de.galsator.endiosone.oneWidgetWeather.models

abstract class OneWidgetWeatherAbstractAdapterModel
