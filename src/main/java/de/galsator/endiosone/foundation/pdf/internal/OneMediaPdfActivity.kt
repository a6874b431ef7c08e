/*
 * Shows a PDF as a scrolling list of pages, taken either from a local file passed in the launch
 * intent or fetched by a view model from a URL. The companion builds the launch intent, and the
 * activity reads those extras back lazily. onCreate reloads the Koin modules so the injected
 * controller and view model resolve, then hands the activity to the controller before any share or
 * download call. With a file in hand, PdfUIController counts the pages once and emits one page
 * model per index; otherwise view-model state drives the same rendering path. Share and download
 * appear only for a file from the intent, and the download result comes back through
 * onActivityResult.
 */
package de.galsator.endiosone.foundation.pdf.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.context.showEmptyDataToast
import de.galsator.endiosone.foundation.context.showError
import de.galsator.endiosone.foundation.context.showNetworkError
import de.galsator.endiosone.foundation.context.showNoConnection
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.intent.IntentParams
import de.galsator.endiosone.foundation.intent.PageParams
import de.galsator.endiosone.foundation.intent.WidgetParams
import de.galsator.endiosone.foundation.model.media.PdfPageInfo
import de.galsator.endiosone.foundation.pdf.R
import de.galsator.endiosone.foundation.pdf.controller.OneMediaPdfController
import de.galsator.endiosone.foundation.pdf.di.koinModules
import de.galsator.endiosone.foundation.pdf.internal.model.OnePdfPageModel_
import de.galsator.endiosone.foundation.pdf.getPageRenderer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.foundation.views.utils.visibleOrInvisible
import java.io.File
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

class OneMediaPdfActivity : AppCompatActivity() {

    companion object {

        /**
         * These extra keys are used both when building the intent and when reading it back in the
         * lazy properties below, so the two sides must stay in sync.
         */
        private const val EXTRA_WIDGET_PARAMS = "EXTRA_WIDGET_PARAMS"
        private const val EXTRA_PAGE_PARAMS = "EXTRA_PAGE_PARAMS"
        private const val EXTRA_PAGE_DATA = "EXTRA_PAGE_DATA"

        /**
         * This request code goes to the controller's download call and is matched in
         * onActivityResult; any other request code is ignored there.
         */
        private const val WRITE_REQUEST_CODE = 1

        /**
         * Copies widget params, page params and the PdfPageInfo into extras; flags are added only
         * when intentFlags is non-null.
         */
        fun intent(context: Context, intentParams: IntentParams<PdfPageInfo>): Intent {
            return Intent(context, OneMediaPdfActivity::class.java).apply {
                intentParams.intentFlags?.let(::addFlags)
                putExtra(EXTRA_WIDGET_PARAMS, intentParams.widgetParams)
                putExtra(EXTRA_PAGE_PARAMS, intentParams.pageParams)
                putExtra(EXTRA_PAGE_DATA, intentParams.data)
            }
        }

    }

    /**
     * The intent is read on first access rather than at construction, and each value is null when
     * its extra was absent.
     */
    internal val widgetParams by lazy { intent.getParcelableExtra<WidgetParams>(EXTRA_WIDGET_PARAMS) }
    private val pageParams by lazy { intent.getParcelableExtra<PageParams>(EXTRA_PAGE_PARAMS) }
    private val pageData by lazy { intent.getParcelableExtra<PdfPageInfo>(EXTRA_PAGE_DATA) }

    /**
     * Null when the page info or its file is missing, which sends onCreate down the URL-loading
     * path and leaves the options menu empty.
     */
    private val pdfFile by lazy { pageData?.file }

    private val pdfController by inject<OneMediaPdfController>()

    private val viewModelPdf by viewModel<OneMediaPdfViewModel>()

    /**
     * Null without widget params, in which case no analytics observer is added or removed.
     */
    private val firebaseAnalyticsObserver by lazy {
        widgetParams?.let { params ->
            FirebaseAnalyticsObserver(
                this,
                object : FirebaseAnalyticsDataProvider {
                    override fun provideWidgetId() = params.widgetId
                    // Type and title fall back to empty strings when tile data is absent.
                    override fun provideWidgetType() = widgetParams?.tileData?.widgetType ?: ""
                    override fun provideWidgetTitle() = widgetParams?.tileData?.title ?: ""
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Unloading before loading means the modules start from an unloaded state even if an
        // earlier instance left them in place; onDestroy unloads them again.
        unloadKoinModules(koinModules)
        loadKoinModules(koinModules)

        firebaseAnalyticsObserver?.let { lifecycle.addObserver(it) }

        setContentView(R.layout.one_activity_pdf_detail)
        title = pageParams?.title ?: ""

        // Setup must run before share or download are used; the matching release happens in
        // onDestroy.
        pdfController.setup(this)

        applyTheming()

        // A local file renders at once; otherwise the view model loads the URL, or an empty string
        // if none was given, and its state is observed.
        pdfFile?.let {
            setupPdfUI(it)
        } ?: run {
            viewModelPdf.loadPdf(pageData?.url ?: "")
            subscribeToVm()
        }

        setupToolbar()
    }

    override fun onDestroy() {
        // Undoes the registrations made in onCreate before the activity goes away.
        firebaseAnalyticsObserver?.let { lifecycle.removeObserver(it) }
        pdfController.release()
        unloadKoinModules(koinModules)
        super.onDestroy()
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<OneToolbar>(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    /**
     * Shows the list, then builds one page model per PDF page through PdfUIController.
     */
    private fun setupPdfUI(pdfFile: File) {
        findViewById<EpoxyRecyclerView>(R.id.one_activity_pdf_detail_media_file_preview).visible()
        findViewById<EpoxyRecyclerView>(R.id.one_activity_pdf_detail_media_file_preview)
            .setControllerAndBuildModels(PdfUIController(pdfFile))
    }

    private fun subscribeToVm() {
        viewModelPdf.state().observe(
            this,
            Observer {
                when (it) {
                    is StatefulViewModel.State.Success -> {
                        // A Success state is expected to carry the downloaded File, which then
                        // takes the same path as a local file.
                        val orientationChangingTest = it.data!!
                        setupPdfUI(orientationChangingTest)
                    }
                    is StatefulViewModel.State.Error -> showError()
                    is StatefulViewModel.State.Empty -> showEmptyDataToast()
                    is StatefulViewModel.State.NetworkError -> showNetworkError()
                    is StatefulViewModel.State.NoConnectionError -> showNoConnection()
                }
            }
        )

        viewModelPdf.viewEvents().observe(
            this,
            Observer {
                // Only progress events are handled, and they toggle the progress bar between
                // visible and invisible; other events are ignored.
                when (it) {
                    is StatefulViewModel.ViewEvent.Progress -> findViewById<ContentLoadingProgressBar>(R.id.one_activity_pdf_detail_media_progress)
                        .visibleOrInvisible(it.showProgress)
                    else -> {
                    }
                }
            }
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // True is returned even when nothing was inflated, so the menu is still shown, just
        // without share and download.
        pdfFile?.let { menuInflater.inflate(R.menu.one_media_menu_pdf, menu) }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        R.id.one_media_pdf_menu_share -> {
            // These items are inflated only when pdfFile is non-null, so it is set whenever one of
            // them is chosen.
            pdfController.share(pdfFile, resources.getText(R.string.one_pdf_share_to))
            true
        }
        R.id.one_media_pdf_menu_download -> {
            pdfController.download(pdfFile, WRITE_REQUEST_CODE)
            true
        }
        else -> false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        when (requestCode) {
            // Only an OK result that carries a destination URI is handled; the controller writes
            // the file there, and its OneResult picks the success or error toast.
            WRITE_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK && resultData != null && resultData.data != null) {
                when (pdfController.handlePdfDownload(resultData.data!!, pdfFile)) {
                    is OneResult.Success -> Toast.makeText(
                        this,
                        getString(R.string.one_pdf_download_message_success),
                        Toast.LENGTH_LONG
                    ).show()
                    is OneResult.Error -> Toast.makeText(
                        this,
                        getString(R.string.one_pdf_download_message_error),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Inner class, so the controller has access to the activity's members.
     */
    inner class PdfUIController(private val file: File) : EpoxyController() {

        /**
         * Opens a renderer once, reads the page count, then closes it right away; a 3-page file
         * gives pages = 3.
         */
        private val pages = getPageRenderer(file).run { pageCount.also { close() } }

        override fun buildModels() {
            // With pages = 3 this builds models with ids pdfPage0 to pdfPage2 for pages 0 to 2;
            // the ids stay stable per index, so Epoxy can diff rebuilds.
            for (i in 0 until pages)
                OnePdfPageModel_()
                    .id("pdfPage$i")
                    .file(file)
                    .page(i)
                    .addTo(this)
        }
    }
}
