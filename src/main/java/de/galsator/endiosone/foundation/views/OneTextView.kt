/*
 * Styles a text view from an integer style code read from the textStyle XML attribute, defaulting
 * to BODY, when the view is constructed. The local error and empty codes, and any code in edit
 * mode, use text appearances bundled as resources. All other codes are looked up in the OneStyles
 * instance from Koin's root scope. The public setTextStyle restyles the view later.
 */
package de.galsator.endiosone.foundation.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.TextView
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.theme.domain.style.known.BODY
import de.galsator.endiosone.foundation.theme.domain.style.known.HEADLINE1
import de.galsator.endiosone.foundation.theme.domain.style.known.HEADLINE2
import de.galsator.endiosone.foundation.theme.domain.style.known.HEADLINE3
import de.galsator.endiosone.foundation.theme.domain.style.known.HEADLINE4
import de.galsator.endiosone.foundation.theme.domain.style.known.LINK
import de.galsator.endiosone.foundation.theme.domain.style.known.NOTE
import de.galsator.endiosone.foundation.theme.domain.style.known.SUBLINE1
import de.galsator.endiosone.foundation.theme.domain.style.known.SUBLINE2
import de.galsator.endiosone.foundation.views.contracts.OneViewComponentTextView
import org.koin.core.context.GlobalContext

@Suppress("unused")
open class OneTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : OneViewComponentTextView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * These local codes have no backend style. mapOf keeps the last entry for a duplicate key,
         * so they must differ from the imported known codes.
         */
        private const val LOCAL_STYLE_ERROR = 9
        private const val LOCAL_STYLE_EMPTY = 10

        /**
         * Maps each style code to its bundled text appearance resource and is read only by
         * replaceStyleFromLocal.
         */
        private val textStyles = mapOf(
            HEADLINE1 to R.style.headline1,
            HEADLINE2 to R.style.headline2,
            HEADLINE3 to R.style.headline3,
            HEADLINE4 to R.style.headline4,
            SUBLINE1 to R.style.subline1,
            SUBLINE2 to R.style.subline2,
            BODY to R.style.body,
            NOTE to R.style.note,
            LINK to R.style.link,
            LOCAL_STYLE_ERROR to R.style.error,
            LOCAL_STYLE_EMPTY to R.style.empty
        )

        /**
         * Returns true only for the two local codes, for which the injected styles are never
         * asked.
         */
        private fun isNonBackendStyle(textStyle: Int) : Boolean {
            return when (textStyle) {
                LOCAL_STYLE_ERROR, LOCAL_STYLE_EMPTY -> true

                else -> false
            }
        }

        /**
         * getValue throws NoSuchElementException for a code outside the map, for example an
         * unlisted code reaching here in edit mode.
         */
        private fun replaceStyleFromLocal(textView: TextView, textStyle: Int) {
            textView.setTextAppearance(textStyles.getValue(textStyle))
        }

        private fun setTextStyle(textView: TextView, textStyle: Int) {
            // OneStyles is resolved on every call rather than cached, so each restyle asks Koin's
            // root scope again.
            val styles: OneStyles = GlobalContext.get().koin.rootScope.get<OneStyles>()

            styles.text.findStyle(textStyle).applyTo(textView)
        }

        internal fun setTextStyleFromAttrs(textView: TextView, textStyle: Int) {
            // local styles and edit mode use the bundled text appearances,
            // everything else is taken from the injected styles
            if (textView.isInEditMode || isNonBackendStyle(textStyle)) {
                replaceStyleFromLocal(textView, textStyle)
            } else {
                setTextStyle(textView, textStyle)
            }
        }
    }

    init {
        // Styling runs once here during construction, and later changes go through setTextStyle.
        setTextStyleFromAttrs(this, getTextStyle(attrs))
    }

    private fun getTextStyle(attrs: AttributeSet?) : Int {
        val context: Context = getContext()
        val array: TypedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.OneTextView, 0, 0)

        // Falls back to BODY when attrs is null or the attribute is absent.
        val style: Int = array.getInt(R.styleable.OneTextView_textStyle, BODY)

        // The array can be recycled before returning because the style code has already been
        // copied into a plain Int.
        array.recycle()

        return style
    }

    /**
     * Unlike construction, this always asks the injected styles, with no edit mode or local code
     * check, so the error and empty codes never reach the bundled appearances here.
     */
    fun setTextStyle(textStyle: Int) {
        setTextStyle(this, textStyle)
    }
}
