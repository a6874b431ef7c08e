/*
 * Shows a city guide station's detail screen with an audio player and a start-tour button.
 * createDetailController takes the station and mute flag from the detail model's custom model, and
 * then the inner controller builds the screen's boxes. The tour box gets a new player from
 * initializePlayer, which replaces the activity-wide exoPlayer, and the seek buttons act on
 * whichever player is current at click time. Pausing the activity stops playback, and destroying
 * it releases the player.
 */
package de.galsator.endiosone.oneWidgetCityGuide.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import de.galsator.endiosone.foundation.views.detail.model.wrapper.CustomBoxWrappers
import de.galsator.endiosone.oneDetailActivity.models.OneDetailModel
import de.galsator.endiosone.oneDetailActivity.mvp.view.OneDetailActivity
import de.galsator.endiosone.oneDetailActivity.mvp.view.OneDetailController
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideStation
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.detail.DetailsCustomModel
import de.galsator.endiosone.oneWidgetCityGuide.ui.activity.views.CityGuidePlayerModel
import de.galsator.endiosone.oneWidgetCityGuide.ui.activity.views.CityGuideStartTourButtonModel
import de.galsator.endiosone.oneWidgetCityGuide.util.ONE_WIDGET_CITY_GUIDE_DETAIL_ACTIVITY_RESULT_NAVIGATE
import de.galsator.endiosone.oneWidgetCityGuide.util.ONE_WIDGET_CITY_GUIDE_SEEK_STEP

class CityGuideStationDetailsActivity : OneDetailActivity() {
    /**
     * Set in createDetailController before the controller exists, so buildModels and the click
     * listeners can read it without hitting an uninitialized lateinit.
     */
    private lateinit var station: CityGuideStation
    var exoPlayer: SimpleExoPlayer? = null

    private var isMuted: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this)
    }

    override fun createDetailController(detailModel: OneDetailModel): OneDetailController {
        // The cast throws ClassCastException if the detail model carries any other custom model
        // type.
        val customModel = detailModel.customModel as DetailsCustomModel
        station = customModel.station
        isMuted = customModel.isMuted

        return CityGuideDetailController(detailModel, customModel)
    }

    /**
     * The old player is released before a new one is created and stored in exoPlayer, so only the
     * newest player holds playback resources. With playWhenReady false, the source is still
     * prepared but playback waits for the user.
     */
    fun initializePlayer(audioUrl: String, playWhenReady: Boolean): ExoPlayer {
        exoPlayer?.release()
        return ExoPlayerFactory.newSimpleInstance(this).also {
            exoPlayer = it
            it.prepare(createMediaSource(audioUrl))
            it.playWhenReady = playWhenReady
        }
    }

    /**
     * A progressive source streams one plain media file from the URL, using a default data source
     * whose user agent is built from the given app name.
     */
    private fun createMediaSource(audioUrl: String): MediaSource {
        val dataSourceFactory = DefaultDataSourceFactory(
            this, Util.getUserAgent(
                this,
                "Galsator One"
            )
        )
        return ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(
                Uri.parse(audioUrl)
            )
    }

    override fun onPause() {
        // Playback is only paused here rather than released, so the player keeps its position if
        // the screen resumes.
        exoPlayer?.playWhenReady = false
        super.onPause()
    }

    override fun onDestroy() {
        exoPlayer?.release()
        super.onDestroy()
    }

    inner class CityGuideDetailController(
        detailModel: OneDetailModel,
        private val customModel: DetailsCustomModel
    ) :
        OneDetailController(detailModel) {
        /**
         * By the time this runs, station and customModel are already set, because
         * createDetailController assigns them before constructing this controller.
         */
        override fun buildModels() {
            buildHeader()
            buildInfoBox()
            buildStartTourButtonBox()
            buildTourPlayerBox()

            buildDescriptionTextBox()
            buildSocialBox()
        }

        private fun buildTourPlayerBox() {
            with(CustomBoxWrappers) {
                customBox("tour") {

                    // Clearing the container first stops repeated builds of the box from stacking
                    // duplicate player views.
                    it.removeAllViews()

                    val context = it.context

                    val cityGuidePlayerModel = CityGuidePlayerModel(context)
                    // Without an audio URL the player view gets no player. Each rebuild of this
                    // box creates a fresh player, and the mute flag only decides whether playback
                    // starts automatically.
                    station.audio?.url?.let {url ->  cityGuidePlayerModel.setPlayer(initializePlayer(url, !customModel.isMuted)) }

                    cityGuidePlayerModel.setListenerForward {
                        // Seeks ahead of the current position by ONE_WIDGET_CITY_GUIDE_SEEK_STEP
                        // milliseconds. If exoPlayer is null, the safe call skips the whole seek.
                        exoPlayer?.seekTo(exoPlayer?.currentPosition?.plus(ONE_WIDGET_CITY_GUIDE_SEEK_STEP)!!)
                    }

                    cityGuidePlayerModel.setListenerBackward {
                        // Seeks back from the current position by the same step. This line does
                        // not clamp the result at zero.
                        exoPlayer?.seekTo(exoPlayer?.currentPosition?.minus(ONE_WIDGET_CITY_GUIDE_SEEK_STEP)!!)
                    }

                    it.addView(cityGuidePlayerModel)
                }
            }
        }

        private fun buildStartTourButtonBox() {
            with(CustomBoxWrappers) {
                customBox("customButton") {

                    it.removeAllViews()

                    val context = it.context

                    val customModelView = CityGuideStartTourButtonModel(context)
                    customModelView.setText(customModel.buttonText)
                    // Returns the station to the caller so it can start the tour
                    customModelView.setClickListener {
                        val data = Intent()
                        // The caller has to read the station back with this same key.
                        data.putExtra("ONE_WIDGET_CITY_GUIDE_DETAIL_ACTIVITY_BUNDLE", station)
                        setResult(ONE_WIDGET_CITY_GUIDE_DETAIL_ACTIVITY_RESULT_NAVIGATE, data)
                        finish()
                    }

                    it.addView(customModelView)
                }
            }
        }
    }
}
