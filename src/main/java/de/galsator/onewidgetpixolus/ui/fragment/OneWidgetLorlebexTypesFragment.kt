/*
 * Lets the user pick one of seven meter types from a row of checkboxes, writes the matching
 * display settings onto the meter taken from the navigation arguments, and navigates to the meter
 * scan screen with it. onViewCreated fills the breadcrumb, styles the four category tiles and
 * checks the last chosen box. It then builds the submit button in code. The checkbox listeners
 * keep mLastCheckedBox and counterTypeNumber equal to the position of the checked box in
 * checkBoxes(), and the submit handler switches on that position.
 */
package de.galsator.onewidgetpixolus.ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneCheckBox
import de.galsator.onewidgetpixolus.BreadCrumb
import de.galsator.onewidgetpixolus.R
import de.galsator.onewidgetpixolus.models.OneWidgetMeterModel

class OneWidgetLorlebexTypesFragment : Fragment() {

    /**
     * Position in checkBoxes() of the chosen meter type, 0 to 6. It starts at 0 to match the box
     * checked by default, and the submit handler reads it to pick the meter settings.
     */
    private var counterTypeNumber: Int = 0
    private val args: OneWidgetLorlebexMeterScanFragmentArgs by navArgs()

    private var customerNumber: String = ""
    private var counterType: String = ""
    private val logtag: String = this::class.java.simpleName
    /**
     * Position of the box currently shown as checked. The listener reads it to uncheck the
     * previous box before moving it to the new one.
     */
    private var mLastCheckedBox: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.one_widget_lorlebex_types, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val breadcrumbTitles: Array<String> =
            resources.getStringArray(R.array.zaehlerstand_breadcrumb_titles)
        // The breadcrumb marks position 0, the first step of the flow.
        requireView().findViewById<BreadCrumb>(R.id.breadCrumb).setCrumbTitles(breadcrumbTitles)
        requireView().findViewById<BreadCrumb>(R.id.breadCrumb).setSelectedPosition(0)


        val tiles: ArrayList<LinearLayout> = arrayListOf(
            requireView().findViewById(R.id.electricity),
            requireView().findViewById(R.id.gas),
            requireView().findViewById(R.id.heat),
            requireView().findViewById(R.id.water)
        )
        // Applies the shared item background style to each of the four category tiles.
        setBackgroundTile(tiles)

        // This box is checked before the listeners are attached, so no listener runs for it and
        // counterTypeNumber keeps its current value. A view recreated within the same fragment
        // instance shows the last selection again.
        checkBoxes().get(mLastCheckedBox).isChecked = true
        checkBoxesClickListener()

        // The button is created in code, so its style comes from a context wrapped with the button
        // theme rather than from XML.
        val themedContext: Context = ContextThemeWrapper(getContext(), R.style.OneEventsButton_Contact)
        val submitButton: OneButton = OneButton(themedContext)
        val params: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        submitButton.setCornerRadius(6)
        submitButton.text = context?.getText(R.string.zaehlerstand_selection_submit)
        submitButton.layoutParams = params

        submitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // The meter from the arguments is changed in place and passed on. For example,
                // position 1 (checkBoxElecDouble) sets a mechanical double-tariff meter with
                // meterInteger 6, fraction 1, isDouble true and kind "mechanical_black".
                val meter: OneWidgetMeterModel = args.meter
                when (counterTypeNumber) {
                    0 -> {
                        meter.counterType = "Mechanischer Stromzähler"
                        meter.meterInteger = 6
                        meter.fraction = 1
                        meter.isDouble = false
                        meter.kind = "mechanical_black"
                    }
                    1 -> {
                        meter.counterType = "Mechanischer Doppeltarifzähler"
                        meter.meterInteger = 6
                        meter.fraction = 1
                        meter.isDouble = true
                        meter.kind = "mechanical_black"
                    }
                    2 -> {
                        meter.counterType = "Digitaler Doppeltarifzähler"
                        meter.meterInteger = 6
                        meter.fraction = 0
                        meter.isDouble = true
                        meter.kind = "lcd"
                    }
                    3 -> {
                        meter.counterType = "Digitaler Stromzähler"
                        meter.meterInteger = 7
                        meter.fraction = 1
                        meter.isDouble = false
                        meter.kind = "lcd"
                    }
                    4 -> {
                        meter.counterType = "Mechanischer Gaszähler"
                        meter.meterInteger = 5
                        meter.fraction = 3
                        meter.isDouble = false
                        meter.kind = "mechanical_black"
                    }
                    5 -> {
                        meter.counterType = "Digitaler Wärmezähler"
                        meter.meterInteger = 5
                        meter.fraction = 3
                        meter.isDouble = false
                        meter.kind = "lcd"
                    }
                    6 -> {
                        meter.counterType = "Wasserzähler"
                        meter.meterInteger = 5
                        meter.fraction = 0
                        meter.isDouble = false
                        meter.kind = "mechanical_white"
                    } else -> {
                        meter.counterType = "unbekannt"
                    }
                }

                // Finds the NavController that owns the nav host. The cast requires the fragment's
                // context to be an Activity.
                val controller: NavController = Navigation.findNavController(
                    context as Activity,
                    R.id.one_widget_lorlebex_nav_host_fragment
                )

                // Navigates along the typesToMeterScan action, with the changed meter bundled as
                // its argument.
                controller.navigate(
                    OneWidgetLorlebexTypesFragmentDirections.typesToMeterScan(meter)
                )

            }
        })

        requireView().findViewById<LinearLayout>(R.id.submitType).addView(submitButton)
    }

    /**
     * Makes the checkboxes act as a single choice. Checking a box unchecks the one at
     * mLastCheckedBox. That uncheck fires its own listener with isChecked false, which does
     * nothing. Unchecking a box by hand keeps the previous position selected.
     */
    private fun checkBoxesClickListener() {
        for (checkBox: OneCheckBox in checkBoxes()) {
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // Uncheck the previously selected CheckBox
                    if (checkBoxes().get(mLastCheckedBox) != checkBox) {
                        checkBoxes().get(mLastCheckedBox).isChecked = false
                    }

                    // Update the last checked box
                    mLastCheckedBox = checkBoxes().indexOf(checkBox)
                    counterTypeNumber = mLastCheckedBox
                }
            }
        }
    }

    fun setBackgroundTile(linearTiles: ArrayList<LinearLayout>) {
        for (linearTile: LinearLayout in linearTiles) {
            ThemeComponent.styles.view.itemBackgroundStyle.applyTo(linearTile)
        }
    }

    /**
     * The order of this list defines the positions used by the submit handler, for example 4 is
     * checkBoxGas1 and 6 is checkBoxWater. requireView() throws if the view does not exist yet or
     * was destroyed.
     */
    fun checkBoxes(): ArrayList<OneCheckBox> {
        var checkBoxes: ArrayList<OneCheckBox> = ArrayList<OneCheckBox>()
        checkBoxes.add(requireView().findViewById(R.id.checkBoxElec1))
        checkBoxes.add(requireView().findViewById(R.id.checkBoxElecDouble))
        checkBoxes.add(requireView().findViewById(R.id.checkBoxElec3))
        checkBoxes.add(requireView().findViewById(R.id.checkBoxElec4))
        checkBoxes.add(requireView().findViewById(R.id.checkBoxGas1))
        checkBoxes.add(requireView().findViewById(R.id.checkBoxWarmth))
        checkBoxes.add(requireView().findViewById(R.id.checkBoxWater))
        return checkBoxes
    }

}
