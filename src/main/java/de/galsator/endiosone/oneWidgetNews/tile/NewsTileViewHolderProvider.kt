/*
 * Creates the view holder for a news tile according to tileData.type and wires up its clicks, data
 * request and result binding. Carousel and gallery holders enqueue a NewsRequest built on a
 * NewsRepository resolved from Koin. Their bind callbacks copy tile defaults onto the NewsResponse
 * entries and replace the adapter's items. Tile and title clicks open NewsMainActivity through
 * newsActivityIntent, while item clicks go to ArticleClickListener. The news Koin module is
 * registered during construction, and the repository is fetched lazily after that.
 */
package de.galsator.endiosone.oneWidgetNews.tile

import android.content.Context
import android.content.Intent
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.oneWidgetNews.ui.NewsMainActivity
import android.view.LayoutInflater
import android.view.ViewGroup
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.ImageTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout
import de.galsator.endiosone.foundation.views.tile.viewholder.carousel.CarouselTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.gallery.DefaultGalleryViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.gallery.GalleryTileViewHolder
import de.galsator.endiosone.foundation.views.utils.OneGalleryItemDecoration
import de.galsator.endiosone.oneWidgetNews.R
import de.galsator.endiosone.oneWidgetNews.di.newsKoinDomainModule
import de.galsator.endiosone.oneWidgetNews.domain.model.ArticleClickListener
import de.galsator.endiosone.oneWidgetNews.domain.model.ArticleCombined
import de.galsator.endiosone.oneWidgetNews.domain.model.GetNewsBody
import de.galsator.endiosone.oneWidgetNews.domain.model.NewsRequest
import de.galsator.endiosone.oneWidgetNews.domain.model.NewsResponse
import de.galsator.endiosone.oneWidgetNews.domain.model.WidgetIdObj
import de.galsator.endiosone.oneWidgetNews.domain.repository.NewsRepository
import de.galsator.endiosone.oneWidgetNews.viewholder.IconOrSmallCarouselViewHolder
import de.galsator.endiosone.oneWidgetNews.viewholder.StandardCarouselViewHolder
import de.galsator.endiosone.oneWidgetNews.viewholder.StripeTileViewHolder
import org.koin.core.KoinComponent
import org.koin.core.context.GlobalContext

/**
 * Carries the tile's widgetId and type as the extras "widgetId" and "tile_type". The click
 * handlers below and NewsDeeplinking all build their screen intent here.
 */
fun newsActivityIntent(context: Context, tileData: TileData): Intent = Intent(context, NewsMainActivity::class.java).apply {
    putExtra("widgetId", tileData.widgetId)
    putExtra("tile_type", tileData.type)
}

class NewsTileViewHolderProvider : TileViewHolderProvider, KoinComponent {
    /**
     * Lazy, so reading it in init runs the module registration once; later reads return the cached
     * result without registering again.
     */
    private val injectFeature by lazy {
        koinModule()
    }

    /**
     * Only "strip" gets a real layout and every other type gets item_empty, because
     * createViewHolder inflates a view for every type while only the strip holder receives it.
     */
    private fun getLayoutId(tileData: TileData): Int {
        return when (tileData.type) {
            "strip" -> R.layout.tile_strip
            else -> R.layout.item_empty
        }
    }

    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        tileData: TileData
    ): TileViewHolder {
        // The inflated root must be a TileView, or the cast throws ClassCastException.
        // attachToRoot is false, so the parent only supplies layout params.
        val tileView = LayoutInflater.from(context).inflate(getLayoutId(tileData), parent, false)
                as TileView
        // Built for every type, but only the carousel cases read it. Its maxNewsCount falls back
        // to 50 when the newsCount config is missing or not a number.
        val configValues = NewsConfigValues(tileData)
        // Any type string not listed below falls through to EmptyTileViewHolder instead of
        // failing. The gallery request always asks for DEFAULT_MAX_NEWS_COUNT items and ignores
        // the tile's newsCount.
        return when (tileData.type) {
            "basic",
            "basicSmall" ->
                BasicTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .doOnClick { openOverviewScreen(tileData, context) }
                    .build()

            "image",
            "basicImage" ->
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .doOnClick { openOverviewScreen(tileData, context) }
                    .build()

            "carouselIcon" -> {
                // carouselIcon and carouselSmall share the icon holder, its item layout and its
                // bind handler. Their request is capped by the tile's configured newsCount.
                CarouselTileViewHolder.Builder<ArticleCombined, IconOrSmallCarouselViewHolder>(tileData)
                    .tileLayout(parent)
                    .holder { IconOrSmallCarouselViewHolder(it) }
                    .holderLayoutId(R.layout.one_widget_news_item_icon_carousel)
                    .doOnTileClick { context.startActivity(newsActivityIntent(context, tileData)) }
                    .doOnItemClick { ArticleClickListener(it, context).performArticleClick() }
                    .doOnRequestData { it.enqueue(getNewsRequest(tileData, configValues.maxNewsCount)) }
                    .doOnBind(::handleIconOrSmallCarouselResult)
                    .build()
            }

            "carousel" -> {
                // Differs from the icon variants only in holder class, item layout and bind
                // handler.
                CarouselTileViewHolder.Builder<ArticleCombined, StandardCarouselViewHolder>(tileData)
                    .tileLayout(parent)
                    .holder { StandardCarouselViewHolder(it) }
                    .holderLayoutId(R.layout.one_widget_news_item_standard_carousel)
                    .doOnTileClick { context.startActivity(newsActivityIntent(context, tileData)) }
                    .doOnItemClick { ArticleClickListener(it, context).performArticleClick() }
                    .doOnRequestData { it.enqueue(getNewsRequest(tileData, configValues.maxNewsCount)) }
                    .doOnBind(::handleStandardCarouselResult)
                    .build()
            }

            "carouselSmall" -> {
                // Wired exactly like the carouselIcon case.
                CarouselTileViewHolder.Builder<ArticleCombined, IconOrSmallCarouselViewHolder>(tileData)
                    .tileLayout(parent)
                    .holder { IconOrSmallCarouselViewHolder(it) }
                    .holderLayoutId(R.layout.one_widget_news_item_icon_carousel)
                    .doOnTileClick { context.startActivity(newsActivityIntent(context, tileData)) }
                    .doOnItemClick { ArticleClickListener(it, context).performArticleClick() }
                    .doOnRequestData { it.enqueue(getNewsRequest(tileData, configValues.maxNewsCount)) }
                    .doOnBind(::handleIconOrSmallCarouselResult)
                    .build()
            }

            "strip" ->
                StripeTileViewHolder(tileView, tileData)

            "gallery" ->
                GalleryTileViewHolder
                    .Builder<ArticleCombined, DefaultGalleryViewHolder<ArticleCombined>>(tileData)
                    .tileLayout(parent)
                    .defaultTitle(context.getString(R.string.one_widget_news_title_news))
                    .addItemDecoration(OneGalleryItemDecoration(context))
                    .doOnItemClick { ArticleClickListener(it, context).performArticleClick() }
                    .doOnTitleClick { context.startActivity(newsActivityIntent(context, tileData)) }
                    .doOnRequestData { it.enqueue(getNewsRequest(tileData, DEFAULT_MAX_NEWS_COUNT)) }
                    .doOnBind(::handleGalleryResult)
                    .build()

            else ->
                EmptyTileViewHolder.instance(context, parent, tileData)
        }
    }

    /**
     * Used by the basic and image tile types and does the same as the carousels' tile-click
     * lambdas.
     */
    private fun openOverviewScreen(tileData: TileData, context: Context) {
        context.startActivity(newsActivityIntent(context, tileData))
    }

    private fun handleGalleryResult(
        galleryTileViewHolder: GalleryTileViewHolder<ArticleCombined, DefaultGalleryViewHolder<ArticleCombined>>,
        success: RequestResult.Success
    ) {
        // A success payload of any other type is ignored, so the adapter keeps its current items.
        if (success.data is NewsResponse) {
            val mappedNews = getMappedNews(galleryTileViewHolder.tileData, success)
            galleryTileViewHolder.galleryAdapter.replaceItems(mappedNews)
            galleryTileViewHolder.makeFakeScroll()
        }
    }

    /**
     * Bind callback for "carousel", following the same steps as handleIconOrSmallCarouselResult
     * apart from the holder type.
     */
    private fun handleStandardCarouselResult(
        carouselTileViewHolder: CarouselTileViewHolder<ArticleCombined, StandardCarouselViewHolder>,
        success: RequestResult.Success
    ) {
        if (success.data is NewsResponse) {
            val mappedNews = getMappedNews(carouselTileViewHolder.tileData, success)
            carouselTileViewHolder.carouselAdapter.replaceItems(mappedNews)
            // The indicator is sized from the mapped list, so a response whose entries are null
            // gives an empty list and 0 pages.
            carouselTileViewHolder.initPageIndicator(mappedNews.size)
            carouselTileViewHolder.makeFakeDrag()
        }
    }

    /**
     * Bind callback shared by carouselIcon and carouselSmall.
     */
    private fun handleIconOrSmallCarouselResult(
        carouselTileViewHolder: CarouselTileViewHolder<ArticleCombined, IconOrSmallCarouselViewHolder>,
        success: RequestResult.Success
    ) {
        if (success.data is NewsResponse) {
            val mappedNews = getMappedNews(carouselTileViewHolder.tileData, success)
            carouselTileViewHolder.carouselAdapter.replaceItems(mappedNews)
            carouselTileViewHolder.initPageIndicator(mappedNews.size)
            carouselTileViewHolder.makeFakeDrag()
        }
    }

    /**
     * Sets fields on each entry and returns that same object, so the list holds the response's own
     * entries rather than copies. Each entry gets the tile's default image, the "icon" config
     * value (possibly null) and the tile type. Null entries become an empty list.
     */
    private fun getMappedNews(
        tileData: TileData,
        success: RequestResult.Success
    ) = (success.data as NewsResponse).entries?.map {
            it.defaultImageUrl = tileData.defaultImage
            it.defaultIconUrl = tileData.configValue("icon")
            it.tileType = tileData.type
            return@map it
        } ?: listOf()

    /**
     * Reading repository here is what first resolves it from Koin, which happens when a holder
     * requests data and not at construction.
     */
    private fun getNewsRequest(tileData: TileData, maxNewsCount: Int) = NewsRequest(
        repository = repository,
        body = GetNewsBody(
            getNewsPostRequest = WidgetIdObj(tileData.widgetId, maxNewsCount)
        )
    )

    /**
     * Initialised in declaration order, before the init block registers the news module. Only the
     * scope reference is taken here.
     */
    private val rootScope = getKoin().rootScope
    /**
     * Lazy, so the lookup happens after init has loaded newsKoinDomainModule.
     */
    private val repository: NewsRepository by lazy {
        rootScope.get<NewsRepository>()
    }

    // Registers the news Koin module as soon as the provider is created
    init {
        // Nothing else reads injectFeature, so without this line koinModule would never run.
        injectFeature
    }

    /**
     * Adds newsKoinDomainModule to the globally started Koin application, so Koin must already be
     * started when this provider is constructed.
     */
    private fun koinModule() = GlobalContext.get().modules(
        newsKoinDomainModule
    )
}
