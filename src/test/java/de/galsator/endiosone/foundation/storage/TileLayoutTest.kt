/*
 * Checks how the tile storage lays out a saved config: tiles come out sorted by row and column,
 * and holes in a 12-column grid are filled with placeholder tiles. Each test builds a config from
 * JSON widgets and saves it through SaveConfigUseCase. It then idles the main looper, because the
 * saved layout only reaches TileInfoHolderContainer and TileDataContainer on the main thread. Koin
 * is started fresh before each test and stopped after it, so every test gets new containers.
 */
package de.galsator.endiosone.foundation.storage

import android.os.Looper
import de.galsator.endiosone.foundation.appconfig.configFromJson
import de.galsator.endiosone.foundation.appconfig.domain.usecase.SaveConfigUseCase
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.startFoundation
import de.galsator.endiosone.foundation.storage.provider.TileStorageProvider
import de.galsator.endiosone.foundation.viewholder.storage.TileViewHolderProviderContainer
import de.galsator.endiosone.foundation.views.tile.viewholderprovider.EmptyTileViewHolderProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.context.unloadKoinModules
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TileLayoutTest {

    @Before
    fun setUp() = startFoundation()

    @After
    fun tearDown() = stopKoin()

    /**
     * The widget type carries the id, so it is unique per widget and no loaded widget provides it;
     * every tile built here is therefore treated as empty.
     */
    private fun widget(id: Long, row: Int, col: Int, rows: Int, cols: Int) =
        """{"id": $id, "type": "one_widget_unknown_$id", "position": {"row": $row, "col": $col},
            "size": {"row": $rows, "col": $cols}, "tile": {"type": "basic"}}"""

    /**
     * Formats a tile as id@row,col:rows x cols, so a whole page can be compared as one list of
     * strings.
     */
    private fun TileData.cell() = "$widgetId@${position.row},${position.col}:${size.row}x${size.col}"

    @Test
    fun tilesAreSortedByRowAndColumnAndHolesAreFilledWithPlaceholders() {
        val koin = GlobalContext.get().koin
        val config = """{"pages": [
            {"name": "A", "widgets": [${widget(2, 1, 6, 1, 6)}, ${widget(1, 0, 0, 1, 6)}]},
            {"name": "B", "widgets": [${widget(5, 2, 0, 1, 12)}]}]}"""
        // Widget 2 is listed before widget 1 on purpose, so the sorted result shows the order
        // comes from position and not from the JSON.
        koin.get<SaveConfigUseCase>().execute(configFromJson(config))
        // Without this idle the holders would still hold the layout from before the save.
        shadowOf(Looper.getMainLooper()).idle()

        // holders.value is one map per page; its values are taken in iteration order, which is the
        // order the assertions check.
        val pages = koin.get<TileInfoHolderContainer>().holders.value!!.map { page -> page.values.map { it.tileData } }
        // id@row,col:rows x cols; placeholder ids continue after the highest id of all pages
        assertEquals(listOf("1@0,0:1x6", "6@0,6:1x6", "7@1,0:1x6", "2@1,6:1x6"), pages[0].map { it.cell() })
        // The highest id on both pages is 5, so page A's fillers get 6 and 7 and page B's gets 8.
        // Filler 8 covers rows 0 and 1 above widget 5, which starts at row 2.
        assertEquals(listOf("8@0,0:2x12", "5@2,0:1x12"), pages[1].map { it.cell() })
        assertEquals(listOf(false, true, true, false), pages[0].map { it.isPlaceHolder() })

        // a widget type that no loaded widget provides shows as an empty tile
        val container = koin.get<TileDataContainer>()
        // Widget 2's type is not provided by any loaded widget, so its tile data reports empty.
        assertTrue(container.findTileData(widgetId = 2)!!.isEmpty())
        assertEquals(1, container.findTileData(widgetId = 5)!!.pageIndex)
        // The provider found for 1 is the empty one, because none of the unknown types has its own
        // provider.
        assertTrue(koin.get<TileViewHolderProviderContainer>().findTileViewHolderProvider(1) is EmptyTileViewHolderProvider)
    }

    /** A filler below a row starts right of the row's tallest tile; one moved below a tile keeps the row's full width. */
    @Test
    fun placeholdersBelowATallTileFillTheHole() {
        val koin = GlobalContext.get().koin
        val config = """{"pages": [
            {"name": "A", "widgets": [${widget(1, 0, 0, 2, 4)}, ${widget(2, 0, 4, 1, 4)}, ${widget(3, 0, 8, 1, 4)}]},
            {"name": "B", "widgets": [${widget(4, 0, 0, 2, 6)}, ${widget(5, 0, 6, 1, 6)}, ${widget(6, 3, 0, 1, 12)}]}]}"""
        koin.get<SaveConfigUseCase>().execute(configFromJson(config))
        shadowOf(Looper.getMainLooper()).idle()

        val pages = koin.get<TileInfoHolderContainer>().holders.value!!.map { page -> page.values.map { it.tileData.cell() } }
        // Widget 1 is two rows tall and covers columns 0–3 of row 1, so the filler starts at
        // column 4 and spans the remaining 8 columns. It gets id 7 because 6 is the highest id.
        assertEquals(listOf("1@0,0:2x4", "2@0,4:1x4", "3@0,8:1x4", "7@1,4:1x8"), pages[0])
        // Only the position and size are matched, since the filler's id on page B is not fixed by
        // this test. The page's full list is the failure message.
        assertTrue(pages[1].toString(), pages[1].any { it.endsWith("@2,0:1x12") })
    }

    /** Right after a config change, before the main thread applies it, lookups answer from the tiles still shown. */
    @Test
    fun lookupsRightAfterAConfigChangeAnswerFromTheTilesShown() {
        val koin = GlobalContext.get().koin
        val save = koin.get<SaveConfigUseCase>()
        save.execute(configFromJson("""{"pages": [{"name": "A", "widgets": [${widget(1, 0, 0, 1, 12)}]}]}"""))
        shadowOf(Looper.getMainLooper()).idle()

        save.execute(configFromJson("""{"pages": [{"name": "A", "widgets": [${widget(2, 0, 0, 1, 12)}]},
            {"name": "B", "widgets": [${widget(1, 0, 0, 1, 12)}]}]}"""))
        val container = koin.get<TileDataContainer>()
        // The second config has been saved but not yet applied, so widget 1 is still found on page
        // 0 of the old layout.
        assertEquals(0, container.findTileData(widgetId = 1)!!.pageIndex)
        shadowOf(Looper.getMainLooper()).idle()
        // After the idle the new layout is active, and widget 1 has moved to page 1.
        assertEquals(1, container.findTileData(widgetId = 1)!!.pageIndex)
    }

    /** The tile storage, loaded when a config is already there, takes that config's tiles. */
    @Test
    fun tileStorageLoadedAfterTheConfigTakesItsTiles() {
        val koin = GlobalContext.get().koin
        koin.get<SaveConfigUseCase>().execute(configFromJson("""{"pages": [{"name": "A", "widgets": [${widget(1, 0, 0, 1, 12)}]}]}"""))
        // Reloading the module makes Koin build a new tile storage, which is created only after
        // the config already exists.
        unloadKoinModules(TileStorageProvider.module)
        loadKoinModules(TileStorageProvider.module)
        val container = koin.get<TileDataContainer>()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, container.findTileData(widgetId = 1)!!.pageIndex)
    }
}
