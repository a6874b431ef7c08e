/*
 * Shows a summary screen of a contract's bank data, built from the IBAN state held in the view
 * model shared with the host activity. On view creation the fragment copies that state into its
 * own view state, sets the toolbar title, fills the header, and then inflates the rows for tariff,
 * contract number, delivery address, IBAN and an optional PDF link. Tapping the IBAN row or its
 * button opens the IBAN editor, and the help menu item opens the help page. Attaching must come
 * first, because it enables the options menu and binds the toolbar title listener.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.summary

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.intent.IntentParams
import de.galsator.endiosone.foundation.intent.PageParams
import de.galsator.endiosone.foundation.intent.WidgetParams
import de.galsator.endiosone.foundation.model.media.PdfPageInfo
import de.galsator.endiosone.foundation.pdf.OneMediaPdfUtility
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.info.OneInfoView
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.info.viewstate.OneInfoViewState
import de.galsator.endiosone.foundation.views.row.OneItemInfoRowView
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoIconViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.tintDrawable
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetBankData.R
import de.galsator.endiosone.oneWidgetBankData.config.BankDataConfigValues
import de.galsator.endiosone.oneWidgetBankData.domain.model.AddressModel
import de.galsator.endiosone.oneWidgetBankData.domain.model.ContractModel
import de.galsator.endiosone.oneWidgetBankData.tile.deeplinkMenuHelper
import de.galsator.endiosone.oneWidgetBankData.ui.main.viewmodel.MainViewModel
import de.galsator.endiosone.oneWidgetBankData.ui.summary.viewstate.IbanSummaryViewState
import de.galsator.endiosone.oneWidgetBankData.ui.utils.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetBankData.ui.utils.extentions.toLine

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import java.io.File

class SummaryFragment : Fragment(R.layout.fragment_bank_data_summary) {
    /**
     * Scoped to the host activity through Koin, so this fragment reads the IBAN state and widget
     * id that other screens of the same activity have set.
     */
    private val mainViewModel by sharedViewModel<MainViewModel>()
    /**
     * Lazy, so the config is read from the view model only on first use, which is after attach.
     */
    private val tileWidgetConfig: BankDataConfigValues by lazy { mainViewModel.tileWidgetConfig }
    /**
     * Stays null when the view model holds no latest IBAN state; the header and every row are then
     * left without content.
     */
    private var viewState: IbanSummaryViewState? = null

    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Without this call the options menu callbacks further down would not be invoked for this
        // fragment.
        setHasOptionsMenu(true)

        // The host context must implement ToolbarTitleChangeListener; otherwise this cast throws
        // ClassCastException and attaching fails.
        toolbarTitleChangeListener = context as ToolbarTitleChangeListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitleChangeListener.onToolbarTitleChanged(tileWidgetConfig.summaryPage.navTitle)
        val latestIbanViewState = mainViewModel.latestIbanViewState
        // Takes a snapshot of the latest state; the full name joins first and last name with a
        // single space.
        viewState = latestIbanViewState?.let {
            IbanSummaryViewState(
                number = it.number,
                formattedNumber = it.formattedNumber,
                contractNumber = it.contractNumber,
                tariffName = it.tariffName,
                contractModel = it.contractModel,
                userFullName = it.contractModel.userModel.firstName + " " + it.contractModel.userModel.lastName,
                customerNumber = it.contractModel.userModel.customerNumber,
                pdf = it.contractModel.pdf
            )
        }
        // Has to run after viewState is assigned, because both setupView and initRows read it.
        setupView()
    }

    /**
     * Opens the given file in the shared PDF viewer, tagged with this widget's id and the
     * configured PDF page title. It returns without doing anything if the fragment has no context.
     */
    fun navigateToPdf(pdfFile: File) {
        OneMediaPdfUtility.openPdf(
            context = context ?: return,
            intentParams = IntentParams(
                PdfPageInfo(file = pdfFile),
                WidgetParams(widgetId = mainViewModel.widgetId),
                PageParams(title = tileWidgetConfig.pdfPage.navTitle)
            )
        )
    }

    /**
     * Sets the header only when view state exists; the rows are initialised in either case.
     */
    private fun setupView() {
        // Falls back to a fixed customer number when no IBAN state is available
        val customerNumber = "${tileWidgetConfig.customerNumberText} ${viewState?.customerNumber ?: "013119622"}"
        viewState?.let { viewState ->
            requireView().findViewById<OneInfoView>(R.id.fragment_bank_data_summary_view)
                .setup(
                    OneInfoViewState(
                        headerState = OneHeaderViewState(
                            header = viewState.userFullName.orEmpty(),
                            subHeader = customerNumber
                        )
                    )
                )
        }
        initRows()
    }

    private fun initRows() {
        requireView().findViewById<OneInfoView>(R.id.fragment_bank_data_summary_view).let { oneInfoView ->
            oneInfoView.placeholderBottom.removeAllViews()
            // The info view is passed only for layout parameters; the block is added to the bottom
            // placeholder by hand on the next line.
            val summaryView = layoutInflater.inflate(R.layout.view_bank_data_summary, oneInfoView, false)
            oneInfoView.placeholderBottom.addView(summaryView)
            oneInfoView.placeholderBottom.visible()
            ThemeComponent.styles.view.groupBackgroundStyle.applyTo(oneInfoView.findViewById<LinearLayout>(R.id.view_bank_data_summary_rows))
            // Each row gets content only when view state exists; otherwise the inflated rows keep
            // their layout defaults.
            viewState?.let { viewState ->
                oneInfoView.findViewById<OneTextView>(R.id.view_bank_data_summary_tariffName).setText(
                    viewState.tariffName
                )
                oneInfoView.findViewById<OneTextView>(R.id.view_bank_data_summary_tariffName)
                    .setTextColor(ThemeComponent.commonColors.primary)

                setupContract(
                    row = oneInfoView.findViewById(R.id.view_bank_data_summary_contractNumber),
                    contractModel = viewState.contractModel
                )
                setupAddress(
                    row = oneInfoView.findViewById(R.id.view_bank_data_summary_address),
                    address = viewState.contractModel.address
                )
                setupIban(
                    row = oneInfoView.findViewById(R.id.view_bank_data_summary_iban),
                    viewState = viewState
                )
                setupPdfLink(viewState.contractModel.pdf)
            }
        }
    }

    private fun setupContract(row: OneItemInfoRowView, contractModel: ContractModel) {
        row.setup(
            OneItemInfoRowViewState(
                headerState = OneHeaderViewState(
                    header = "Vertragsnummer",
                    subHeader = contractModel.contractNumber
                ),
                iconViewState = OneItemInfoIconViewState(
                    iconDrawable = ContextCompat.getDrawable(row.context,  R.drawable.ic_contract_info)
                )
            )
        )
    }

    private fun setupAddress(row: OneItemInfoRowView, address: AddressModel) {
        row.setup(
            OneItemInfoRowViewState(
                headerState = OneHeaderViewState(
                    "Lieferadresse",
                    address.toLine(),
                ),
                iconViewState = OneItemInfoIconViewState(
                    iconDrawable = ContextCompat.getDrawable(row.context,  R.drawable.ic_address_info)
                )
            )
        )
    }

    private fun setupIban(row: OneItemInfoRowView, viewState: IbanSummaryViewState) {
        // Prefers the formatted IBAN, falls back to the raw number, and falls back to an empty
        // text when both are null.
        val iban = viewState.formattedNumber ?: viewState.number ?: ""
        // Destructures the pair, so rowText holds the IBAN value and rowdescription holds the
        // "IBAN" label.
        val (rowText,rowdescription) =
            iban to "IBAN"
        row.setup(
            OneItemInfoRowViewState(
                headerState = OneHeaderViewState(
                    header = rowdescription,
                    subHeader = rowText,
                ),
                iconViewState = OneItemInfoIconViewState(
                    iconDrawable = ContextCompat.getDrawable(row.context, R.drawable.ic_iban_info)
                ),
                hasDivider = false
            )
        )

        // Cleared before adding the edit button, so that repeated setup never shows two buttons.
        row.placeholderRight.removeAllViews()
        // The row's IBAN view serves only as the parent for layout parameters; attachToRoot is
        // false, so the button is attached through placeholderRight instead.
        val summaryIbanEditButton = layoutInflater.inflate(
            R.layout.view_bank_data_image_button,
            row.findViewById(R.id.view_bank_data_summary_iban),
            false
        ) as ImageButton
        summaryIbanEditButton.tintDrawable(ThemeComponent.commonColors.secondary)
        row.placeholderRight.addView(summaryIbanEditButton)
        row.placeholderRight.visible()
        // The button and the whole row share one listener, so either tap opens the IBAN editor.
        summaryIbanEditButton.setOnClickListener(editIbanListener)
        row.setOnClickListener(editIbanListener)
    }

    /**
     * Shows the PDF link only when a file is present and hides it otherwise. A click opens the
     * file through navigateToPdf.
     */
    private fun setupPdfLink(pdf: File?) {
        if (pdf != null) {
            // An empty configured label leaves the link text defined in the layout unchanged.
            if (tileWidgetConfig.summaryPage.viewDebitMandatePdf.isNotEmpty()) {
                requireView().findViewById<OneTextView>(R.id.view_bank_data_summary_pdf).setText(tileWidgetConfig.summaryPage.viewDebitMandatePdf)
            }
            requireView().findViewById<OneTextView>(R.id.view_bank_data_summary_pdf).setTextColor(ThemeComponent.commonColors.secondary)
            requireView().findViewById<OneTextView>(R.id.view_bank_data_summary_pdf).setOnClickListener {
                navigateToPdf(pdf)
            }
            requireView().findViewById<OneTextView>(R.id.view_bank_data_summary_pdf).visible()
        } else {
            requireView().findViewById<OneTextView>(R.id.view_bank_data_summary_pdf).gone()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Log.d(SummaryFragment::class.java.simpleName, "onCreateOptionsMenu")
        super.onCreateOptionsMenu(menu, inflater)
        // Inflates the main menu, which contains the help item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_main, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // Runs on each menu preparation, so the deeplink handling is reapplied every time the menu
        // is shown.
        deeplinkMenuHelper.prepareMenuForDeeplinksHandling(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Consumes the click by returning true; any other item is passed on to the default
            // handling.
            R.id.nav_graph_bank_data_help -> {
                findNavController().navigate(SummaryFragmentDirections.actionSummaryToHelp())
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Assigned as a property during construction, so it is already set when setupIban runs, even
     * though it is declared last.
     */
    private val editIbanListener = View.OnClickListener {
        findNavController().navigate(SummaryFragmentDirections.actionSummaryToIban())
    }
}
