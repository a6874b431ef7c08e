/*
 * Turns a tile's config values into tab titles, a default email and a list of entries with their
 * emails, and reports the tile's id, title and type for analytics. All three are computed once,
 * when the object is constructed; only email can be reassigned afterwards.
 */
package de.galsator.oneWidgetMeterReading.tile

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

class MeterReadingConfigValues(val tileData: TileData) : FirebaseAnalyticsDataProvider {

    private val widgetType = tileData.widgetType
    private val tabsKeys = listOf("tab1", "tab2", "tab3", "tab4", "tab5")

    val tabsList: List<String> = getExistingTabs(tileData)
    var email: String = tileData.configValue(KEY_EMAIL) ?: ""
    val entriesList = getEntries(tileData.configValues)

    /**
     * A tab key with a null or empty value is skipped, so tabsList keeps the tab1 to tab5 order
     * but may hold fewer than five titles.
     */
    private fun getExistingTabs(tileData: TileData): List<String> {
        val tabs = arrayListOf<String>()
        tabsKeys.forEach { tabKey ->
            tileData.configValue(tabKey).takeIf { it.isNullOrEmpty().not() }?.let { tabTitle ->
                tabs.add(tabTitle)
            }
        }
        return tabs
    }

    /**
     * Keys are sorted as strings, so entry1, entry10 and entry2 stay in that order. Blank values
     * are dropped. An entry with no matching email key keeps a null email.
     */
    private fun getEntries(configValues: List<TileData.ConfigValue>) =
        configValues
            .filter { isEntry(it.key) && it.value.isNullOrBlank().not() }
            .sortedBy { it.key }
            .let { entries ->
                configValues
                    .filter { isEntryEmail(it.key) && it.value.isNullOrBlank().not() }
                    .sortedBy { it.key }
                    .let { emails ->
                        // each entry takes the email whose key belongs to it ("entryN" -> "entryNEmail")
                        entries.map { entry ->
                                entry.toEntry().copy(email = emails.firstOrNull { it.key.startsWith("${entry.key}Email") }?.value)
                        }
                    }

            }


    /**
     * Matches only "entry" followed by one or two digits, such as entry7 or entry12, but not
     * entry123 or entry7Email.
     */
    private fun isEntry(key: String) = """^entry\d{1,2}$""".toRegex().matches(key)

    private fun isEntryEmail(key: String) = """^entry\d{1,2}Email""".toRegex().matches(key)

    override fun provideWidgetId(): Long = tileData.widgetId

    override fun provideWidgetTitle(): String = tileData.title

    override fun provideWidgetType(): String = widgetType

    companion object {
        const val KEY_EMAIL = "mail"
    }


}
