/*
 * Collects the household answers for a photovoltaic calculation: a seek bar picks the number of
 * persons and prefills annual consumption, text fields take price and consumption, and radio
 * buttons pick a profile. Place info, roof direction and angle come from the navigation arguments
 * in onCreate. Price and consumption are set only by validateFields, which must pass before
 * openCalculationScreen packs everything into a calculation model and navigates on.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneRadioButton
import de.galsator.endiosone.foundation.views.OneSeekBar
import de.galsator.endiosone.foundation.views.OneTextInputEditText
import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicPlaceInfo
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation.OneWidgetPhotovoltaicCalculation

class OneWidgetPhotovoltaicQuestionsFragment : OneWidgetPhotovoltaicBaseFragment() {

    companion object {
        /**
         * Price bounds are exclusive, so isValidPrice accepts 8.5 or 39.9 but rejects 8 and 40.
         * Both numbers are also passed into the error text.
         */
        private const val minElectricityPrice = 8
        private const val maxElectricityPrice = 40
        /**
         * Consumption must be at least 501 and below 10,000,000, because the check is min + 1 <=
         * value < max.
         */
        private const val minAnnualConsumption = 500
        private const val maxAnnualConsumption = 10_000_000
        private const val selectedAlpha = 1.0f
        private const val unselectedAlpha = 0.2f

        /**
         * Preset annual consumptions indexed by seek bar progress, so progress 0 gives 2000 and 5
         * gives 5800. The six entries line up with the six person images, and a progress outside
         * 0..5 would throw.
         */
        private val annualConsumptions: List<Int> =
            listOf(2000, 3100, 3900, 4500, 5300, 5800)
    }


    lateinit var placeInfo: OneWidgetPhotovoltaicPlaceInfo
    var angle: Int = 0
    var direction: Int = 0
    var consumption: String = ""
    var price: String = ""

    /**
     * Index of the currently highlighted person, starting at 2, which matches 3900 in
     * annualConsumptions.
     */
    private var selectedPersonPosition: Int = 2
    private val args: OneWidgetPhotovoltaicQuestionsFragmentArgs by navArgs()

    override fun layoutId(): Int {
        return R.layout.one_widget_photovoltaic_questions_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are copied here so that placeInfo, which is lateinit, is set before any
        // click can reach openCalculationScreen.
        placeInfo = args.placeInfo
        direction = args.direction
        angle = args.angle
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
    }

    private fun initListeners() {
        requireView().findViewById<OneSeekBar>(R.id.personsNumberSeekbar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, index: Int, p2: Boolean) {
                    // Dims the old position before highlighting the new one; if both are the same
                    // index, the view ends fully opaque because the highlight runs last.
                    updateSelectedPerson(selectedPersonPosition, unselectedAlpha)
                    updateSelectedPerson(index, selectedAlpha)
                    // The preset goes into both hint and text, so typed input is replaced on every
                    // move, and the hint stays as the fallback that getConsumptionValue reads when
                    // the field is cleared.
                    requireView().findViewById<OneTextInputEditText>(R.id.annualConsumptionEditText).hint =
                        annualConsumptions[index].toString()
                    requireView().findViewById<OneTextInputEditText>(R.id.annualConsumptionEditText)
                        .setText(annualConsumptions[index].toString())
                    selectedPersonPosition = index
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
        // Set after the listener is attached, so a change to the default position runs through the
        // same highlight and prefill logic.
        requireView().findViewById<OneSeekBar>(R.id.personsNumberSeekbar)
            .progress = selectedPersonPosition

        requireView().findViewById<AppCompatImageView>(R.id.savingsInfoIcon)
            .setOnClickListener {
                openQuestionsNote()
            }

        requireView().findViewById<OneButton>(R.id.calculateRoofButton)
            .setOnClickListener {
                // Navigation waits for validation because validation is what stores price and
                // consumption.
                if (validateFields()) {
                    openCalculationScreen()
                }
            }
    }

    private fun openQuestionsNote() {
        val title = getString(R.string.one_widget_photovoltaic_power_consumption_title)
        val description =
            getString(R.string.one_widget_photovoltaic_power_consumption_description)
        findNavController().navigate(
            OneWidgetPhotovoltaicQuestionsFragmentDirections.questionsToNote(
                title,
                description
            )
        )
    }

    private fun openCalculationScreen() {
        // doubleOccupancy is always false from this screen, and consumption and price are the
        // strings left by the last successful validateFields.
        val calculation = OneWidgetPhotovoltaicCalculation(
            consumption = consumption,
            price = price,
            doubleOccupancy = false,
            postCode = placeInfo.postCode,
            roofOrientation = direction,
            roofPitch = angle,
            consumptionProfile = getProfileValue(),
        )

        findNavController().navigate(
            OneWidgetPhotovoltaicQuestionsFragmentDirections.questionsToCalculation(
                calculationModel = calculation,
                placeInfo = placeInfo
            )
        )
    }

    private fun updateSelectedPerson(index: Int, alpha: Float) {
        getPersonViewByPosition(index).alpha = alpha
    }

    private fun getPersonViewByPosition(position: Int): ImageView {
        // The list of six views is rebuilt on each call and indexed directly, so a position
        // outside 0..5 throws.
        return listOf(
            this.requireView()
                .findViewById<AppCompatImageView>(R.id.person1),
            this.requireView()
                .findViewById<AppCompatImageView>(R.id.person2),
            this.requireView()
                .findViewById<AppCompatImageView>(R.id.person3),
            this.requireView()
                .findViewById<AppCompatImageView>(R.id.person4),
            this.requireView()
                .findViewById<AppCompatImageView>(R.id.person5),
            this.requireView()
                .findViewById<AppCompatImageView>(R.id.person6),
        )[position]
    }

    private fun getProfileValue(): String {
        // Later checks overwrite earlier ones, so if several buttons were checked the last in this
        // order wins; with none checked the result stays an empty string.
        var result = ""

        if (requireView().findViewById<OneRadioButton>(R.id.radioButtonJa).isChecked) {
            result = "H1"
        }
        if (requireView().findViewById<OneRadioButton>(R.id.radioButtonDifferently).isChecked) {
            result = "H2"
        }
        if (requireView().findViewById<OneRadioButton>(R.id.radioButtonOnlyWeekend).isChecked) {
            result = "H3"
        }
        if (requireView().findViewById<OneRadioButton>(R.id.radioButtonNein).isChecked) {
            result = "H4"
        }

        return result
    }

    private fun validateFields(): Boolean {
        val electricityPrice = getPriceValue()
        var isPriceValid = isValidPrice(electricityPrice)
        showPriceError(!isPriceValid)
        // Consumption is read and checked only once the price is valid, so with a bad price the
        // consumption error is left as it was.
        if (isValidPrice(electricityPrice = getPriceValue())) {
            // Stored as the Double's string form, so an input of 30 becomes "30.0".
            price = electricityPrice.toString()
            val annualConsumption = getConsumptionValue()
            val isConsumptionValid = isValidConsumption(annualConsumption)
            showConsumptionError(!isConsumptionValid)

            isPriceValid = isPriceValid && isConsumptionValid
            if (isConsumptionValid) {
                // The value cannot be null here because isValidConsumption rejects null, and
                // widening to Double turns 3900 into "3900.0".
                consumption = annualConsumption!!.toDouble().toString()
            }
        }
        return isPriceValid
    }

    private fun getPriceValue(): Double? {
        // Text takes priority and a blank field falls back to the hint. Text that Kotlin cannot
        // parse as a Double, such as the comma decimal "30,5", yields null and fails validation.
        return if ("${requireView().findViewById<OneTextInputEditText>(R.id.electricityPriceEditText).text}".isNotBlank()) {
            "${requireView().findViewById<OneTextInputEditText>(R.id.electricityPriceEditText).text}".toDoubleOrNull()
        } else {
            "${requireView().findViewById<OneTextInputEditText>(R.id.electricityPriceEditText).hint}".toDoubleOrNull()
        }
    }

    private fun isValidPrice(electricityPrice: Double?): Boolean {
        return electricityPrice != null && minElectricityPrice < electricityPrice && maxElectricityPrice > electricityPrice
    }

    private fun showPriceError(hasError: Boolean) {
        requireView().findViewById<OneTextInputEditText>(R.id.electricityPriceEditText).error =
            if (hasError) getString(
                R.string.one_widget_photovoltaic_electricity_price_error,
                minElectricityPrice,
                maxElectricityPrice
            ) else null
    }


    private fun getConsumptionValue(): Long? {
        // Uses the same text-then-hint fallback as the price but parses a Long, so a decimal like
        // "3900.5" gives null and is reported as invalid.
        return if ("${requireView().findViewById<OneTextInputEditText>(R.id.annualConsumptionEditText).text}".isNotBlank()) {
            "${requireView().findViewById<OneTextInputEditText>(R.id.annualConsumptionEditText).text}".toLongOrNull()
        } else {
            "${requireView().findViewById<OneTextInputEditText>(R.id.annualConsumptionEditText).hint}".toLongOrNull()
        }
    }

    private fun isValidConsumption(consumption: Long?): Boolean {
        return consumption != null && minAnnualConsumption + 1 <= consumption && maxAnnualConsumption > consumption
    }

    private fun showConsumptionError(hasError: Boolean) {
        requireView().findViewById<OneTextInputEditText>(R.id.annualConsumptionEditText).error =
            if (hasError) getString(
                R.string.one_widget_photovoltaic_annual_consumption_error,
                minAnnualConsumption,
                maxAnnualConsumption
            ) else null
    }
}
