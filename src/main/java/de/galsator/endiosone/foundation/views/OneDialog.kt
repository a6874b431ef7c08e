/*
 * A modal dialog that builds its content from one layout and shows only the parts a caller sets
 * up: title, message, two buttons, a checkbox list, a radio list, a text field or a progress
 * overlay. Construction binds every child view, applies a bold font, the note text style and theme
 * colours taken from the Koin root scope, then hides title and message. Each setter reveals its
 * section and wires the caller's callbacks, and button clicks run the caller's lambda before
 * dismissing. uniqueId takes the text of whichever title or message setter runs first, unless a
 * caller assigned it before.
 */
package de.galsator.endiosone.foundation.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView

import androidx.core.view.children

import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.font.FontRepository
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.views.contracts.OneViewComponentDialog
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible

import org.koin.core.KoinComponent

/**
 * One Dialog
 */
@Deprecated(
    "Please use @see de.galsator.endiosone.foundation.views.tests.pickers.dialog.bottom.bottomdialog.OneBottomDialog instead",
    ReplaceWith("de.galsator.endiosone.foundation.views.tests.pickers.dialog.bottom.bottomdialog.OneBottomDialog")
)
class OneDialog(context: Context) : OneViewComponentDialog(context), KoinComponent {
    // read only
    private val fontCache: FontRepository by lazy { this.getKoin().rootScope.get<FontRepository>() }
    /**
     * These are resolved lazily on first access, which happens inside the init block; the style
     * and colour lookups sit in the try below, while the font lookup does not.
     */
    private val style: OneStyles by lazy { this.getKoin().rootScope.get<OneStyles>() }
    private val colors: Colors.Common by lazy { this.getKoin().rootScope.get<Colors.Common>() }
    private val logger: OneLogger by lazy { this.getKoin().rootScope.get<OneLogger>() }

    // identify the dialog
    var uniqueId = ""

    /**
     * Bound once in the first init block from the layout's ids; every setter relies on them being
     * assigned.
     */
    private lateinit var titleTextView: OneTextView
    private lateinit var messageTextView: OneTextView
    private lateinit var textInputLayout: OneTextInputLayout
    private lateinit var editTextView: OneTextInputEditText
    private lateinit var checkboxContainerLayout: LinearLayout
    private lateinit var checkboxContainer: LinearLayout
    private lateinit var checkboxDesellectAll: OneTextView
    private lateinit var radioGroup: RadioGroup
    private lateinit var negativeButton: OneButton
    private lateinit var positiveButton: OneButton
    private lateinit var progressBar: FrameLayout

    init {
        setContentView(R.layout.one_dialog)

        titleTextView = findViewById(R.id.titleTextView)
        messageTextView = findViewById(R.id.messageTextView)
        textInputLayout = findViewById(R.id.textInputLayout)
        editTextView = findViewById(R.id.editTextView)
        checkboxContainerLayout = findViewById(R.id.checkboxContainerLayout)
        checkboxContainer = findViewById(R.id.checkboxContainer)
        checkboxDesellectAll = findViewById(R.id.checkboxDesellectAll)
        radioGroup = findViewById(R.id.radioGroup)

        negativeButton = findViewById(R.id.negativeButton)
        negativeButton.setTypeface(fontCache.fontBold)
        positiveButton = findViewById(R.id.positiveButton)
        positiveButton.setTypeface(fontCache.fontBold)

        progressBar = findViewById(R.id.progressBar)


        // A failure while styling is only logged at debug level, so the dialog still opens with
        // the layout's own styling.
        try {
            val textStyle = style.text.note

            textStyle.applyTo(negativeButton)
            negativeButton.setTextColor(colors.secondary)

            textStyle.applyTo(positiveButton)
            positiveButton.setTextColor(colors.secondary)

            findViewById<LinearLayout>(R.id.container).setBackgroundColor(colors.tertiary)
        } catch (e: Exception) {
            logger.d(OneDialog::class.java.simpleName, e.toString())
        }
    }

    /**
     * Kotlin runs init blocks in declaration order, so the views are already bound when this hides
     * them.
     */
    init {
        titleTextView.gone()
        messageTextView.gone()
    }


    override fun setTitle(titleId: Int) {
        // Only an empty uniqueId is filled, so the first call wins; for example setTitle then
        // setMessage keeps the title text as the id.
        if (uniqueId.isEmpty()) uniqueId = context.getString(titleId)

        titleTextView.visible()
        titleTextView.setText(titleId)
    }

    override fun setTitle(title: CharSequence?) {
        // A null title leaves uniqueId empty, so a later setMessage can still fill it.
        if (uniqueId.isEmpty()) uniqueId = title?.toString() ?: ""

        titleTextView.visible()
        titleTextView.text = title
    }

    fun setMessage(message: String?) {
        if (uniqueId.isEmpty()) uniqueId = message ?: ""

        messageTextView.visible()
        messageTextView.text = message
    }


    fun setPositiveButton(text: CharSequence, listener: () -> Unit) {
        positiveButton.text = text
        positiveButton.visible()
        // Calling the setter again replaces the previous click handler; the caller's code runs
        // before the dialog closes.
        positiveButton.setOnClickListener {
            listener.invoke()
            dismiss()
        }
    }

    fun setNegativeButton(text: CharSequence, listener: () -> Unit) {
        negativeButton.text = text
        negativeButton.visible()
        negativeButton.setOnClickListener {
            listener.invoke()
            dismiss()
        }
    }


    /**
     * Set multi choice items
     *
     * @param items the items you want to display
     * @param checkedItems the checked items
     * @param listener listen for checked/unchecked changes
     */
    fun setMultiChoiceItems(items: Array<String>, checkedItems: BooleanArray, listener: (Int, Boolean) -> Unit) {
        findViewById<ScrollView>(R.id.scrollViewContainer).visible()
        checkboxContainerLayout.visible()

        // Checkboxes are appended, so a second call adds the items again below the first set.
        items.forEachIndexed { index, s ->
            val checkbox = OneCheckBox(context)
            checkbox.text = s
            // A shorter checkedItems array leaves the rest unchecked; with three items and [true],
            // only the first starts checked.
            checkbox.isChecked = checkedItems.getOrNull(index) ?: false

            checkbox.setOnClickListener {
                // Runs after the click has toggled the box, so it reports the new state.
                listener(index, checkbox.isChecked)
            }

            checkboxContainer.addView(checkbox)
        }

        // Each box is cleared and its click handler called directly, so the listener receives
        // (index, false) for every item, including ones already unchecked.
        checkboxDesellectAll.setOnClickListener {
            checkboxContainer.children.forEach {
                if (it is OneCheckBox) {
                    it.isChecked = false
                    it.callOnClick()
                }
            }
        }
    }

    fun setSingleChoiceItems(items: List<String>, checkedIndex: Int, listener: (Int) -> Unit) {
        findViewById<ScrollView>(R.id.scrollViewContainer).visible()
        radioGroup.visible()

        items.forEachIndexed { index, s ->
            val radioButton = LayoutInflater.from(context)
                .inflate(R.layout.one_item_radio_button, radioGroup, false) as RadioButton

            radioButton.text = s
            // The button's id is its position, so checkedIndex and the index passed to the
            // listener refer to positions in items; a checkedIndex of -1 leaves nothing selected.
            radioButton.id = index

            radioGroup.addView(radioButton)
        }

        // The initial check happens before the listener is set, so it does not call back.
        radioGroup.check(checkedIndex)
        radioGroup.setOnCheckedChangeListener { _, i ->
            listener(i)
        }
    }


    fun showProgressBar() {
        // Nothing in this class hides the progress overlay again.
        progressBar.visible()
    }


    fun setEditText(
        hint: String,
        text: String,
        setup: ((OneTextInputEditText) -> Unit)? = null,
        validationListener: (text: String) -> String?,
        listener: (text: String) -> Unit
    ) {
        textInputLayout.visible()
        textInputLayout.hint = hint
        // The initial text and the setup hook run before the watcher is added, so neither triggers
        // the listener or validation.
        editTextView.setText(text)

        setup?.invoke(editTextView)

        editTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // On each change the listener gets the full current text, then the validator's result
            // is shown as the field error; a null result clears the error.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                listener(editTextView.text.toString())
                editTextView.error = validationListener(editTextView.text.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }
}
