package de.galsator.endiosone.oneWidgetCinema.repository

/**
 * The trailing slash is part of the base, so paths appended to it need no leading separator.
 */
internal const val BASE_URL = "https://download.example-host.example/"
