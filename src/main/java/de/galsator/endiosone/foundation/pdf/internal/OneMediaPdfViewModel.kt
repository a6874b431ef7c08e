/*
 * Downloads a PDF from a URL into the app's cache directory and publishes the saved file as
 * view-model state. Progress events bracket the work, and the collaborators are fetched from the
 * Koin root scope each time a load starts.
 */
package de.galsator.endiosone.foundation.pdf.internal

import android.app.Application
import android.content.Context
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.pdf.OneMediaPdfUtility
import de.galsator.endiosone.foundation.pdf.getPdfFile
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import java.io.File
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.koin.core.KoinComponent

class OneMediaPdfViewModel(application: Application) :
    StatefulViewModel<File>(application), KoinComponent {

    fun loadPdf(url: String) {
        viewModelScope.launch {
            // The progress flag is turned off only after the result has been posted.
            localViewEvents.postValue(ViewEvent.Progress(true))
            val contextProvider: CoroutineContextProvider = getKoin().rootScope.get()
            val okHttpClient: OkHttpClient = getKoin().rootScope.get()
            val context: Context = getKoin().rootScope.get()
            // getPdfFile derives the target file from the URL inside the cache directory.
            val pdfFile = url.getPdfFile(context.cacheDir)
            val result = OneMediaPdfUtility.downloadAndSaveToStorage(
                contextProvider,
                okHttpClient,
                pdfFile,
                url
            )
            // The identity mapping makes the downloaded file itself the state value.
            localState.postValue(result.mapToState { it })
            localViewEvents.postValue(ViewEvent.Progress(false))
        }
    }
}
