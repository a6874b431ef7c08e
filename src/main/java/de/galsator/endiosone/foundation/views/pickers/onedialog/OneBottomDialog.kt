/*
 * Builds a bottom-sheet dialog view with a title, a description, one swappable content slot and a
 * row of buttons, all set up by calling its public methods after construction. The seven content
 * methods (checkBoxes, editText, image, list, placeholder, progressBar, radioButtons) all clear
 * the shared placeholder FrameLayout before inserting their own view, so the last one called
 * replaces the others. Five of them also reset the slot's side padding. Buttons go into a separate
 * LinearLayout, and their layout params depend on both that layout's orientation and each button's
 * style, so they are recomputed when the orientation changes. Expanding and collapsing only work
 * once the view is attached directly inside a CoordinatorLayout.
 */
package de.galsator.endiosone.foundation.views.pickers.onedialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior

import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.theme.domain.style.known.TRANSPARENT
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneCheckBox
import de.galsator.endiosone.foundation.views.OneRadioButton
import de.galsator.endiosone.foundation.views.OneTextInputEditText
import de.galsator.endiosone.foundation.views.OneTextInputLayout
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.pickers.R
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState
import de.galsator.endiosone.foundation.views.utils.visible

import org.koin.core.KoinComponent

class OneBottomDialog @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Stays null until the view is attached under a CoordinatorLayout; while it is null, expand
     * and collapse do nothing.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<OneBottomDialog>? = null

    init {
        inflate(context, R.layout.one_bottom_dialog, this)

        // Fills the layout editor preview with sample buttons and a text field so the design tool
        // shows a populated dialog.
        if (isInEditMode) {
            addButton("Abbrechen", 2)
            addButton("Ok", 1)
            editText("Hint to user")
        }
    }

    /**
     * The parent is only known once the view is attached, so the behavior is looked up here and
     * again on every later attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setBehaviour()
    }

    private fun setBehaviour() {
        // BottomSheetBehavior.from throws unless the view's layout params are CoordinatorLayout
        // params carrying a BottomSheetBehavior. The parent check keeps it from running under any
        // other parent, but the behavior must still be declared on this view.
        if (parent != null && parent is CoordinatorLayout)
            bottomSheetBehavior = BottomSheetBehavior.from(this)
    }

    fun expand() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun collapse() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Shows the title view and sets its text, then passes the same view to the optional callback
     * so callers can style it.
     */
    fun title(title: String, textView: ((TextView) -> Unit)? = null) {
        findViewById<OneTextView>(R.id.one_bottom_dialog_title).visible()
        findViewById<OneTextView>(R.id.one_bottom_dialog_title).text = title
        textView?.invoke(findViewById<OneTextView>(R.id.one_bottom_dialog_title))
    }

    /**
     * Replaces the slot's content with a vertical list of check boxes, one per option, in the
     * given order.
     */
    fun checkBoxes(options: List<String>, checkedListener: ((List<String>) -> Unit)? = null) {
        findViewById<FrameLayout>(R.id.one_bottom_dialog_placeholder).removeAllViews()

        val container = LinearLayout(context)
        container.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        container.orientation =  VERTICAL

        options.forEach {
            val checkBox = OneCheckBox(context)
            checkBox.text = it
            // Every change, whether a box is checked or unchecked, reports all labels that are
            // checked at that moment. For example, with options A, B, C and A and C ticked, the
            // listener gets ["A", "C"] in display order.
            checkBox.setOnCheckedChangeListener { _, _ ->
                checkedListener?.invoke(container.children
                    .filter { (it as OneCheckBox).isChecked }
                    .map { (it as OneCheckBox).text.toString() }
                    .toList()
                )
            }
            container.addView(checkBox)
        }
        findViewById<FrameLayout>(R.id.one_bottom_dialog_placeholder).addView(container)
        // Check boxes get three grid units of side padding; each content type picks its own
        // amount.
        setPlaceholderPadding(resources.getDimensionPixelSize(de.galsator.endiosone.foundation.views.R.dimen.three_grid_unit))

        findViewById<FrameLayout>(R.id.one_bottom_dialog_placeholder).visible()
    }

    fun description(description: String, textView: ((TextView) -> Unit)? = null) {
        findViewById<OneTextView>(R.id.one_bottom_dialog_description).visible()
        findViewById<OneTextView>(R.id.one_bottom_dialog_description).text = description
        textView?.invoke(findViewById<OneTextView>(R.id.one_bottom_dialog_description))
    }

    /**
     * Replaces the slot's content with a single text input that uses the hint as its floating
     * label.
     */
    fun editText(hint: String?, textListener: ((String) -> Unit)? = null) {
        findViewById<FrameLayout>(R.id.one_bottom_dialog_placeholder).removeAllViews()

        val textInputLayout = OneTextInputLayout(context)
        textInputLayout.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textInputLayout.hint = hint

        val textInputEditText = OneTextInputEditText(context)
        textInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            // Runs after every edit and passes the field's whole current text, not just the
            // change.
            override fun afterTextChanged(p0: Editable?) {
                textListener?.invoke(p0.toString())
            }
        })
        textInputLayout.addView(textInputEditText)

        findViewById<FrameLayout>(R.id.one_bottom_dialog_placeholder).addView(textInputLayout)
        setPlaceholderPadding(resources.getDimensionPixelSize(de.galsator.endiosone.foundation.views.R.dimen.two_grid_unit))

        findViewById<FrameLayout>(R.id.one_bottom_dialog_placeholder).visible()
    }

    /**
     * The image view is added and the slot made visible before loading starts; the callback then
     * gets the view for further setup.
     */
    fun image(url: String?, view: ((ImageView) -> Unit)? = null) {
        findViewById<FrameLayout>(R.id.one_bottom_dialog_placeholder).removeAllViews()

        val imageView = ImageView(context)
        imageView.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        findViewById<FrameLayout>(R.id.one_bottom_dialog_placeholder).addView(imageView)
        setPlaceholderPadding(resources.getDimensionPixelSize(de.galsator.endiosone.foundation.views.R.dimen.four_grid_unit))

        findViewById<FrameLayout>(R.id.one_bottom_dialog_placeholder).visible()

        imageView.load(url)
        view?.invoke(imageView)
    }

    /**
     * Shows the rows in a vertical RecyclerView; the items are handed to the adapter before it is
     * attached.
     */
    fun list(items: List<OneItemInfoRowViewState>) {
        findViewById<FrameLayout>(R.id.one_bottom_dialog_placeholder).removeAllViews()

        val recyclerView = RecyclerView(context)
        recyclerView.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = OneBottomDialogListAdapter()
        adapter.submitList(items)
        recyclerView.adapter = adapter
        findViewById<FrameLayout>(R.id.one_bottom_dialog_placeholder).addView(recyclerView)

        // List rows get only one grid unit of side padding, the smallest of the content types.
        setPlaceholderPadding(resources.getDimensionPixelSize(de.galsator.endiosone.foundation.views.R.dimen.one_grid_unit))

        findViewById<FrameLayout>(R.id.one_bottom_dialog_placeholder).visible()
    }

    /**
     * Leaves the slot empty for the caller to fill and does not reset its padding, so padding from
     * earlier content stays.
     */
    fun placeholder(function: ((FrameLayout) -> Unit)? = null) {
        findViewById<FrameLayout>(R.id.one_bottom_dialog_placeholder).removeAllViews()
        findViewById<FrameLayout>(R.id.one_bottom_dialog_placeholder).visible()
        function?.invoke(findViewById(R.id.one_bottom_dialog_placeholder))
    }

    /**
     * Like placeholder, this keeps the previous side padding; the bar is added before the callback
     * so the caller can adjust a live view.
     */
    fun progressBar(function: ((ProgressBar) -> Unit)? = null) {
        findViewById<FrameLayout>(R.id.one_bottom_dialog_placeholder).removeAllViews()
        findViewById<FrameLayout>(R.id.one_bottom_dialog_placeholder).visible()

        val progressBar = ProgressBar(context)
        progressBar.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        findViewById<FrameLayout>(R.id.one_bottom_dialog_placeholder).addView(progressBar)

        function?.invoke(progressBar)
    }

    fun radioButtons(options: List<String>, checkedListener: ((String) -> Unit)? = null) {
        findViewById<FrameLayout>(R.id.one_bottom_dialog_placeholder).removeAllViews()

        // A RadioGroup allows only one of its radio buttons to be checked at a time.
        val container = RadioGroup(context)
        container.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        options.forEach {
            val radioButton = OneRadioButton(context)
            radioButton.text = it
            // Ignores the event's arguments and reads whichever child of the group is checked now,
            // so the listener receives that option's label.
            radioButton.setOnCheckedChangeListener { _, _ ->
                checkedListener?.let { listener ->
                    listener.invoke(container.children
                        .firstOrNull { (it as OneRadioButton).isChecked }
                        .let { (it as OneRadioButton).text.toString() }
                    )
                    return@setOnCheckedChangeListener
                }
            }
            container.addView(radioButton)
        }

        findViewById<FrameLayout>(R.id.one_bottom_dialog_placeholder).addView(container)
        setPlaceholderPadding(resources.getDimensionPixelSize(de.galsator.endiosone.foundation.views.R.dimen.three_grid_unit))
        findViewById<FrameLayout>(R.id.one_bottom_dialog_placeholder).visible()
    }

    /**
     * Expects LinearLayout.HORIZONTAL or VERTICAL. Existing buttons are re-laid out because their
     * params depend on orientation, and every child is cast to OneButton, so the layout must hold
     * only buttons added through addButton.
     */
    fun buttonOrientation(orientation: Int) {
        findViewById<LinearLayout>(R.id.one_bottom_dialog_button_layout).orientation = orientation

        findViewById<LinearLayout>(R.id.one_bottom_dialog_button_layout).children.toList().forEach {
            setButtonLayoutParams(it as OneButton, orientation)
        }
    }

    fun addButton(title: String?, buttonStyle: Int, listener: ((OneButton) -> Unit)? = null) {
        val button = OneButton(context)
        button.text = title
        button.buttonStyle = buttonStyle
        this@OneBottomDialog.minimumWidth = 0
        // Params follow the orientation in effect when the button is added; changing orientation
        // later requires buttonOrientation to update existing buttons.
        setButtonLayoutParams(button, findViewById<LinearLayout>(R.id.one_bottom_dialog_button_layout).orientation)

        findViewById<LinearLayout>(R.id.one_bottom_dialog_button_layout).addView(button)

        // The listener receives the clicked button itself, so one lambda can tell buttons apart.
        button.setOnClickListener { listener?.invoke(button) }
    }

    fun clearButtons() {
        // Removes only the buttons; the button layout's orientation is kept for buttons added
        // later.
        findViewById<LinearLayout>(R.id.one_bottom_dialog_button_layout).removeAllViews()
    }

    private fun setPlaceholderPadding(padding: Int) {
        // Only left and right padding are set; top and bottom are forced to zero.
        findViewById<FrameLayout>(R.id.one_bottom_dialog_placeholder).setPadding(padding, 0, padding, 0)
    }

    // Button style 0 gets a wrapped width and a smaller margin
    private fun setButtonLayoutParams(button: OneButton, buttonOrientation: Int) {
        // Transparent buttons get half a grid unit of margin; all other styles get one grid unit.
        val margin = if (button.buttonStyle == TRANSPARENT) {
            button.resources.getDimensionPixelSize(de.galsator.endiosone.foundation.views.R.dimen.half_grid_unit)
        } else {
            button.resources.getDimensionPixelSize(de.galsator.endiosone.foundation.views.R.dimen.one_grid_unit)
        }

        // In a horizontal row, a non-transparent button gets width 0 and weight 1, so two such
        // buttons split the row equally. A transparent button keeps its natural width with centred
        // text; both kinds get margins on all sides.
        button.layoutParams = if (buttonOrientation == LinearLayout.HORIZONTAL) {
            if (button.buttonStyle == TRANSPARENT) {
                button.gravity = Gravity.CENTER
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            } else {
                LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
                )
            }.apply {
                setMargins(margin,  margin, margin, margin)
            }
        } else {
            // In a vertical stack, a transparent button wraps its content, aligns its text to the
            // end, and gets no margins because no margins are applied in this branch.
            if (button.buttonStyle == TRANSPARENT) {
                button.gravity = Gravity.END
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            } else {
                // A non-transparent button in a vertical stack spans the full width and gets the
                // style's margin on every side.
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(margin,  margin, margin, margin)
                }
            }
        }
    }
}
