/*
 * Builds Epoxy list boxes in which every value of a CheckableListBoxViewState becomes a row with a
 * checkbox, switch or radio button on its right. Each builder creates one compound button per
 * value and tags it with that value. It collects the buttons in a local list that every listener
 * captures, turns each button into a row through toInfoRowState, and passes the rows to listBox
 * under a fixed id. The checkbox and switch boxes share multipleCheckableBox and report the whole
 * checked set on each change. The radio box reports only the newly checked value and unchecks the
 * other buttons itself.
 */
package de.galsator.endiosone.foundation.views.list.model.wrapper

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.annotation.AttrRes
import com.airbnb.epoxy.EpoxyController
import de.galsator.endiosone.foundation.views.OneCheckBox
import de.galsator.endiosone.foundation.views.OneRadioButton
import de.galsator.endiosone.foundation.views.OneSwitch
import de.galsator.endiosone.foundation.views.list.model.wrapper.ListBoxWrappers.listBox
import de.galsator.endiosone.foundation.views.list.viewstate.checkable.CheckableListBoxViewState

object ListBoxCheckableWrappers {

    fun EpoxyController.checkboxBox(
        checkableListBoxViewState: CheckableListBoxViewState,
        checkedListener: ((List<String>) -> Unit)? = null,
    ) = multipleCheckableBox(
        checkableListBoxViewState = checkableListBoxViewState,
        checkedListener = checkedListener,
        id = "checkboxBox",
        defStyleAttr = android.R.attr.checkboxStyle,
        compoundButtonClass = ::OneCheckBox,
    )

    fun EpoxyController.switchBox(
        checkableListBoxViewState: CheckableListBoxViewState,
        checkedListener: ((List<String>) -> Unit)? = null,
    ) = multipleCheckableBox(
        checkableListBoxViewState = checkableListBoxViewState,
        checkedListener = checkedListener,
        id = "switchBox",
        defStyleAttr = android.R.attr.switchStyle,
        compoundButtonClass = ::OneSwitch,
    )

    private fun EpoxyController.multipleCheckableBox(
        checkableListBoxViewState: CheckableListBoxViewState,
        checkedListener: ((List<String>) -> Unit)?,
        id: String,
        @AttrRes
        defStyleAttr: Int,
        compoundButtonClass: (Context, AttributeSet?, Int) -> CompoundButton,
    ) {
        // The listeners read this list when a button changes, not when they are created, so by
        // then it holds every row's button and each change sees the whole box.
        val switchList = mutableListOf<CompoundButton>()

        val title = checkableListBoxViewState.title
        val values = checkableListBoxViewState.values

        val infoRowStates = values.mapIndexed { i, value ->
            val switch = compoundButtonClass(checkableListBoxViewState.context, null, defStyleAttr).apply {
                tag = value
                setOnCheckedChangeListener { _, _ ->
                    val checkedValues = switchList.filter { it.isChecked }.map { it.tag.toString() }
                    checkedListener?.invoke(checkedValues)
                }
                switchList.add(this)
            }
            checkableListBoxViewState.toInfoRowState(switch, index = i)
        }

        listBox(
            id = id,
            header = title,
            items = infoRowStates,
        )
    }

    fun EpoxyController.radioButtonBox(
        checkableListBoxViewState: CheckableListBoxViewState,
        checkedListener: ((String) -> Unit)? = null,
    ) {
        val switchList = mutableListOf<OneRadioButton>()

        val title = checkableListBoxViewState.title
        val values = checkableListBoxViewState.values

        val infoRowStates = values.mapIndexed { i, value ->
            val radioButton = OneRadioButton(checkableListBoxViewState.context).apply {
                tag = value
                setOnCheckedChangeListener { _, checked ->
                    if (checked) {
                        // Unchecking the other buttons fires their listeners with checked false,
                        // which do nothing, so one click calls checkedListener only once; buttons
                        // whose tag equals this value are left as they are.
                        switchList.filter { it.tag != value }.forEach { it.isChecked = false }
                        checkedListener?.invoke(value)
                    }
                }
                switchList.add(this)
            }
            checkableListBoxViewState.toInfoRowState(radioButton, index = i)
        }

        listBox(
            id = "radioButtonBox",
            header = title,
            items = infoRowStates,
        )
    }
}
