/*
 * Builds a vertical list with one inflated row per flexible field, and each row shows the field's
 * title, its value if one is set and a tinted image. Callers pass the fields to setup, which
 * stores them with the editable flag and rebuilds every row. When rows are editable, tapping one
 * reads its field index from the row tag and opens a dialog with a text input. Confirming a
 * changed value writes it into that same field object and hands the field to
 * flexibleFieldListener.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.info.flexible

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.common.model.FlexibleField
import de.galsator.endiosone.oneWidgetReport.ui.utils.setBackgroundColorFilter

class FlexibleFieldsView : LinearLayout {
    constructor(context: Context) : this(context, null, 0) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // This is set in the shared constructor, so every entry point stacks the rows vertically.
        orientation = VERTICAL
    }

    private var flexibleFields: List<FlexibleField> = emptyList()
    private var editable = true
    /**
     * This is the index into flexibleFields of the last tapped row, and -1 means none;
     * showFlexibleFieldDialog reads the field at this index.
     */
    private var indexToEdit = -1
    /**
     * This is called only when OK confirms a value that differs from the field's current one.
     */
    var flexibleFieldListener: ((FlexibleField) -> Unit)? = null

    fun setup(flexibleFields: List<FlexibleField>, editable: Boolean) {
        this.flexibleFields = flexibleFields
        this.editable = editable

        initFlexibleFields()
    }

    private fun initFlexibleFields() {
        // Clearing first stops a repeated setup from appending a second set of rows.
        this.removeAllViews()
        this.flexibleFields.forEachIndexed { index, item -> addView(toView(item, index)) }
    }

    private fun toView(field: FlexibleField, index: Int): View {
        // Passing this layout as parent with attachToRoot false gives the row matching layout
        // params, and addView attaches it afterwards.
        val row = LayoutInflater.from(context).inflate(
            R.layout.view_report_edit_info_row_flexible, this, false
        )

        val flexibleText = row.findViewById<TextView>(R.id.item_report_edit_info_flexible_text)
        val flexibleValue = row.findViewById<TextView>(R.id.item_report_edit_info_flexible_value)
        val flexibleImage = row.findViewById<ImageView>(R.id.item_report_edit_info_flexible_image)

        flexibleText.text = field.title
        setupValue(field.customValue, flexibleValue)
        flexibleImage.setBackgroundColorFilter(secondaryColor)


        // The flag is read when the row is built, so rows built while not editable never open the
        // dialog.
        if (editable) {
            row.setOnClickListener {
                // A missing or non-Int tag falls back to -1, which skips the dialog.
                indexToEdit = row.tag as? Int ?: -1
                if (indexToEdit != -1) showFlexibleFieldDialog()
            }
        }

        // The row's tag holds the index of its field, read back on click
        row.tag = index

        return row
    }

    private fun setupValue(value: String?, valueTextView: TextView) {
        // Null, empty or whitespace-only values hide the view; for example, "  " collapses it with
        // gone.
        if (value.isNullOrBlank()) {
            valueTextView.gone()
        } else {
            valueTextView.text = value
            valueTextView.visible()
        }
    }

    private fun showFlexibleFieldDialog() {
        val field = flexibleFields[indexToEdit]
        // This starts as the current value, so pressing OK without typing compares equal and
        // changes nothing.
        var valueChanged: String? = field.customValue
        val dialog = OneDialog(context).apply {
            // Validation returns an error string for blank input and null otherwise, and each edit
            // stores the text in valueChanged.
            setEditText(
                hint = field.description,
                text = field.customValue.orEmpty(),
                validationListener = { value ->
                    if (value.isBlank()) {
                        context.getString(R.string.report_edit_details_flexible_field_error)
                    } else {
                        null
                    }
                },
                listener = { valueChanged = it }
            )
            setTitle(field.title)

            setPositiveButton(context.getString(R.string.report_edit_details_dialog_ok)) {
                if (valueChanged != field.customValue) {
                    // The field is changed in place, so the list passed to setup holds the new
                    // value.
                    field.customValue = valueChanged
                    flexibleFieldListener?.invoke(field)
                }
            }

            // Cancel does nothing, so any typed value is dropped.
            setNegativeButton(context.getString(R.string.report_edit_details_dialog_cancel)) {}
        }
        dialog.show()
    }

    /**
     * The colour is read on the first row build and reused afterwards.
     */
    private val secondaryColor: Int by lazy {
        ThemeComponent.commonColors.secondary
    }
}
