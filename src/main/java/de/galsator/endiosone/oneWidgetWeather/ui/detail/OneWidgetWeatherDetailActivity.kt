/*
 * Shows a weather detail screen built from a parcelable content model passed in the launching
 * intent. onCreate applies theming and then calls setupUI. setupUI reads the extra, stores it in
 * weatherModel, sets the toolbar title to its date text and calls initAdapter. Without the extra,
 * it logs and finishes the activity. initAdapter fills a horizontal list with a category header
 * carrying the first item's temperature, followed by every content item. It also sets the headline
 * text and background image from the first item.
 */
package de.galsator.endiosone.oneWidgetWeather.ui.detail

import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetWeather.R
import de.galsator.endiosone.oneWidgetWeather.adapters.OneWidgetWeatherDetailAdapter
import de.galsator.endiosone.oneWidgetWeather.models.OneWidgetWeatherAbstractAdapterModel
import de.galsator.endiosone.oneWidgetWeather.models.OneWidgetWeatherContentModel
import de.galsator.endiosone.oneWidgetWeather.models.OneWidgetWeatherContentModelCategory

import kotlin.math.roundToInt

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Weather detail screen
 */
class OneWidgetWeatherDetailActivity :
    AppCompatActivity(R.layout.one_widget_weather_activity_detail), KoinComponent {

    companion object {
        /**
         * Intent extra key under which the caller must put the OneWidgetWeatherContentModel that
         * setupUI reads.
         */
        const val WEATHER_DATA_MODEL = "weather_data_model"
    }
    /**
     * Assigned only in setupUI when the extra is present, and initAdapter reads it, so initAdapter
     * must run after that assignment.
     */
    private lateinit var weatherModel: OneWidgetWeatherContentModel
    private val logger: OneLogger by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyTheming()
        setupUI()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow, enabled in setToolbar, acts as back; the call still falls
        // through to super, so the result is whatever the base class returns.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    fun setupUI() {
        intent.getParcelableExtra<OneWidgetWeatherContentModel>(WEATHER_DATA_MODEL)?.run {
            // The qualified this is needed because inside run, plain "this" is the parcelable
            // model.
            this@OneWidgetWeatherDetailActivity.weatherModel = this

            // Set toolbar
            val toolbar: OneToolbar = findViewById(R.id.one_widget_weather_detail_view_toolbar)
            this@OneWidgetWeatherDetailActivity.setToolbar(toolbar, weatherModel.dateText)

            // Create adapter
            initAdapter()
        } ?: kotlin.run {
            logger.d(
                OneWidgetWeatherDetailActivity::class.java.simpleName,
                "OneWidgetWeatherDetailActivity has no weather data to show, finishing."
            )
            finish()
        }
    }

    private fun initAdapter() {
        val recyclerView = findViewById<RecyclerView>(R.id.one_widget_weather_detail_view_list)
        recyclerView.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        // With an empty content list, firstOrNull yields null and the text is set to null.
        findViewById<OneTextView>(R.id.one_widget_weather_detail_activity_temperature_text).text =
            weatherModel.weatherContentList.firstOrNull()?.run {
                // The string resource is formatted with the rounded temperature and the status
                // text, so a temperature of 21.6 becomes 22.
                String.format(
                    resources.getString(R.string.one_widget_weather_detail_view_temperature_and_status),
                    temperature.roundToInt(),
                    statusText
                )
            }

        val list = arrayListOf<OneWidgetWeatherAbstractAdapterModel>()
        val div = OneWidgetWeatherContentModelCategory()
        // The lambda parameter shadows the weatherModel field inside this loop, so here it is each
        // content item.
        weatherModel.weatherContentList.forEachIndexed { index, weatherModel ->
            if (index == 0) {
                // For three items the list becomes [header, item0, item1, item2]; an empty content
                // list yields an empty list with no header.
                div.temperatureOfFirstWeatherItem = weatherModel.temperature
                list.add(div)
                list.add(weatherModel)

                // Set background
                findViewById<ImageView>(R.id.one_widget_weather_detail_activity_layout_background)
                    .load(weatherModel.backgroundImageURL)
            } else {
                list.add(weatherModel)
            }
        }

        // Set adapter
        recyclerView.adapter = OneWidgetWeatherDetailAdapter(list).apply {
            // Outside the loop weatherModel is the field again; -999f is used when the model has
            // no max or min temperature.
            maxTemp = weatherModel.temperatureMax ?: -999f
            minTemp = weatherModel.temperatureMin ?: -999f
        }
    }

    private fun setToolbar(toolbar: Toolbar, titleString: String?) {
        // This makes the toolbar the action bar, so supportActionBar below configures this
        // toolbar.
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            title = titleString
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }
}
