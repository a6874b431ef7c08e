/*
 * Shows a widget's content screen. It reads the widget id from the launch intent, reloads the Koin
 * modules and asks the view model for page 1 of the categories. When the categories arrive, it
 * adds one fragment, but only if the container is still empty; other states become toasts. Back
 * and Up pop the fragment back stack down to its last entry, then close the activity.
 */
package de.galsator.onewidgetcontent.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.ui.AppBarConfiguration
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.context.showEmptyDataToast
import de.galsator.endiosone.foundation.context.showLostConnectionToast
import de.galsator.endiosone.foundation.context.showNetworkError
import de.galsator.endiosone.foundation.context.showNoConnection
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.onewidgetcontent.R
import de.galsator.onewidgetcontent.models.OneWidgetContentQueryBody
import de.galsator.onewidgetcontent.models.OneWidgetContentViewModel
import de.galsator.onewidgetcontent.models.categories.OneWidgetContentSelectItem
import de.galsator.onewidgetcontent.ui.fragments.categories.CategoriesListFragment
import de.galsator.onewidgetcontent.ui.fragments.content.ContentItemsMainFragment
import de.galsator.onewidgetcontent.ui.fragments.content.ContentState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.parameter.parametersOf

internal class ContentMainActivity : AppCompatActivity(R.layout.one_widget_content_activity), KoinComponent,
        AppBarConfiguration.OnNavigateUpListener {

    companion object {

        /**
         * The id goes under the "widgetId" extra key, which the widgetId field reads back.
         */
        fun newInstance(context: Context, widgetId: Long): Intent {
            val intent = Intent(context, ContentMainActivity::class.java)
            intent.putExtra("widgetId", widgetId)
            return intent
        }

    }

    /**
     * The widget id goes to the view model factory as a Koin parameter, so the Koin modules must
     * be loaded before this delegate is first read.
     */
    private val viewModel by viewModel<OneWidgetContentViewModel> { parametersOf(widgetId) }
    /**
     * Falls back to -1 when the intent has no "widgetId" extra.
     */
    private val widgetId by lazy { intent.getLongExtra("widgetId", -1L) }
    private var page = 1
    /**
     * The cast throws if the widget config does not implement FirebaseAnalyticsDataProvider.
     */
    private val firebaseAnalyticsObserver by lazy {
        FirebaseAnalyticsObserver(
            this,
            viewModel.tileWidgetConfig as FirebaseAnalyticsDataProvider
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unloading first means a recreated activity does not register the same definitions twice.
        unloadKoinModules(koinModules)
        loadKoinModules(koinModules)
        // This must come after loadKoinModules, because building the observer resolves the view
        // model through Koin.
        lifecycle.addObserver(firebaseAnalyticsObserver)
        applyTheming()
        loadCategories()
        setupUI()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                navigateBack()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        navigateBack()
    }

    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    private fun setupUI() {
        setToolbar()
        viewModel.categoriesData.observe(this, Observer {
            when (it) {
                is ContentState.Success -> {
                    // This guard stops a second root fragment from being stacked when the observer
                    // fires again.
                    if (supportFragmentManager.findFragmentById(R.id.fragment) != null) return@Observer
                    // A single category opens its items directly; any other count, zero included,
                    // shows the category list.
                    if (it.entity.size == 1) {
                        val category = it.entity.firstOrNull()
                        category?.run {
                            addFragment(
                                    ContentItemsMainFragment.newInstance(widgetId, id, name)
                            )
                        }
                    } else {
                        addFragment(
                                CategoriesListFragment.newInstance(it.entity, widgetId)
                        )

                    }
                }
                else -> {
                    // States other than Empty, NetworkError and NoConnectionError are ignored in
                    // handleError.
                    handleError(it)
                }
            }
        })
        viewModel.networkState.observe(this, Observer {
            // Only NO_CONNECTION gives feedback here.
            if (it == NetworkState.NO_CONNECTION) {
                showLostConnectionToast()
            }
        })
    }

    private fun loadCategories() {
        // The resource is formatted with widget id, page and page size 20, e.g. widget 7 gives
        // arguments 7, 1, 20.
        val query =
                getString(R.string.one_widget_content_query_all_categories, widgetId, page, 20)
        val body = OneWidgetContentQueryBody(query)
        viewModel.loadCategoriesData(body)
    }

    private fun setToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar) as OneToolbar)
        supportActionBar?.let {
            it.title = viewModel.tileWidgetConfig.provideWidgetTitle()
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Unlike addFragment, this swaps out the current fragment; both push a back stack entry, which
     * navigateBack counts.
     */
    fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, fragment)
                .addToBackStack(null)
                .commit()
    }

    private fun addFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .add(R.id.fragment, fragment)
                .addToBackStack(null)
                .commit()
    }

    private fun handleError(state: ContentState<List<OneWidgetContentSelectItem>>) {
        when (state) {
            is ContentState.Empty -> {
                showEmptyDataToast()
            }
            is ContentState.NetworkError -> {
                showNetworkError()
            }
            is ContentState.NoConnectionError -> {
                showNoConnection()
            }
            else -> {}
        }
    }

    private fun navigateBack() {
        with(supportFragmentManager) {
            // The root fragment is itself a back stack entry, so a count of 1 means only the root
            // is left and the activity finishes instead of showing an empty container.
            if (backStackEntryCount > 1) {
                supportFragmentManager.popBackStack()
            } else {
                finish()
            }
        }
    }

}
