/*
 * A single labelled row on the confirmation page showing a title and its value. The icon is tinted
 * with the theme's secondary colour at construction, and setup fills both text views.
 * ConfirmationViewHolder creates these views in code for the comment and personal data entries.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.confirm

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.ui.utils.setBackgroundColorFilter

class ExtraFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The lazy colour is first read in init, so the theme colour is looked up once per row when it
     * is created.
     */
    private val secondaryColor by lazy {
        ThemeComponent.commonColors.secondary
    }

    /**
     * Both fields start as empty strings and are replaced by setup; the text views are populated
     * from them.
     */
    private var title: String = ""
    private var value: String = ""

    private val titleTextView: TextView
    private val valueTextView: TextView

    init {
        inflate(context, R.layout.view_report_edit_confirm_layout_extra_field, this)

        findViewById<ImageView>(R.id.item_report_edit_confirm_extra_image).setBackgroundColorFilter(secondaryColor)

        titleTextView = findViewById(R.id.item_report_edit_confirm_extra_text)
        valueTextView = findViewById(R.id.item_report_edit_confirm_extra_value)
    }

    /**
     * Can be called again on the same view; each call overwrites both texts.
     */
    fun setup(title: String, value: String) {
        this.title = title
        this.value = value

        titleTextView.text = this.title
        valueTextView.text = this.value
    }
}
