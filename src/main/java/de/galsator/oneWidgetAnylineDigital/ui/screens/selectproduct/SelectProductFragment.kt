/*
 * Shows the product picker screen. It fills a radio group with one button per non-empty product
 * from the shared widget config, checks the first one, and reports the title of each checked
 * product to the activity-scoped view model. Back presses open a cancel dialog to ask for
 * confirmation, and the next button moves on to the first tutorial. Each button's view id equals
 * its product list index, which is how onProductChecked tells the chosen button from the others.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.selectproduct

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.oneWidgetAnylineDigital.R
import de.galsator.oneWidgetAnylineDigital.domain.models.ProductModel
import de.galsator.oneWidgetAnylineDigital.domain.models.isNotEmpty
import de.galsator.oneWidgetAnylineDigital.ui.config.page.product.SelectProduct
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.MainAnylineDigitalViewModel
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetAnylineDigital.ui.screens.manual.cancel.CancelDialog
import de.galsator.oneWidgetAnylineDigital.ui.screens.tutorial.TutorialType
import de.galsator.oneWidgetAnylineDigital.ui.views.OnProductCheckListener
import de.galsator.oneWidgetAnylineDigital.ui.views.ProductRadioButton
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class SelectProductFragment : Fragment(R.layout.fragment_anyline_digital_select_product), OnProductCheckListener {

    // Injected Instances
    private val mainViewModel: MainAnylineDigitalViewModel by lazy { getSharedViewModel<MainAnylineDigitalViewModel>(from = { activity as ViewModelStoreOwner }) }
    private val colors: Colors.Common by lazy { getKoin().rootScope.get<Colors.Common>() }

    // Callbacks
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

    /**
     * If the context is not a ToolbarTitleChangeListener the field stays unset, and reading it in
     * onViewCreated then throws UninitializedPropertyAccessException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is enabled from the start and tied to this fragment's lifecycle. While the
        // fragment is active, the back key opens the cancel dialog instead of popping the screen,
        // and the dispatcher drops the callback when the fragment is destroyed.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showCancelDialog()
            }
        }
        activity?.onBackPressedDispatcher?.addCallback(this, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onToolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.widgetConfigValues.toolbarTitle.products)

        val configValues = mainViewModel.widgetConfigValues.selectProduct
        requireView().findViewById<OneTextView>(R.id.fragment_anyline_digital_meter_reading_select_product_title)
            .run {
                text = configValues.productTitle
                setTextColor(colors.primary)
            }

        initProducts(configValues)
        initListeners()
    }

    private fun initProducts(configValues: SelectProduct) {
        val productList = configValues.buildProducts()
        // Empty products are skipped but keep their index as view id, so ids can have gaps. For
        // example, with three products where the second is empty, the group holds buttons with ids
        // 0 and 2.
        productList.forEachIndexed { index: Int, productModel: ProductModel ->
            val isLast = (index == productList.lastIndex)
            if (productModel.isNotEmpty()) {
                requireView().findViewById<RadioGroup>(R.id.fragment_anyline_digital_meter_reading_select_product_items)
                    .addView(radioButton(index, productModel, isLast))
            }
        }
        ThemeComponent.styles.view.groupBackgroundStyle.applyTo(
            requireView().findViewById<RadioGroup>(
                R.id.fragment_anyline_digital_meter_reading_select_product_items
            )
        )

        // With no non-empty product the group stays empty and nothing is checked.
        if (requireView().findViewById<RadioGroup>(R.id.fragment_anyline_digital_meter_reading_select_product_items).childCount > 0) {
            // select the first item
            (requireView().findViewById<RadioGroup>(R.id.fragment_anyline_digital_meter_reading_select_product_items)
                .getChildAt(0) as ProductRadioButton).setChecked(true)
        }
    }

    private fun initListeners() {
        requireView().findViewById<OneButton>(R.id.fragment_anyline_digital_meter_reading_select_product_next)
            .setOnClickListener {
                // Always opens the tutorial at TutorialType.FIRST, whichever product is checked;
                // the selection has already been stored in the view model by onProductChecked.
                val navDirections =
                    SelectProductFragmentDirections.selectProductToTutorial(
                        TutorialType.FIRST
                    )
                findNavController().navigate(navDirections)
            }
    }

    private fun radioButton(
        index: Int,
        productModel: ProductModel,
        isLast: Boolean
    ): ProductRadioButton {
        val product = layoutInflater.inflate(
            R.layout.view_anyline_digital_product_item,
            requireView().findViewById<RadioGroup>(R.id.fragment_anyline_digital_meter_reading_select_product_items),
            false
        ) as ProductRadioButton
        product.setup(productModel, isLast, this)
        // Uses the list index as view id so onProductChecked can match the index it receives
        // against each child.
        product.id = index
        return product
    }

    /**
     * On product checked - Callback
     */
    override fun onProductChecked(index: Int) {
        // uncheck all others
        val viewGroup =
            requireView().findViewById<RadioGroup>(R.id.fragment_anyline_digital_meter_reading_select_product_items)

        // A single pass over the group: every ProductRadioButton whose id differs is unchecked,
        // and the one whose id matches has its title sent to the view model. For example, index 2
        // with children 0 and 2 unchecks 0 and selects the title of 2.
        viewGroup.children.forEach { view: View ->

            // uncheck all other checked views
            if (view is ProductRadioButton) {
                if (view.id != index) {
                    view.setChecked(false)
                }
            }

            // mark title as selected
            if (view.id == index) {
                mainViewModel.onProductSelected((view as ProductRadioButton).getTitle())
            }
        }
    }

    /**
     * show dialog to cancel the setup
     */
    private fun showCancelDialog() {
        val cancelDialog = CancelDialog()
        cancelDialog.setupListener(object : CancelDialog.CancelDialogListener {
            // Confirming pops this fragment off the navigation back stack; declining only closes
            // the dialog.
            override fun onCancelPositiveClick() {
                findNavController().popBackStack()
            }

            override fun onCancelNegativeClick() {
                cancelDialog.dismiss()
            }
        })
        cancelDialog.show(childFragmentManager, cancelDialog.tag)
    }
}
