/*
 * Themed toolbar that shows its title in its own single-line, end-ellipsized text view instead of
 * the built-in title, and tints the overflow and navigation icons. Colors and styles come from
 * Koin injection. In layout preview it uses fixed resource colors and skips the injected style.
 * setTitleTextColor stores the color so that a title view created later picks it up, while
 * setOverflowButtonColor only affects icons set after the call, because the tint is applied inside
 * the icon setters. On each measure pass the title's start margin follows whether a navigation
 * icon is present, and the toolbar style is applied again.
 */
package de.galsator.endiosone.foundation.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.TintTypedArray
import androidx.core.content.ContextCompat

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.theme.domain.style.known.HEADLINE3
import de.galsator.endiosone.foundation.views.contracts.OneViewComponentToolbar

import org.koin.core.KoinComponent
import org.koin.core.inject

open class OneToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.toolbarStyle
) : OneViewComponentToolbar(context, attrs, defStyleAttr), KoinComponent {
    private val tag = OneToolbar::class.java.simpleName
    private var titleTextView: TextView? = null
    private val colors: Colors.Common by inject()
    private val style: OneStyles by inject()
    private val titleParams = ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

    /**
     * Color.TRANSPARENT means "no color set"; the title view only gets a color once
     * setTitleTextColor has stored a non-transparent value.
     */
    private var textColor = Color.TRANSPARENT
    /**
     * Default tint for overflow and navigation icons; setting it to Color.TRANSPARENT makes those
     * setters pass icons through untinted.
     */
    private var tintColor = colors.secondary
    /**
     * Read from the appcompat Toolbar titleMarginStart attribute of attrs or the default style,
     * falling back to the two_grid_unit dimension; onMeasure uses it only while no navigation icon
     * is set.
     */
    private var mTitleMarginStart: Int =
        TintTypedArray.obtainStyledAttributes(
            context, attrs, androidx.appcompat.R.styleable.Toolbar, defStyleAttr, 0
        )
            .getDimensionPixelOffset(
                androidx.appcompat.R.styleable.Toolbar_titleMarginStart,
                resources.getDimensionPixelSize(R.dimen.two_grid_unit)
            )

    init {
        // Layout preview shows a fixed title on black instead of applying the injected toolbar
        // style.
        if(isInEditMode) {
            title = "One Toolbar"
            setBackgroundColor(ContextCompat.getColor(context, R.color.black))
        } else {
            setStyle()
        }
    }

    private fun setStyle() {
        style.toolbar.applyTo(this)
    }

    override fun setTitle(title: CharSequence) {
        // The custom title view is created on the first non-empty title
        if (title.isNotEmpty() && titleTextView == null) {
            // The preview uses a plain AppCompatTextView with white text; otherwise a OneTextView
            // with the HEADLINE3 style is used.
            titleTextView = if(isInEditMode) {
                AppCompatTextView(context).apply {
                    setTextColor(ContextCompat.getColor(context, R.color.white))
                }
            } else {
                OneTextView(context).apply { setTextStyle(HEADLINE3) }
            }

            // Applies a color stored earlier by setTitleTextColor; otherwise the text view keeps
            // its own styled color.
            if (textColor != Color.TRANSPARENT) {
                titleTextView?.setTextColor(textColor)
            }

            titleTextView?.apply {
                setSingleLine()
                ellipsize = TextUtils.TruncateAt.END
                layoutParams = titleParams
                // super.setTitle is never called, so the built-in title text stays unset and this
                // child shows the title.
                addView(this)
            }
        }

        // An empty title that arrives before any title view exists is dropped; once the view
        // exists, an empty title clears its text.
        titleTextView?.text = title
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        titleTextView?.also {
            // Without a navigation icon the title keeps the configured start margin
            (it.layoutParams as MarginLayoutParams).apply {
                // For example, with mTitleMarginStart at 32px and no icon the title sits 32px in;
                // once a navigation icon is set the margin drops to 0.
                if (navigationIcon == null) {
                    marginStart = mTitleMarginStart
                } else {
                    marginStart = 0
                }
            }

            // Assigning layoutParams again makes the view take the changed margin.
            titleTextView?.layoutParams = it.layoutParams
            // Runs after every measure pass in which a title view exists.
            setStyle()
        }
    }

    override fun setTitleTextColor(textColor: Int) {
        this.textColor = textColor
        titleTextView?.setTextColor(textColor)
    }

    fun setOverflowButtonColor(tintColor: Int) {
        // Only stored: icons already set keep their tint, and the next setOverflowIcon or
        // setNavigationIcon call uses the new color.
        this.tintColor = tintColor
    }

    override fun setOverflowIcon(icon: Drawable?) {
        Log.d(tag, "setOverflowIcon: $icon")
        // A null icon or a transparent tint is passed on unchanged; otherwise style.toolbar
        // supplies a tinted copy.
        if (icon != null && tintColor != Color.TRANSPARENT) {
            super.setOverflowIcon(style.toolbar.getTintedIcon(context, tintColor, icon))
        } else {
            super.setOverflowIcon(icon)
        }
    }

    override fun setNavigationIcon(icon: Drawable?) {
        Log.d(tag, "setNavigationIcon: $icon")
        if (icon != null && tintColor != Color.TRANSPARENT) {
            super.setNavigationIcon(style.toolbar.getTintedIcon(context, tintColor, icon))
        } else {
            super.setNavigationIcon(icon)
        }
    }
}
