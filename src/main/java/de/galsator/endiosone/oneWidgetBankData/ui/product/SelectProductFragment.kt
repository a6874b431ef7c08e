/*
 * Shows products as rows, each with its own radio button, and records the chosen index in the
 * shared main view model. The products come from the main view model, are mapped to view states
 * and passed to a fragment-scoped selection view model. Checking a button calls onProductChecked,
 * which unchecks the other buttons and forwards the index; the selection view model's Success
 * state is then copied back into mainViewModel.selectedProductIndex. The radioButtons map, keyed
 * by index, links rows, buttons and the restored choice; it is rebuilt when the view is created
 * and cleared when the view is destroyed.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.product

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.row.OneItemInfoRowView
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetBankData.R
import de.galsator.endiosone.oneWidgetBankData.config.BankDataConfigValues
import de.galsator.endiosone.oneWidgetBankData.ui.main.viewmodel.MainViewModel
import de.galsator.endiosone.oneWidgetBankData.ui.product.viewmodel.SelectProductViewModel
import de.galsator.endiosone.oneWidgetBankData.ui.product.viewstate.ProductViewState
import de.galsator.endiosone.oneWidgetBankData.ui.utils.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetBankData.ui.utils.mapping.toViewState
import de.galsator.endiosone.oneWidgetBankData.ui.utils.mapping.toViewStates
import kotlinx.android.synthetic.main.fragment_bank_data_select_product.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SelectProductFragment : Fragment(R.layout.fragment_bank_data_select_product),
    OnProductCheckListener {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the attaching context does not implement
        // ToolbarTitleChangeListener.
        toolbarTitleChangeListener = context as ToolbarTitleChangeListener
    }

    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener

    private val mainViewModel by sharedViewModel<MainViewModel>()
    private val tileWidgetConfig: BankDataConfigValues by lazy { mainViewModel.tileWidgetConfig }
    /**
     * Products are mapped with the select-product page config and handed to the view model as its
     * constructor parameter.
     */
    private val selectProductViewModel: SelectProductViewModel by viewModel(parameters = {
        parametersOf(
            mainViewModel.products.toViewStates(tileWidgetConfig.selectProductPage)
        )
    })
    private lateinit var radioGroup: RadioGroup
    /**
     * The key is also each button's view id, so a checked button's id leads back to its map entry.
     */
    private val radioButtons = mutableMapOf<Int, RadioButton>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitleChangeListener.onToolbarTitleChanged(tileWidgetConfig.selectProductPage.navTitle)
        setHasOptionsMenu(true)
        initView()

        subscribeToVm()

        // Runs after the rows exist; checking the stored index fires the change listener, which
        // sends the index to the view model again. An index with no button, for example when there
        // are no products, leaves everything unchecked.
        val selectedProductIndex = mainViewModel.selectedProductIndex
        radioButtons[selectedProductIndex]?.isChecked = true
    }

    override fun onDestroyView() {
        // The buttons belong to the view hierarchy being destroyed; the next onViewCreated refills
        // the map.
        radioButtons.clear()
        super.onDestroyView()
    }

    private fun subscribeToVm() {
        // Any state other than a Success carrying an Int resets the stored index to 0.
        selectProductViewModel.state().observe(viewLifecycleOwner, { state ->
            mainViewModel.selectedProductIndex = (state as? StatefulViewModel.State.Success<Int>)?.data ?: 0
        })
    }

    private fun initView() {
        // The content view supplies layout params, but attachToRoot is false; initProducts
        // attaches the group under placeholderBottom.
        val radioLayout = layoutInflater.inflate(
            R.layout.view_bank_data_select_product,
            fragment_bank_data_select_product_view,
            false
        )
        radioGroup = radioLayout as RadioGroup
        fillProductSelectionView(selectProductViewModel.productViewStates)
    }

    private fun fillProductSelectionView(products: List<ProductViewState>) {
        // The customer number comes from the first product's user. With no products or a null
        // anywhere in that chain, a fixed fallback number is shown.
        val infoText =
            tileWidgetConfig.customerNumberText + " ${products.firstOrNull()?.contractModel?.userModel?.customerNumber ?: "123456789"}"

        fragment_bank_data_select_product_view.setup(
            tileWidgetConfig.selectProductPage.toViewState(
                infoText
            )
        )

        fragment_bank_data_select_product_view.button.setOnClickListener {
            // Does nothing until an IBAN view state exists. A null bankData leads to IBAN entry;
            // existing bank data goes straight to the summary.
            mainViewModel.latestIbanViewState?.apply {
                if (contractModel.bankData == null) {
                    findNavController().navigate(
                        SelectProductFragmentDirections.actionSelectProductToIban()
                    )
                } else {
                    findNavController().navigate(
                        SelectProductFragmentDirections.actionSelectProductToSummary()
                    )
                }
            }
        }
        initProducts(products)
    }

    private fun initProducts(products: List<ProductViewState>) {
        // Clearing first avoids adding the group a second time, since addView throws when the
        // child already has a parent.
        fragment_bank_data_select_product_view.placeholderBottom.apply {
            removeAllViews()
            addView(radioGroup)
        }
        radioButtons.clear()
        // Every row except the last gets a divider: for three products, rows 0 and 1 have one and
        // row 2 does not.
        products.forEachIndexed { index, productViewState ->
            radioGroup.addView(
                itemInfoRowView(index, productViewState, index != products.lastIndex)
            )
        }

        fragment_bank_data_select_product_view.placeholderBottom.visible()

        // Apply the theme's group background to the radio group.
        ThemeComponent.styles.view.groupBackgroundStyle.applyTo(radioGroup)
    }

    private fun itemInfoRowView(
        index: Int,
        productViewState: ProductViewState,
        hasDivider: Boolean
    ): OneItemInfoRowView {
        val productView = layoutInflater.inflate(
            R.layout.view_bank_data_product_radio_button_layout,
            fragment_bank_data_select_product_view,
            false
        ) as OneItemInfoRowView

        // Tag the row with its product index
        productView.tag = index

        // Set product properties
        productView.setup(productViewState.toViewState(hasDivider))

        // Product Radio Button
        addRadioButton(
            productView,
            index
        )

        // Click listener to select product.
        productView.setOnClickListener {
            // Tapping anywhere on the row checks its button, which triggers the listener set in
            // addRadioButton.
            radioButtons[index]?.isChecked = true
        }

        return productView
    }

    private fun addRadioButton(
        oneItemInfoRowView: OneItemInfoRowView,
        index: Int
    ) {
        val radioLayout = layoutInflater.inflate(
            R.layout.view_bank_data_radio_button,
            fragment_bank_data_select_product_view,
            false
        )
        val rb = (radioLayout as RadioButton)

        rb.id = index
        radioButtons[index] = rb

        // Only checks are forwarded. The unchecks made in onProductChecked arrive with false and
        // are ignored, so the calls do not recurse.
        rb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                onProductChecked(buttonView.id)
            }
        }

        oneItemInfoRowView.placeholderRight.apply {
            removeAllViews()
            addView(rb)
        }
        oneItemInfoRowView.placeholderRight.visible()
    }

    override fun onProductChecked(index: Int) {
        // The buttons sit inside row views, not directly in the RadioGroup, so the group's own
        // exclusivity does not apply and the other buttons are unchecked by hand.
        radioButtons.filter { it.key != index }.forEach {
            it.value.isChecked = false
        }

        // The resulting state reaches mainViewModel.selectedProductIndex through subscribeToVm.
        selectProductViewModel.onProductSelected(index)
    }
}
