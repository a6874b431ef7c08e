/*
 * Shows one answer choice as an info row with a radio button on its right. setup fills the row
 * from the option and wires the button to a listener, and setChecked changes the button later.
 * setup must run before setChecked, because the button exists only after setup adds it.
 */
package de.galsator.oneWidgetLottery.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import de.galsator.endiosone.foundation.views.OneRadioButton
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.row.OneItemInfoRowView
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetLottery.R
import de.galsator.oneWidgetLottery.ui.config.question.QuestionSelectOption

class AnswerRadioButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var onAnswerCheckListener: OnAnswerCheckListener? = null

    init {
        inflate(context, R.layout.view_lottery_answer, this)
    }


    /**
     * isLast removes the divider under the final row, and a null option value shows an empty
     * header. Calling setup twice adds a second button, but setChecked only ever reads the first
     * child.
     */
    fun setup(question: QuestionSelectOption, isLast: Boolean, listener: OnAnswerCheckListener) {
        this.onAnswerCheckListener = listener
        this.findViewById<OneItemInfoRowView>(R.id.view_lottery_info_row).apply {
            this.setup(
                OneItemInfoRowViewState(
                    headerState = OneHeaderViewState(
                        header = question.value ?: ""
                    ), hasDivider = !isLast
                )
            )
            this.placeholderRight.addView(OneRadioButton(context).apply {
                this.isChecked = false
                // Only a change to checked notifies the listener. Unchecking, including
                // setChecked(false), reports nothing.
                setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        this@AnswerRadioButton.onAnswerCheckListener?.onAnswerChecked(question)
                    }
                }
            })
            this.placeholderRight.visible()
        }
    }

    /**
     * Acts on the first child of the right placeholder. If setup has not run, that child is
     * missing and the cast throws.
     */
    fun setChecked(isChecked: Boolean) {
        val button = this.findViewById<OneItemInfoRowView>(R.id.view_lottery_info_row).placeholderRight.getChildAt(0) as OneRadioButton
        button.isChecked = isChecked
    }

    interface OnAnswerCheckListener {
        fun onAnswerChecked(question: QuestionSelectOption)
    }

}
