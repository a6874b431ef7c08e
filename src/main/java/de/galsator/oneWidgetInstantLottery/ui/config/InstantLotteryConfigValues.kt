/*
 * Builds the config section for each lottery screen from one tile's data, and gives analytics the
 * tile's id, title and type. Every section gets the same TileData and reads its own values from
 * it. Kotlin runs the init block and the property initializers in declaration order, so the tile
 * is logged before any section is built.
 */
package de.galsator.oneWidgetInstantLottery.ui.config

import android.util.Log
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.oneWidgetInstantLottery.ui.config.confirmation.Confirmation
import de.galsator.oneWidgetInstantLottery.ui.config.finish.Finish
import de.galsator.oneWidgetInstantLottery.ui.config.info.Info
import de.galsator.oneWidgetInstantLottery.ui.config.nostarted.NotStarted
import de.galsator.oneWidgetInstantLottery.ui.config.over.Over
import de.galsator.oneWidgetInstantLottery.ui.config.personaldata.PersonalData
import de.galsator.oneWidgetInstantLottery.ui.config.prizes.Prize
import de.galsator.oneWidgetInstantLottery.ui.config.start.Start

class InstantLotteryConfigValues(val tileData: TileData) :
    FirebaseAnalyticsDataProvider {
    /**
     * Writes the whole tile, through its toString, to the debug log.
     */
    init {
        Log.d("InstantLotteryConfigValues", "tile: $tileData")
    }

    val start: Start = Start(tileData)
    val info: Info = Info(tileData)
    val prize: Prize = Prize(tileData)
    val confirmation: Confirmation = Confirmation(tileData)
    val personalData: PersonalData = PersonalData(tileData)
    val finish: Finish = Finish(tileData)
    val notStarted: NotStarted = NotStarted(tileData)
    val over: Over = Over(tileData)

     /**
      * Read once at construction, while the id and title are read from tileData on each call.
      */
     private val widgetType = tileData.widgetType
    override fun provideWidgetId(): Long = tileData.widgetId
    override fun provideWidgetTitle(): String = tileData.title
    override fun provideWidgetType(): String = widgetType
}
