/*
 * Shows the calculated photovoltaic results for two project variants and lets the user pick one
 * before moving on to contact data entry. When the view is created, the fragment tints its views,
 * fills every number field with "0", wires up the click listeners and preselects the second
 * variant. It then subscribes to the view model, which fills projectOne and projectTwo from the
 * calculation result list. The isUseAdditionalButtery flag decides which project setNumbers
 * renders and which one navigation passes on. Separate LiveData streams for loading and errors
 * toggle a spinner, enable or disable the next button, and show error messages.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.fragment.showEmptyDataToast
import de.galsator.endiosone.foundation.fragment.showError
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.theme.OneTheme
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation.OneWidgetPhotovoltaicProject
import de.galsator.endiosone.oneWidgetPhotovoltaic.screens.viewmodels.PhotovoltaicState
import de.galsator.endiosone.oneWidgetPhotovoltaic.utils.setColorSpan
import de.galsator.endiosone.oneWidgetPhotovoltaic.utils.setTextSizeSpan
import kotlinx.android.synthetic.main.one_widget_photovoltaic_calculation_fragment.view.*
import org.koin.core.scope.Scope
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt

class OneWidgetPhotovoltaicCalculationFragment :
    OneWidgetPhotovoltaicBaseFragment() {

    /**
     * Resolved from Koin when the fragment is constructed; the theme service itself is only
     * fetched on the first access to one of the lazy colours below.
     */
    private val rootScope: Scope = getKoin().rootScope

    private val themeService: OneTheme by lazy { rootScope.get<OneTheme>() }

    /**
     * Falls back to black when the headline4 style defines no font.
     */
    val headline4Color: Int by lazy {
        themeService.styles.text.headline4.attributes.font?.textColor
            ?: Color.BLACK
    }

    val secondaryColor: Int by lazy {
        themeService.attributes.common.colors.secondary
    }

    val primaryColor: Int by lazy {
        themeService.attributes.common.colors.primary
    }

    val shadowColor: Int by lazy {
        themeService.attributes.common.colors.shadow
    }


    private val args by navArgs<OneWidgetPhotovoltaicCalculationFragmentArgs>()

    /**
     * Both stay null until the calculation observer runs; projectOne is taken from result index 1
     * and projectTwo from index 0.
     */
    private var projectOne: OneWidgetPhotovoltaicProject? = null
    private var projectTwo: OneWidgetPhotovoltaicProject? = null

    /**
     * True selects projectOne and false selects projectTwo; every read of selectedProject and
     * every re-render in the observer depends on this flag.
     */
    private var isUseAdditionalButtery = false

    override fun layoutId(): Int = R.layout.one_widget_photovoltaic_calculation_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().savingValueTextView.setTextColor(headline4Color)
        requireView().selfSufficiencyTextView.setTextColor(headline4Color)
        ImageViewCompat.setImageTintList(requireView().treeImageView, ColorStateList.valueOf(headline4Color))
        ImageViewCompat.setImageTintList(requireView().elephantImageView, ColorStateList.valueOf(headline4Color))

        // Placeholder values so the screen shows zeros until the results arrive.
        setNumbers("0")

        requireView().selfSufficiencyInfoIcon.setOnClickListener {
            onSelfSufficiencyInfoIconClicked()
        }

        requireView().savingsInfoIcon.setOnClickListener {
            onSavingsInfoIconClicked()
        }
        requireView().toContactDataButton.setOnClickListener {
            onNextClicked()
        }

        requireView().projectOneView.setOnClickListener { onProjectOneSelected() }

        requireView().projectTwoView.setOnClickListener { onProjectTwoSelected() }

        // Resets the selection to the second variant on every view creation, before subscribing,
        // so the observer renders projectTwo even if projectOne was chosen before the view was
        // recreated.
        onProjectTwoSelected()


        subscribeToViewModel()
    }

    private fun onNextClicked() {
        // Navigation happens only when both projects are loaded; otherwise the click does nothing.
        selectedProject?.let {
            val action = OneWidgetPhotovoltaicCalculationFragmentDirections
                .calculationToContactData(
                placeInfo = args.placeInfo,
                projectId = it.produkt.id,
                project = it
            )
            findNavController().navigate(action)
        }
    }

    private fun onSavingsInfoIconClicked() {
        val action = OneWidgetPhotovoltaicCalculationFragmentDirections
            .calculationToNote(
            getString(R.string.one_widget_photovoltaic_calculation_self_saving_title),
            getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_E_B_4)
        )
        findNavController().navigate(action)
    }

    private fun onSelfSufficiencyInfoIconClicked() {
        // The format arguments are two fixed values followed by the contract duration and the
        // saving of the selected project; both of those become empty strings when no project is
        // selected.
        val action = OneWidgetPhotovoltaicCalculationFragmentDirections
            .calculationToNote(
            getString(R.string.one_widget_photovoltaic_calculation_saving_title),
            getString(
                R.string.one_widget_photovoltaic_calculation_saving_text,
                "25",
                "25",
                contractDurationValue,
                selectedSavingValue
            )
        )
        findNavController().navigate(action)
    }

    /**
     * Only the occurrence of number inside the formatted text gets the headline colour.
     */
    private fun setAdvantageOne(number: String) {
        val s = SpannableString(
            getString(
                R.string.one_widget_photovoltaic_calculation_your_advantage_1,
                number
            )
        ).setColorSpan(headline4Color, number)
        requireView().advantageOne.text = s
    }

    private fun setAdvantageFour(number: String) {
        val s = SpannableString(
            getString(
                R.string.one_widget_photovoltaic_calculation_your_advantage_4,
                number
            )
        ).setColorSpan(headline4Color, number)
        requireView().advantageFour.text = s
    }

    /**
     * The number is both coloured and enlarged 1.5 times relative to the surrounding text.
     */
    private fun setYouSavedValue(number: String) {
        val s = SpannableString(
            getString(
                R.string.one_widget_photovoltaic_calculation_your_saved_co2,
                number
            )
        )
            .setColorSpan(headline4Color, number)
            .setTextSizeSpan(1.5f, number)
        requireView().youSavedValue.text = s
    }

    /**
     * Hides the saving section after setNumbers has run, so it stays hidden for this variant even
     * when that project reports a positive saving.
     */
    private fun onProjectOneSelected() {
        isUseAdditionalButtery = true
        requireView().projectOneView.setBackgroundColor(secondaryColor)
        requireView().projectTwoView.alpha = 0.2f
        requireView().projectOneView.alpha = 1f
        requireView().projectTwoView.setBackgroundColor(shadowColor)
        projectOne?.let { setNumbers(it) }
        requireView().savingLayout.gone()
        requireView().topDivider.gone()
    }

    /**
     * Leaves savingLayout to setNumbers; if projectTwo is still null, the section keeps whatever
     * visibility it had before.
     */
    private fun onProjectTwoSelected() {
        isUseAdditionalButtery = false
        requireView().projectOneView.setBackgroundColor(shadowColor)
        requireView().projectTwoView.setBackgroundColor(secondaryColor)
        requireView().projectTwoView.alpha = 1f
        requireView().projectOneView.alpha = 0.2f
        projectTwo?.let { setNumbers(it) }
    }

    /**
     * Builds the BigDecimal from the exact binary value of the double and rounds half-even; for
     * example, 12.3456 becomes 12.35 and the exactly representable 0.125 becomes 0.12.
     */
    private fun round(value: Double, places: Int = 2): Double {
        var bd = BigDecimal(value)
        bd = bd.setScale(places, RoundingMode.HALF_EVEN)
        return bd.toDouble()
    }

    private fun setNumbers(project: OneWidgetPhotovoltaicProject) {
        // Each figure is rounded to two places first and then to an integer; for example,
        // vermiedene_emissionen 1.234 gives 98.72 trees, shown as 99, and 12.6 gives 2.52
        // elephants, shown as 3.
        requireView().numbersOfTrees.text =
            round(project.vermiedene_emissionen * 80).roundToInt().toString()
        requireView().numbersOfElephants.text =
            round(project.vermiedene_emissionen / 5).roundToInt().toString()
        // Reads the elephant count that was just written above, so this step must come after
        // numbersOfElephants is set.
        requireView().elephantsDescriptionText.text = getString(
            R.string.one_widget_photovoltaic_calculation_your_elephant_text,
            requireView().numbersOfElephants.text
        )
        // The saving section is shown only for a strictly positive value; zero or negative values
        // hide it.
        if (project.ersparnis_anlagenlebensdauer_negativ > 0) {
            requireView().savingValueTextView.text =
                round(project.ersparnis_anlagenlebensdauer_negativ).toString()
            requireView().savingLayout.visible()
            requireView().topDivider.visible()
        } else {
            requireView().savingLayout.gone()
            requireView().topDivider.gone()
        }
        requireView().selfSufficiencyTextView.text =
            round(project.stromautarkie).roundToInt().toString()

        setYouSavedValue(round(project.vermiedene_emissionen).roundToInt().toString())
        // Double.toString drops trailing zeros, so a monthly cost of 89.50 is shown as "89.5".
        setAdvantageOne(round(project.kosten_anlage_pro_monat).toString())
        // Rounded to one decimal place, unlike the other values.
        setAdvantageFour(
            round(
                project.errechnete_gesamtleistung_anlage,
                places = 1
            ).toString()
        )
    }

    /**
     * Overload for placeholder text; unlike the project version, it does not change the visibility
     * of the saving section.
     */
    private fun setNumbers(defaultValue: String) {
        requireView().numbersOfTrees.text = defaultValue
        requireView().numbersOfElephants.text = defaultValue
        requireView().elephantsDescriptionText.text =
            getString(R.string.one_widget_photovoltaic_calculation_your_elephant_text, defaultValue)
        requireView().selfSufficiencyTextView.text = defaultValue
        requireView().savingValueTextView.text = defaultValue

        setYouSavedValue(defaultValue)
        setAdvantageFour(defaultValue)
        setAdvantageOne(defaultValue)

    }

    private fun subscribeToViewModel() {
        // A new calculation starts only while no project is selectable; after the view is
        // recreated with loaded data, LiveData delivers its last value to the new observer
        // instead.
        if(selectedProject == null)
            viewModel.calculate(args.calculationModel)
        viewModel.calculationLiveData.observe(viewLifecycleOwner, Observer<List<OneWidgetPhotovoltaicProject>> {
            // The second result is the project with the additional battery
            projectOne = it.getOrNull(1)
            projectTwo = it.getOrNull(0)
            if (projectOne != null && projectTwo != null) {
                requireView().infoLayout.visible()
                requireView().stateProgressBar.visible()
                requireView().infoDivider.visible()
            } else {
                requireView().infoLayout.gone()
                requireView().stateProgressBar.gone()
                requireView().infoDivider.gone()
            }
            // Re-applies the current selection so that the styling and the numbers match the
            // freshly delivered projects.
            if (isUseAdditionalButtery) {
                onProjectOneSelected()
            } else {
                onProjectTwoSelected()
            }
        })
        viewModel.loadingCalculationLiveData
            .observe(viewLifecycleOwner, Observer<Boolean> {
                if (it) {
                    requireView().spinner.visible()
                } else {
                    requireView().spinner.gone()
                }
                // Keeps the user from navigating while a calculation is still running.
                requireView().toContactDataButton.isEnabled = !it
            })
        viewModel.errorLiveData
            .observe(viewLifecycleOwner, Observer<PhotovoltaicState<*>> {
                handleError(it)
            })
    }

    private fun handleError(state: PhotovoltaicState<*>) {
        // The when is used as a statement, so any other state is silently ignored.
        when (state) {
            is PhotovoltaicState.Error -> {
                showError()
            }
            is PhotovoltaicState.Empty -> {
                showEmptyDataToast()
            }
            is PhotovoltaicState.NetworkError -> {
                showNetworkError()
            }
            is PhotovoltaicState.NoConnectionError -> {
                showNoConnection()
            }
        }
    }

    /**
     * Rounded to two places and then to an integer; empty when no project is selected.
     */
    private val contractDurationValue: String
        get() {
            return selectedProject?.let { round(it.vertragslaufzeit).roundToInt().toString() } ?: ""
        }

    private val selectedSavingValue: String
        get() {
            return selectedProject?.let { round(it.ersparnis_anlagenlebensdauer_negativ).toString() } ?: ""
        }

    /**
     * Returns null unless both projects are loaded, even if the chosen one exists on its own.
     */
    private val selectedProject: OneWidgetPhotovoltaicProject?
        get() {
            if (projectOne == null || projectTwo == null)
                return null
            return if (isUseAdditionalButtery) {
                projectOne
            } else {
                projectTwo
            }
        }

}

const val DEFAULT_VALUE = "0"
