/*
 * Shared string constants: base URLs for the backend, content hub and image hub, each with a test
 * variant, plus one tracking URL with no test variant. Also keys read from push payloads, a named
 * config identifier, and cache and preference key names.
 */
package de.galsator.endiosone.foundation.core.const_

const val GALSATOR_URL = "https://api.platform.example"
const val GALSATOR_URL_TEST = "https://api-test.platform.example"

const val CONTENT_HUB_URL = "https://contenthub.platform.example"
const val CONTENT_HUB_URL_TEST  = "https://contenthub-test.platform.example"
const val IMAGE_HUB_URL = "https://imagehub.platform.example"
const val IMAGE_HUB_URL_TEST  = "https://imagehub-test.platform.example"
const val TRACKING_URL = "https://t.platform.example"

const val PUSH_CHANNEL_ID = "de.galsator.one.pushchannel.general"
const val PUSH_URL = "url"
const val PUSH_CONTENT_WIDGETID_KEY = "widgetId"
const val PUSH_CONTENT_WIDGETTYPE_KEY = "widgetType"
const val PUSH_TARGET_KEY = "target"

const val NAMED_CONFIG_ID = "ConfigId"

const val CACHE_MEMORY = "memory"
const val CACHE_SOURCE_FOUNDATION = "foundation"

const val PREFS_WIDGET_TYPE = "PREFS_WIDGET_TYPE"
const val PREFS_FOUNDATION_TYPE = "PREFS_FOUNDATION_TYPE"
