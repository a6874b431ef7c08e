/*
 * Shows one contract's PDF as a preview page in the contracts overview, and a tap on the preview
 * opens the full document. The page reads its position from its arguments and uses it to get a
 * contract from the activity-shared MainViewModel, which is then passed to the page's own
 * OverviewViewModel. onViewCreated first waits, if needed, until that contract exists. It then
 * observes the overview model's state and starts loadPdf. A Success state renders the file, and
 * every other state shows the empty-state text.
 */
package de.galsator.endiosone.oneWidgetContracts.ui.overview.fragments

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import de.galsator.endiosone.foundation.intent.IntentParams
import de.galsator.endiosone.foundation.intent.PageParams
import de.galsator.endiosone.foundation.intent.WidgetParams
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.model.media.PdfPageInfo
import de.galsator.endiosone.foundation.pdf.OneMediaPdfUtility
import de.galsator.endiosone.foundation.pdf.renderPdf
import de.galsator.endiosone.foundation.pdf.view.OneViewPdfImageView
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetContracts.R
import de.galsator.endiosone.oneWidgetContracts.config.ContractsConfigValues
import de.galsator.endiosone.oneWidgetContracts.ui.overview.viewModel.OverviewViewModel
import de.galsator.endiosone.oneWidgetContracts.ui.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class OverviewPageFragment :
    Fragment(R.layout.item_contracts_overview) {

    /**
     * Falls back to -1 when the fragment has no arguments, and that value is still passed to
     * contractByPosition.
     */
    private val position by lazy { arguments?.getInt(EXTRA_POSITION) ?: -1 }
    /**
     * The contract is looked up lazily on first access in onViewCreated, once the shared
     * MainViewModel holds it, and is passed to OverviewViewModel's constructor.
     */
    private val viewModelOverView: OverviewViewModel by viewModel {
        parametersOf(viewModel.contractByPosition(position))
    }

    private val viewModel: MainViewModel by sharedViewModel()

    /**
     * Only read inside the click listener, so the shared config is first fetched when the preview
     * is tapped.
     */
    internal val tileWidgetConfig: ContractsConfigValues by lazy {
        viewModel.tileWidgetConfig
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A page restored with its activity is created before the shared MainViewModel holds the
        // contracts again; the view is then set up once this page's contract is there.
        if (viewModel.contractByPosition(position) == null) {
            // Every later state change of the shared model re-checks whether this page's contract
            // has arrived.
            viewModel.state().observe(viewLifecycleOwner, Observer {
                if (viewModel.contractByPosition(position) != null) {
                    // The observers are removed before setup runs again. Otherwise each further
                    // state emission would repeat the setup, registering extra observers and
                    // calling loadPdf again.
                    viewModel.state().removeObservers(viewLifecycleOwner)
                    // The contract now exists, so the check above passes and the normal setup path
                    // runs.
                    onViewCreated(view, savedInstanceState)
                }
            })
            return
        }

        // The progress bar is hidden on every state, whether Success or not, so it stays visible
        // only until the first state is delivered.
        viewModelOverView.state().observe(viewLifecycleOwner, Observer { state ->
            val pdfLoadingIndicator =
                requireView().findViewById<ProgressBar>(R.id.item_contracts_overview_progress_bar)
            pdfLoadingIndicator.gone()
            when (state) {
                is StatefulViewModel.State.Success -> {
                    val file = state.data
                    file.let {
                        requireView()
                            .findViewById<OneViewPdfImageView>(R.id.item_contracts_overview_pdf_preview)
                            .apply {
                                // Only page index 0 is drawn, as a preview of the document.
                                renderPdf(
                                    file,
                                    0
                                )
                                // Opens the whole file, tagging the request with the widget id and
                                // title from the tile config.
                                setOnClickListener {
                                    OneMediaPdfUtility.openPdf(
                                        it.context,
                                        IntentParams(
                                            data = PdfPageInfo(
                                                file = file
                                            ),
                                            widgetParams = WidgetParams(
                                                widgetId = tileWidgetConfig.tileData.widgetId
                                            ),
                                            pageParams = PageParams(
                                                title = tileWidgetConfig.tileData.title
                                            ),
                                        )
                                    )
                                }
                            }
                    }
                }

                else -> {
                    // Any non-Success state gives the preview the shadow color and reveals the
                    // empty-state message in its place.
                    requireView()
                        .findViewById<OneViewPdfImageView>(R.id.item_contracts_overview_pdf_preview)
                        .setBackgroundColor(ThemeComponent.commonColors.shadow)
                    requireView()
                        .findViewById<OneTextView>(R.id.item_contracts_overview_empty_text).apply {
                            visible()
                            setText(R.string.widget_empty_state)
                        }

                }
            }
        })


        // Called after the observer is registered, so the loaded result reaches the state handling
        // above.
        viewModelOverView.loadPdf()
    }

    companion object {
        /**
         * Argument key the page reads its position from; whoever creates the page must store the
         * position under this key.
         */
        const val EXTRA_POSITION = "EXTRA_POSITION"
    }

}
