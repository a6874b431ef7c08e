/*
 * Tests how widget descriptions become loaded classes. WidgetLoadingMapper turns one Widget into
 * Success or an Error naming its reason. WidgetClassLoader screens a list for duplicate types or
 * class names before mapping, and its failure strategy decides what is dropped. Widgets are built
 * as anonymous objects, with a deeplink destination only when one is given.
 */
package de.galsator.endiosone.foundation.load

import de.galsator.endiosone.foundation.load.internal.WidgetClassLoader
import de.galsator.endiosone.foundation.load.internal.map.WidgetLoadingMapper
import de.galsator.endiosone.foundation.load.model.WidgetLoadingResult
import de.galsator.endiosone.foundation.startFoundation
import de.galsator.endiosone.foundation.views.tile.viewholderprovider.EmptyTileViewHolderProvider
import de.galsator.one.widget.Widget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetLoadingTest {

    @Before
    fun setUp() = startFoundation()

    @After
    fun tearDown() = stopKoin()

    private val providerName = EmptyTileViewHolderProvider::class.java.name

    /**
     * Only widgets given a destination also implement Widget.DeeplinkProvider.
     */
    private fun widget(type: String, className: String, destination: String? = null): Widget =
        if (destination == null) {
            object : Widget {
                override val metadata = Widget.Metadata(className, type, "1", "test")
            }
        } else {
            object : Widget, Widget.DeeplinkProvider {
                override val metadata = Widget.Metadata(className, type, "1", "test")
                override val destinationClassName: String = destination
            }
        }

    private fun errorReason(widget: Widget): String {
        val result = WidgetLoadingMapper.map(widget)
        assertTrue(result is WidgetLoadingResult.Error)
        // The reason is read from the error's string form, so tests check substrings of it only.
        return result.toString()
    }

    @Test
    fun mapperLoadsOnlyTileViewHolderProvidersAndNamesEachFailure() {
        // Any loadable class can be the destination; String is used and comes back as
        // deeplinkClass.
        val loaded = WidgetLoadingMapper.map(widget("one_widget_news", providerName, destination = String::class.java.name))
        assertTrue(loaded is WidgetLoadingResult.Success)
        assertEquals("one_widget_news", loaded.classLoaded?.widgetType)
        assertEquals(EmptyTileViewHolderProvider::class, loaded.classLoaded?.tileViewHolderProviderClass)
        assertEquals(String::class, loaded.classLoaded?.deeplinkClass)

        // an unknown deeplink destination does not fail the widget
        val noDeeplink = WidgetLoadingMapper.map(widget("one_widget_news", providerName, destination = "no.such.Destination"))
        assertTrue(noDeeplink is WidgetLoadingResult.Success)
        assertNull(noDeeplink.classLoaded?.deeplinkClass)

        // String loads but does not implement TileViewHolderProvider, so this fails on its type
        // rather than on lookup.
        assertTrue(errorReason(widget("one_widget_news", String::class.java.name)).contains("not implementing TileViewHolderProvider"))
        assertTrue(errorReason(widget("one_widget_news", "no.such.Provider")).contains("Unknown class name"))
        assertTrue(errorReason(widget("", providerName)).contains("Empty type"))
        assertTrue(errorReason(widget("one_widget_news", "")).contains("Empty class name"))
    }

    @Test
    fun duplicateTypesOrClassNamesAreDroppedOnlyUnderTheMapStrategy() {
        val news = widget("one_widget_news", providerName)
        val newsAgain = widget("one_widget_news", "other.Provider")
        val events = widget("one_widget_events", "events.Provider")
        val weatherSameClass = widget("one_widget_weather", "events.Provider")
        // Map drops every widget that shares a type or class name with another. Suppress keeps
        // them unless every check fails.
        val strict = WidgetClassLoader(WidgetClassLoader.FailureStrategy.Map)
        val lenient = WidgetClassLoader(WidgetClassLoader.FailureStrategy.Suppress)

        with(strict) {
            // news and newsAgain share a type, so both are removed and only events remains.
            assertEquals(listOf(events), listOf(news, newsAgain, events).analyse().prepareForMapping())
            assertEquals(listOf(news, events), listOf(news, events).analyse().prepareForMapping())
        }
        with(lenient) {
            // With only the type check failing, Suppress keeps all three. Adding weatherSameClass
            // repeats events' class name, so the class-name check fails as well.
            assertEquals(listOf(news, newsAgain, events), listOf(news, newsAgain, events).analyse().prepareForMapping())
            // when every check fails, nothing is left to map
            assertEquals(emptyList<Widget>(), listOf(news, newsAgain, events, weatherSameClass).analyse().prepareForMapping())
        }
    }
}
