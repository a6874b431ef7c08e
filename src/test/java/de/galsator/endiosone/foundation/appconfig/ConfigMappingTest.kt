/*
 * Checks that toAppConfig turns a container parsed by configFromJson into the app config. Pages
 * are indexed in order and null entries are dropped. Each widget records its page index. Missing
 * tile, icon and register blocks fall back to defaults. The coordinate becomes a default location
 * sourced from the config. The second test shows that a nearly empty object still maps without
 * pages.
 */
package de.galsator.endiosone.foundation.appconfig

import de.galsator.endiosone.foundation.appconfig.internal.toAppConfig
import de.galsator.endiosone.foundation.model.appconfig.location.LocationModel
import de.galsator.endiosone.foundation.model.appconfig.location.LocationSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ConfigMappingTest {

    /**
     * The fixture puts a null page between the two real ones. It leaves the second widget without
     * size, tile or configValues, and its page without an icon, so both the skipping and the
     * defaults are exercised.
     */
    private val json = """
        {"id": 7, "appVersionNumber": "2.1",
         "coordinate": {"latitude": "49.75", "longitude": "6.64"},
         "login": {"available": true, "type": "email", "subType": "password",
                   "fields": [{"caption": "E-Mail", "key": "email", "type": "text", "validation": ".+@.+"}],
                   "config": {"title": "Anmelden", "subTitle": "Willkommen"}},
         "style": {"primaryColor": "#003366", "tile": {"spacing": 8}},
         "pages": [
           {"name": "Start", "icon": "https://img.example/start.png", "widgets": [
             {"id": 11, "type": "one_widget_news", "position": {"row": 0, "col": 0}, "size": {"row": 1, "col": 12},
              "tile": {"id": 1, "type": "basic"}, "configValues": [{"id": 1, "key": "title", "value": "News"}]}]},
           null,
           {"name": "Service", "widgets": [
             {"id": 12, "type": "one_widget_events", "position": {"row": 2, "col": 6}}]}
         ]}
    """.trimIndent()

    @Test
    fun jsonBecomesTheAppConfigWithPageIndexesCredentialsAndDefaults() {
        val container = configFromJson(json)
        val config = container.toAppConfig()

        // pages keep their order, a null page is skipped, and each widget knows its page
        assertEquals(listOf("Start" to 0, "Service" to 1), config.pages.map { it.name to it.index })
        assertEquals(listOf(0, 1), config.pages.flatMap { page -> page.widgets.map { it.page } })
        val news = config.pages[0].widgets.single()
        assertEquals(11L, news.id)
        assertEquals("basic", news.tile.type)
        assertEquals("News", news.configurationValues.single().value)
        // missing blocks get their defaults
        val events = config.pages[1].widgets.single()
        assertEquals(2 to 6, events.position.row to events.position.col)
        assertEquals("", events.tile.type)
        assertEquals("", config.pages[1].iconUrl)

        // login is offered, register is absent
        assertTrue(config.flags.loginAvailable)
        assertFalse(config.flags.registerAvailable)
        // The fixture has neither a register nor an analytics block, and both flags come out
        // false.
        assertFalse(config.flags.analyticsAvailable)
        val login = config.credentials.login
        assertEquals("email" to "password", login.type to login.subType)
        assertEquals("Willkommen", login.config.subtitle)
        assertEquals(".+@.+", login.fields.single().validateRegex)
        assertFalse(config.credentials.register.available)

        assertEquals("#003366", config.style.primaryColor)
        assertEquals(8, config.style.tile.spacing)
        // The coordinate strings are parsed to doubles. With a delta of 0.0 the latitude must
        // match 49.75 exactly.
        assertEquals(LocationSource.CONFIG, config.defaultLocation.locationSource)
        assertEquals(49.75, config.defaultLocation.latitude, 0.0)
    }

    @Test
    fun aConfigWithoutCoordinateOrPagesStillMaps() {
        // A latitude of "0" yields NOT_INITIALIZED_LOCATION rather than a config location, even
        // with a valid longitude.
        val config = configFromJson("""{"coordinate": {"latitude": "0", "longitude": "6.64"}}""").toAppConfig()

        assertEquals(emptyList<Any>(), config.pages)
        assertEquals(LocationModel.NOT_INITIALIZED_LOCATION, config.defaultLocation)
        assertFalse(config.flags.loginAvailable)
    }
}
