package de.galsator.endiosone.foundation.widgetsettings.internal

/**
 * Internal to the module, so renaming affects only this module's code.
 */
internal const val WIDGET_SETTINGS_SAVED_KEY = "WIDGET_SETTINGS_SAVED"
internal const val WIDGET_SETTINGS_KEY = "WIDGET_SETTINGS"
internal const val WIDGET_SETTINGS_SERVER_KEY = "settings"
