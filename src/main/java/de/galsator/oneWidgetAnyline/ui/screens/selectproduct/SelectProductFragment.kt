/*
 * Shows the product choice screen. It sets the toolbar and title text from the shared view model's
 * widget config, fills a RadioGroup with one ProductRadioButton per non-empty product, and routes
 * the Next button by the configured scan option. Each button gets this fragment as its
 * OnProductCheckListener, so a check comes back through onProductChecked, which unchecks the
 * others and passes the chosen title to the view model. onAttach must store the toolbar listener
 * before onViewCreated runs.
 */
package de.galsator.oneWidgetAnyline.ui.screens.selectproduct

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.oneWidgetAnyline.R
import de.galsator.oneWidgetAnyline.domain.models.ProductModel
import de.galsator.oneWidgetAnyline.domain.models.isNotEmpty
import de.galsator.oneWidgetAnyline.ui.config.page.product.SelectProduct
import de.galsator.oneWidgetAnyline.ui.screens.main.MainAnylineViewModel
import de.galsator.oneWidgetAnyline.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetAnyline.ui.views.OnProductCheckListener
import de.galsator.oneWidgetAnyline.ui.views.ProductRadioButton
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SelectProductFragment : Fragment (R.layout.fragment_anyline_select_product), OnProductCheckListener {

    /**
     * Obtained through Koin's sharedViewModel, so it is scoped to the hosting activity and shared
     * with other fragments of that activity rather than owned by this fragment.
     */
    private val mainViewModel: MainAnylineViewModel by sharedViewModel()
    private val colors: Colors.Common by inject()

    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host that implements ToolbarTitleChangeListener sets the lateinit field; with any
        // other host, reading it in onViewCreated throws UninitializedPropertyAccessException.
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onToolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.widgetConfigValues.toolbarTitle.products)

        val selectProduct = mainViewModel.widgetConfigValues.selectProduct

        with(requireView()) {

            findViewById<OneTextView>(R.id.fragment_anyline_meter_reading_select_product_title).let {
                it.text = selectProduct.productTitle
                it.setTextColor(colors.primary)
            }

            initProducts(selectProduct)
            initListeners()
        }
    }

    private fun initProducts(configValues: SelectProduct) {
        val products = configValues.buildProducts()
        // The loop index becomes the button id even when an empty product is skipped, so ids
        // follow positions in the built list: products [A, empty, C] yield ids 0 and 2. isLast is
        // likewise checked against the last index of that full list.
        products.forEachIndexed { i, product ->
            if (product.isNotEmpty()) {
                requireView().findViewById<RadioGroup>(R.id.fragment_anyline_meter_reading_select_product_items).addView(radioButton(i, product, i == products.lastIndex))
            }
        }

        ThemeComponent.styles.view.groupBackgroundStyle.applyTo(requireView().findViewById<RadioGroup>(R.id.fragment_anyline_meter_reading_select_product_items))

        // Preselects the first added button so a product is marked from the start; with no
        // non-empty products, nothing is checked.
        if (requireView().findViewById<RadioGroup>(R.id.fragment_anyline_meter_reading_select_product_items).childCount > 0) {
            (requireView().findViewById<RadioGroup>(R.id.fragment_anyline_meter_reading_select_product_items).getChildAt(0) as ProductRadioButton).setChecked(true)
        }
    }

    private fun initListeners() {
        requireView().findViewById<OneButton>(R.id.fragment_anyline_meter_reading_select_product_next).setOnClickListener {
            // The configured scan option picks the route: scanSelection goes to the scan options
            // screen without setting a method, scanMeterID and scanBarcode record that method in
            // the view model before the tutorial, and any other value goes straight to the
            // tutorial.
            when (mainViewModel.widgetConfigValues.scanOptions.scanOptions) {
                "scanSelection" -> {
                    findNavController().navigate(SelectProductFragmentDirections.selectProductToScanOptions())
                }
                "scanMeterID" -> {
                    mainViewModel.onScanningMethodChanged("scanMeterID")
                    findNavController().navigate(SelectProductFragmentDirections.selectProductToTutorial())

                }
                "scanBarcode" -> {
                    mainViewModel.onScanningMethodChanged("scanBarcode")
                    findNavController().navigate(SelectProductFragmentDirections.selectProductToTutorial())
                }
                else -> {
                    findNavController().navigate(SelectProductFragmentDirections.selectProductToTutorial())
                }
            }
        }
    }

    private fun radioButton(index: Int, productModel: ProductModel, isLast: Boolean): ProductRadioButton {
        // Inflated against the RadioGroup so its layout params suit that parent, but not attached
        // here; initProducts adds it.
        return (layoutInflater.inflate(
            R.layout.view_anyline_product_item,
            requireView().findViewById<RadioGroup>(R.id.fragment_anyline_meter_reading_select_product_items),
            false
        ) as ProductRadioButton).apply {
            setup(productModel, isLast, this@SelectProductFragment)
            this.id = index
        }
    }

    /**
     * Keeps a single selection by hand: every ProductRadioButton whose id differs from productId
     * is unchecked, and the child whose id matches has its title passed to onProductSelected. That
     * cast assumes the matching child is a ProductRadioButton.
     */
    override fun onProductChecked(productId: Int) {
        for (radioButton in requireView().findViewById<RadioGroup>(R.id.fragment_anyline_meter_reading_select_product_items).children) {

            if (radioButton is ProductRadioButton) {
                if (radioButton.id != productId) {
                    radioButton.setChecked(false)
                }
            }

            if (radioButton.id == productId) {
                mainViewModel.onProductSelected((radioButton as ProductRadioButton).getTitle())
            }
        }
    }


}
