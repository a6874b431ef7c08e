/*
 * Shows the detail screen for a place belonging to one widget, on top of the generic detail
 * activity. The widget id travels in the launch intent and selects the PlacesViewModel whose
 * config supplies the default image. The controller builds its sections in a fixed order, and
 * onCreate chooses the header image from the shared detail model. With at least one photo, the
 * first photo's URL is sized to the screen width and the header is refreshed. With no photos, the
 * configured default image becomes the gallery instead.
 */
package de.galsator.endiosone.oneWidgetPlaces.screens.mvp.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log

import de.galsator.endiosone.foundation.core.google.GoogleKeysInfo
import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.oneDetailActivity.models.OneDetailGalleryModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailHeaderModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailModel
import de.galsator.endiosone.oneDetailActivity.mvp.view.OneDetailActivity
import de.galsator.endiosone.oneDetailActivity.mvp.view.OneDetailController
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import de.galsator.endiosone.oneWidgetPlaces.domain.models.OneWidgetPlacesPhoto
import de.galsator.endiosone.oneWidgetPlaces.screens.viewmodels.PlacesViewModel
import de.galsator.endiosone.oneWidgetPlaces.util.PlacesWidgetConfigValues
import de.galsator.endiosone.oneWidgetPlaces.util.generateImageUrl

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class OneWidgetPlacesDetailActivity : OneDetailActivity(), KoinComponent {

    companion object {
        /**
         * The extra key must match the one read by widgetId below.
         */
        fun newInstance(context: Context, widgetId: Long): Intent {
            return Intent(context, OneWidgetPlacesDetailActivity::class.java).apply {
                putExtra("widgetId", widgetId)
            }
        }
    }

    /**
     * Falls back to -1 when the intent carries no widget id.
     */
    private val widgetId: Long by lazy { intent.getLongExtra("widgetId", -1L) }
    private val viewModel: PlacesViewModel by viewModel { parametersOf(widgetId) }
    private val widgetConfig: PlacesWidgetConfigValues by lazy { viewModel.configValues }
    private val googleKeysInfo: GoogleKeysInfo by inject()

    override fun createDetailController(detailModel: OneDetailModel): OneDetailController =
            PlacesDetailController(detailModel)

    inner class PlacesDetailController(detailModel: OneDetailModel) :
            OneDetailController(detailModel) {
        // Sections appear on screen in this order: header, info, description, opening hours,
        // social.
        override fun buildModels() {
            buildHeader()
            buildInfoBox()
            buildDescriptionTextBox()
            buildOpeningHoursBox()
            buildSocialBox()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the detail model set up by the base class is read only
        // after that call.
        prepareFirstImage(OneDetailService.detailModel)
    }

    private fun prepareFirstImage(detailModel: OneDetailModel) {
        // Any customModel that is not a List, including null, is treated as having no photos.
        val allPhotos = detailModel.customModel as? List<OneWidgetPlacesPhoto> ?: emptyList()
        if (allPhotos.isNotEmpty()) {
            loadPlaceBackgroundImage(allPhotos.first())
        } else {
            loadDefaultImage()
        }
    }

    /**
     * Callers that leave refreshHeader false, as prepareFirstImage does, only change the gallery
     * model and do not redraw the header.
     */
    private fun loadDefaultImage(refreshHeader: Boolean = false) {
        val defaultImage = getDefaultImage()

        val detailModel = OneDetailService.detailModel
        detailModel.galleryModel = OneDetailGalleryModel(
                null,
                listOf(defaultImage)
        )

        if (refreshHeader) {
            setHeader(detailModel)
        }
    }

    private fun getDefaultImage(): MediaSource = MediaSource(
            mediaType = MediaSource.MediaType.IMAGE,
            url = widgetConfig.tileData.defaultImage
    ).apply {
        // A null placeholder means no separate placeholder image is set while the default image
        // loads.
        loadingOptions = ImageLoadingOptions.Builder()
                .withPlaceHolder(null)
                .build()
    }

    private fun loadPlaceBackgroundImage(photo: OneWidgetPlacesPhoto?) {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The image URL is sized to the screen width in pixels, for example 1080 on a
        // 1080-pixel-wide screen.
        val width = displayMetrics.widthPixels

        // A null photo gives a null URL, and the header then gets an image source with no URL.
        val bannerUrl = photo?.generateImageUrl(googleKeysInfo.apiKey, width)
        // The query part carries the API key, so it is left out of the log
        Log.d(OneWidgetPlacesDetailActivity::class.java.simpleName, "url: ${bannerUrl?.substringBefore('?')}")

        val detailModel = OneDetailService.detailModel
        // With no existing header model nothing is copied, and the header model stays null.
        detailModel.headerModel = detailModel.headerModel?.copy(
                mediaSource = MediaSource(
                        mediaType = MediaSource.MediaType.IMAGE,
                        url = bannerUrl
                )
        )

        setHeader(detailModel)
    }
}
