/*
 * Supplies a widget's id, title and type; FirebaseAnalyticsObserver reports the title as screen
 * name.
 */
package de.galsator.endiosone.foundation.firebase

interface FirebaseAnalyticsDataProvider {
    fun provideWidgetId(): Long
    fun provideWidgetTitle(): String
    fun provideWidgetType(): String
}
