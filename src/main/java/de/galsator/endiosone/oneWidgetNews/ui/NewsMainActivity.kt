/*
 * Shows a widget's news articles in a list, with an optional feed picker that filters them. On
 * creation the activity loads the news Koin module, starts analytics tracking, sets up the toolbar
 * and observers, and asks the view model for the combined RSS articles. Results come back as
 * NewsState values on viewModel.state and are handled by handleNewsState. Each state either fills
 * the news adapter or shows a message, and the error text only replaces the list while the list is
 * empty. A feed list from stateFeeds fills a second, checkable list whose checks send the updated
 * feeds back to viewModel.filterNews.
 */
package de.galsator.endiosone.oneWidgetNews.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.context.showError
import de.galsator.endiosone.foundation.context.showLostConnectionToast
import de.galsator.endiosone.foundation.context.showNetworkError
import de.galsator.endiosone.foundation.context.showNoConnection
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import de.galsator.endiosone.foundation.views.OneCheckBox
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetNews.R
import de.galsator.endiosone.oneWidgetNews.di.newsKoinViewModelModule
import de.galsator.endiosone.oneWidgetNews.domain.model.ArticleCombined
import de.galsator.endiosone.oneWidgetNews.domain.model.GetNewsBody
import de.galsator.endiosone.oneWidgetNews.domain.model.WidgetIdObj
import de.galsator.endiosone.oneWidgetNews.ui.adapter.FeedAdapter
import de.galsator.endiosone.oneWidgetNews.ui.adapter.NewsFeedAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

internal class NewsMainActivity : AppCompatActivity(R.layout.activity_news_main) {
    private var isLoading = false
    /**
     * Lazy, so the module load runs at most once per activity instance, and only when onCreate
     * first reads it.
     */
    private val injectFeature by lazy { koinModule() }

    /**
     * The view model is built with the "widgetId" intent extra, or -1 when the extra is missing.
     */
    private val viewModel by viewModel<NewsDetailViewModel> { parametersOf(intent.getLongExtra("widgetId", -1)) }
    /**
     * Creating this adapter also attaches it to R.id.recyclerView, so the list gets its adapter
     * only when a news state first reads newsAdapter.
     */
    private val newsAdapter: NewsFeedAdapter by lazy { setupNewsAdapter() }
    private val feedAdapter: FeedAdapter by lazy { setupFeedAdapter() }
    private val tileType: String by lazy { intent.getStringExtra("tile_type") ?: "" }

    private val firebaseAnalyticsObserver: FirebaseAnalyticsObserver by lazy {
        // The cast requires tileWidgetConfig to implement FirebaseAnalyticsDataProvider, otherwise
        // a ClassCastException is thrown when onCreate first reads this property.
        FirebaseAnalyticsObserver(this, viewModel.tileWidgetConfig as FirebaseAnalyticsDataProvider)
    }

    private val networkState by inject<NetworkStateLiveData>()

    private fun koinModule() = GlobalContext.get().modules(newsKoinViewModelModule)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the news view model module with Koin before it is used
        injectFeature
        lifecycle.addObserver(firebaseAnalyticsObserver)
        applyTheming()

        // Checking the category button shows the feed list and unchecking hides it.
        findViewById<OneCheckBox>(R.id.categoryButton).run {
            setOnCheckedChangeListener { _, isChecked ->
                this@NewsMainActivity.findViewById<RecyclerView>(R.id.recyclerViewFeed).setVisibility(if (isChecked) View.VISIBLE else View.GONE)
            }
        }

        setupToolbar()
        setupLiveDataListeners()
        loadCombinedRSSNews()
    }

    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    private fun setupLiveDataListeners() {
        viewModel.state.observe(this) { state -> handleNewsState(state) }

        viewModel.stateFeeds.observe(this) {
            // The picker appears only when there are two or more feeds; with fewer, feedAdapter is
            // never created.
            if (it.size > 1) {
                findViewById<OneCheckBox>(R.id.categoryButton).visible()
                feedAdapter.replaceItems(it)
            }
        }

        networkState.observe(this) { state ->
            when (state) {
                // Only a lost connection gives feedback here; all other network states are
                // ignored.
                NetworkState.NO_CONNECTION -> showLostConnectionToast()
                else -> Unit
            }
        }
    }

    private fun handleNewsState(state: NewsState<List<ArticleCombined>>) {
        when (state) {
            is NewsState.Success -> {
                hideNewsError()
                // Each article is changed in place to carry the tile's default image before the
                // list goes to the adapter.
                newsAdapter.replaceData(state.entity.map {
                    it.defaultImageUrl = viewModel.tileWidgetConfig.tileData.defaultImage
                    it
                })
                isLoading = false
            }

            is NewsState.Loading -> {
            }

            is NewsState.Error -> {
                // A plain error only shows a message, and the list or error text stays as it was.
                showError()
            }

            is NewsState.Empty -> {
                showNewsError()
            }

            is NewsState.NetworkError -> {
                showNetworkError()
                showNewsError()
            }

            is NewsState.NoConnectionError -> {
                showNoConnection()
                showNewsError()
            }
        }
    }

    private fun loadCombinedRSSNews() {
        viewModel.loadCombinedRSS(GetNewsBody(getNewsPostRequest = WidgetIdObj(viewModel.widgetId)))
    }

    private fun hideNewsError() {
        findViewById<RecyclerView>(R.id.recyclerView).visible()
        findViewById<OneTextView>(R.id.errorMessageTextView).gone()
    }

    private fun showNewsError() {
        if (shouldShowError()) {
            findViewById<OneTextView>(R.id.errorMessageTextView).visible()
            findViewById<RecyclerView>(R.id.recyclerView).gone()
        }
    }

    /**
     * For example, an Empty state on first load finds 0 items and shows the error text. After a
     * Success with 5 articles, a later NetworkError keeps those 5 visible.
     */
    private fun shouldShowError() = newsAdapter.itemCount == 0

    private fun setupToolbar() {
        val newsTitle = viewModel.tileWidgetConfig.tileData.title
        setSupportActionBar(findViewById<OneToolbar>(R.id.newsToolbar))
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            title = newsTitle
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up navigation acts like Back, and the item still goes on to the superclass.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupNewsAdapter() = NewsFeedAdapter(tileType = tileType).apply newsAdapter@{
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@NewsMainActivity)
            addItemDecoration(TileItemDecoration())
            adapter = this@newsAdapter
        }
    }

    private fun setupFeedAdapter() = FeedAdapter().apply feedAdapter@{
        // A check toggles the selection of that position in the adapter's feeds, then the whole
        // list is sent to the view model for filtering.
        onCheckListener = { position, checked ->
            feeds[position].isSelected = checked
            viewModel.filterNews(feeds)
        }

        findViewById<RecyclerView>(R.id.recyclerViewFeed).apply {
            layoutManager = LinearLayoutManager(this@NewsMainActivity)
            adapter = this@feedAdapter
        }
    }
}
