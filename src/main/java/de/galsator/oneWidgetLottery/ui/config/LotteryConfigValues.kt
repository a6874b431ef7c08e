/*
 * Builds every screen's configuration from one TileData, once, at construction, and hands the
 * widget id, title and type to the analytics provider interface. Each screen object reads its own
 * values from the tile in its constructor. All fields are read-only and set in init, so a changed
 * tile needs a new instance.
 */
package de.galsator.oneWidgetLottery.ui.config

import android.util.Log

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.oneWidgetLottery.ui.config.confirmation.Confirmation
import de.galsator.oneWidgetLottery.ui.config.finish.Finish
import de.galsator.oneWidgetLottery.ui.config.info.Info
import de.galsator.oneWidgetLottery.ui.config.nostarted.NotStarted
import de.galsator.oneWidgetLottery.ui.config.over.Over
import de.galsator.oneWidgetLottery.ui.config.personaldata.PersonalData
import de.galsator.oneWidgetLottery.ui.config.prizes.Prize
import de.galsator.oneWidgetLottery.ui.config.prizes.getPrizes
import de.galsator.oneWidgetLottery.ui.config.question.Question
import de.galsator.oneWidgetLottery.ui.config.start.Start

/**
 * Fetches and stores the configuration values from the tile.
 * All values specific to the dialogs are stored here.
 * @param tileData The data of the tile.
 */
class LotteryConfigValues(val tileData: TileData) : FirebaseAnalyticsDataProvider {

    //screen start
    val start: Start
    val info: Info
    val prizes: List<Prize>

    //screen entry
    val question: Question

    //screen participants
    val confirmation: Confirmation
    val personalData: PersonalData

    //screen done
    val finish: Finish

    //screen not started
    val notStarted: NotStarted

    //screen over
    val over: Over

    /**
     * Copied from the tile in init; provideWidgetType returns this copy rather than reading the
     * tile again.
     */
    private val widgetType: String

    init {
        // Logs the tile at debug level each time an instance is built.
        Log.d("LotteryConfigValues", "tile: $tileData")

        start = Start(tileData)
        info = Info(tileData)
        // Unlike the other screens, prizes are parsed from the config values rather than from the
        // whole tile.
        prizes = tileData.configValues.getPrizes()
        question = Question(tileData)
        confirmation = Confirmation(tileData)
        personalData = PersonalData(tileData)
        finish = Finish(tileData)
        notStarted = NotStarted(tileData)
        over = Over(tileData)

        widgetType = tileData.widgetType
    }

    override fun provideWidgetId(): Long {
        return tileData.widgetId
    }

    override fun provideWidgetTitle(): String {
        return tileData.title
    }

    override fun provideWidgetType(): String {
        return widgetType
    }
}
