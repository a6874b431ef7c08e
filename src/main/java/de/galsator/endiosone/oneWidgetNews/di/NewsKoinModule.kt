/*
 * Koin modules for the news feature. The API comes from OneIOService, the repository is built from
 * injected instances, and the detail view model needs an id parameter.
 */
package de.galsator.endiosone.oneWidgetNews.di

import de.galsator.endiosone.foundation.network.service.OneIOService
import de.galsator.endiosone.oneWidgetNews.data.network.NewsAPI
import de.galsator.endiosone.oneWidgetNews.data.repository.NewsRepositoryImpl
import de.galsator.endiosone.oneWidgetNews.domain.repository.NewsRepository
import de.galsator.endiosone.oneWidgetNews.ui.NewsDetailViewModel
import org.koin.dsl.module
import org.koin.androidx.viewmodel.dsl.viewModel

val newsKoinDomainModule = module {

    // override = true lets these definitions replace earlier ones of the same type.
    single<NewsAPI>(override = true) {
        get<OneIOService>().galsatorClient(NewsAPI::class.java)
    }

    single<NewsRepository>(override = true) {
        NewsRepositoryImpl(
            get(),
            get(),
            get()
        )
    }
}

val newsKoinViewModelModule = module {
    // The caller must supply the Long id as a definition parameter, for example parametersOf(5L).
    viewModel(override = true) { (id: Long) ->
        NewsDetailViewModel(id, get(), get())
    }
}
