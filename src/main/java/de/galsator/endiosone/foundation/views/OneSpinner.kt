/*
 * A spinner whose rows show a label and an optional description, all drawn in one text color read
 * from the android:textColor attribute, with black as the default. The init block reads that
 * color, tints the background with it, and fills sample data in the layout editor. Each call to
 * set builds a fresh OneSpinnerAdapter over the given strings, and getValue reads items back
 * through that adapter. The closed view reuses rows through a ViewHolder kept in the view tag,
 * while drop-down rows are inflated fresh each time.
 */
package de.galsator.endiosone.foundation.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import de.galsator.endiosone.foundation.views.contracts.OneViewComponentSpinner
import kotlinx.android.synthetic.main.spinner_item.view.*
import org.koin.core.KoinComponent

class OneSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.spinnerStyle
) : OneViewComponentSpinner(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Shared by labels, description and the background tint. It stays 0 until the init block reads
     * the attribute.
     */
    @ColorInt
    private var textColor = 0

    init {
        val typedArray =context.theme.obtainStyledAttributes(
            attrs, R.styleable.OneSpinner, 0, 0
        )

        try {
            textColor = typedArray.getColor(
                R.styleable.OneSpinner_android_textColor,
                ContextCompat.getColor(context, R.color.black)
            )
        } finally {
            // The recycle call sits in finally so the TypedArray is returned even if getColor
            // throws.
            typedArray.recycle()
        }

        // The background tint takes the same color as the text, so the arrow matches the labels.
        backgroundTintList = ColorStateList.valueOf(textColor)

        // Gives the layout editor preview one sample row instead of an empty spinner.
        if (isInEditMode) {
            set(mutableListOf("Label"), "Description")
        }
    }

    /**
     * An empty description makes the adapter hide the description view.
     */
    fun set(items: List<String>) {
        set(items, "")
    }

    fun set(items: List<String>, description: String) {
        // Each call replaces the whole adapter, and the color passed in is the one read during
        // init.
        adapter = OneSpinnerAdapter(
            context,
            items,
            description,
            textColor
        )
    }

    fun getValue(position: Int): String? {
        // A position at or past the count yields null; with three items, position 3 returns null.
        return if (adapter.count > position) {
            adapter.getItem(position) as String
        } else {
            null
        }
    }

    class OneSpinnerAdapter(
        context: Context,
        private val titles: List<String>,
        private val description: String,
        @ColorInt private val textColor: Int

    ) :
        ArrayAdapter<String>(context, 0) {

        /**
         * Count and items come from titles, because the superclass is built with no list and keeps
         * none of its own.
         */
        override fun getCount(): Int {
            return titles.size
        }

        override fun getItem(position: Int): String {
            return titles[position]
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var bindingView: View? = convertView
            var holder: ViewHolder? = null

            // The first bind inflates the row and stores its holder in the tag, and a recycled row
            // gets the holder back from the tag.
            if (bindingView == null) {
                bindingView =
                    LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false)

                holder = ViewHolder(bindingView)
                bindingView.tag = holder
            } else {
                holder = bindingView.tag as ViewHolder
            }

            holder?.label?.text = titles[position]
            holder?.label?.setTextColor(textColor)

            // The description view is hidden when the description is empty, and shown in the text
            // color otherwise.
            if (description.isEmpty()) {
                holder?.descriptionTextView?.visibility = View.GONE
            } else {
                holder?.descriptionTextView?.text = description
                holder?.descriptionTextView?.setTextColor(textColor)
            }

            return bindingView!!
        }

        /**
         * Drop-down rows are inflated anew and only their label is set, so they keep the layout's
         * own colors and description.
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val convertView =
                LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false)

            convertView.label.text = titles[position]

            return convertView
        }

        /**
         * Caches the two child lookups so a recycled row is not searched again on each bind.
         */
        private class ViewHolder(view: View?) {
            val label: OneTextView? = view?.label
            val descriptionTextView: OneTextView? = view?.descriptionTextView
        }
    }
}
